/*
 * Event types passed over the app's timed-auction EventBus, each a thin holder around one realtime
 * payload or signal. TimedAuctionService posts Bid, Outbid, AuctionEnd, AuctionLotEnd,
 * AuctionLotGroupExtendedEndTime, ConnectionError and LatencyIssues as server messages and socket
 * problems arrive. It receives Connect and Disconnect from other posters and turns them into
 * connect and disconnect work on its background thread.
 */
package com.fentazo.auctions.svc.api.timed;

import com.fentazo.auctions.svc.node.RTAuctionEnd;
import com.fentazo.auctions.svc.node.RTAuctionLotEnd;
import com.fentazo.auctions.svc.node.RTAuctionLotGroupExtendedEndTime;
import com.fentazo.auctions.svc.node.RTOutbid;
import com.fentazo.auctions.svc.node.RTTimedBid;

public class TimedAuctionEvent {
    /**
     * Posted to ask the service to open the socket; the service also closes any current socket
     * before connecting again.
     */
    public static class Connect {};
    /**
     * Posted to ask the service to close the socket and stop the heartbeat check.
     */
    public static class Disconnect {};

    /**
     * Wraps a bid message that is not handled as an outbid; the service also stores the same
     * payload in TimedResponseCache.
     */
    public static class Bid {
        RTTimedBid rtTimedBid;

        public Bid(RTTimedBid rtTimedBid){
            this.rtTimedBid = rtTimedBid;
        }

        public RTTimedBid getRtTimedBid() {
            return rtTimedBid;
        }
    }

    /**
     * Wraps an outbid message, which the service separates from plain bids before posting.
     */
    public static class Outbid {
        RTOutbid rtOutbid;

        public Outbid(RTOutbid rtOutbid){
            this.rtOutbid = rtOutbid;
        }

        public RTOutbid getRtOutbid() {
            return rtOutbid;
        }
    }

    public static class AuctionEnd {
        RTAuctionEnd rtAuctionEnd;

        public AuctionEnd(RTAuctionEnd rtAuctionEnd){
            this.rtAuctionEnd = rtAuctionEnd;
        }

        public RTAuctionEnd getRtAuctionEnd() {
            return rtAuctionEnd;
        }

        @Override
        public String toString() {
            return "AuctionEnd{" +
                    "rtAuctionEnd=" + rtAuctionEnd +
                    '}';
        }
    }

    public static class AuctionLotEnd {
        RTAuctionLotEnd rtAuctionLotEnd;

        public AuctionLotEnd(RTAuctionLotEnd rtAuctionLotEnd){
            this.rtAuctionLotEnd = rtAuctionLotEnd;
        }

        public RTAuctionLotEnd getRtAuctionLotEnd() {
            return rtAuctionLotEnd;
        }

        @Override
        public String toString() {
            return "AuctionLotEnd{" +
                    "rtAuctionLotEnd=" + rtAuctionLotEnd +
                    '}';
        }
    }

    /**
     * Wraps a message the service parses as RTAuctionLotGroupExtendedEndTime; like the other
     * payload events, its value is also cached.
     */
    public static class AuctionLotGroupExtendedEndTime {
        RTAuctionLotGroupExtendedEndTime rtAuctionLotGroupExtendedEndTime;

        public AuctionLotGroupExtendedEndTime(RTAuctionLotGroupExtendedEndTime rtAuctionLotGroupExtendedEndTime) {
            this.rtAuctionLotGroupExtendedEndTime = rtAuctionLotGroupExtendedEndTime;
        }

        public RTAuctionLotGroupExtendedEndTime getRtAuctionLotGroupExtendedEndTime() {
            return rtAuctionLotGroupExtendedEndTime;
        }

        @Override
        public String toString() {
            return "AuctionLotGroupExtendedEndTime{" +
                    "rtAuctionLotGroupExtendedEndTime=" + rtAuctionLotGroupExtendedEndTime +
                    '}';
        }
    }

    /**
     * Carries the exception from a socket error; by the time this is posted, the service has
     * closed the socket and is stopping itself.
     */
    public static class ConnectionError {
        Exception e;

        public ConnectionError(Exception e) {
            this.e = e;
        }

        public Exception getException() {
            return e;
        }
    }

    /**
     * We use this message when the server heartbeat arrives later than expected
     */
    public static class LatencyIssues {

    }
}
