package com.fentazo.auctions.event;

/**
 * Posted when the NDA of a lot was signed.
 */
public class ConfirmNdaSuccessEvent {

    public ConfirmNdaSuccessEvent() {
    }
}
