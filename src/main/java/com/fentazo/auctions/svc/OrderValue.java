package com.fentazo.auctions.svc;

/**
 * Sort directions of the order query parameter; toString() gives the server's value.
 */
public enum OrderValue {
    ASC("asc"),
    DESC("desc");

    private final String mValue;

    OrderValue(String value) {
        mValue = value;
    }

    @Override
    public String toString() {
        return mValue;
    }
}
