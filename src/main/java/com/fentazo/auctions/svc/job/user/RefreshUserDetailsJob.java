/*
 * Reloads the current user's profile through BaseUserJob.refreshUserData and publishes it as a
 * sticky event. A null result is thrown as a failure, so every failure is reported the same way:
 * UserProfileRefreshErrorEvent, with no retry.
 */
package com.fentazo.auctions.svc.job.user;

import com.fentazo.auctions.event.UserProfileRefreshErrorEvent;
import com.fentazo.auctions.event.UserProfileRefreshedEvent;
import com.fentazo.auctions.svc.node.CustomerDetailRecord;
import com.fentazo.auctions.util.LogUtil;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

public class RefreshUserDetailsJob extends BaseUserJob {

    private static final String TAG = RefreshUserDetailsJob.class.getSimpleName();

    public RefreshUserDetailsJob() {
        // Priority 100 is below the 1000 used by the other jobs here, so those are picked first
        // when both are waiting.
        super(new Params(100).groupBy("refresh-user-details").requireNetwork());
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        LogUtil.LOGD(TAG, "onRun()");
        CustomerDetailRecord userDetails = refreshUserData();
        if (null != userDetails) {
            // Sticky, so a subscriber that registers later still receives the most recently
            // refreshed profile.
            EventBus.getDefault().postSticky(new UserProfileRefreshedEvent(userDetails));
        } else {
            // Throwing sends the null case through shouldReRunOnThrowable, so it is reported like
            // any network failure.
            throw new Throwable("User data update failed");

        }
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        EventBus.getDefault().post(new UserProfileRefreshErrorEvent(throwable));
        return false;
    }
}
