package com.fentazo.auctions.event;

/**
 * Posted when the customer data was updated.
 */
public class UpdateUserSuccessEvent {

    public UpdateUserSuccessEvent() {
    }
}
