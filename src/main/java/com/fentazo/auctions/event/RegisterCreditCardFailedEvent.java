package com.fentazo.auctions.event;

/**
 * Posted when registering a card failed.
 */
public class RegisterCreditCardFailedEvent extends AbstractErrorEvent {

    public RegisterCreditCardFailedEvent(Throwable error) {
        super(error);
    }
}
