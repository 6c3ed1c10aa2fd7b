package com.fentazo.auctions.svc.job.bid;

import com.fentazo.auctions.event.SetQuantityErrorEvent;
import com.fentazo.auctions.event.SetQuantityResponseEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.err.ServerException;
import com.fentazo.auctions.svc.job.BaseJob;
import com.fentazo.auctions.svc.node.EitherOrEntry;
import com.fentazo.auctions.svc.node.GenericServerResponse;
import com.fentazo.auctions.util.BaseApplication;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

/**
 * Stores the either-or quantities of the user's registration in an auction.
 */
public class UpdateGroupJob extends BaseJob {

    transient AuctionsApiServiceAdapter mApiService = BaseApplication.getAppInstance()
            .getApiService();

    private String mAuctionId;
    private EitherOrEntry mEntry;

    public UpdateGroupJob(String auctionId, EitherOrEntry entry) {
        super(new Params(1000).groupBy("registration").requireNetwork());
        mAuctionId = auctionId;
        mEntry = entry;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        GenericServerResponse response = mApiService.setQuantity(mAuctionId, mEntry);
        if (response.hasError()) {
            throw ServerException.createInstance(response.getError());
        }
        EventBus.getDefault().post(new SetQuantityResponseEvent(mAuctionId));
    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        EventBus.getDefault().post(new SetQuantityErrorEvent(mAuctionId, throwable));
        return false;
    }
}
