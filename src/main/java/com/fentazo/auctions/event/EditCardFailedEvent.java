package com.fentazo.auctions.event;

/**
 * Posted when updating a card failed.
 */
public class EditCardFailedEvent extends AbstractErrorEvent {

    public EditCardFailedEvent(Throwable error) {
        super(error);
    }
}
