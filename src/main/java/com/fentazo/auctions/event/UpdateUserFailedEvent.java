package com.fentazo.auctions.event;

/**
 * Posted when updating the customer data failed.
 */
public class UpdateUserFailedEvent extends AbstractErrorEvent {

    public UpdateUserFailedEvent(Throwable error) {
        super(error);
    }
}
