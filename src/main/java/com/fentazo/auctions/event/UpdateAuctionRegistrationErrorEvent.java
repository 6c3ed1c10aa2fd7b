package com.fentazo.auctions.event;

/**
 * Posted when updating an auction registration failed.
 */
public class UpdateAuctionRegistrationErrorEvent extends AbstractErrorEvent {

    public UpdateAuctionRegistrationErrorEvent(Throwable error) {
        super(error);
    }
}
