/*
 * Binds a list of auction lots to RecyclerView rows. In the standard layout (no premium layout,
 * mode other than 6), an auction info header sits at position 0 and a lot count row at position 1,
 * followed by one row per lot; when there are no lots, an empty row takes the lot positions.
 * getOffset counts those leading rows, getItemCount adds them to the base count, and
 * getOffsetPosition subtracts them again to index mItems. onCreateViewHolder picks a layout per
 * view type and reloads the shared watch drawables, onBindViewHolder fills each row type, and
 * onClick toggles a lot's watched state in place.
 */
package com.fentazo.auctions.adapter.lots;

import android.graphics.PorterDuff;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentazo.auctions.ClassicAuctionInfoFragment;
import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.BrandingController;
import com.fentazo.auctions.automation.ColorManager;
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
import com.fentazo.auctions.util.TenantBuildRules;
import com.squareup.picasso.Picasso;

public class LotListRecyclerAdapterDefaultImpl extends LotListRecyclerAdapter implements View.OnClickListener {
    /**
     * Set once the info fragment transaction has been committed, so later binds of the recycled
     * header row do not replace the fragment again; nothing in this class resets it.
     */
    private boolean mIsFragmentInflated;

    public class AuctionHeaderViewHolder extends LotListRecyclerAdapter.LotViewHolder {
        public AuctionHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Row that only shows the number of lots in the list, filled from the base item count.
     */
    public class LotCountViewHolder extends LotListRecyclerAdapter.LotViewHolder {
        public TextView lotCount;

        public LotCountViewHolder(View itemView) {
            super(itemView);
            this.lotCount = (TextView) itemView.findViewById(R.id.lblLotCount);
        }
    }

    /**
     * Holder for one lot row, used by both the standard and premium layouts; views one layout
     * lacks come back null, which is why several of them are null-checked here and in
     * onBindViewHolder.
     */
    public class LotViewHolderDefaultImpl extends LotListRecyclerAdapter.LotViewHolder {
        public TextView artist;
        public TextView bid;
        public TextView description;
        public View divider;
        public OverlayView overlayView;
        public TextView startingPrice;
        public ImageView thumbnail;
        public TextView timeLeft;

        /**
         * Per-row countdown kept on the holder, so that a recycled row can cancel or reuse the
         * timer it started for an earlier lot.
         */
        public CountDownTimer timer;
        public TextView lotNumber;
        public TextView title;
        public TextView value;
        public ImageView watchedLotIndicator;

        public LotViewHolderDefaultImpl(View itemView) {
            super(itemView);
            this.thumbnail = (ImageView) itemView.findViewById(R.id.imgThumbnail);
            if (this.thumbnail != null) {
                // The thumbnail is given a transparent background so that the Picasso placeholder
                // or error drawable is drawn without a colored backing.
                this.thumbnail.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.transparent));
            }
            this.title = (TextView) itemView.findViewById(R.id.lblTitle);
            this.artist = (TextView) itemView.findViewById(R.id.lblArtist);
            this.description = (TextView) itemView.findViewById(R.id.lblDescription);
            this.value = (TextView) itemView.findViewById(R.id.lblEstimate);
            this.lotNumber = (TextView) itemView.findViewById(R.id.lblLotNumber);
            this.startingPrice = (TextView) itemView.findViewById(R.id.lblStartingPrice);
            this.watchedLotIndicator = (ImageView) itemView.findViewById(R.id.imgWatchIndicator);
            if (this.watchedLotIndicator != null) {
                // Reads the outer adapter's drawable, which onCreateViewHolder loads before it
                // constructs this holder, so it is already set the first time.
                this.watchedLotIndicator.setImageDrawable(LotListRecyclerAdapterDefaultImpl.this.mUnwatchedIndicator);
            }
            this.overlayView = (OverlayView) itemView.findViewById(R.id.overlayThumbnail);
            this.bid = (TextView) itemView.findViewById(R.id.lblBid);
            this.timeLeft = (TextView) itemView.findViewById(R.id.lblTimeLeft);
            this.divider = itemView.findViewById(R.id.divider);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 becomes the auction header only in the standard layout outside mode 6; every
        // other position, and position 0 in those two cases, falls through to the checks below.
        if (position != 0 || TenantBuildRules.getInstance().hasPremiumLayout() || this.mMode == 6) {
            // With no lots, the empty row is the compact one in header mode (the header stays
            // above it) and the full-height one otherwise.
            if (super.getItemCount() == 0) {
                if (this.mMode == MODE_WITH_AUCTION_HEADER) {
                    return ITEM_TYPE_EMPTY;
                }
                return ITEM_TYPE_EMPTY_FULL;
            } else if (position == 1 && this.mMode != 6 && !TenantBuildRules.getInstance().hasPremiumLayout()) {
                return ITEM_TYPE_LOT_COUNT;
            } else {
                return ITEM_TYPE_NORMAL;
            }
        }
        return ITEM_TYPE_AUCTION_HEADER;
    }

