package com.fentazo.auctions.event;

/**
 * Posted when the device was registered for pushes on the server.
 */
public class GcmDeviceRegistrationSuccessEvent {

    public GcmDeviceRegistrationSuccessEvent() {
    }
}
