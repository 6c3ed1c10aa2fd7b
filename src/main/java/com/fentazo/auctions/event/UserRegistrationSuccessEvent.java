package com.fentazo.auctions.event;

/**
 * Posted when a new account was created; carries its username alias.
 */
public class UserRegistrationSuccessEvent {

    private String mUsername;

    public UserRegistrationSuccessEvent(String username) {
        mUsername = username;
    }

    public String getUsername() {
        return mUsername;
    }
}
