package com.fentazo.auctions.event;

/**
 * Posted when a consignment was stored.
 */
public class ConsignItemSuccessEvent {

    public ConsignItemSuccessEvent() {
    }
}
