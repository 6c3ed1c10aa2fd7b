package com.fentazo.auctions.svc;

/**
 * Lot statuses of the status query parameter; toString() gives the server's value.
 */
public enum StatusField {
    ACTIVE("active"),
    SOLD("sold"),
    EXPIRED("expired"),
    RESERVE_NOT_MET("reserve_not_met");

    private final String mValue;

    StatusField(String value) {
        mValue = value;
    }

    @Override
    public String toString() {
        return mValue;
    }
}
