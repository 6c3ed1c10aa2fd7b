package com.fentazo.auctions.event;

/**
 * Posted when changing the password failed.
 */
public class UserChangePasswordErrorEvent extends AbstractErrorEvent {

    public UserChangePasswordErrorEvent(Throwable error) {
        super(error);
    }
}
