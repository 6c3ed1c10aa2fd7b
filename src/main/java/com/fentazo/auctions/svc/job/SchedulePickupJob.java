/*
 * Schedules a pickup by consigning an item described by the notes, then updating the customer
 * record and the shipping address, and posting success or failure on the default EventBus. Steps
 * run in sequence and any thrown exception stops the rest and posts the error event. Jobs in the
 * "schedule_pickup_job" group run one after another and wait for network.
 */
package com.fentazo.auctions.svc.job;

import android.text.TextUtils;

import com.fentazo.auctions.controller.UserController;
import com.fentazo.auctions.event.ConsignItemErrorEvent;
import com.fentazo.auctions.event.ConsignItemSuccessEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.node.AddressEntry;
import com.fentazo.auctions.svc.node.ConsignmentRecord;
import com.fentazo.auctions.svc.node.CustomerDetailRecord;
import com.fentazo.auctions.svc.node.GenericServerResponse;
import com.fentazo.auctions.svc.node.UpdateCustomerRequest;
import com.fentazo.auctions.util.BaseApplication;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

public class SchedulePickupJob extends BaseJob {

    transient AuctionsApiServiceAdapter apiService;
    /**
     * Marked transient and filled from the application in the constructor, not taken as arguments.
     */
    transient UserController userController;

    private UpdateCustomerRequest mUpdateCustomerRequest;
    private AddressEntry mAddressEntry;
    private String mNotes;

    public SchedulePickupJob(
            AddressEntry addressEntry,
            UpdateCustomerRequest updateCustomerRequest,
            String notes) {

        super(new Params(1000)
                .setGroupId("schedule_pickup_job")
                .requireNetwork());

        apiService = BaseApplication.getAppInstance().getApiService();
        userController = BaseApplication.getAppInstance().getUserController();
        this.mUpdateCustomerRequest = updateCustomerRequest;
        this.mAddressEntry = addressEntry;
        this.mNotes = notes;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {

        ConsignmentRecord consignmentRecord = new ConsignmentRecord();
        consignmentRecord.setDescription(mNotes);
        // The consignment is sent with an empty image array rather than null.
        consignmentRecord.setImages(new String[0]);
        GenericServerResponse response = apiService.consignItem(consignmentRecord);

        // A consignment error posts an error event and stops the run, so the updates below
        // are skipped and no success is posted.
        if (response.hasError()) {

            EventBus.getDefault().post(
                    new ConsignItemErrorEvent(new Throwable(response.getError().message)));
            return;
        }

        // Only a thrown exception stops the run here; the call's return value is not used.
        apiService.updateCustomerData(
                mUpdateCustomerRequest);

        // The profile must be non-null, since its shipping address is read straight away.
        CustomerDetailRecord customerDetailRecord = userController.getUserProfile();
        AddressEntry shippingEntry = customerDetailRecord.getShippingAddress();

        // An existing shipping address with a non-empty id is updated in place; otherwise new
        // addresses are created.
        if (shippingEntry != null && !TextUtils.isEmpty(shippingEntry.getId())) {

            apiService.updateUserAddress(
                    shippingEntry.getId(),
                    mAddressEntry);
        } else {

            // This changes the job's own AddressEntry, so both create calls below receive type
            // "home".
            mAddressEntry.setType("home");

            apiService.createUserAddress(
                    mAddressEntry);

            apiService.createShippingAddress(
                    mAddressEntry);
        }

        // Posted only after every API call above has returned.
        EventBus.getDefault().post(new ConsignItemSuccessEvent());
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {

        // Returning false means a failed pickup is never retried.
        EventBus.getDefault().post(new ConsignItemErrorEvent(throwable));
        return false;
    }
}
