/*
 * Deletes a stored credit card by id on the server and reports the outcome on the EventBus. A
 * server-reported error and a thrown exception both end up as DeleteCreditCardErrorEvent; the
 * first is posted from onRun, the second from shouldReRunOnThrowable, which does not retry.
 */
package com.fentazo.auctions.svc.job.user;

import com.fentazo.auctions.event.DeleteCreditCardErrorEvent;
import com.fentazo.auctions.event.DeleteCreditCardSuccessEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.job.BaseJob;
import com.fentazo.auctions.svc.node.GenericServerResponse;
import com.fentazo.auctions.util.BaseApplication;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

public class DeleteCreditCardJob extends BaseJob {
    private static final String TAG = DeleteCreditCardJob.class.getSimpleName();

    transient AuctionsApiServiceAdapter mApiService = BaseApplication.getAppInstance()
            .getApiService();

    private String mCardId;

    public DeleteCreditCardJob(String id) {
        // The "delete-credit_card" group runs these deletions one at a time; there is no network
        // requirement.
        super(new Params(1000).groupBy("delete-credit_card"));
        mCardId = id;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        GenericServerResponse response = mApiService.deleteCreditCard(mCardId);
        // The server's error message becomes the Throwable's message, and onRun returns normally.
        if (response.hasError()) {
            EventBus.getDefault().post(new DeleteCreditCardErrorEvent(new Throwable(response.getError().message)));
        } else {
            // The event carries the card id so subscribers can tell which card was removed.
            EventBus.getDefault().post(new DeleteCreditCardSuccessEvent(mCardId));
        }
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        EventBus.getDefault().post(new DeleteCreditCardErrorEvent(throwable));
        return false;
    }
}
