package com.fentazo.auctions.svc.job.auction;

import com.fentazo.auctions.event.LotQueryErrorEvent;
import com.fentazo.auctions.event.LotQueryResponseEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.err.ServerException;
import com.fentazo.auctions.svc.job.BaseJob;
import com.fentazo.auctions.svc.node.AuctionLotsResponse;
import com.fentazo.auctions.util.BaseApplication;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

/**
 * Loads one page of lots from a url; useSession sends the user's token.
 */
public class GetAuctionLotsJob extends BaseJob {

    transient AuctionsApiServiceAdapter mApiService = BaseApplication.getAppInstance()
            .getApiService();

    private String mUrl;
    private boolean mUseSession;

    public GetAuctionLotsJob(String url, boolean useSession) {
        super(new Params(1000).groupBy("get_lots").requireNetwork());
        mUrl = url;
        mUseSession = useSession;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        AuctionLotsResponse response = mApiService.getAuctionLots(mUrl, mUseSession);
        if (response.hasError()) {
            throw ServerException.createInstance(response.getError());
        }
        EventBus.getDefault().post(new LotQueryResponseEvent(mUrl, response.result_page, response.query_info));
    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        EventBus.getDefault().post(new LotQueryErrorEvent(mUrl, throwable));
        return false;
    }
}
