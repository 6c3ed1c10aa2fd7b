package com.fentazo.auctions.event;

/**
 * Posted when loading artists failed.
 */
public class GetArtistsErrorEvent extends AbstractErrorEvent {

    public GetArtistsErrorEvent(Throwable error) {
        super(error);
    }
}
