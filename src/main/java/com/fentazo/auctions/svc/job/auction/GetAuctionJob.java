package com.fentazo.auctions.svc.job.auction;

import com.fentazo.auctions.event.AuctionRequestErrorEvent;
import com.fentazo.auctions.event.AuctionResponseEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.err.ServerException;
import com.fentazo.auctions.svc.job.BaseJob;
import com.fentazo.auctions.svc.node.AuctionDetailResponse;
import com.fentazo.auctions.util.BaseApplication;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

/**
 * Loads one auction, by id or (details) by its self url.
 */
public class GetAuctionJob extends BaseJob {

    transient AuctionsApiServiceAdapter mApiService = BaseApplication.getAppInstance()
            .getApiService();

    private String mAuctionId;
    private boolean mIsDetails;

    public GetAuctionJob(String auctionId) {
        super(new Params(1000).groupBy("get_auction").requireNetwork());
        mAuctionId = auctionId;
    }

    public GetAuctionJob(String auctionUrl, boolean isDetails) {
        super(new Params(1000).groupBy("get_auction").requireNetwork());
        mAuctionId = auctionUrl;
        mIsDetails = isDetails;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        AuctionDetailResponse response = mIsDetails
                ? mApiService.getAuctionDetails(mAuctionId)
                : mApiService.getAuction(mAuctionId);
        if (response.hasError()) {
            throw ServerException.createInstance(response.getError());
        }
        EventBus.getDefault().post(new AuctionResponseEvent(response.response, mIsDetails));
    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        EventBus.getDefault().post(new AuctionRequestErrorEvent(mAuctionId, throwable));
        return false;
    }
}
