/*
 * Updates the user's registration for one auction, refreshes the cached user profile and reports
 * the result. onRun sends the update, reloads user data in every case and then checks the
 * response. A server error is thrown, so it and any network failure both arrive in
 * shouldReRunOnThrowable. There they are logged and posted as UpdateAuctionRegistrationErrorEvent,
 * with no retry.
 */
package com.fentazo.auctions.svc.job.user;

import com.fentazo.auctions.controller.UserController;
import com.fentazo.auctions.event.UpdateAuctionRegistrationErrorEvent;
import com.fentazo.auctions.event.UpdateAuctionRegistrationSuccessEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.job.BaseJob;
import com.fentazo.auctions.svc.job.bid.RegisterToBidJob;
import com.fentazo.auctions.svc.node.GenericServerResponse;
import com.fentazo.auctions.svc.node.RegistrationEntry;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.LogUtil;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

public class UpdateRegistrationEntryJob extends BaseJob {
    private static final String TAG = RegisterToBidJob.class.getSimpleName();
    transient AuctionsApiServiceAdapter apiService = BaseApplication.getAppInstance()
            .getApiService();

    transient UserController userController = BaseApplication.getAppInstance().getUserController();
    private RegistrationEntry mRequest;
    private String mAuctionId;

    public UpdateRegistrationEntryJob(String auctionId, RegistrationEntry registrationEntry) {
        // Jobs in the "register-to-bid" group run one at a time, in the order they were queued.
        super(new Params(1000).groupBy("register-to-bid"));
        mRequest = registrationEntry;
        mAuctionId = auctionId;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        LogUtil.LOGD(TAG, "onRun()");

        GenericServerResponse registerResponse = apiService.updateRegistrationEntry(mAuctionId, mRequest);

        // The RefreshUserDetailsJob is never added to the queue: it only supplies the inherited
        // refreshUserData, so its onRun and sticky event do not happen. The refresh runs before
        // the error check, so the profile is reloaded whether or not the update succeeded.
        BaseUserJob baseUserJob = new RefreshUserDetailsJob();
        baseUserJob.refreshUserData();

        if (registerResponse.hasError()) {
            // Throwing instead of posting routes the server error through shouldReRunOnThrowable,
            // so it is reported with the same event as an exception.
            throw new Throwable(registerResponse.getError().toString());
        }

        EventBus.getDefault().post(new UpdateAuctionRegistrationSuccessEvent());
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        LogUtil.LOGE(TAG, throwable, "Failed to register for auction");
        EventBus.getDefault().post(new UpdateAuctionRegistrationErrorEvent(throwable));
        return false;
    }
}
