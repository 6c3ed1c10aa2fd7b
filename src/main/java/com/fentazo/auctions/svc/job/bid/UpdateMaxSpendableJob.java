package com.fentazo.auctions.svc.job.bid;

import com.fentazo.auctions.event.UpdateMaxSpendableErrorEvent;
import com.fentazo.auctions.event.UpdateMaxSpendableResponseEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.err.ServerException;
import com.fentazo.auctions.svc.job.BaseJob;
import com.fentazo.auctions.svc.node.GenericServerResponse;
import com.fentazo.auctions.svc.node.MaxSpendableEntry;
import com.fentazo.auctions.util.BaseApplication;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

/**
 * Changes the spending limit of the user's registration in an auction.
 */
public class UpdateMaxSpendableJob extends BaseJob {

    transient AuctionsApiServiceAdapter mApiService = BaseApplication.getAppInstance()
            .getApiService();

    private String mAuctionId;
    private String mMaxSpendable;

    public UpdateMaxSpendableJob(String auctionId, String maxSpendable) {
        super(new Params(1000).groupBy("registration").requireNetwork());
        mAuctionId = auctionId;
        mMaxSpendable = maxSpendable;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        GenericServerResponse response = mApiService.updateMaxSpendable(mAuctionId,
                new MaxSpendableEntry(mMaxSpendable));
        if (response.hasError()) {
            throw ServerException.createInstance(response.getError());
        }
        EventBus.getDefault().post(new UpdateMaxSpendableResponseEvent(mAuctionId));
    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        EventBus.getDefault().post(new UpdateMaxSpendableErrorEvent(mAuctionId, throwable));
        return false;
    }
}
