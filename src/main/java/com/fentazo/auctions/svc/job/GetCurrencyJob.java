/*
 * Fetches currency data in a network-requiring background job and posts either a success event
 * with the response or an error event with the throwable on the default EventBus.
 */
package com.fentazo.auctions.svc.job;

import com.fentazo.auctions.event.GetCurrencyErrorEvent;
import com.fentazo.auctions.event.GetCurrencySuccessEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.node.CurrencyResponse;
import com.fentazo.auctions.util.BaseApplication;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

public class GetCurrencyJob extends BaseJob {

    transient AuctionsApiServiceAdapter apiService;

    public GetCurrencyJob() {

        super(new Params(1000)
                .setGroupId("get_currency_job")
                .requireNetwork());

        apiService = BaseApplication.getAppInstance().getApiService();
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {

        CurrencyResponse currencyResponse = apiService.getCurrency();

        // An error inside a normal response is rethrown so it reaches shouldReRunOnThrowable and
        // posts the error event; appending "" turns a null message into the text "null".
        if (currencyResponse.getError() != null) {
            throw new RuntimeException(currencyResponse.getError().message + "");
        }

        EventBus.getDefault().post(new GetCurrencySuccessEvent(currencyResponse));
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {

        EventBus.getDefault()
                .post(new GetCurrencyErrorEvent(throwable));
        // Returning false means a failed fetch is never retried.
        return false;
    }
}
