package com.fentazo.auctions.event;

/**
 * Posted when the server reports that the session is no longer valid.
 */
public class SessionErrorEvent extends AbstractErrorEvent {

    public SessionErrorEvent(Throwable error) {
        super(error);
    }
}
