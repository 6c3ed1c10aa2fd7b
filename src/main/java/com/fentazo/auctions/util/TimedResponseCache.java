/*
 * Holds the latest realtime auction events in five lists, one per event type, each in arrival
 * order with the newest last and at most 30 entries. Each setter first removes entries whose id
 * matches the new one, then drops the oldest entry if the list is full, then appends, so a
 * repeated event replaces its earlier copy and moves to the end. Each single-item getter returns
 * the newest entry, or null when its list is empty. Ending a lot also clears that lot's cached
 * bids and outbids. flush empties all lists but leaves the service-started flag unchanged.
 */
package com.fentazo.auctions.util;

import com.fentazo.auctions.svc.node.RTAuctionEnd;
import com.fentazo.auctions.svc.node.RTAuctionLotEnd;
import com.fentazo.auctions.svc.node.RTAuctionLotGroupExtendedEndTime;
import com.fentazo.auctions.svc.node.RTOutbid;
import com.fentazo.auctions.svc.node.RTTimedBid;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TimedResponseCache {

    private boolean isServiceStarted;

    private static TimedResponseCache instance;

    /**
     * Per-list cap. Adding a new id to a full list of 30 evicts index 0 and keeps the size at 30;
     * if a same-id entry was removed first, the list holds 29 and nothing is evicted.
     */
    private static final int CACHE_SIZE = 30;

    private List<RTAuctionLotGroupExtendedEndTime> mRTAuctionLotGroupExtendedEndTimeList = new
            ArrayList<>();
    private List<RTAuctionLotEnd> mRTAuctionLotEndList = new ArrayList<>();
    private List<RTAuctionEnd> mRTAuctionEndList = new ArrayList<>();
    private List<RTTimedBid> mRTTimedBidList = new ArrayList<>();
    private List<RTOutbid> mRTOutbidList = new ArrayList<>();

    private TimedResponseCache() {}

    /**
     * Creation is synchronized on the class so concurrent first calls share one instance.
     */
    public static TimedResponseCache getInstance() {
        synchronized (TimedResponseCache.class) {
            if (instance == null) {
                instance = new TimedResponseCache();
            }
            return instance;
        }
    }

    public RTAuctionLotGroupExtendedEndTime getRTAuctionLotGroupExtendedEndTime() {
        return mRTAuctionLotGroupExtendedEndTimeList.size() == 0 ? null :
                mRTAuctionLotGroupExtendedEndTimeList.
                get(mRTAuctionLotGroupExtendedEndTimeList.size() - 1);
    }

    public void setRTAuctionLotGroupExtendedEndTime(
            RTAuctionLotGroupExtendedEndTime extendedEndTime) {

        Iterator<RTAuctionLotGroupExtendedEndTime> iterator
                = mRTAuctionLotGroupExtendedEndTimeList.iterator();
        while (iterator.hasNext()) {
            RTAuctionLotGroupExtendedEndTime item = iterator.next();
            if (item.getId().equals(extendedEndTime.getId())) {
                iterator.remove();
            }
        }

        if (mRTAuctionLotGroupExtendedEndTimeList.size() == CACHE_SIZE) {
            mRTAuctionLotGroupExtendedEndTimeList.remove(0);
        }
        mRTAuctionLotGroupExtendedEndTimeList.add(extendedEndTime);
    }

    public RTAuctionLotEnd getRTAuctionLotEnd() {
        return mRTAuctionLotEndList.size() == 0 ? null : mRTAuctionLotEndList.get(mRTAuctionLotEndList.size
                () - 1);
    }

    /**
     * Lot ends are matched by row id, and that same row id is compared with the lot id of cached
     * timed bids and outbids; matching bids and outbids are removed, so later reads no longer
     * return them for the ended lot.
     */
    public void setRTAuctionLotEnd(RTAuctionLotEnd lotEnd) {

        Iterator<RTAuctionLotEnd> iterator = mRTAuctionLotEndList.iterator();
        while (iterator.hasNext()) {
            RTAuctionLotEnd item = iterator.next();
            if(item.getRowId().equals(lotEnd.getRowId())) {
                iterator.remove();
            }
        }

        Iterator<RTTimedBid> timedBidIterator = mRTTimedBidList.iterator();
        while (timedBidIterator.hasNext()) {
            RTTimedBid item = timedBidIterator.next();
            if(item.getAuctionLot().getId() != null
                    && item.getAuctionLot().getId().equals(lotEnd.getRowId())) {
                timedBidIterator.remove();
            }
        }

        Iterator<RTOutbid> outbidIterator = mRTOutbidList.iterator();
        while (outbidIterator.hasNext()) {
            RTOutbid item = outbidIterator.next();
            if(item.getAuctionLot().getId() != null
                    && item.getAuctionLot().getId().equals(lotEnd.getRowId())) {
                outbidIterator.remove();
            }
        }

        if (mRTAuctionLotEndList.size() == CACHE_SIZE) {
            mRTAuctionLotEndList.remove(0);
        }
        mRTAuctionLotEndList.add(lotEnd);
    }

    public RTAuctionEnd getRTAuctionEnd() {
        return mRTAuctionEndList.size() == 0 ? null : mRTAuctionEndList.get(mRTAuctionEndList.size() - 1);
    }

    public void setRTAuctionEnd(RTAuctionEnd auctionEnd) {

        // Null entries are dropped here; entries with a null id are kept but never matched.
        Iterator<RTAuctionEnd> iterator = mRTAuctionEndList.iterator();
        while (iterator.hasNext()) {
            RTAuctionEnd item = iterator.next();
            if(item == null){
                iterator.remove();
            } else if (item.getId() != null && item.getId().equals(auctionEnd.getId())) {
                iterator.remove();
            }
        }

        if (mRTAuctionEndList.size() == CACHE_SIZE) {
            mRTAuctionEndList.remove(0);
        }
        mRTAuctionEndList.add(auctionEnd);
    }

    public RTTimedBid getRTTimedBid() {
        return mRTTimedBidList.size() == 0 ? null : mRTTimedBidList.get(mRTTimedBidList.size() - 1);
    }

    /**
     * Bids are keyed by their lot id rather than their own id, so a new bid on a lot replaces the
     * previous bid on that lot; ids are compared with Utils.equals.
     */
    public final void setRTTimedBid(RTTimedBid timedBid) {

        String id = timedBid.getAuctionLot().getId();

        Iterator<RTTimedBid> iterator = mRTTimedBidList.iterator();
        while (iterator.hasNext()) {
            RTTimedBid item = iterator.next();

            String itemId = item.getAuctionLot().getId();

            if (Utils.equals(itemId, id)) {
                iterator.remove();
            }
        }

        if (mRTTimedBidList.size() == CACHE_SIZE) {
            mRTTimedBidList.remove(0);
        }
        mRTTimedBidList.add(timedBid);
    }

    public RTOutbid getRTOutbid() {
        return mRTOutbidList.size() == 0 ? null : mRTOutbidList.get(mRTOutbidList.size() - 1);
    }

    public void setRTOutbid(RTOutbid outbid) {

        Iterator<RTOutbid> outbidIterator = mRTOutbidList.iterator();
        while (outbidIterator.hasNext()) {
            RTOutbid item = outbidIterator.next();

            if (item.getId().equals(outbid.getId())) {
                outbidIterator.remove();
            }
        }

        if (mRTOutbidList.size() == CACHE_SIZE) {
            mRTOutbidList.remove(0);
        }
        mRTOutbidList.add(outbid);
    }

    /**
     * The list getters return the live backing lists, so changes made by callers alter the cache
     * itself.
     */
    public List<RTAuctionLotGroupExtendedEndTime> getRTAuctionLotGroupExtendedEndTimeList() {

        return mRTAuctionLotGroupExtendedEndTimeList;
    }

    public List<RTAuctionLotEnd> getRTAuctionLotEndList() {
        return mRTAuctionLotEndList;
    }

    public List<RTAuctionEnd> getRTAuctionEndList() {
        return mRTAuctionEndList;
    }

    public List<RTTimedBid> getRTTimedBidList() {
        return mRTTimedBidList;
    }

    public List<RTOutbid> getRTOutbidList() {
        return mRTOutbidList;
    }

    public boolean isServiceStarted() {
        return isServiceStarted;
    }

    public void setServiceStarted(boolean serviceStarted) {
        isServiceStarted = serviceStarted;
    }

    public void flush() {

        mRTAuctionEndList.clear();
        mRTAuctionLotEndList.clear();
        mRTAuctionLotGroupExtendedEndTimeList.clear();
        mRTOutbidList.clear();
        mRTTimedBidList.clear();
    }
}
