/*
 * Registers a Stripe Card with the server and announces the created card entry. onRun makes the
 * API call and posts RegisterCreditCardSuccessEvent. Anything thrown is logged and turned into
 * RegisterCreditCardFailedEvent without a retry.
 */
package com.fentazo.auctions.svc.job.user;

import com.fentazo.auctions.event.RegisterCreditCardFailedEvent;
import com.fentazo.auctions.event.RegisterCreditCardSuccessEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.job.BaseJob;
import com.fentazo.auctions.svc.node.CreditCardEntry;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.LogUtil;
import com.path.android.jobqueue.Params;
import com.stripe.android.model.Card;

import de.greenrobot.event.EventBus;

public class RegisterCreditCardJob extends BaseJob {
    private static final String TAG = RegisterCreditCardJob.class.getSimpleName();

    transient AuctionsApiServiceAdapter apiService = BaseApplication
            .getAppInstance().getApiService();

    /**
     * The Stripe Android SDK card model, passed straight to createCreditCard.
     */
    private Card mCreditCard;

    public RegisterCreditCardJob(Card card) {
        // The "add-credit_card" group runs registrations one at a time; there is no network
        // requirement.
        super(new Params(1000).groupBy("add-credit_card"));
        mCreditCard = card;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        LogUtil.LOGD(TAG, "onRun()");
        CreditCardEntry creditCardEntry = null;
        // With a null card, no API call is made and the success event is still posted, carrying a
        // null entry.
        if (null != mCreditCard) {
            creditCardEntry = apiService.createCreditCard(mCreditCard);
        }
        EventBus.getDefault().post(new RegisterCreditCardSuccessEvent(creditCardEntry));
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        LogUtil.LOGE(TAG, throwable, "Failed to register for creditCard");
        EventBus.getDefault().post(new RegisterCreditCardFailedEvent(throwable));
        return false;
    }
}
