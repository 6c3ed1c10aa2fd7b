package com.fentazo.auctions.event;

import com.fentazo.auctions.svc.node.CurrencyResponse;

/**
 * Posted with the currency list.
 */
public class GetCurrencySuccessEvent {

    private CurrencyResponse mCurrencyResponse;

    public GetCurrencySuccessEvent(CurrencyResponse currencyResponse) {
        mCurrencyResponse = currencyResponse;
    }

    public CurrencyResponse getCurrencyResponse() {
        return mCurrencyResponse;
    }
}
