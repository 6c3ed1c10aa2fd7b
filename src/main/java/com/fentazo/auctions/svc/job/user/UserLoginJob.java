/*
 * Runs a queued login: it sends the stored user name and password to the API, and on success saves
 * the auth info, refreshes user data and posts LoginSuccessEvent. A server-reported error is
 * posted as LoginErrorEvent directly, while a null response or any thrown failure reaches
 * shouldReRunOnThrowable, which posts LoginErrorEvent and stops retries.
 */
package com.fentazo.auctions.svc.job.user;

import android.content.res.Resources;

import com.fentazo.auctions.R;
import com.fentazo.auctions.event.LoginErrorEvent;
import com.fentazo.auctions.event.LoginSuccessEvent;
import com.fentazo.auctions.svc.node.AuthObject;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.LogUtil;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

public class UserLoginJob extends BaseUserJob
{
    private static final String TAG = UserLoginJob.class.getSimpleName();

    private String mUserName;
    private String mPassword;


    public UserLoginJob(String userName, String password)
    {
        // Priority 1000; jobs sharing this group name run one at a time in the job queue.
        super(new Params(1000).groupBy("register-to-bid"));

        mUserName = userName;
        mPassword = password;
    }

    @Override
    public void onAdded()
    {
    }

    @Override
    public void onRun() throws Throwable
    {
        LogUtil.LOGD(TAG, "onRun()");

        AuthObject user = apiService.login(mUserName, mPassword);
        // A null reply becomes a thrown Throwable carrying a localized message, so it ends up in
        // shouldReRunOnThrowable.
        if (user == null)
        {
            Resources res = BaseApplication.getAppInstance().getResources();
            throw new Throwable(res.getString(R.string.error_exception_userauth));
        } else if (!user.hasError())
        {
            // save the authenticated user and login information
            saveUserAuthInfo(user, mUserName, mPassword);
            refreshUserData();
            EventBus.getDefault().post(new LoginSuccessEvent());
        } else
        {
            EventBus.getDefault().post(new LoginErrorEvent(new Throwable(user.getError().message)));
        }
    }

    @Override
    protected void onCancel()
    {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable)
    {
        LogUtil.LOGE(TAG, throwable, "Failed to register for auction");

        EventBus.getDefault().post(new LoginErrorEvent(throwable));

        // Returning false means the job is dropped after one failure instead of being retried.
        return (false);
    }
}
