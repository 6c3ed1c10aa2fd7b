package com.fentazo.auctions.svc.node;

/**
 * An either-or group of bids: a name, how many of its lots may be won, and its lots.
 */
public interface Group {

    String getName();

    void setName(String name);

    String getQuantity();

    void setQuantity(String quantity);

    String getTotalPrice();

    int getLotCount();

    void setLotCount(int lotCount);
}
