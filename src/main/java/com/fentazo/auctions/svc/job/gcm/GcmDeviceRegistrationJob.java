package com.fentazo.auctions.svc.job.gcm;

import com.fentazo.auctions.event.GcmDeviceRegistrationErrorEvent;
import com.fentazo.auctions.event.GcmDeviceRegistrationSuccessEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.err.ServerException;
import com.fentazo.auctions.svc.job.BaseJob;
import com.fentazo.auctions.svc.node.DeviceEntry;
import com.fentazo.auctions.svc.node.GcmDeviceRegistrationResponse;
import com.fentazo.auctions.util.BaseApplication;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

/**
 * Registers this device's push id with the server.
 */
public class GcmDeviceRegistrationJob extends BaseJob {

    transient AuctionsApiServiceAdapter mApiService = BaseApplication.getAppInstance()
            .getApiService();

    private DeviceEntry mDeviceEntry;

    public GcmDeviceRegistrationJob(DeviceEntry deviceEntry) {
        super(new Params(1000).groupBy("gcm").requireNetwork());
        mDeviceEntry = deviceEntry;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        GcmDeviceRegistrationResponse response = mApiService.registerDevice(mDeviceEntry);
        if (response.hasError()) {
            throw ServerException.createInstance(response.getError());
        }
        EventBus.getDefault().post(new GcmDeviceRegistrationSuccessEvent());
    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        EventBus.getDefault().post(new GcmDeviceRegistrationErrorEvent(throwable));
        return false;
    }
}
