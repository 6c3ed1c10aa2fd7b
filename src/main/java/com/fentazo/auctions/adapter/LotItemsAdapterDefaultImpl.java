package com.fentazo.auctions.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.controller.LotController;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.svc.node.CurrencyValue;
import com.fentazo.auctions.ui.widget.OverlayView;
import com.fentazo.auctions.ui.widget.OverlayViewHelper;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.CurrencyUtils;
import com.fentazo.auctions.util.DateUtils;
import com.fentazo.auctions.util.DefaultBuildRules;
import com.fentazo.auctions.util.LotStatusViewHelper;
import com.squareup.picasso.Picasso;

/**
 * Default lot list rows (row_lot_item): thumbnail with its state overlay, title, artist, estimate
 * or sold price, lot status, time left and a watch star that watches or unwatches the lot.
 */
public class LotItemsAdapterDefaultImpl extends LotItemsAdapter implements View.OnClickListener {

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected LotStatusViewHelper mLotsStatusViewHelper;
    protected Drawable mWatchedIndicator;
    protected Drawable mUnwatchedIndicator;

    /**
     * The highlighted row, -1 for none.
     */
    protected int mSelectedPos = -1;
    protected int mMode;
    /**
     * When set, each row names the lot's auction in place of the lot description (lists that mix
     * auctions).
     */
    protected boolean mIncludeAuctionHeader;

    @Override
    public void setIncludeAuctionHeader(boolean value) {
        mIncludeAuctionHeader = value;
    }

    @Override
    public void setContext(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mWatchedIndicator = context.getResources().getDrawable(R.drawable.ic_watched_white);
        mWatchedIndicator.setColorFilter(BaseApplication.getAppInstance().getBrandingController()
                .getColorManager().getWatchStarColor(), PorterDuff.Mode.MULTIPLY);
        mUnwatchedIndicator = context.getResources().getDrawable(R.drawable.ic_unwatched);
    }

    @Override
    public void setMode(int mode) {
        mMode = mode;
    }

    @Override
    public void setSelectedItem(int position) {
        mSelectedPos = position;
        notifyDataSetChanged();
    }

    @Override
    public void clearSelectedItem() {
        mSelectedPos = -1;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getRegularView(position, convertView, parent);
    }

    protected View getRegularView(int position, View convertView, ViewGroup parent) {
        if (convertView == null || convertView.getTag() == null) {
            convertView = newRegularView(mInflater, position, parent);
        }
        bindRegularView(position, convertView, getItem(position));
        return convertView;
    }

    protected View newRegularView(LayoutInflater inflater, int position, ViewGroup parent) {
        View rowView = inflater.inflate(R.layout.row_lot_item, parent, false);
        ViewHolder holder = new ViewHolder();
        holder.thumbnail = (ImageView) rowView.findViewById(R.id.imgThumbnail);
        holder.title = (TextView) rowView.findViewById(R.id.lblTitle);
        holder.artist = (TextView) rowView.findViewById(R.id.lblArtist);
        holder.description = (TextView) rowView.findViewById(R.id.lblDescription);
        holder.value = (TextView) rowView.findViewById(R.id.lblEstimate);
        holder.lotNumber = (TextView) rowView.findViewById(R.id.lblLotNumber);
        holder.bid = (TextView) rowView.findViewById(R.id.lblBid);
        holder.timeLeft = (TextView) rowView.findViewById(R.id.lblTimeLeft);
        holder.watchedLotIndicator = (ImageView) rowView.findViewById(R.id.imgWatchIndicator);
        holder.overlayView = (OverlayView) rowView.findViewById(R.id.overlayThumbnail);
        rowView.setTag(holder);

        // The status helper follows the auction of the row being created.
        mLotsStatusViewHelper = LotStatusViewHelper.instantiate(getItem(position).getAuction());
        return rowView;
    }

