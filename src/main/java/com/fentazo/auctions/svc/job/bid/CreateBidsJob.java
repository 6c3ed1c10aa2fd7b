package com.fentazo.auctions.svc.job.bid;

import com.fentazo.auctions.event.BidSubmitErrorEvent;
import com.fentazo.auctions.event.BidSubmitResponseEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.err.ServerException;
import com.fentazo.auctions.svc.job.BaseJob;
import com.fentazo.auctions.svc.node.BidEntry;
import com.fentazo.auctions.svc.node.BidResponse;
import com.fentazo.auctions.util.BaseApplication;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

/**
 * Places the bid on one lot, or several bids of an auction at once.
 */
public class CreateBidsJob extends BaseJob {

    transient AuctionsApiServiceAdapter mApiService = BaseApplication.getAppInstance()
            .getApiService();

    private String mAuctionId;
    private String mLotId;
    private BidEntry mBidEntry;
    private BidEntry[] mBidEntries;

    /**
     * The server accepted the request but sent no answer about the bid.
     */
    public static class BidSubmitThrowable extends Throwable {
    }

    public CreateBidsJob(String auctionId, String lotId, BidEntry bidEntry) {
        super(new Params(1000).groupBy("submit_bid").requireNetwork());
        mAuctionId = auctionId;
        mLotId = lotId;
        mBidEntry = bidEntry;
    }

    public CreateBidsJob(String auctionId, BidEntry[] bidEntries) {
        super(new Params(1000).groupBy("submit_bid").requireNetwork());
        mAuctionId = auctionId;
        mBidEntries = bidEntries;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        BidResponse response = mBidEntries != null
                ? mApiService.submitBids(mAuctionId, mBidEntries)
                : mApiService.submitBid(mAuctionId, mLotId, mBidEntry);
        if (response == null) {
            throw new BidSubmitThrowable();
        }
        if (response.hasError()) {
            throw ServerException.createInstance(response.getError());
        }
        EventBus.getDefault().post(new BidSubmitResponseEvent(response.getBidEntry(),
                response.getTimedAuctionBidEntry(), response.getBidEntries()));
        // The registration's bids live in the profile: the screens that wait for
        // UserProfileRefreshedEvent after a bid (PlaceBidBaseActivity, the lot page) show it then.
        BaseApplication.getAppInstance().getUserController().refreshUserProfile(true);
    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // The id is the key the controller holds the request under: the lot for one bid, the
        // auction for several.
        EventBus.getDefault().post(new BidSubmitErrorEvent(mBidEntries != null ? mAuctionId : mLotId, throwable));
        return false;
    }
}