    public int getItemCount() {
        // The leading rows are added on top of the lot count, e.g. 5 lots in the standard layout
        // outside mode 6 give 5 + super.getOffset() + 2 rows.
        return super.getItemCount() + getOffset();
    }

    protected int getOffset() {
        int additionalOffset;
        if (TenantBuildRules.getInstance().hasPremiumLayout()) {
            additionalOffset = 0;
        } else {
            additionalOffset = 2;
        }
        // Premium adds 0 extra rows, standard mode 6 adds none either, and any other standard mode
        // adds 2 for the header and the lot count, matching the positions getItemViewType hands
        // out.
        return (!TenantBuildRules.getInstance().hasPremiumLayout() ? this.mMode == 6 ? super.getOffset() : super.getOffset() + additionalOffset : super.getOffset() + additionalOffset);
    }

    protected int getOffsetPosition(int pos) {
        // Removes this adapter's leading rows so the result indexes mItems; onBindViewHolder and
        // the watch-indicator tag both rely on it.
        return super.getOffsetPosition(pos) - getOffset();
    }

    public LotListRecyclerAdapter.LotViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LotListRecyclerAdapter.LotViewHolder lotViewHolder;
        ColorManager colorManager = BaseApplication.getAppInstance().getBrandingController().getColorManager();
        // Both indicators are reloaded on every holder creation, and the watched star is tinted by
        // multiplying its white pixels with the branding color.
        this.mWatchedIndicator = this.mContext.getResources().getDrawable(R.drawable.ic_watched_white);
        this.mWatchedIndicator.setColorFilter(colorManager.getWatchStarColor(), PorterDuff.Mode.MULTIPLY);
        this.mUnwatchedIndicator = this.mContext.getResources().getDrawable(R.drawable.ic_unwatched);
        if (viewType == ITEM_TYPE_LOT_COUNT) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_lot_count, parent, false);
            lotViewHolder = new LotCountViewHolder(itemView);
        } else if (viewType == ITEM_TYPE_AUCTION_HEADER) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_lot_auctiondetails_header, parent, false);
            lotViewHolder = new AuctionInfoHeaderViewHolder(itemView);
        } else if (viewType == ITEM_TYPE_EMPTY) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_lot_empty_view, parent, false);
            lotViewHolder = new LotListRecyclerAdapter.EmptyViewHolder(itemView);
        } else if (viewType == ITEM_TYPE_EMPTY_FULL) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_lot_empty_view_full, parent, false);
            lotViewHolder = new LotListRecyclerAdapter.EmptyViewHolder(itemView);
        } else {
            // Lot rows are the fallback for any type not matched above, using the premium row
            // layout when the tenant has one.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(TenantBuildRules.getInstance().hasPremiumLayout() ? R.layout.row_lot_item_premium : R.layout.row_lot_item, parent, false);
            lotViewHolder = new LotViewHolderDefaultImpl(itemView);
        }
        return lotViewHolder;
    }


    public void onBindViewHolder(LotListRecyclerAdapter.LotViewHolder baseHolder, int position) {
        if (baseHolder instanceof AuctionInfoHeaderViewHolder) {
            // The info fragment is attached only once, only in header mode, and only after both a
            // fragment manager and the auction summary are present; binds before then leave the
            // header empty.
            if (this.mFragmentManager != null && this.mAuctionSummaryEntry != null && !this.mIsFragmentInflated && this.mMode == MODE_WITH_AUCTION_HEADER) {
                this.mIsFragmentInflated = true;
                this.mClassicAuctionInfoFragment = ClassicAuctionInfoFragment.createInstance(this.mAuctionSummaryEntry);
                this.mFragmentManager.beginTransaction().replace(R.id.fragmentContainer, this.mClassicAuctionInfoFragment).commit();
            }
        } else if (baseHolder instanceof LotCountViewHolder) {
            // The plural resource receives the count twice, once to choose the plural form and
            // once as the format argument.
            if (super.getItemCount() > 0) {
                ((LotCountViewHolder) baseHolder).lotCount.setText(BrandingController.transformToHybridText(String.format(this.mContext.getResources().getQuantityString(R.plurals.auction_lot_count, super.getItemCount(), super.getItemCount()))));
            }
        } else if (baseHolder instanceof LotListRecyclerAdapter.EmptyViewHolder) {
            // Without a query exception, the empty row shows its layout unchanged.
            if (this.mLotQueryException != null) {
                showError(((LotListRecyclerAdapter.EmptyViewHolder) baseHolder).emptyView);
            }
        } else {
            LotViewHolderDefaultImpl holder = (LotViewHolderDefaultImpl) baseHolder;
            // Lot rows can be bound only when there are items; with none, the holder keeps
            // whatever it showed before.
            if (!(this.mItems == null || this.mItems.size() == 0)) {
                AuctionLotSummaryEntry entry = this.mItems.get(getOffsetPosition(position));
                // The data index is stored on the holder so that other code can find the lot a row
                // shows.
                holder.mPosition = getOffsetPosition(position);
                // Binding continues only when setFake returns false for this entry; otherwise the
                // rest of the row is left untouched.
                if (!holder.setFake(entry.isFake())) {
                    if (!(this.mMode != 6 || holder.divider == null)) {
                        holder.divider.setVisibility(View.GONE);
                    }
                    // Created from this entry's auction: a list can mix lots of several auctions.
                    this.mLotsStatusViewHelper = LotStatusViewHelper.instantiate(entry.getAuction());
                    String title = entry.getTitle();
                    String whenProduced = entry.getProductionDateString();
                    SpannableStringBuilder spanStringBuilder = new SpannableStringBuilder();
                    // A null title leaves the builder empty, so the title view is cleared rather
                    // than keeping a recycled lot's text.
                    if (title != null) {
                        if (!TextUtils.isEmpty(whenProduced)) {
                            spanStringBuilder.append(this.mContext.getResources().getString(R.string.lot_title_extended, title, whenProduced));
                        } else {
                            spanStringBuilder.append(title);
                        }
                    }
                    holder.title.setText(spanStringBuilder.toString());
                    String artistName = entry.getArtistName();
                    if (holder.artist != null) {
                        holder.artist.setText(artistName);
                        // Without an artist, or in premium, the title may take two lines in place
                        // of the hidden artist line; otherwise it is held to one line above the
                        // artist.
                        if (artistName == null || TextUtils.isEmpty(artistName) || TenantBuildRules.getInstance().hasPremiumLayout()) {
                            holder.title.setMinLines(1);
                            holder.title.setMaxLines(2);
                            holder.artist.setVisibility(View.GONE);
                        } else {
                            holder.title.setMinLines(1);
                            holder.title.setMaxLines(1);
                            holder.artist.setVisibility(View.VISIBLE);
                        }
                    }

                    String thumbnailUrl = entry.getThumbnailUrl();
                    if (holder.thumbnail != null) {
                        // Picasso shows the placeholder while loading, the no-picture icon on
                        // failure, and scales the image to fit inside the view.
                        Picasso.with(getContext()).load(thumbnailUrl).error(R.drawable.icon_no_pic).placeholder(R.drawable.ic_placeholder).fit().centerInside().noFade().into(holder.thumbnail);
                    }
                    if (holder.description != null) {
                        String description = entry.getTruncatedDescription();
                        if (description != null) {
                            holder.description.setText(description);
                        } else {
                            // The text is cleared explicitly, so a recycled row never shows
                            // another lot's description.
                            holder.description.setText("");
                        }
                    }
                    AuctionSummaryEntry auction = entry.getAuction();
                    boolean upcomingThemeElements = auction != null && auction.isUpcoming();
                    CurrencyValue startingPrice = entry.getStartingPrice();
                    // The estimate or starting price is shown only for upcoming auctions where
                    // bidding is available; every other case hides the value view.
                    if (auction != null && auction.isUpcoming() && entry.isBiddingAvailable()) {
                        CurrencyValue lowEstimate = entry.getEstimateLow();
                        CurrencyValue highEstimate = entry.getEstimateHigh();
                        // A missing high estimate reuses the low one, so a lot with only a low
                        // estimate still gets a range string.
                        if (highEstimate == null) {
                            highEstimate = lowEstimate;
                        }
                        if (lowEstimate != null) {
                            String estimateString = this.mContext.getResources().getString(TenantBuildRules.getInstance().hasPremiumLayout() ? R.string.lot_estimate_premium : R.string.lot_estimate, DefaultBuildRules.getInstance().getEstimateString(lowEstimate, highEstimate));
                            holder.value.setText(estimateString);
                            holder.value.setVisibility(View.VISIBLE);
                        } else if (TenantBuildRules.getInstance().shouldDisplayStartingPrice() && startingPrice != null) {
                            String startingPriceString = String.format(this.mContext.getString(R.string.item_review_starting_price), CurrencyUtils.getSimpleCurrencyString(startingPrice));
                            holder.value.setText(String.format(startingPriceString));
                            holder.value.setVisibility(View.VISIBLE);
                        } else {
                            holder.value.setText("");
                            holder.value.setVisibility(View.GONE);
                        }
                        // In layouts that have a separate starting-price view, the price is also
                        // written there as HTML-formatted text.
                        if (!(holder.startingPrice == null || !TenantBuildRules.getInstance().shouldDisplayStartingPrice() || startingPrice == null)) {
                            String startingPriceString = String.format(this.mContext.getString(R.string.item_review_starting_price_premium), CurrencyUtils.getSimpleCurrencyString(startingPrice));
                            holder.startingPrice.setText(Html.fromHtml(startingPriceString));
                            holder.startingPrice.setVisibility(View.VISIBLE);
                        }
                    } else {
                        holder.value.setText("");
                        holder.value.setVisibility(View.GONE);
                    }

                    // In premium, this block runs after the one above and decides the final value
                    // text: upcoming auctions show an estimate even when bidding is unavailable,
                    // and other auctions hide it.
                    if (auction != null && auction.isUpcoming() && TenantBuildRules.getInstance().hasPremiumLayout()) {
                        CurrencyValue lowEstimate = entry.getEstimateLow();
                        CurrencyValue highEstimate = entry.getEstimateHigh();
                        if (highEstimate == null) {
                            highEstimate = lowEstimate;
                        }
                        if (lowEstimate != null) {
                            String estimateString = this.mContext.getResources().getString(R.string.lot_estimate, DefaultBuildRules.getInstance().getEstimateString(lowEstimate, highEstimate));
                            holder.value.setText(estimateString);
                            holder.value.setVisibility(View.VISIBLE);
                        } else {
                            holder.value.setText("");
                            holder.value.setVisibility(View.GONE);
                        }
                    } else if (TenantBuildRules.getInstance().hasPremiumLayout()) {
                        holder.value.setVisibility(View.GONE);
                    }

                    String lotNumber = entry.getLotIdentity();
                    // The lot-number string is formatted with the premium resource in both
                    // layouts.
                    String lotNumberFormatted = this.mContext.getResources().getString(R.string.lot_number_premium, lotNumber);
                    holder.lotNumber.setText(lotNumberFormatted);
                    boolean isTimedSale = false;
                    if (auction != null && auction.isTimedAuction()) {
                        isTimedSale = true;
                    }
                    // The countdown runs only for timed auctions whose lot has extended time;
                    // otherwise the row's old timer is cancelled so it cannot keep updating a
                    // recycled view.
                    if (!isTimedSale || !entry.hasExtendedTime()) {
                        cancelTimer(holder.timer);
                        holder.timeLeft.setVisibility(View.GONE);
                    } else {
                        String timeLeft = this.mContext.getString(R.string.auction_time_left, DateUtils.convertDateToTimeLeftString(entry.getTimeLeftInMillis()));
                        holder.timeLeft.setText(timeLeft);
                        holder.timeLeft.setVisibility(View.VISIBLE);
                        holder.timer = setupTimer(holder.timeLeft, holder.timer, entry);
                    }
                    // The tag carries the data index, not the adapter position, because onClick
                    // reads mItems with it directly.
                    if (TenantBuildRules.getInstance().isLotListWatchIndicatorClickable()) {
                        holder.watchedLotIndicator.setOnClickListener(this);
                        holder.watchedLotIndicator.setTag(getOffsetPosition(position));
                    }
                    // For a watched lot the indicator is always made visible.
                    if (entry.isWatched()) {
                        holder.watchedLotIndicator.setVisibility(View.VISIBLE);
                        holder.watchedLotIndicator.setImageDrawable(this.mWatchedIndicator);
                        if (!TenantBuildRules.getInstance().isLotListWatchIndicatorClickable()) {
                            holder.watchedLotIndicator.setImageDrawable(this.mUnwatchedIndicator);
                        }
                    } else {
                        // An unwatched lot's indicator is hidden only when it is not clickable; a
                        // clickable one stays shown so the lot can be watched from the list.
                        if (!TenantBuildRules.getInstance().isLotListWatchIndicatorClickable()) {
                            holder.watchedLotIndicator.setVisibility(View.GONE);
                        }
                        holder.watchedLotIndicator.setImageDrawable(this.mUnwatchedIndicator);
                    }
                    if (!(holder.thumbnail == null || holder.overlayView == null)) {
                        // The state overlay is applied in the standard layout and for live lots in
                        // premium; other premium lots have their overlay cleared so a recycled row
                        // keeps no stale state.
                        if (!TenantBuildRules.getInstance().hasPremiumLayout() || entry.isLive()) {
                            OverlayViewHelper instance = OverlayViewHelper.getInstance();
                            int overlayMode;
                            // MODE_ALL_LOST passes 1 as the overlay mode and every other mode
                            // passes -1.
                            if (this.mMode == MODE_ALL_LOST) {
                                overlayMode = 1;
                            } else {
                                overlayMode = -1;
                            }
                            instance.stateBasedOverlay(entry, holder.overlayView, holder.thumbnail, overlayMode);
                        } else {
                            holder.overlayView.clearState();
                        }
                    }
                    // The per-entry status helper writes the bid status into holder.bid, and the
                    // starting-price check below reads that text, so this call must come first.
                    this.mLotsStatusViewHelper.stateBasedStatusText(this.mContext, auction, entry, null, holder.bid, null);
                    if (holder.timeLeft != null) {
                        if (entry.hasExtendedTime()) {
                            String timeLeftString = DateUtils.convertDateToTimeLeftString(entry.getExtendedEndTime());
                            String formattedTimeLeftString = String.format(this.mContext.getString(R.string.item_review_time_left), timeLeftString);
                            holder.timeLeft.setVisibility(View.VISIBLE);
                            holder.timeLeft.setText(formattedTimeLeftString);
                        } else {
                            holder.timeLeft.setVisibility(View.GONE);
                        }
                    }
                    // The starting price follows the value view's visibility but gives way to any
                    // bid status text, so the two never show together.
                    if (holder.startingPrice != null) {
                        holder.startingPrice.setVisibility(holder.value.getVisibility());
                        if (!(holder.bid.getText() == null || holder.bid.getText().toString().isEmpty())) {
                            holder.startingPrice.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    public void onClick(View view) {
        // The tag is the mItems index set during binding; a view without a tag is ignored.
        Integer pos = (Integer) view.getTag();
        if (pos != null) {
            AuctionLotSummaryEntry entry = this.mItems.get(pos);
            // The listener is told about the click before the local state changes, and whether or
            // not the user is registered.
            if (this.mWatchLotItemListener != null) {
                this.mWatchLotItemListener.onWatchLotItemClick(pos, entry);
            }
            // Only registered users toggle the watched flag locally; the indicator image is
            // swapped in place without rebinding the row.
            if (AuthController.getInstance().isRegistered()) {
                ImageView iv = (ImageView) view;
                entry.setItemIsWatched(!entry.isWatched());
                if (entry.isWatched()) {
                    iv.setImageDrawable(this.mWatchedIndicator);
                } else {
                    iv.setImageDrawable(this.mUnwatchedIndicator);
                }
            }
        }
    }
}