    protected void bindRegularView(int position, View view, AuctionLotSummaryEntry item) {
        ViewHolder holder = (ViewHolder) view.getTag();
        AuctionSummaryEntry auction = item.getAuction();

        if (holder.title != null) {
            String title = item.getTitle();
            String productionDate = item.getProductionDateString();
            if (title != null && !TextUtils.isEmpty(productionDate)) {
                title = mContext.getString(R.string.lot_title_extended, title, productionDate);
            }
            holder.title.setText(title);
        }

        if (holder.artist != null) {
            String artistName = item.getArtistName();
            holder.artist.setText(artistName);
            holder.artist.setVisibility(TextUtils.isEmpty(artistName) ? View.GONE : View.VISIBLE);
        }

        if (holder.description != null) {
            String text = mIncludeAuctionHeader && auction != null ? auction.getTitle() : item.getTruncatedDescription();
            holder.description.setText(text == null ? "" : text);
        }

        if (holder.lotNumber != null) {
            holder.lotNumber.setText(mContext.getString(R.string.lot_number_premium, item.getLotIdentity()));
        }

        if (holder.thumbnail != null) {
            Picasso.with(mContext).load(item.getThumbnailUrl()).error(R.drawable.icon_no_pic)
                    .placeholder(R.drawable.ic_placeholder).fit().centerInside().into(holder.thumbnail);
            if (holder.overlayView != null) {
                OverlayViewHelper.getInstance().stateBasedOverlay(item, holder.overlayView, holder.thumbnail,
                        mIsAllLost ? 1 : -1);
            }
        }

        if (holder.value != null) {
            // Upcoming auctions show the estimate, others the sold price.
            String value = "";
            if (auction != null && auction.isUpcoming()) {
                CurrencyValue low = item.getEstimateLow();
                CurrencyValue high = item.getEstimateHigh() == null ? low : item.getEstimateHigh();
                if (low != null) {
                    value = mContext.getString(R.string.lot_estimate,
                            DefaultBuildRules.getInstance().getEstimateString(low, high));
                }
            } else {
                CurrencyValue soldPrice = item.getSoldPrice();
                if (soldPrice != null && !TextUtils.isEmpty(soldPrice.getValue())) {
                    value = mContext.getString(R.string.lot_soldfor, CurrencyUtils.getSimpleCurrencyString(soldPrice));
                }
            }
            holder.value.setText(value);
        }

        if (holder.timeLeft != null) {
            if (auction != null && auction.isTimedAuction() && item.hasExtendedTime()) {
                holder.timeLeft.setText(mContext.getString(R.string.item_review_time_left,
                        DateUtils.convertDateToTimeLeftString(item.getTimeLeftInMillis())));
                holder.timeLeft.setVisibility(View.VISIBLE);
                holder.timer = setupTimer(holder.timeLeft, holder.timer, item);
            } else {
                cancelTimer(holder.timer);
                holder.timeLeft.setVisibility(View.GONE);
            }
        }

        if (holder.watchedLotIndicator != null) {
            holder.watchedLotIndicator.setOnClickListener(this);
            holder.watchedLotIndicator.setTag(position);
            holder.watchedLotIndicator.setImageDrawable(item.isWatched() ? mWatchedIndicator : mUnwatchedIndicator);
        }

        view.setActivated(position == mSelectedPos);

        if (auction != null && holder.bid != null) {
            mLotsStatusViewHelper = LotStatusViewHelper.instantiate(auction);
            mLotsStatusViewHelper.stateBasedStatusText(mContext, auction, item, holder.value, holder.bid, null);
        }
    }

    /**
     * A tap on a row's watch star watches or unwatches its lot (signed-in users only) and shows the
     * new state right away.
     */
    @Override
    public void onClick(View view) {
        Object tag = view.getTag();
        if (!(tag instanceof Integer) || !AuthController.getInstance().isRegistered()) {
            return;
        }
        int position = (Integer) tag;
        AuctionLotSummaryEntry lot = getItem(position);
        LotController lotController = BaseApplication.getAppInstance().getLotController();
        if (lot.isWatched()) {
            lotController.unwatchItem(lot, position);
        } else {
            lotController.watchItem(lot, position);
        }
        lot.setItemIsWatched(!lot.isWatched());
        ((ImageView) view).setImageDrawable(lot.isWatched() ? mWatchedIndicator : mUnwatchedIndicator);
    }

    static class ViewHolder {
        ImageView thumbnail;
        TextView title;
        TextView artist;
        TextView description;
        TextView value;
        TextView lotNumber;
        TextView bid;
        TextView timeLeft;
        ImageView watchedLotIndicator;
        OverlayView overlayView;
        CountDownTimer timer;
    }
}
