package com.fentazo.auctions.event;

/**
 * Posted when adding or updating the home address failed.
 */
public class AddAddressFailedEvent extends AbstractErrorEvent {

    public AddAddressFailedEvent(Throwable error) {
        super(error);
    }
}
