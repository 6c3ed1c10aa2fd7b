/*
 * Sends updated customer details to the server. An error in the response is thrown from onRun, so
 * it goes down the same failure path as an exception. That path posts UpdateUserFailedEvent and
 * does not retry; otherwise UpdateUserSuccessEvent is posted.
 */
package com.fentazo.auctions.svc.job.user;

import com.fentazo.auctions.event.UpdateUserFailedEvent;
import com.fentazo.auctions.event.UpdateUserSuccessEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.job.BaseJob;
import com.fentazo.auctions.svc.node.GenericServerResponse;
import com.fentazo.auctions.svc.node.UpdateCustomerRequest;
import com.fentazo.auctions.util.BaseApplication;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

public class UpdateUserJob extends BaseJob {
    transient AuctionsApiServiceAdapter apiService = BaseApplication.getAppInstance()
            .getApiService();

    private UpdateCustomerRequest mRequest;

    public UpdateUserJob(UpdateCustomerRequest request) {
        // The "update-user-job" group runs these updates one at a time; there is no network
        // requirement.
        super(new Params(1000).groupBy("update-user-job"));
        mRequest = request;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        GenericServerResponse response = apiService.updateCustomerData(mRequest);

        if (response.hasError()) {
            // The server's message becomes the Throwable message seen by UpdateUserFailedEvent
            // subscribers.
            throw new Throwable(response.getError().message);
        }

        EventBus.getDefault().post(new UpdateUserSuccessEvent());
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        EventBus.getDefault().post(new UpdateUserFailedEvent(throwable));
        return false;
    }
}
