/*
 * Real-time message for the close of a single lot. It carries the row id, lot number and
 * extension, sold price and status, and the winning bid both as an id and as a nested
 * TimedAuctionBidEntry. All values are read-only, and prices stay as strings rather than numbers.
 */
package com.fentazo.auctions.svc.node;

public class RTAuctionLotEnd extends RTMessage {
    private String row_id;
    private String lot_number;
    private String lot_number_extension;
    private String winning_bid_id;
    private TimedAuctionBidEntry winning_bid;
    private String sold_price;
    private String status;

    public String getRowId() {
        return row_id;
    }

    public String getLotNumber() {
        return lot_number;
    }


    public String getLotNumberExtension() {
        return lot_number_extension;
    }

    public String getWinningBidId() {
        return winning_bid_id;
    }

    public TimedAuctionBidEntry getWinningBid() {
        return winning_bid;
    }

    public String getSoldPrice() {
        return sold_price;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Prints the nested winning bid through its own toString and ends with the id inherited from
     * RTMessage.
     */
    @Override
    public String toString() {
        return "RTAuctionLotEnd{" +
                "row_id='" + row_id + '\'' +
                ", lot_number='" + lot_number + '\'' +
                ", lot_number_extension='" + lot_number_extension + '\'' +
                ", winning_bid_id='" + winning_bid_id + '\'' +
                ", winning_bid=" + winning_bid +
                ", sold_price='" + sold_price + '\'' +
                ", status='" + status + '\'' +
                ", id='" + id + '\'' +
                '}';
    }
}
