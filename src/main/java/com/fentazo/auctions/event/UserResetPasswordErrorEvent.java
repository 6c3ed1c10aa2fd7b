package com.fentazo.auctions.event;

/**
 * Posted when requesting a password reset failed.
 */
public class UserResetPasswordErrorEvent extends AbstractErrorEvent {

    public UserResetPasswordErrorEvent(Throwable error) {
        super(error);
    }
}
