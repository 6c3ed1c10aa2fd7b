package com.fentazo.auctions.event;

/**
 * Posted when the password was changed.
 */
public class UserChangePasswordSuccessEvent {

    public UserChangePasswordSuccessEvent() {
    }
}
