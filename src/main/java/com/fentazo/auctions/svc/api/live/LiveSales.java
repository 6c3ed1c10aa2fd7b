package com.fentazo.auctions.svc.api.live;

import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.svc.node.CustomerDetailRecord;
import com.fentazo.auctions.svc.node.JoinRoomResponse;
import com.fentazo.auctions.svc.node.LiveBidResponse;
import com.fentazo.auctions.svc.node.RTBid;
import com.fentazo.auctions.svc.node.RTCurrentAbsenteeBid;
import com.fentazo.auctions.svc.node.RTLotMessage;
import com.fentazo.auctions.svc.node.RTOffIncrementBidding;
import com.fentazo.auctions.svc.node.RTPendingBid;
import com.fentazo.auctions.svc.node.RTRejectedBid;
import com.fentazo.auctions.svc.node.RTState;
import com.fentazo.auctions.svc.node.VideoMetaData;

/**
 * Events of the live sale room. The join events are posted on the default bus (by JoinRoomJob)
 * and again on the live-sales bus (by LiveAuctionService); all others on the live-sales bus.
 */
public class LiveSales {

    /**
     * The room socket is open.
     */
    public static class ConnectionSuccess {
    }

    /**
     * The room socket failed or closed with an error.
     */
    public static class ConnectionError {
        private final Exception mException;

        public ConnectionError(Exception exception) {
            mException = exception;
        }

        public Exception getException() {
            return mException;
        }
    }

    /**
     * The room was joined; carries the room data and the auction.
     */
    public static class JoinRoomResponseEvent {
        private final JoinRoomResponse mJoinRoomResponse;
        private final AuctionSummaryEntry mAuction;

        public JoinRoomResponseEvent(JoinRoomResponse joinRoomResponse, AuctionSummaryEntry auction) {
            mJoinRoomResponse = joinRoomResponse;
            mAuction = auction;
        }

        public JoinRoomResponse getJoinRoomResponse() {
            return mJoinRoomResponse;
        }

        public AuctionSummaryEntry getAuction() {
            return mAuction;
        }

        public CustomerDetailRecord getCurrentUserDetails() {
            return mJoinRoomResponse.getUserDetails();
        }

        public VideoMetaData getVideoMetaData() {
            return mJoinRoomResponse.getVideoMetaData();
        }
    }

    /**
     * Joining the room failed.
     */
    public static class JoinRoomErrorEvent {
        private final AuctionSummaryEntry mAuction;
        private final Exception mException;

        public JoinRoomErrorEvent(AuctionSummaryEntry auction, Exception exception) {
            mAuction = auction;
            mException = exception;
        }

        public AuctionSummaryEntry getAuction() {
            return mAuction;
        }

        public Exception getException() {
            return mException;
        }
    }

    /**
     * The room answered a bid sent by this client.
     */
    public static class BidSentEvent {
        private final LiveBidResponse mLiveBidResponse;

        public BidSentEvent(LiveBidResponse liveBidResponse) {
            mLiveBidResponse = liveBidResponse;
        }

        public LiveBidResponse getLiveBidResponse() {
            return mLiveBidResponse;
        }
    }

    /**
     * Sending a bid to the room failed.
     */
    public static class BidEventError {
        private final Exception mException;

        public BidEventError(Exception exception) {
            mException = exception;
        }

        public Exception getException() {
            return mException;
        }
    }

    /**
     * A new high bid in the room.
     */
    public static class NewBidEvent {
        private final RTBid mBid;

        public NewBidEvent(RTBid bid) {
            mBid = bid;
        }

        public RTBid getBid() {
            return mBid;
        }
    }

    /**
     * The auctioneer took back the high bid.
     */
    public static class CancelledBidEvent {
        private final RTBid mBid;

        public CancelledBidEvent(RTBid bid) {
            mBid = bid;
        }

        public RTBid getBid() {
            return mBid;
        }

        @Override
        public String toString() {
            return "CancelledBidEvent{bid=" + (mBid != null ? mBid.bid : null) + ", user_id="
                    + (mBid != null ? mBid.user_id : null) + "}";
        }
    }

    /**
     * The room rejected a bid of this client.
     */
    public static class RejectedBidEvent {
        private final RTRejectedBid mRejectedBid;

        public RejectedBidEvent(RTRejectedBid rejectedBid) {
            mRejectedBid = rejectedBid;
        }

        public RTRejectedBid getRejectedBid() {
            return mRejectedBid;
        }
    }

