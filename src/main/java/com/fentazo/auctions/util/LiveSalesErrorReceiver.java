/*
 * Receives the exception behind a failed live-sale connection, room join or bid.
 */
package com.fentazo.auctions.util;

public interface LiveSalesErrorReceiver {
    void onConnectionError(Exception ex);
    void onJoinRoomError(Exception ex);
    void onBidError(Exception ex);
}
