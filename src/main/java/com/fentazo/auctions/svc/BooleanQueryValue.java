package com.fentazo.auctions.svc;

/**
 * Values of the tri-state filters (is_watched_lot, is_watched_artist); toString() gives the server's value.
 */
public enum BooleanQueryValue {
    ALWAYS_TRUE("always");

    private final String mValue;

    BooleanQueryValue(String value) {
        mValue = value;
    }

    @Override
    public String toString() {
        return mValue;
    }
}
