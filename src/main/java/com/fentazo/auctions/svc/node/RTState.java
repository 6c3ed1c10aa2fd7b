/*
 * Snapshot of a lot's real-time bidding state. Prices arrive as decimal strings and become whole
 * numbers on demand. The active flag, start and end dates and the auctioneer's message combine
 * into checks such as paused, closed, ending, fair warning and last call. getOffIncrementBidPrice
 * picks a price at or below the asking price.
 */
package com.fentazo.auctions.svc.node;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class RTState extends RTMessage {
	public String starting_price;
    public String asking_price;
    public Date started_at;
    public Date ending_at;
    public Date ended_at;
    public boolean active;
    public String message;
    public String ending_price;
    public String increment;
    public int multiple;
    public boolean increment_lock;
	public RTBid highbid;
	public Date starting_at;
    private Date rxts;  //received timestamp from server
    private int timer;

    private String [] allowed_off_increment_bids;

    /**
     * Parses with BigDecimal and truncates any fraction, so "99.75" gives 99; a null asking_price
     * throws.
     */
    public int getAskingPrice() {
        return new BigDecimal(asking_price).intValue();
    }

    public int getStartingPrice() {
        return new BigDecimal(starting_price).intValue();
    }

    public String getIncrement() {
        return increment;
    }

    public boolean isActive() {
        return active;
    }

    public int getEndingPrice() {
        return new BigDecimal(ending_price).intValue();
    }

    /**
     * Inactive with no end dates. An inactive state with no dates at all also passes
     * isBiddingAboutToBegin.
     */
    public boolean isPaused() {
        return !active && ended_at == null && ending_at == null;
    }

    public boolean isClosed() {
        return !active && ended_at != null;
    }

    /**
     * Unlike isFairWarning, this matches only the exact text "Fair Warning" and ignores whether
     * bidding is active.
     */
    public boolean isFairWarningOccurring(Date currentTimeOffsetToServer){
        return (message == null) ? false : message.equals("Fair Warning");
    }

    public boolean isFairWarning() {
        return active && message != null && message.toLowerCase().equals("fair warning");
    }

    public boolean isLastCall() {
        return active && message != null && message.toLowerCase().equals("last call");
    }

	public RTBid getHighBid() {
		return highbid;
	}

    public int getTimer() {
        return timer;
    }

    public boolean isBiddingAboutToBegin() {
        return !active && started_at == null;
    }

    /**
     * Integer division halves the increment: asking 100 with increment "25" gives 100 - 12 = 88.
     */
    public int halfIncrementAskingPrice() {
        return getAskingPrice() - new BigDecimal(getIncrement()).intValue() / 2;
    }

    public boolean isEnding() {
        return active && ended_at != null;
    }

    public boolean isPassed() {
        return !active && highbid.bid == 0;
    }

    public boolean isTimed() {
        return timer > 0;
    }

    public boolean isOpeningBid() {
        return (highbid.user_id == null) && (highbid.bid == 0);
    }

    /**
     * An inactive "Fair Warning" counts as standard here, because isFairWarning and isLastCall
     * both require active.
     */
    public boolean isStandardMessage() {
        return (message != null) && !isLastCall() && !isFairWarning();
    }

    /**
     * Works out to rxts set and message null. Any non-null message either counts as standard or
     * matches an active last call or fair warning, and each of those makes this false.
     */
    public boolean isAskingPriceChangedByAuctioneer() {
        return (rxts != null) && !isStandardMessage() && !isLastCall() && !isFairWarning();
    }

    public Date getRxts() {
        return rxts;
    }

    /**
     * Sorts the allowed strings as whole numbers and keeps the last one below the asking price,
     * which is the largest such value. A null or empty list, or none below, returns the asking
     * price. Example: asking 100 with "120", "80", "95" sorts to 80, 95, 120; price becomes 80,
     * then 95, and 120 is skipped, giving 95.
     */
    public int getOffIncrementBidPrice() {
        if (allowed_off_increment_bids == null || allowed_off_increment_bids.length <= 0) {
            return new BigDecimal(asking_price).intValue();
        }

        Integer[] sortedOffIncrementBids = new Integer[allowed_off_increment_bids.length];
        for (int i = 0; i < allowed_off_increment_bids.length; i++) {
            sortedOffIncrementBids[i] = new BigDecimal(allowed_off_increment_bids[i]).intValue();
        }

        Arrays.sort(sortedOffIncrementBids);

        List<Integer> off_increment_bids = new ArrayList<Integer>(Arrays.asList(sortedOffIncrementBids));
        Iterator<Integer> itr = off_increment_bids.iterator();

        int price = getAskingPrice();
        while (itr.hasNext()) {
            Integer numVal = itr.next();
            if (numVal < getAskingPrice()) {
                price = numVal;
            }
        }
        return price;
    }

    public String[] getAllowedOffIncrementBids() {
        return allowed_off_increment_bids;
    }
}
