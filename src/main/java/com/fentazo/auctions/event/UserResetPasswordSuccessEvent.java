package com.fentazo.auctions.event;

/**
 * Posted when a password reset was requested.
 */
public class UserResetPasswordSuccessEvent {

    public UserResetPasswordSuccessEvent() {
    }
}
