/*
 * Real-time message reporting an auction's end: its row id, total sold value and counts of active
 * and sold lots, all exposed through read-only getters.
 */
package com.fentazo.auctions.svc.node;

public class RTAuctionEnd extends RTMessage {
    private String row_id;
    private int total_sold_value;
    private int active_lot_count;
    private int sold_lot_count;

    public String getRowId() {
        return row_id;
    }

    public int getTotalSoldValue() {
        return total_sold_value;
    }

    public int getActiveLotCount() {
        return active_lot_count;
    }

    public int getSoldLotCount() {
        return sold_lot_count;
    }

    /**
     * Lists the auction fields, followed by the id inherited from RTMessage.
     */
    @Override
    public String toString() {
        return "RTAuctionEnd{" +
                "row_id='" + row_id + '\'' +
                ", total_sold_value=" + total_sold_value +
                ", active_lot_count=" + active_lot_count +
                ", sold_lot_count=" + sold_lot_count +
                ", id='" + id + '\'' +
                '}';
    }
}
