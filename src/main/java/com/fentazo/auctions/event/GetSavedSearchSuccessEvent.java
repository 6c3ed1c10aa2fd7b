package com.fentazo.auctions.event;

import com.fentazo.auctions.svc.node.SavedSearchResponse;

/**
 * Posted with the user's saved searches.
 */
public class GetSavedSearchSuccessEvent {

    private SavedSearchResponse mResponse;

    public GetSavedSearchSuccessEvent(SavedSearchResponse response) {
        mResponse = response;
    }

    public SavedSearchResponse getResponse() {
        return mResponse;
    }
}
