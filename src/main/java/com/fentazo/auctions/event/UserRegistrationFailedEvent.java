package com.fentazo.auctions.event;

/**
 * Posted when creating a new account failed.
 */
public class UserRegistrationFailedEvent extends AbstractErrorEvent {

    public UserRegistrationFailedEvent(Throwable error) {
        super(error);
    }
}
