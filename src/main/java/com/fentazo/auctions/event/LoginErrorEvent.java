package com.fentazo.auctions.event;

/**
 * Posted when signing in failed.
 */
public class LoginErrorEvent extends AbstractErrorEvent {

    public LoginErrorEvent(Throwable error) {
        super(error);
    }
}
