package com.fentazo.auctions.event;

import com.fentazo.auctions.svc.node.AuctionLotDetailEntry;

/**
 * Posted with the details of the lot at the url.
 */
public class LotDetailsResponseEvent {

    private String mUrl;
    private AuctionLotDetailEntry mLotDetailEntry;

    public LotDetailsResponseEvent(String url, AuctionLotDetailEntry lotDetailEntry) {
        mUrl = url;
        mLotDetailEntry = lotDetailEntry;
    }

    public String getUrl() {
        return mUrl;
    }

    public AuctionLotDetailEntry getLotDetailEntry() {
        return mLotDetailEntry;
    }
}
