package com.fentazo.auctions.svc;

/**
 * Sort keys of the order_by query parameter; toString() gives the server's value.
 */
public enum OrderByField {
    LOT_NUMBER("lot_number"),
    AUCTION_DATE("auction_date"),
    TIME_LEFT_ACTIVE("time_left_active"),
    ARTIST_NAME("artist_name"),
    ESTIMATE_LOW("estimate_low"),
    ESTIMATE_HIGH("estimate_high"),
    VINTAGE("vintage"),
    CREATED("created"),
    CURRENT_BID("current_bid"),
    BID_GROUP("bid_group"),
    NAME("name"),
    PREFERRED_ORDER("preferred_order");

    private final String mValue;

    OrderByField(String value) {
        mValue = value;
    }

    @Override
    public String toString() {
        return mValue;
    }
}
