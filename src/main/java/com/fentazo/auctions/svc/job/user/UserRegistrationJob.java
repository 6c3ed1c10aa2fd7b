/*
 * Runs a queued sign-up: any raw card is first swapped for a tokenized credit card, then the
 * request goes to the API. On success it saves auth info under the email address and password,
 * refreshes user data and posts the success event with the username alias. Thrown failures are
 * posted as failure events and never retried.
 */
package com.fentazo.auctions.svc.job.user;

import com.fentazo.auctions.event.UserRegistrationFailedEvent;
import com.fentazo.auctions.event.UserRegistrationSuccessEvent;
import com.fentazo.auctions.svc.err.ServerException;
import com.fentazo.auctions.svc.node.AuthObject;
import com.fentazo.auctions.svc.node.UserRegistrationRequest;
import com.fentazo.auctions.util.LogUtil;
import com.fentazo.auctions.util.RegistrationRequestHelper;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import java.io.IOException;

/**
 * Registers a new user account and stores the resulting authentication.
 */
public class UserRegistrationJob extends BaseUserJob
{
    private static final String TAG = UserRegistrationJob.class.getSimpleName();

    private UserRegistrationRequest mRequest;


    public UserRegistrationJob(UserRegistrationRequest req)
    {
        super(new Params(1000).groupBy("register-new-user"));

        mRequest = req;
    }

    @Override
    public void onAdded()
    {
    }

    @Override
    public void onRun() throws Throwable
    {

        LogUtil.LOGD(TAG, "onRun()");

        if (mRequest.card != null)
        {
            // Order matters: the token is built from card before card is cleared, and clearing it
            // keeps the raw card data out of the request that registerUser sends.
            mRequest.credit_card = RegistrationRequestHelper.createTokenizedCreditCard(mRequest.card);
            mRequest.card = null; //null out this data so we can send the rest of the stuff
        }

        AuthObject user = registerUser(mRequest);
        if (user.hasError())
        {
            // A server-reported error is wrapped in ServerException and posted without throwing,
            // so shouldReRunOnThrowable is not called for it; on success the email address, not
            // the alias, is saved as the login name.
            EventBus.getDefault().post(new UserRegistrationFailedEvent(new ServerException(user.getError())));
        } else
        {
            // save the authenticated user and login information
            saveUserAuthInfo(user, mRequest.email_address, mRequest.password);
            refreshUserData();
            EventBus.getDefault().post(new UserRegistrationSuccessEvent(mRequest.username_alias));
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

        EventBus.getDefault().post(new UserRegistrationFailedEvent(throwable));

        // No retry: a failed registration is reported once through the event bus.
        return false;
    }

    private AuthObject registerUser(UserRegistrationRequest request) throws ServerException, IOException
    {
        return apiService.registerNewUser(request);
    }
}
