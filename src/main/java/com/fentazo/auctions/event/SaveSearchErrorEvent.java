package com.fentazo.auctions.event;

/**
 * Posted when saving a search failed.
 */
public class SaveSearchErrorEvent extends AbstractErrorEvent {

    public SaveSearchErrorEvent(Throwable error) {
        super(error);
    }
}
