package com.fentazo.auctions.event;

/**
 * Posted when loading categories failed.
 */
public class GetCategoriesErrorEvent extends AbstractErrorEvent {

    public GetCategoriesErrorEvent(Throwable error) {
        super(error);
    }
}
