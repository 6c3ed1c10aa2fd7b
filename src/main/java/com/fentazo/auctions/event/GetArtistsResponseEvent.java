package com.fentazo.auctions.event;

import com.fentazo.auctions.svc.node.ArtistsResponse;

/**
 * Posted with one page of artists.
 */
public class GetArtistsResponseEvent {

    private ArtistsResponse mArtistsResponse;

    public GetArtistsResponseEvent(ArtistsResponse artistsResponse) {
        mArtistsResponse = artistsResponse;
    }

    public ArtistsResponse getArtistsResponse() {
        return mArtistsResponse;
    }
}
