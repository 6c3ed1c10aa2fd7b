/*
 * Edits a stored credit card or marks one as preferred, depending on which constructor built the
 * job. onRun takes the edit path when a request object is present and otherwise calls
 * setPreferredCreditCard. Only the edit path posts a success event; both paths report failures as
 * EditCardFailedEvent from shouldReRunOnThrowable, with no retry.
 */
package com.fentazo.auctions.svc.job.user;

import com.fentazo.auctions.event.EditCardFailedEvent;
import com.fentazo.auctions.event.EditCardSuccessEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.job.BaseJob;
import com.fentazo.auctions.svc.node.CreditCardEntry;
import com.fentazo.auctions.svc.node.EditCreditCardRequest;
import com.fentazo.auctions.util.BaseApplication;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

public class UpdateCreditCardJob extends BaseJob {
    private static final String TAG = UpdateCreditCardJob.class.getSimpleName();
    transient AuctionsApiServiceAdapter apiService = BaseApplication.getAppInstance()
            .getApiService();

    private String mCardId;

    private EditCreditCardRequest mRequest;
    private CreditCardEntry mCreditCardEntry;

    /**
     * Preferred-card mode: mRequest stays null, so onRun takes the else branch; creditCardEntry
     * must not be null, because its id is read here.
     */
    public UpdateCreditCardJob(CreditCardEntry creditCardEntry) {
        super(new Params(1000).groupBy("update-credit_card"));
        mCardId = creditCardEntry.getId();
        mCreditCardEntry = creditCardEntry;
    }

    /**
     * Edit mode: a non-null request sends onRun down the updateCreditCard path for cardId.
     */
    public UpdateCreditCardJob(EditCreditCardRequest request, String cardId) {
        super(new Params(1000).groupBy("update-credit_card"));
        mRequest = request;
        mCardId = cardId;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        // The mode is chosen only by whether mRequest is null; for example, a job built from a
        // CreditCardEntry always ends up calling setPreferredCreditCard.
        if (mRequest != null) {
            CreditCardEntry editCard = apiService.updateCreditCard(mRequest, mCardId);
            EventBus.getDefault().post(new EditCardSuccessEvent(editCard));
        } else {
            //make preferred card
            apiService.setPreferredCreditCard(mCardId);
        }
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        EventBus.getDefault().post(new EditCardFailedEvent(throwable));
        return false;
    }
}
