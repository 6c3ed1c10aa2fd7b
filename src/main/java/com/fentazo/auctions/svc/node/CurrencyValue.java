package com.fentazo.auctions.svc.node;

/**
 * An amount as the server's decimal text together with its currency code.
 */
public class CurrencyValue {

    private String mValue;

    private String mCurrencyCode;

    public CurrencyValue(String value, String currencyCode) {
        mValue = value;
        mCurrencyCode = currencyCode;
    }

    public String getValue() {
        return mValue;
    }

    public String getCurrencyCode() {
        return mCurrencyCode;
    }
}
