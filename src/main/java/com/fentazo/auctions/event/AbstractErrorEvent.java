package com.fentazo.auctions.event;

/**
 * Base of the events that report a failed request; carries the cause.
 */
public abstract class AbstractErrorEvent {

    private Throwable mError;

    public AbstractErrorEvent(Throwable error) {
        mError = error;
    }

    public Throwable getError() {
        return mError;
    }
}
