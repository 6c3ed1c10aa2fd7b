package com.fentazo.auctions.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.databinding.LayoutBidLotListItemBinding;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.BidEntry;
import com.fentazo.auctions.svc.node.CurrencyValue;
import com.fentazo.auctions.svc.node.GroupEntry;
import com.fentazo.auctions.ui.widget.OverlayViewHelper;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.CurrencyUtils;
import com.fentazo.auctions.util.DefaultBuildRules;
import com.fentazo.auctions.util.ImageLoaderWrapper;
import com.fentazo.auctions.util.LotStatusViewHelper;

import java.util.List;

/**
 * Grid of the lots a user has bid on, under sticky headers: one header per either/or group the
 * bids belong to (tapping it opens the group's details) and one for bids outside any group.
 */
public class BidLotsAdapterDefaultImpl extends BidLotsAdapter implements View.OnClickListener {

    public interface OnGroupDetailsClickListener {
        void onGroupClick(GroupEntry groupEntry);
    }

    private static final long NO_GROUP_HEADER_ID = -1;

    protected final Context mContext;
    protected final int mMode;
    protected final List<GroupEntry> mGroups;
    protected final OnGroupDetailsClickListener mOnGroupClickListener;
    private final LayoutInflater mInflater;

    public BidLotsAdapterDefaultImpl(int mode, Context context, List<AuctionLotSummaryEntry> objects,
                                     List<GroupEntry> groups, OnGroupDetailsClickListener onGroupClickListener) {
        super(context, objects, android.R.layout.simple_list_item_1, R.layout.layout_bid_lot_list_item);
        mMode = mode;
        mContext = context;
        mGroups = groups;
        mOnGroupClickListener = onGroupClickListener;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutBidLotListItemBinding binding;
        if (convertView == null) {
            binding = LayoutBidLotListItemBinding.inflate(mInflater, parent, false);
            binding.setColorManager(BaseApplication.getAppInstance().getBrandingController().getColorManager());
            binding.getRoot().setTag(R.id.content, binding);
        } else {
            binding = (LayoutBidLotListItemBinding) convertView.getTag(R.id.content);
        }

        final AuctionLotSummaryEntry lot = getItem(position);
        binding.lblTitle.setText(lot.getTitle());
        binding.lblArtist.setText(lot.getArtistName());
        binding.lblArtist.setVisibility(TextUtils.isEmpty(lot.getArtistName()) ? View.GONE : View.VISIBLE);
        binding.lblLotNumber.setText(mContext.getString(R.string.lot_number_premium, lot.getLotIdentity()));

        CurrencyValue low = lot.getEstimateLow();
        CurrencyValue high = lot.getEstimateHigh() == null ? low : lot.getEstimateHigh();
        binding.lblEstimate.setText(low == null ? "" : mContext.getString(R.string.lot_estimate,
                DefaultBuildRules.getInstance().getEstimateString(low, high)));

        binding.imgThumbnail.setDefaultImageResId(R.drawable.ic_placeholder);
        binding.imgThumbnail.setImageUrl(lot.getThumbnailUrl(), ImageLoaderWrapper.getImageLoader());
        OverlayViewHelper.getInstance().stateBasedOverlay(lot, binding.overlayThumbnail, binding.imgThumbnail);
        binding.imgWatchIndicator.setVisibility(lot.isWatched() ? View.VISIBLE : View.GONE);

        if (lot.getAuction() != null) {
            LotStatusViewHelper.instantiate(lot.getAuction()).stateBasedStatusText(mContext, lot.getAuction(),
                    lot, null, binding.lblBid, null);
        }
        binding.lblTimeLeft.setVisibility(View.GONE);
        return binding.getRoot();
    }

    /**
     * Lots of one group share a header; its id is the group's position in the group list.
     */
    @Override
    public long getHeaderId(int position) {
        GroupEntry group = findGroup(getItem(position));
        return group == null ? NO_GROUP_HEADER_ID : mGroups.indexOf(group);
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        TextView header = (TextView) (convertView != null ? convertView
                : mInflater.inflate(android.R.layout.simple_list_item_1, parent, false));
        GroupEntry group = findGroup(getItem(position));
        if (group != null) {
            header.setText(mContext.getString(R.string.fragment_placebid_group) + " " + group.getName());
            header.setTag(group);
            header.setOnClickListener(this);
        } else {
            header.setText(mContext.getString(R.string.fragment_placebid_nogroup));
            header.setTag(null);
            header.setOnClickListener(null);
        }
        return header;
    }

    @Override
    public void onClick(View v) {
        if (mOnGroupClickListener != null && v.getTag() instanceof GroupEntry) {
            mOnGroupClickListener.onGroupClick((GroupEntry) v.getTag());
        }
    }

    /**
     * The group whose bids include a bid on this lot, or null.
     */
    private GroupEntry findGroup(AuctionLotSummaryEntry lot) {
        if (mGroups == null || lot == null) {
            return null;
        }
        for (GroupEntry group : mGroups) {
            List<BidEntry> bids = group.getLots();
            if (bids == null) {
                continue;
            }
            for (BidEntry bid : bids) {
                if (lot.getId() != null && lot.getId().equals(bid.getAuctionLotId())) {
                    return group;
                }
            }
        }
        return null;
    }
}
