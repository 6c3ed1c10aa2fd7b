/*
 * Base for user-related jobs: it provides shared API, cache and user-controller references plus
 * two helpers. refreshUserData fetches the current user from the server, caches the record under
 * CustomerDetailRecord.CACHE_TAG and passes it to the user controller; subclasses call it after
 * changing user data. saveUserAuthInfo stores login credentials and the access token through
 * AuthController. The lifecycle methods are empty and shouldReRunOnThrowable returns false, so a
 * subclass that overrides nothing does no work and is never retried.
 */
package com.fentazo.auctions.svc.job.user;

import com.fentazo.auctions.controller.UserController;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.err.ServerException;
import com.fentazo.auctions.svc.job.BaseJob;
import com.fentazo.auctions.svc.node.AuthObject;
import com.fentazo.auctions.svc.node.CustomerDetailRecord;
import com.fentazo.auctions.svc.node.CustomerDetailResponse;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.ObjectCacheWrapper;
import com.path.android.jobqueue.Params;

import java.io.IOException;

public class BaseUserJob extends BaseJob {
    protected AuctionsApiServiceAdapter apiService = BaseApplication.getAppInstance()
            .getApiService();

    protected ObjectCacheWrapper objectCacheMgr = BaseApplication.getAppInstance()
            .getObjectCacheManager();

    protected UserController userController = BaseApplication.getAppInstance().getUserController();


    public BaseUserJob(Params params) {
        super(params);
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {

    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return false;
    }

    public CustomerDetailRecord refreshUserData() throws ServerException, IOException {
        // Runs before the network request, so the controller hears that an update began even when
        // the call then throws; in that case onUserProfileUpdated is never called.
        userController.onStartUserProfileUpdates();
        CustomerDetailResponse customerDetailResponse = apiService.getCurrentUserInfo();
        // A null response returns null without touching the cache or the controller;
        // RefreshUserDetailsJob treats that null as a failure.
        if (null != customerDetailResponse) {
            CustomerDetailRecord userDetails = customerDetailResponse.response;
            // The cache is written before the controller is notified, so the cached copy is
            // already current when onUserProfileUpdated runs.
            objectCacheMgr.put(CustomerDetailRecord.CACHE_TAG, userDetails);
            userController.onUserProfileUpdated(userDetails);
            return userDetails;
        }
        return null;
    }

    public void saveUserAuthInfo(AuthObject authObject, String username, String password) {

        AuthController.getInstance().saveCredentials(username, password);

        // authObject must not be null here; the credentials are saved first, then the token and
        // its expiry value from the same object.
        AuthController.getInstance().setAuthToken(authObject.access_token, authObject.expires_in);
    }
}
