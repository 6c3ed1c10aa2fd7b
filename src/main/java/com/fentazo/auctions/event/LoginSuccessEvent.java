package com.fentazo.auctions.event;

/**
 * Posted when the user signed in and the profile was loaded.
 */
public class LoginSuccessEvent {

    public LoginSuccessEvent() {
    }
}
