package com.fentazo.auctions.event;

/**
 * Posted when loading the tenant settings failed.
 */
public class TenantErrorEvent extends AbstractErrorEvent {

    public TenantErrorEvent(Throwable error) {
        super(error);
    }
}
