/*
 * Creates or updates the user's home address on the server, then reloads the user profile and
 * announces the stored address. onRun reads the cached profile from the user controller to choose
 * between update and create. It replaces the held entry with the server's reply and calls
 * refreshUserData, inherited from BaseUserJob. Only after that does it post
 * AddAddressSuccessEvent. Any throwable along the way ends in shouldReRunOnThrowable, which posts
 * AddAddressFailedEvent and declines a retry.
 */
package com.fentazo.auctions.svc.job.user;

import com.fentazo.auctions.controller.UserController;
import com.fentazo.auctions.event.AddAddressFailedEvent;
import com.fentazo.auctions.event.AddAddressSuccessEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.job.bid.RegisterToBidJob;
import com.fentazo.auctions.svc.node.AddressEntry;
import com.fentazo.auctions.svc.node.CustomerDetailRecord;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.LogUtil;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

public class AddShippingAddressJob extends BaseUserJob {
    private static final String TAG = RegisterToBidJob.class.getSimpleName();

    /**
     * These transient fields hide the protected fields of the same names in BaseUserJob;
     * refreshUserData still uses the base class's own fields, not these.
     */
    transient AuctionsApiServiceAdapter apiService = BaseApplication.getAppInstance()
            .getApiService();

    transient UserController userController = BaseApplication.getAppInstance().getUserController();

    private AddressEntry mAddressEntry;

    public AddShippingAddressJob(AddressEntry addressEntry) {
        // Unlike the search jobs, this one has no requireNetwork, so the queue does not wait for
        // connectivity before running it.
        super(new Params(1000).groupBy("add-shipping_address"));
        mAddressEntry = addressEntry;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        LogUtil.LOGD(TAG, "onRun()");

        CustomerDetailRecord customerDetailRecord = userController.getUserProfile();
        AddressEntry updatedAddressEntry = null;

        // A missing profile and a profile without a home address both fall through to the create
        // branch.
        if (null != customerDetailRecord) {
            updatedAddressEntry = customerDetailRecord.getHomeAddress();
        }

        if (null != updatedAddressEntry) {
            //update home address
            mAddressEntry = apiService.updateUserAddress(updatedAddressEntry.getId(), mAddressEntry);
        } else {
            //create home address
            mAddressEntry = apiService.createUserAddress(mAddressEntry);
        }

        // Runs before the success event so the cache and controller already hold the new profile;
        // if the refresh throws, the failure event is posted even though the address call already
        // returned.
        refreshUserData();

        EventBus.getDefault().post(new AddAddressSuccessEvent(mAddressEntry));
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        LogUtil.LOGE(TAG, throwable, "Failed to register for creditCard");
        EventBus.getDefault().post(new AddAddressFailedEvent(throwable));
        return false;
    }
}
