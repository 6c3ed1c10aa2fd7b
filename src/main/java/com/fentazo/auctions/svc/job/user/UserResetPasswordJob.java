/*
 * Sends a password reset request for an email address and reports the outcome on the event bus. A
 * response with an error and any thrown failure both post UserResetPasswordErrorEvent, and the job
 * is never retried; otherwise UserResetPasswordSuccessEvent is posted.
 */
package com.fentazo.auctions.svc.job.user;

import com.fentazo.auctions.event.UserResetPasswordErrorEvent;
import com.fentazo.auctions.event.UserResetPasswordSuccessEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.job.BaseJob;
import com.fentazo.auctions.svc.node.GenericServerResponse;
import com.fentazo.auctions.util.BaseApplication;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

public class UserResetPasswordJob extends BaseJob
{

    public static class UserResetPasswordRequest
    {
        /**
         * Holds the email passed to the constructor under the name uid.
         */
        private String uid;

        public UserResetPasswordRequest(String email)
        {
            uid = email;
        }
    }

    /**
     * Transient, so it is left out of Java serialization; it is set from the application instance
     * when the job object is built.
     */
    transient AuctionsApiServiceAdapter mApiServiceAdapter = BaseApplication.getAppInstance().getApiService();
    private UserResetPasswordRequest mUserResetPasswordRequest;


    public UserResetPasswordJob(UserResetPasswordRequest resetPasswordRequest)
    {
        super(new Params(1000).groupBy("user-reset-password"));

        mUserResetPasswordRequest = resetPasswordRequest;
    }

    @Override
    public void onAdded()
    {

    }

    @Override
    public void onRun() throws Throwable
    {
        GenericServerResponse response = mApiServiceAdapter.resetPassword(mUserResetPasswordRequest);
        if (response.hasError())
        {
            // The error event gets an empty Throwable, so no server message is passed on.
            EventBus.getDefault().post(new UserResetPasswordErrorEvent(new Throwable()));
            return;
        }

        EventBus.getDefault().post(new UserResetPasswordSuccessEvent());
    }

    @Override
    protected void onCancel()
    {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable)
    {
        EventBus.getDefault().post(new UserResetPasswordErrorEvent(throwable));
        return false;
    }
}
