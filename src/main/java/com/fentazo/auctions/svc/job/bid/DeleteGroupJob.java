package com.fentazo.auctions.svc.job.bid;

import com.fentazo.auctions.event.DeleteGroupErrorEvent;
import com.fentazo.auctions.event.DeleteGroupResponseEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.err.ServerException;
import com.fentazo.auctions.svc.job.BaseJob;
import com.fentazo.auctions.svc.node.GenericServerResponse;
import com.fentazo.auctions.svc.node.GroupEntry;
import com.fentazo.auctions.util.BaseApplication;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

/**
 * Deletes an either-or group of the user's registration in an auction.
 */
public class DeleteGroupJob extends BaseJob {

    transient AuctionsApiServiceAdapter mApiService = BaseApplication.getAppInstance()
            .getApiService();

    private String mAuctionId;
    private String mGroupId;

    public DeleteGroupJob(String auctionId, GroupEntry group) {
        super(new Params(1000).groupBy("registration").requireNetwork());
        mAuctionId = auctionId;
        mGroupId = group.getName();
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        GenericServerResponse response = mApiService.deleteGroup(mAuctionId, mGroupId);
        if (response.hasError()) {
            throw ServerException.createInstance(response.getError());
        }
        EventBus.getDefault().post(new DeleteGroupResponseEvent(mAuctionId));
    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        EventBus.getDefault().post(new DeleteGroupErrorEvent(mAuctionId, throwable));
        return false;
    }
}
