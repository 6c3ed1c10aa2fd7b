/*
 * Sends a password change request for a user and reports the result on the EventBus. onRun posts
 * the success or error event directly from the server response. Exceptions are posted from
 * shouldReRunOnThrowable as the same error event type, and the job is not retried. The nested
 * request class carries the user id, the current secret and the new secret.
 */
package com.fentazo.auctions.svc.job.user;

import com.fentazo.auctions.event.UserChangePasswordErrorEvent;
import com.fentazo.auctions.event.UserChangePasswordSuccessEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.job.BaseJob;
import com.fentazo.auctions.svc.node.GenericServerResponse;
import com.fentazo.auctions.util.BaseApplication;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

public class UserChangePasswordJob extends BaseJob {

    transient AuctionsApiServiceAdapter mApiServiceAdapter = BaseApplication.getAppInstance().getApiService();

    private UserChangePasswordRequest mChangePasswordUserRequest;

    public UserChangePasswordJob(UserChangePasswordRequest changePasswordUserRequest) {
        // The "user-change-password" group runs these requests one at a time; there is no network
        // requirement.
        super(new Params(1000).groupBy("user-change-password"));

        mChangePasswordUserRequest = changePasswordUserRequest;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        GenericServerResponse changePasswordUserResponse =
                mApiServiceAdapter.changePassword(mChangePasswordUserRequest);


        if (changePasswordUserResponse.hasError()) {
            // A server-reported error is posted with an empty Throwable, so on this path
            // subscribers get no message; exceptions reaching shouldReRunOnThrowable carry their
            // own.
            EventBus.getDefault().post(new UserChangePasswordErrorEvent(new Throwable()));
        } else {
            EventBus.getDefault().post(new UserChangePasswordSuccessEvent());
        }

    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {

        EventBus.getDefault().post(new UserChangePasswordErrorEvent(throwable));

        return false;
    }

    /**
     * Carries the three values handed to changePassword; its fields are private and have no
     * accessors, so nothing in this class reads them back.
     */
    public static class UserChangePasswordRequest {

        public UserChangePasswordRequest(String uid, String secret, String newSecret) {
            this.uid = uid;
            this.secret = secret;
            new_secret = newSecret;
        }

        private String uid;
        private String secret;
        private String new_secret;
    }
}
