package com.fentazo.auctions.event;

/**
 * Posted when signing the NDA failed; read through getThrowable.
 */
public class ConfirmNdaErrorEvent extends AbstractErrorEvent {

    public ConfirmNdaErrorEvent(Throwable error) {
        super(error);
    }

    public Throwable getThrowable() {
        return getError();
    }
}
