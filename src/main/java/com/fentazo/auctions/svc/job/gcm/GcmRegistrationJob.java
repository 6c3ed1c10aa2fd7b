package com.fentazo.auctions.svc.job.gcm;

import android.content.Context;

import com.fentazo.auctions.event.GcmRegistrationErrorEvent;
import com.fentazo.auctions.svc.job.BaseJob;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

/**
 * Asks the device's push service for a registration id. This build has no push service
 * (AuctionConsts.GCM_SENDER_ID is null and GcmController never starts the job), so it reports
 * that no id can be had.
 */
public class GcmRegistrationJob extends BaseJob {

    private transient Context mContext;

    public GcmRegistrationJob(Context context) {
        super(new Params(1000).groupBy("gcm").requireNetwork());
        mContext = context;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        throw new UnsupportedOperationException("No push service on this device");
    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        EventBus.getDefault().post(new GcmRegistrationErrorEvent(throwable));
        return false;
    }
}
