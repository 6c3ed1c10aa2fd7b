package com.fentazo.auctions.event;

/**
 * Posted when the push registration failed.
 */
public class GcmRegistrationErrorEvent extends AbstractErrorEvent {

    public GcmRegistrationErrorEvent(Throwable error) {
        super(error);
    }
}
