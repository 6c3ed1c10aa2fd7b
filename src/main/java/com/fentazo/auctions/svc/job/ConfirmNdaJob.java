/*
 * Confirms the NDA for one lot through the API service in the background and reports the outcome
 * on the default EventBus. Jobs in the "nda-confirmation" group run one after another at priority
 * 1000.
 */
package com.fentazo.auctions.svc.job;

import com.fentazo.auctions.event.ConfirmNdaErrorEvent;
import com.fentazo.auctions.event.ConfirmNdaSuccessEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.util.BaseApplication;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

public class ConfirmNdaJob extends BaseJob {

    private String mLotId;
    transient AuctionsApiServiceAdapter apiService = BaseApplication.getAppInstance().getApiService();

    public ConfirmNdaJob(String lotId) {

        super(new Params(1000)
                .groupBy("nda-confirmation"));
        this.mLotId = lotId;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {

        this.apiService.confirmNda(mLotId);
        // Posted only after confirmNda returns without throwing.
        EventBus.getDefault().post(new ConfirmNdaSuccessEvent());
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {

        // Every failure posts the error event carrying the throwable, and returning false means
        // the job is never retried.
        EventBus.getDefault().post(new ConfirmNdaErrorEvent(throwable));
        return false;
    }
}
