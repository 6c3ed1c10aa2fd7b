package com.fentazo.auctions.event;

/**
 * Posted when registering the device on the server failed.
 */
public class GcmDeviceRegistrationErrorEvent extends AbstractErrorEvent {

    public GcmDeviceRegistrationErrorEvent(Throwable error) {
        super(error);
    }
}
