package com.fentazo.auctions.adapter;

import android.widget.BaseAdapter;

import com.fentazo.auctions.svc.node.AuctionSummaryEntry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Base of the auction list adapters: holds the auctions in the order they were added. Subclasses
 * make the rows.
 */
public abstract class BaseAuctionSummaryAdapter extends BaseAdapter implements Iterable<AuctionSummaryEntry> {

    private final List<AuctionSummaryEntry> mItems = new ArrayList<AuctionSummaryEntry>();

    /**
     * Appends the auctions; callers call notifyDataSetChanged afterwards.
     */
    public void addItems(Collection<AuctionSummaryEntry> items) {
        if (items != null) {
            mItems.addAll(items);
        }
    }

    public void clear() {
        mItems.clear();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Iterator<AuctionSummaryEntry> iterator() {
        return mItems.iterator();
    }
}
