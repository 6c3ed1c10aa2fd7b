package com.fentazo.auctions.event;

/**
 * Posted when loading the customer record failed.
 */
public class UserProfileRefreshErrorEvent extends AbstractErrorEvent {

    public UserProfileRefreshErrorEvent(Throwable error) {
        super(error);
    }
}
