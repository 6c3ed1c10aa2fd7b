package com.fentazo.auctions.svc.job.lot;

import com.fentazo.auctions.event.LotDetailsErrorEvent;
import com.fentazo.auctions.event.LotDetailsResponseEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.err.ServerException;
import com.fentazo.auctions.svc.job.BaseJob;
import com.fentazo.auctions.svc.node.AuctionLotDetailResponse;
import com.fentazo.auctions.util.BaseApplication;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

/**
 * Loads the details of the lot at a url.
 */
public class GetAuctionLotDetailsJob extends BaseJob {

    transient AuctionsApiServiceAdapter mApiService = BaseApplication.getAppInstance()
            .getApiService();

    private String mUrl;

    public GetAuctionLotDetailsJob(String url) {
        super(new Params(1000).groupBy("get_lot_details").requireNetwork());
        mUrl = url;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        if (mUrl == null) {
            return; // the live room's lot page has no URL until the room's lot message brings the lot
        }
        AuctionLotDetailResponse response = mApiService.getAuctionLotDetails(mUrl);
        if (response.hasError()) {
            throw ServerException.createInstance(response.getError());
        }
        EventBus.getDefault().post(new LotDetailsResponseEvent(mUrl, response.response));
    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        EventBus.getDefault().post(new LotDetailsErrorEvent(mUrl, throwable));
        return false;
    }
}
