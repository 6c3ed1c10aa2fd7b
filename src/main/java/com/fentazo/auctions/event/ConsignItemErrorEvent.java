package com.fentazo.auctions.event;

/**
 * Posted when storing a consignment failed.
 */
public class ConsignItemErrorEvent extends AbstractErrorEvent {

    public ConsignItemErrorEvent(Throwable error) {
        super(error);
    }
}
