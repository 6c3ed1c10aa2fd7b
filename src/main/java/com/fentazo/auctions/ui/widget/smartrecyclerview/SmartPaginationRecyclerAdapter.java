/*
 * Base adapter that keeps a full-length list of lot entries, padded to the total count and filled
 * in page by page as data arrives. setTotalItems appends padding entries, loadIfNeeded inspects
 * the first and last visible rows and asks the pagination listener for the page covering an
 * unloaded one, and addItems overwrites that page in place and refreshes the view. Subclasses
 * supply the view holders and can remap positions through offsetPosition or react to new data in
 * dataSetChanged.
 */
package com.fentazo.auctions.ui.widget.smartrecyclerview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class SmartPaginationRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    /**
     * Each single call on the list is synchronized; methods that read and write several times lock
     * on the list as a whole, and callers iterating the list from getItems must do the same.
     */
    protected List<AuctionLotSummaryEntry> mItems = Collections.synchronizedList(new ArrayList<AuctionLotSummaryEntry>());
    private int mTotalItems;
    /**
     * Fixed page size, used both to compute page numbers and as the default request size.
     */
    private int mItemsPerPage = 20;

    protected SmartAdapterPaginationListener mSmartAdapterPaginationListener;
    protected OnItemClickListener mOnItemClickListener;

    /**
     * Stored for subclasses; nothing in this class reads it.
     */
    protected int mLivePosition;

    public void loadIfNeeded (LinearLayoutManager layoutManager) {
        if (mItems != null) {
            int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

            int pageToLoad = mItemsPerPage;

            boolean firstPositionLoaded = true;
            boolean lastPositionLoaded = true;

            int firstVisibleItemWithOffset = offsetPosition(firstVisibleItem);
            // A negative first position, as when no rows are laid out, leaves both flags true, so
            // no request is made.
            if(firstVisibleItemWithOffset >= 0) {
                int lastVisibleItemWithOffset = offsetPosition(lastVisibleItem);
                if (lastVisibleItemWithOffset < mItems.size()) {
                    if (mItems.get(firstVisibleItemWithOffset).isFake()) {
                        firstPositionLoaded = false;
                    }
                    if (mItems.get(lastVisibleItemWithOffset).isFake()) {
                        lastPositionLoaded = false;
                    }
                } else {
                    // When the last visible row lies past the end of the list, for example before
                    // setTotalItems has padded it, nothing is requested.
                    return;
                }
            }

            if (!firstPositionLoaded || !lastPositionLoaded) {
                if (mSmartAdapterPaginationListener != null) {

                    boolean shouldLoadNextPage = false;
                    int pageNumber;
                    // An unloaded first row picks the page, otherwise the unloaded last row does;
                    // with 20 per page, a fake row at 35 gives page 1.
                    if (!firstPositionLoaded) {
                        pageNumber = offsetPosition(firstVisibleItem) / mItemsPerPage;
                    } else {
                        pageNumber = offsetPosition(lastVisibleItem) / mItemsPerPage;
                    }

                    int pageStartsAt = offsetPosition(pageNumber * mItemsPerPage);
                    // If both ends are unloaded and the visible range crosses the page's end, two
                    // pages are requested: first 35 and last 45 with the page starting at 20 gives
                    // onPageLoad(1, 40).
                    if (firstVisibleItem < pageStartsAt + mItemsPerPage &&
                            lastVisibleItem > pageStartsAt + mItemsPerPage &&
                            !firstPositionLoaded && !lastPositionLoaded) {
                        shouldLoadNextPage = true;
                    }

                    if (shouldLoadNextPage) {
                        pageToLoad = mItemsPerPage * 2;
                    }

                    mSmartAdapterPaginationListener.onPageLoad(pageNumber, pageToLoad);
                }
            }
        }
    }

    public interface SmartAdapterPaginationListener {
        void onPageLoad(int pageNumber, int itemsPerPage);
    }

    public void setTotalItems(int totalItems) {
        synchronized (mItems) {
            this.mTotalItems = totalItems;
            if (mItems == null) {
                mItems = new ArrayList<>();
            }

            // Only appends: with 5 entries and a total of 12, seven new entries are added; a total
            // at or below the current size changes nothing, and no refresh is sent either way.
            for (int i = 0; i < this.mTotalItems ; i++) {
                if (i < mItems.size()) {
                    continue;
                } else {
                    mItems.add(new AuctionLotSummaryEntry(true));
                }
            }
        }
    }

    public void addItems(List<AuctionLotSummaryEntry> items, int pageStartPosition) {
        synchronized (mItems) {
            // Overwrites positions pageStartPosition through pageStartPosition + items.size() - 1
            // without changing the list length, so those positions must already exist, which the
            // padding from setTotalItems provides; a start of 20 with 20 items replaces 20 to 39.
            for (int i = pageStartPosition, j = 0; i < items.size() + pageStartPosition; i++, j++) {
                mItems.remove(i);
                mItems.add(i, items.get(j));
            }

            // The subclass hook runs before the full refresh, so it already sees the new entries.
            dataSetChanged();
            notifyDataSetChanged();
        }
    }

    /**
     * Identity here; loadIfNeeded passes every adapter position through it, so a subclass can
     * override it to map adapter positions to list indices.
     */
    public int offsetPosition(int position) {
        return position;
    }

    protected void dataSetChanged() {

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setSmartAdapterPaginationListener(SmartAdapterPaginationListener smartAdapterPaginationListener) {
        this.mSmartAdapterPaginationListener = smartAdapterPaginationListener;
    }

    public void setLivePosition(int livePosition) {
        mLivePosition = livePosition;
    }

    public AuctionLotSummaryEntry getItemAtPosition(int position) {
        synchronized (mItems) {
            // Out-of-range positions return null.
            if (position >= 0 && position < mItems.size()) {
                return mItems.get(position);
            }

            return null;
        }
    }

    public int getPositionOfItem(AuctionLotSummaryEntry item) {
        if(item == null) {
            return -1;
        }
        else {
            synchronized (mItems)
            {
                for(int i = 0; i < mItems.size(); i++)
                {
                    AuctionLotSummaryEntry internalItem = mItems.get(i);

                    // An item without a lot identity never matches and yields -1; otherwise the
                    // first entry with an equal identity wins.
                    if(item.getLotIdentity() != null)
                    {
                        if(item.getLotIdentity().equals(internalItem.getLotIdentity()))
                        {
                            return i;
                        }
                    }
                }

                return -1;
            }
        }
    }

    public void removeItem(int position) {
        synchronized (mItems) {
            // Later entries shift down by one position.
            mItems.remove(position);
            notifyDataSetChanged();
        }
    }

    public void removeAll() {
        synchronized (mItems) {
            mItems.clear();
            notifyDataSetChanged();
        }
    }

    public void setItem(int position, AuctionLotSummaryEntry item) {
        synchronized (mItems) {
            mItems.set(position, item);
            notifyDataSetChanged();
        }
    }

    public int getCount() {
        return (mItems != null) ? mItems.size() : 0;
    }

    public List<AuctionLotSummaryEntry> getItems() {
        return mItems;
    }

    public AuctionLotSummaryEntry getItem(int position) {
        // Unlike getItemAtPosition, this has no bounds check and takes no lock.
        return mItems.get(position);
    }

    public interface OnItemClickListener {
        void onItemClick(int position, AuctionLotSummaryEntry item);
    }
}
