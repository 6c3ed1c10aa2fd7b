package com.fentazo.auctions.event;

/**
 * Posted when loading the currency list failed.
 */
public class GetCurrencyErrorEvent extends AbstractErrorEvent {

    public GetCurrencyErrorEvent(Throwable error) {
        super(error);
    }
}
