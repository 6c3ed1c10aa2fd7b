/*
 * Callbacks for a live sale's progress, from connection and room join through bids, price and
 * warning updates to each lot's outcome. LiveSalesEventHandler calls each one on the main thread,
 * passing the data carried by the matching bus event.
 */
package com.fentazo.auctions.util;

import com.fentazo.auctions.svc.node.CustomerDetailRecord;
import com.fentazo.auctions.svc.node.LiveBidResponse;
import com.fentazo.auctions.svc.node.RTBid;
import com.fentazo.auctions.svc.node.RTCurrentAbsenteeBid;
import com.fentazo.auctions.svc.node.RTLotMessage;
import com.fentazo.auctions.svc.node.RTOffIncrementBidding;
import com.fentazo.auctions.svc.node.RTPendingBid;
import com.fentazo.auctions.svc.node.RTState;
import com.fentazo.auctions.svc.node.VideoMetaData;

public interface LiveSalesMessageReceiver {
    void onConnected();
    void onJoinRoom(CustomerDetailRecord currentUserDetail, VideoMetaData videoMetaData);
    void onBidSent(LiveBidResponse liveBidResponse);
    void onNewBid(RTBid bid);
    void onCancelledBid(RTBid bid);
    void onAskingPriceChanged(RTState rtState);
    /**
     * Rejected bids, paused lots and passed lots are signalled with no payload.
     */
    void onRejectedBid();
    void onFairWarning(RTState rtState);
    void onLastCall(RTState rtState);
    void onPlainMessage(RTState rtState);
    /**
     * lastBid is the event's highest bid amount as an int, and isHighestBidder tells whether the
     * current user holds that bid.
     */
    void onLotResumed(RTState rtState, int lastBid, boolean isHighestBidder);
    void onHighestBidder(RTState rtState);
    void onLotPaused();
    void onLotClosed(RTState rtState);
    void onLotWon(RTState rtState);
    void onLotPassed();
    void onLotMessage(RTLotMessage rtLotMessage);
    void onPendingBids(RTPendingBid rtPendingBid);
    void onCurrentAbsenteeBid(RTCurrentAbsenteeBid rtCurrentAbsenteeBid);
    void onOffIncrementBidding(RTOffIncrementBidding rtOffIncrementBidding);
}
