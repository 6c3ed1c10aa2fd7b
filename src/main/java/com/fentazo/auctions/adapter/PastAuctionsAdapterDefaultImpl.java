/*
 * Renders rows for past auctions. On first use getView inflates a data-bound row and caches its
 * child views in a ViewHolder stored as the tag. It then binds the title, cover thumbnail, lot
 * count, auction type label and icon, date badge and description from the AuctionSummaryEntry.
 * setContext or the Context constructor must run before getView, because init creates the
 * mInflater that inflation needs. fillBadgeView turns the auction start time plus an offset into
 * the day-of-week, day-of-month and month labels of one badge.
 */
package com.fentazo.auctions.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.BrandingController;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.automation.Configurations;
import com.fentazo.auctions.databinding.RowPastAuctionItemBinding;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.ui.widget.NetworkImageView;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.ImageLoaderWrapper;
import com.fentazo.auctions.util.ServerDateFormat;
import com.fentazo.auctions.util.Utils;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class PastAuctionsAdapterDefaultImpl extends PastAuctionsAdapter {

    protected Context mContext;
    protected LayoutInflater mInflater;

    private ServerDateFormat mDateFormatter;

    /**
     * This constructor leaves mContext and mInflater null, and the factory in PastAuctionsAdapter
     * then fills them through setContext.
     */
    public PastAuctionsAdapterDefaultImpl() {
    }

    public PastAuctionsAdapterDefaultImpl(Context context) {
        mContext = context;
        init(context);
    }

    @Override
    public View getView(int position, View rowView, ViewGroup parent) {
        ViewHolder holder;
        if (rowView == null) {
            ColorManager manager = BaseApplication.getAppInstance().getBrandingController().getColorManager();
            // The row is inflated through data binding so the layout can read the branding
            // ColorManager passed to it.
            RowPastAuctionItemBinding binding = DataBindingUtil.inflate(mInflater,
                    R.layout.row_past_auction_item,
                    parent,
                    false);
            binding.setColorManager(manager);
            rowView = binding.getRoot();

            holder = new PastAuctionsAdapterDefaultImpl.ViewHolder();
            holder.thumbnail = (NetworkImageView) rowView.findViewById(R.id.imgThumbnail);
            holder.thumbnail.setBackgroundColor(mContext.getResources().getColor(R.color.no_image_background));
            holder.thumbnail.setDefaultImageResId(R.drawable.ic_placeholder);
            holder.title = (TextView) rowView.findViewById(R.id.lblTitle);
            holder.imgAuctionType = (ImageView) rowView.findViewById(R.id.imgAuctionType);
            holder.auctionType = (TextView) rowView.findViewById(R.id.lblAuctionType);
            holder.lotCount = (TextView) rowView.findViewById(R.id.lblLotCount);
            // The badge is optional, and when present it is always made visible. Its date children
            // are toggled for each item further down.
            holder.auctionBadge = rowView.findViewById(R.id.auctionBadge);
            if (holder.auctionBadge != null) {
                holder.auctionBadge.setVisibility(View.VISIBLE);
            }
            holder.description = (TextView) rowView.findViewById(R.id.lblDescription);
            rowView.setTag(holder);
        } else {
            holder = (PastAuctionsAdapterDefaultImpl.ViewHolder) rowView.getTag();
        }

        final AuctionSummaryEntry item = (AuctionSummaryEntry) getItem(position);
        String title = item.getTitle();
        holder.title.setText(title);

        String thumbUrl = item.getCoverThumbnailUrl();

        // With a cover URL, the background and any old drawable are cleared and the scale type
        // comes from the branding configuration. If the configuration is null, the scale type
        // stays as the view last had it.
        if (thumbUrl != null) {
            holder.thumbnail.setBackgroundDrawable(null);
            holder.thumbnail.setImageDrawable(null); // Clear any existing drawable
            final Configurations configurations = BaseApplication.getAppInstance().getBrandingController().getConfigurationManager().getConfigurations();
            if (null != configurations) {
                holder.thumbnail.setScaleType(Utils.getThumbnailScaleType(configurations.isCroppingForAuctionImageDisabled()));
            }
            holder.thumbnail.setImageUrl(thumbUrl, ImageLoaderWrapper.getImageLoader());
        } else {
            // Without a cover URL, the row shows the no-picture icon centered without cropping, on
            // the no_image_background color.
            holder.thumbnail.setBackgroundColor(mContext.getResources().getColor(R.color.no_image_background));
            holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            holder.thumbnail.setImageUrl(null, ImageLoaderWrapper.getImageLoader());
            holder.thumbnail.setLocalImageResource(R.drawable.icon_no_pic);
        }

        int lotCount = item.getLotCount();
        // The count both selects the plural form and fills the format argument, so 1 gives the
        // singular text and 12 the plural. transformToHybridText then rewrites the text, and a
        // count of zero hides the label.
        String lotCountText = mContext.getResources().getQuantityString(R.plurals.auction_lot_count, lotCount, lotCount);

        lotCountText = BrandingController.transformToHybridText(lotCountText);
        holder.lotCount.setText(lotCountText);
        if (lotCount > 0) {
            holder.lotCount.setVisibility(View.VISIBLE);
        } else {
            holder.lotCount.setVisibility(View.GONE);
        }

        if(holder.auctionType != null) {
            holder.auctionType.setVisibility(View.VISIBLE);
            // Timed-then-live auctions are labelled live, and the live check comes first, so it
            // wins if the timed flag is also set.
            if (item.isLiveAuction() || item.isTimedThenLiveAuction()) {
                holder.auctionType.setText(mContext.getString(R.string.auction_type_live));
            } else if (item.isTimedAuction()) {
                holder.auctionType.setText(mContext.getString(R.string.auction_type_timed));
            } else {
                // Items that are neither live nor timed hide the views; they are made visible again
                // above for later live or timed items.
                holder.auctionType.setVisibility(View.GONE);
            }
        }

        if(holder.imgAuctionType != null) {
            holder.imgAuctionType.setVisibility(View.VISIBLE);
            if (item.isLiveAuction() || item.isTimedThenLiveAuction()) {
                holder.imgAuctionType.setImageResource(R.drawable.live);
            } else if (item.isTimedAuction()) {
                holder.imgAuctionType.setImageResource(R.drawable.timed);
            } else {
                holder.imgAuctionType.setVisibility(View.GONE);
            }
        }

        if (holder.auctionBadge != null) {
            // Date badge for auctions
            if (item.isTimedAuction()) {
                // Find date views
                View badgeStartDate = holder.auctionBadge.findViewById(R.id.badgeDateFrom);
                View badgeEndDate = holder.auctionBadge.findViewById(R.id.badgeDateTo);
                View badgeDivider = holder.auctionBadge.findViewById(R.id.badgeDivider);
                // Start date
                badgeStartDate.setVisibility(View.VISIBLE);
                // End date
                badgeEndDate.setVisibility(View.VISIBLE);
                // Divider
                badgeDivider.setVisibility(View.VISIBLE);
                fillBadgeView(item, badgeStartDate, 0l);
                fillBadgeView(item, badgeEndDate, item.getDurationInMillis());
            } else {
                View badgeStartDate = holder.auctionBadge.findViewById(R.id.badgeDateFrom);
                View badgeEndDate = holder.auctionBadge.findViewById(R.id.badgeDateTo);
                View badgeDivider = holder.auctionBadge.findViewById(R.id.badgeDivider);
                // Start date
                badgeStartDate.setVisibility(View.VISIBLE);
                // End date
                badgeEndDate.setVisibility(View.GONE);
                // Divider
                badgeDivider.setVisibility(View.GONE);
                fillBadgeView(item, badgeStartDate, 0l);
            }
        }

        String descrText = item.getTruncatedDescription();
        if (holder.description != null ) {
            // A null or empty description hides the view. Otherwise the text is rendered as HTML.
            if (TextUtils.isEmpty(descrText)) {
                holder.description.setVisibility(View.GONE);
            } else {
                holder.description.setVisibility(View.VISIBLE);
                holder.description.setText(Html.fromHtml(descrText));
            }
        }

        return rowView;
    }

    @Override
    public void setContext(Context context) {
        mContext = context;
        init(context);
    }

    /**
     * Called by both the Context constructor and setContext, so either route leaves the adapter
     * with an inflater and a date formatter.
     */
    protected void init(Context context) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mDateFormatter = new ServerDateFormat();
    }

    /**
     * @param item
     * @param view
     * @param additionalTime (in millis)
     */
    protected void fillBadgeView(AuctionSummaryEntry item, View view, long additionalTime) {
        TextView day = (TextView) view.findViewById(R.id.lblDateDayOfWeek);
        TextView date = (TextView) view.findViewById(R.id.lblDateDayOfMonth);
        TextView month = (TextView) view.findViewById(R.id.lblMonth);
        Date eventDate = item.getStartTime();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(eventDate.getTime() + additionalTime);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        String dayOfWeek = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault()).toUpperCase();
        String monthName = calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault()).toUpperCase();
        day.setText(dayOfWeek);
        month.setText(monthName);
        date.setText(String.valueOf(dayOfMonth));
    }

    /**
     * Child views cached once per inflated row and stored as its tag.
     */
    public static class ViewHolder {
        public View auctionBadge;
        public TextView auctionType;
        public TextView lotCount;
        public TextView description;
        public TextView title;
        public NetworkImageView thumbnail;
        @SuppressWarnings("unused")
        TextView saleTotal; // Not used in this case
        public ImageView imgAuctionType;

    }

}