    /**
     * The asking price changed.
     */
    public static class AskingPriceChangedEvent {
        private final RTState mState;

        public AskingPriceChangedEvent(RTState state) {
            mState = state;
        }

        public RTState getState() {
            return mState;
        }
    }

    /**
     * The auctioneer gave fair warning.
     */
    public static class FairWarningEvent {
        private final RTState mState;

        public FairWarningEvent(RTState state) {
            mState = state;
        }

        public RTState getState() {
            return mState;
        }
    }

    /**
     * The auctioneer made the last call.
     */
    public static class LastCallEvent {
        private final RTState mState;

        public LastCallEvent(RTState state) {
            mState = state;
        }

        public RTState getState() {
            return mState;
        }
    }

    /**
     * The auctioneer sent a free text message.
     */
    public static class PlainMessageEvent {
        private final RTState mState;

        public PlainMessageEvent(RTState state) {
            mState = state;
        }

        public RTState getState() {
            return mState;
        }
    }

    /**
     * The lot closed (sold to someone else, or without this client).
     */
    public static class LotClosedEvent {
        private final RTState mState;

        public LotClosedEvent(RTState state) {
            mState = state;
        }

        public RTState getState() {
            return mState;
        }
    }

    /**
     * This client won the lot.
     */
    public static class WonLotEvent {
        private final RTState mState;

        public WonLotEvent(RTState state) {
            mState = state;
        }

        public RTState getState() {
            return mState;
        }
    }

    /**
     * This client holds the high bid.
     */
    public static class HighestBidderEvent {
        private final RTState mState;

        public HighestBidderEvent(RTState state) {
            mState = state;
        }

        public RTState getState() {
            return mState;
        }
    }

    /**
     * Bidding on the paused lot resumed.
     */
    public static class LotResumedEvent {
        private final RTState mState;
        private final int mHighestBidAmount;
        private final boolean mCurrentUserHighestBidder;

        public LotResumedEvent(RTState state, int highestBidAmount, boolean currentUserHighestBidder) {
            mState = state;
            mHighestBidAmount = highestBidAmount;
            mCurrentUserHighestBidder = currentUserHighestBidder;
        }

        public RTState getState() {
            return mState;
        }

        public int getHighestBidAmount() {
            return mHighestBidAmount;
        }

        public boolean isCurrentUserHighestBidder() {
            return mCurrentUserHighestBidder;
        }
    }

    /**
     * Bidding on the lot was paused.
     */
    public static class LotPausedEvent {
        private final RTState mState;

        public LotPausedEvent(RTState state) {
            mState = state;
        }

        public RTState getState() {
            return mState;
        }
    }

    /**
     * The lot closed without a bid.
     */
    public static class LotPassedEvent {
        private final RTState mState;

        public LotPassedEvent(RTState state) {
            mState = state;
        }

        public RTState getState() {
            return mState;
        }
    }

    /**
     * The next lot is on the block.
     */
    public static class LotMessageEvent {
        private final RTLotMessage mLotMessage;

        public LotMessageEvent(RTLotMessage lotMessage) {
            mLotMessage = lotMessage;
        }

        public RTLotMessage getLotMessage() {
            return mLotMessage;
        }
    }

    /**
     * A bid of this client is pending in the room.
     */
    public static class PendingBidsEvent {
        private final RTPendingBid mPendingBid;

        public PendingBidsEvent(RTPendingBid pendingBid) {
            mPendingBid = pendingBid;
        }

        public RTPendingBid getPendingBid() {
            return mPendingBid;
        }
    }

    /**
     * This client's absentee bid on the lot on the block.
     */
    public static class CurrentAbsenteeBidEvent {
        private final RTCurrentAbsenteeBid mCurrentAbsenteeBid;

        public CurrentAbsenteeBidEvent(RTCurrentAbsenteeBid currentAbsenteeBid) {
            mCurrentAbsenteeBid = currentAbsenteeBid;
        }

        public RTCurrentAbsenteeBid getCurrentAbsenteeBid() {
            return mCurrentAbsenteeBid;
        }
    }

    /**
     * Whether this client may bid off the increment.
     */
    public static class OffIncrementBiddingEvent {
        private final RTOffIncrementBidding mOffIncrementBidding;

        public OffIncrementBiddingEvent(RTOffIncrementBidding offIncrementBidding) {
            mOffIncrementBidding = offIncrementBidding;
        }

        public RTOffIncrementBidding getOffIncrementBidding() {
            return mOffIncrementBidding;
        }
    }
}
