/*
 * Groups lots by auction by inserting a header row before each run of consecutive lots that share
 * an auction id. refreshHeaders, run from dataSetChanged, records the adapter positions of those
 * headers; getItemViewType, getItemCount and offsetPosition use the positions to tell header rows
 * from lots and to map adapter positions back to mItems indices. A header row binds to the first
 * lot that follows it and shows that lot's auction title and information, and every other row type
 * is left to the parent adapter.
 */
package com.fentazo.auctions.adapter.lots;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.util.DateUtils;
import com.fentazo.auctions.util.TenantBuildRules;

import java.util.LinkedHashSet;
import java.util.Set;

public class LotListRecyclerAdapterHeadersImpl extends LotListRecyclerAdapterDefaultImpl {
    private static final String TAG = LotListRecyclerAdapterHeadersImpl.class.getName();
    public class SimpleAuctionHeaderViewHolder extends LotListRecyclerAdapter.LotViewHolder {
        TextView mAuctionTitle;
        TextView mAuctionInfo;

        public SimpleAuctionHeaderViewHolder(View itemView) {
            super(itemView);
            this.mAuctionTitle = (TextView) itemView.findViewById(R.id.lblAuctionTitle);
            this.mAuctionInfo = (TextView) itemView.findViewById(R.id.lblAuctionInfo);
            setFake(false);
        }
    }

    /**
     * Adapter positions of the header rows, added in ascending order, which getOffset(int) relies
     * on to stop at the first header at or past a position.
     */
    private Set<Integer> mHeaderPositions = new LinkedHashSet<>();

    public LotListRecyclerAdapter.LotViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LotListRecyclerAdapter.LotViewHolder lotViewHolder;
        if (viewType == ITEM_TYPE_HEADER) {
            View itemView = LayoutInflater.from(this.getContext()).inflate(R.layout.row_lot_item_header, parent, false);
            lotViewHolder = new SimpleAuctionHeaderViewHolder(itemView);
        } else {
            lotViewHolder = super.onCreateViewHolder(parent, viewType);
        }
        return lotViewHolder;
    }

    public void onBindViewHolder(LotListRecyclerAdapter.LotViewHolder baseHolder, int position) {
        if (baseHolder instanceof SimpleAuctionHeaderViewHolder) {
            // For a header position, offsetPosition lands on the first lot below it, e.g. a header
            // at 3 after one earlier header gives 3 - 1 = 2.
            AuctionLotSummaryEntry entry = this.mItems.get(this.getOffsetPosition(position));
            ((SimpleAuctionHeaderViewHolder) baseHolder).mAuctionTitle.setText(entry.getAuction().getTitle());
            if (!TenantBuildRules.getInstance().hasPremiumLayout()) {
                ((SimpleAuctionHeaderViewHolder) baseHolder).mAuctionInfo.setText(entry.getAuction().getTruncatedDescription());
            } else {
                // Premium headers show "location / start date", or only the start date when there
                // is no location name.
                String locationName = entry.getAuction().getLocationName();
                String text;
                if (locationName != null)
                    text = String.format("%1$s / %2$s", locationName, DateUtils.convertDateToFullDateString(entry.getAuction().getStartTime()));
                else
                    text = String.format("%1$s", DateUtils.convertDateToFullDateString(entry.getAuction().getStartTime()));

                ((SimpleAuctionHeaderViewHolder) baseHolder).mAuctionInfo.setText(text);
            }
        } else {
            super.onBindViewHolder(baseHolder, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // An empty or missing list shows a single full empty row at position 0.
        if (this.mItems == null || (this.mItems.size() == 0 && position == 0)) {
            return ITEM_TYPE_EMPTY_FULL;
        } else if (this.mHeaderPositions.contains(position)) {
            return ITEM_TYPE_HEADER;
        }

        return ITEM_TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        // Headers plus lots, with at least one slot kept so the empty row has a position, e.g. 2
        // headers and 3 lots give 5.
        int headersSize = this.mHeaderPositions == null ? 0 : this.mHeaderPositions.size();
        int itemSize = this.mItems == null ? 0 : this.mItems.size();
        if (itemSize == 0) {
            itemSize = 1;
        }
        return headersSize + itemSize;
    }

    protected int getOffset() {
        // The total number of headers, as opposed to getOffset(int), which counts only those above
        // a position.
        return this.mHeaderPositions == null ? 0 : this.mHeaderPositions.size();
    }

    /**
     * Header positions depend on mItems, so they are rebuilt here and stay stale until this runs
     * after a data change.
     */
    protected void dataSetChanged() {
        refreshHeaders();
    }

    public int offsetPosition(int rawPosition) {
        if (this.mHeaderPositions != null) {
            // Subtracts the headers strictly above the position, e.g. with headers at 0 and 3,
            // position 4 maps to 4 - 2 = 2.
            int numHeadersAbovePos = getOffset(rawPosition);
            rawPosition -= numHeadersAbovePos;
        }
        return rawPosition;
    }

    protected int getOffsetPosition(int pos) {
        return offsetPosition(pos);
    }

    protected int getOffset(int position) {
        int numHeadersAbovePos = 0;
        if (this.mHeaderPositions == null || this.mHeaderPositions.size() == 0) {
            return 0;
        }

        // Ascending order lets the loop return at the first header not above the position instead
        // of scanning the rest.
        for (int headerPos : this.mHeaderPositions) {
            if (headerPos < position) {
                numHeadersAbovePos++;
            } else {
                return numHeadersAbovePos;
            }
        }
        return numHeadersAbovePos;
    }

    private void refreshHeaders() {
        this.mHeaderPositions.clear();

        String lastAuctionId = null;
        int i = 0;
        // Fake entries get no header and do not advance the lot counter i.
        for (AuctionLotSummaryEntry entry : this.mItems) {
            if (entry.isFake()) {
                continue;
            }

            String currentAuctionId = entry.getAuction().getId();

            if (lastAuctionId == null) {
                mHeaderPositions.add(i);
            } else if (!lastAuctionId.equals(currentAuctionId)) {
                // Each header is shifted down by the headers already placed, e.g. lots A, A, B
                // give headers at 0 and 1 + 2 = 3, with lot B at position 4.
                int offsetHeaderPos = mHeaderPositions.size() + i;
                mHeaderPositions.add(offsetHeaderPos);
            }

            lastAuctionId = currentAuctionId;
            i++;
        }
    }

}
