package com.fentazo.auctions.svc.job.bid;

import com.fentazo.auctions.event.DeleteBidErrorEvent;
import com.fentazo.auctions.event.DeleteBidResponseEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.err.ServerException;
import com.fentazo.auctions.svc.job.BaseJob;
import com.fentazo.auctions.svc.node.BidResponse;
import com.fentazo.auctions.util.BaseApplication;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

/**
 * Deletes the user's bid on a lot.
 */
public class DeleteBidJob extends BaseJob {

    transient AuctionsApiServiceAdapter mApiService = BaseApplication.getAppInstance()
            .getApiService();

    private String mAuctionId;
    private String mLotId;

    public DeleteBidJob(String auctionId, String lotId) {
        super(new Params(1000).groupBy("delete_bid").requireNetwork());
        mAuctionId = auctionId;
        mLotId = lotId;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        BidResponse response = mApiService.deleteBid(mAuctionId, mLotId);
        if (response.hasError()) {
            throw ServerException.createInstance(response.getError());
        }
        EventBus.getDefault().post(new DeleteBidResponseEvent(mLotId));
        // The registration's bids live in the profile: the screens that wait for
        // UserProfileRefreshedEvent after a bid (PlaceBidBaseActivity, the lot page) show it then.
        BaseApplication.getAppInstance().getUserController().refreshUserProfile(true);
    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        EventBus.getDefault().post(new DeleteBidErrorEvent(mLotId, throwable));
        return false;
    }
}
