/*
 * Registers the app for push messages and then registers the device, keeping the registration id
 * and a device-registered flag in shared preferences. registerToGcm uses the saved app version and
 * the stored id to decide whether to request a new id or only register the device again. The
 * EventBus handlers carry the flow on: they store a new id, register the device, and then record
 * the device result. The in-memory isInProgress flag stops a second run from starting until a
 * terminal event or clearGcmData resets it.
 */
package com.fentazo.auctions.controller;

import android.content.Context;
import android.content.SharedPreferences;

import com.fentazo.auctions.event.GcmDeviceRegistrationErrorEvent;
import com.fentazo.auctions.event.GcmDeviceRegistrationSuccessEvent;
import com.fentazo.auctions.event.GcmRegistrationErrorEvent;
import com.fentazo.auctions.event.GcmRegistrationSuccessEvent;
import com.fentazo.auctions.svc.job.gcm.GcmDeviceRegistrationJob;
import com.fentazo.auctions.svc.job.gcm.GcmRegistrationJob;
import com.fentazo.auctions.svc.node.DeviceEntry;
import com.fentazo.auctions.util.AppVersion;
import com.fentazo.auctions.util.AuctionConsts;
import com.fentazo.auctions.util.Installation;
import com.fentazo.auctions.util.Prefs;
import com.path.android.jobqueue.JobManager;

import de.greenrobot.event.EventBus;

public class GcmController {

    private JobManager mJobManager;
    private Context mContext;
    /**
     * Set when a registration run starts. Cleared by the registration error, device success or
     * device error events, or by clearGcmData.
     */
    private boolean isInProgress;

    private static final String KEY_REG_ID = "registrationId";
    private static final String KEY_DEVICE_REGISTERED = "deviceRegistered";

    public GcmController(Context context, JobManager jobManager) {
        mJobManager = jobManager;
        mContext = context;
        EventBus.getDefault().register(this);
    }

    public void registerToGcm() {
        // With no sender id configured, no registration is attempted at all.
        if (AuctionConsts.GCM_SENDER_ID != null) {
            if (!isInProgress) {
                isInProgress = true;
                String savedVersionName = AppVersion.getSavedAppVersionName(mContext);
                String currentVersionName = AppVersion.getCurrentVersionAppName(mContext);
                // A null saved version compares unequal, so a first run is treated like an
                // upgrade. For example, saved "1.0" and current "1.1" mark the device
                // unregistered, save "1.1" and request a new id even though one is stored.
                boolean isSameAppVersion = currentVersionName.equals(savedVersionName);
                if (!isSameAppVersion) {
                    setDeviceAsRegistered(false);
                }
                if (savedVersionName == null || !isSameAppVersion) {
                    AppVersion.saveCurrentVersionName(mContext);
                }

                String oldRegId = getRegistrationId();
                if (null == oldRegId || !isSameAppVersion) {
                    mJobManager.addJobInBackground(new GcmRegistrationJob(mContext));
                } else {
                    // Same version with a stored id: only the device step is repeated, and only if
                    // the last device registration did not succeed.
                    if (null != oldRegId && !isDeviceRegistered()) {
                        registerDevice(oldRegId);
                    }
                }
            }
        }
    }

    public void clearGcmData() {
        isInProgress = false;
        storeGcmRegistrationId(null);
        setDeviceAsRegistered(false);
    }

    /**
     * isInProgress stays set here because the device job started below still has to report back.
     */
    public void onEventMainThread(GcmRegistrationSuccessEvent event) {
        String registrationId = event.getRegistrationId();
        storeGcmRegistrationId(registrationId);
        registerDevice(registrationId);
    }

    public void onEventMainThread(GcmRegistrationErrorEvent event) {
        isInProgress = false;
    }

    public void onEventMainThread(GcmDeviceRegistrationSuccessEvent event) {
        isInProgress = false;
        setDeviceAsRegistered(true);
    }

    public void onEventMainThread(GcmDeviceRegistrationErrorEvent event) {
        isInProgress = false;
        setDeviceAsRegistered(false);
    }

    private void registerDevice(String registrationId) {
        String installationId = Installation.id(mContext);
        DeviceEntry deviceEntry = new DeviceEntry(registrationId, installationId);
        mJobManager.addJobInBackground(new GcmDeviceRegistrationJob(deviceEntry));
    }

    public void storeGcmRegistrationId(String id) {
        final SharedPreferences prefs = Prefs.get(mContext);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_REG_ID, id);
        editor.commit();
    }

    private String getRegistrationId() {
        final SharedPreferences prefs = Prefs.get(mContext);
        return prefs.getString(KEY_REG_ID, null);
    }

    private void setDeviceAsRegistered(boolean status) {
        final SharedPreferences prefs = Prefs.get(mContext);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(KEY_DEVICE_REGISTERED, status);
        editor.commit();
    }

    private boolean isDeviceRegistered() {
        return Prefs.get(mContext).getBoolean(KEY_DEVICE_REGISTERED, false);
    }
}
