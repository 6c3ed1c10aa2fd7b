package com.fentazo.auctions.event;

/**
 * Posted with the push registration id.
 */
public class GcmRegistrationSuccessEvent {

    private String mRegistrationId;

    public GcmRegistrationSuccessEvent(String registrationId) {
        mRegistrationId = registrationId;
    }

    public String getRegistrationId() {
        return mRegistrationId;
    }
}
