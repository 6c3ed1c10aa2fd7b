package com.fentazo.auctions.event;

/**
 * Posted when deleting a saved search failed.
 */
public class DeleteSavedSearchErrorEvent extends AbstractErrorEvent {

    public DeleteSavedSearchErrorEvent(Throwable error) {
        super(error);
    }
}
