/*
 * Binds lot summary rows for a hybrid list layout. getRegularView reuses a row that carries a tag,
 * or builds a new one with newRegularView, and then has bindRegularView fill it from the
 * AuctionLotSummaryEntry at that position. newRegularView caches the child views in a ViewHolder
 * stored as the row's tag, and bindRegularView reads that tag back, so a row must come from
 * newRegularView before it is bound. Binding runs in a fixed order: title and artist, thumbnail,
 * description, estimate or sold price, time left, watch indicator, overlay, status text and
 * address. Later steps can overwrite text that earlier steps set on the same views. The work
 * relies on superclass state such as mInflater, mContext, mSelectedPos, mIsAllLost and the watched
 * and unwatched drawables.
 */
package com.fentazo.auctions.adapter;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.svc.node.CurrencyValue;
import com.fentazo.auctions.ui.widget.NetworkImageView;
import com.fentazo.auctions.ui.widget.OverlayView;
import com.fentazo.auctions.ui.widget.OverlayViewHelper;
import com.fentazo.auctions.util.CurrencyUtils;
import com.fentazo.auctions.util.DateUtils;
import com.fentazo.auctions.util.DefaultBuildRules;
import com.fentazo.auctions.util.ImageLoaderWrapper;
import com.fentazo.auctions.util.LotStatusViewHelper;

public class LotItemsAdapterHybridDefaultImpl extends LotItemsAdapterDefaultImpl {

    /**
     * {@link LotItemsAdapter#getRegularView(int, View, ViewGroup)}
     */
    @Override
    protected View getRegularView(int position, View convertView, ViewGroup parent) {

        // A recycled view with no tag has no ViewHolder, so it is replaced by a fresh inflation
        // instead of being bound.
        if (convertView == null || convertView.getTag() == null) {
            convertView = newRegularView(mInflater, position, parent);
        }

        AuctionLotSummaryEntry item = getItem(position);
        bindRegularView(position, convertView, item);

        return convertView;
    }

    /**
     * {@link LotItemsAdapter#newRegularView(LayoutInflater, int, ViewGroup)}
     */
    @Override
    @SuppressLint("NewApi")
    protected View newRegularView(LayoutInflater inflater, int position, ViewGroup parent) {
        View rowView;
        LotItemsAdapterHybridDefaultImpl.ViewHolder holder;
        // The adapter's mInflater field is used here, not the inflater argument. With attachToRoot
        // false the parent's layout params apply, but the row is not added to the parent.
        rowView = mInflater.inflate(R.layout.row_classicauction_hybrid_item, parent, false);
        assert rowView != null;
        holder = new LotItemsAdapterHybridDefaultImpl.ViewHolder();

        // Add auction name.
        holder.lblAuctionName = (TextView) rowView.findViewById(R.id.lblAuctionName);

        // The layout may have no thumbnail, so the thumbnail is null-checked here and again during
        // binding.
        holder.thumbnail = (NetworkImageView)rowView.findViewById(R.id.imgThumbnail);
        if (holder.thumbnail != null) {
            holder.thumbnail.setBackgroundColor(
                    mContext.getResources().getColor(R.color.transparent));
        }

        holder.title = (TextView) rowView.findViewById(R.id.lblTitle);
        holder.artist = (TextView) rowView.findViewById(R.id.lblArtist);
        holder.description = (TextView) rowView.findViewById(R.id.lblDescription);
        holder.value = (TextView) rowView.findViewById(R.id.lblEstimate);
        holder.watchedLotIndicator = (ImageView)rowView.findViewById(R.id.imgWatchIndicator);
        // Each new row starts in the unwatched state, and bindRegularView then sets the lot's real
        // state.
        holder.watchedLotIndicator.setImageDrawable(mUnwatchedIndicator);
        holder.overlayView = (OverlayView) rowView.findViewById(R.id.overlayThumbnail);
        holder.bid = (TextView) rowView.findViewById(R.id.lblBid);
        holder.timeLeft = (TextView) rowView.findViewById(R.id.lblTimeLeft);
        // The tag holds the ViewHolder, which getRegularView checks before reusing the row and
        // bindRegularView casts back.
        rowView.setTag(holder);

        // The status helper is built from the auction of whichever item triggers inflation, and
        // is built again from each row's own auction when the row is bound.
        mLotsStatusViewHelper = LotStatusViewHelper.instantiate(getItem(position).getAuction());

        return rowView;
    }

    /**
     * {@link LotItemsAdapter#bindRegularView(int, View, AuctionLotSummaryEntry)}
     */
    @Override
    protected void bindRegularView(int position, View view, AuctionLotSummaryEntry item) {
        // This cast assumes the view was built by newRegularView.
        LotItemsAdapterHybridDefaultImpl.ViewHolder holder = (LotItemsAdapterHybridDefaultImpl.ViewHolder)view.getTag();

        String title = item.getTitle();
        String prodDate = item.getProductionDateString();

        SpannableStringBuilder sb = new SpannableStringBuilder();

        // A title with a non-empty production date uses the lot_title_extended format, and a null
        // title leaves the text empty. The result goes through Html.fromHtml, so markup in the
        // title or the format string is rendered as styling.
        if ( title != null ) {
            if ( !TextUtils.isEmpty(prodDate) ) {
                final String sourceString = mContext.getResources()
                        .getString(R.string.lot_title_extended, title, prodDate);
                sb.append(sourceString);
            } else {
                sb.append(title);
            }
        }
        holder.title.setText(Html.fromHtml(sb.toString()));

        String nameOfArtistString = item.getArtistName();

        if (holder.artist != null) {
            holder.artist.setText(nameOfArtistString);
        }

        // When there is an artist, the title is held to one line and the artist is shown. Without
        // one, the title gets exactly two lines and the artist view is hidden.
        if (nameOfArtistString != null && !TextUtils.isEmpty(nameOfArtistString)) {
            holder.title.setMinLines(1);
            holder.title.setMaxLines(1);
            holder.artist.setVisibility(View.VISIBLE);
        } else {
            holder.title.setMinLines(2);
            holder.title.setMaxLines(2);
            holder.artist.setVisibility(View.GONE);
        }

        String thumbUrl = item.getThumbnailUrl();

        if (holder.thumbnail != null) {
            holder.thumbnail.setDefaultImageResId(R.drawable.ic_placeholder);
            if (thumbUrl != null) {
                // Clearing the drawable keeps a recycled row from holding the previous lot's image
                // while the new URL loads.
                holder.thumbnail.setImageDrawable(null);//Ensure the view is cleared
                // The build rule picks the scale: square row images use CENTER_CROP to fill the
                // frame, and the others use CENTER_INSIDE to show the whole image.
                if (!DefaultBuildRules.getInstance().isUsingSquareLotListRowImage()) {
                    holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                } else {
                    holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                holder.thumbnail.setImageUrl(thumbUrl, ImageLoaderWrapper.getImageLoader());
            } else {
                // Without a URL the local no-picture icon is shown whole.
                holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                holder.thumbnail.setLocalImageResource(R.drawable.icon_no_pic);
            }
        }

        if (holder.description != null) {
            String desc = item.getTruncatedDescription();
            if (desc != null) {
                holder.description.setText(desc);
            } else {
                // A null description is replaced with empty text so a recycled row does not keep
                // the previous lot's description.
                holder.description.setText("");
            }
        }

        AuctionSummaryEntry auction = item.getAuction();
        if (auction != null && auction.isUpcoming()) {
        }

        // Upcoming auctions show the estimate; otherwise the sold price is shown.
        if (auction != null && auction.isUpcoming()) {
            CurrencyValue lowEstimate = item.getEstimateLow();
            CurrencyValue highEstimate = item.getEstimateHigh();
            // If only the low estimate exists, it is used for both ends, so a low of 500 with no
            // high passes 500 and 500 to getEstimateString. A missing low estimate blanks the
            // value even when a high estimate exists.
            if (highEstimate == null) {
                highEstimate = lowEstimate;
            }

            if (lowEstimate != null) {
                final String estimateString = mContext.getResources().getString(R.string.lot_estimate,
                        DefaultBuildRules.getInstance().getEstimateString(lowEstimate, highEstimate));

                holder.value.setText(estimateString);
            } else {
                holder.value.setText("");
            }
        } else {
            final CurrencyValue soldPrice = item.getSoldPrice();
            // The sold price is shown only when its value string is non-empty, and otherwise the
            // value text is cleared.
            if (soldPrice != null &&
                    !TextUtils.isEmpty(soldPrice.getValue())) {
                final String soldString = mContext.getResources().getString(R.string.lot_soldfor,
                        CurrencyUtils.getSimpleCurrencyString(soldPrice));
                holder.value.setText(soldString);
            } else {
                holder.value.setText("");
            }
        }

        if (holder.selectedStateOverlay != null) {
            // The row at mSelectedPos hides the title (or the description, when there is no artist
            // view) and the value. Every other row makes them visible again, which resets recycled
            // rows.
            if (mSelectedPos == position) {
                holder.selectedStateOverlay.setVisibility(View.VISIBLE);
                if (holder.artist != null) {
                    holder.title.setVisibility(View.GONE);
                } else {
                    holder.description.setVisibility(View.GONE);
                    holder.description.setVisibility(View.GONE);
                }
                holder.value.setVisibility(View.GONE);
            } else {
                holder.selectedStateOverlay.setVisibility(View.GONE);
                if (holder.artist != null) {
                    holder.title.setVisibility(View.VISIBLE);
                } else {
                    holder.description.setVisibility(View.VISIBLE);
                }
                holder.value.setVisibility(View.VISIBLE);
            }
        }

        boolean showExtendedTimeLeft = false;
        // The countdown applies only to timed auctions whose lot has extended time.
        if (auction != null && auction.isTimedAuction() && item.hasExtendedTime()) {
            showExtendedTimeLeft = true;
        }

        if (showExtendedTimeLeft) {
            String extendedTimeLeft = mContext.getString(R.string.item_review_time_left, DateUtils.convertDateToTimeLeftString(item.getTimeLeftInMillis()));
            holder.timeLeft.setText(extendedTimeLeft);
            holder.timeLeft.setVisibility(View.VISIBLE);
            // The timer returned by setupTimer is kept in the holder so the else branch can cancel
            // it when the row is later bound to a lot without extended time.
            holder.timer = setupTimer(holder.timeLeft, holder.timer, item);
        } else {
            cancelTimer(holder.timer);
            holder.timeLeft.setVisibility(View.GONE);
        }

        // The adapter itself is the click listener. The row position goes into the indicator's tag
        // so the clicked view carries it.
        holder.watchedLotIndicator.setOnClickListener(this);
        holder.watchedLotIndicator.setTag(position);

        if (item.isWatched()) {
            holder.watchedLotIndicator.setImageDrawable(mWatchedIndicator);
        } else {
            holder.watchedLotIndicator.setImageDrawable(mUnwatchedIndicator);
        }

        //re-setup the overlay state
        if (holder.thumbnail != null) {
            // The last argument is 1 when mIsAllLost is set and -1 otherwise.
            OverlayViewHelper.getInstance().stateBasedOverlay(item, holder.overlayView, holder.thumbnail, mIsAllLost ? 1 : -1);
        }

        // The helper is rebuilt from this row's auction. holder.value is passed to it, so its
        // status text is applied after the estimate or sold-price text set above.
        mLotsStatusViewHelper = LotStatusViewHelper.instantiate(auction);
        mLotsStatusViewHelper.stateBasedStatusText(mContext, auction, item, holder.value, holder.bid, null);

        // This pass formats the extended end time with item_review_time_left for any auction type.
        // Because it runs after the countdown setup, its text and visibility are the ones set last
        // on timeLeft.
        if (holder.timeLeft != null) {
            if (item.hasExtendedTime()) {
                String timeLeftString = DateUtils.convertDateToTimeLeftString(item.getExtendedEndTime());
                String timeLeftFormattedString = String.format(mContext.getString(R.string.item_review_time_left), timeLeftString);

                holder.timeLeft.setVisibility(View.VISIBLE);
                holder.timeLeft.setText(timeLeftFormattedString);
            } else {
                holder.timeLeft.setVisibility(View.GONE);
            }
        }


        // Show the address as "line one, city"
        if (item.getAddress() != null) {
            String address;
            // String.format prints a null address line or city as "null". The label is written
            // only when the item has an address.
            address = String.format("%1$s, %2$s", item.getAddress().getAddressLineOne(), item.getAddress().getCity());
            holder.lblAuctionName.setText(address);

        }

    }

    /**
     * Per-row cache of the child views found at inflation, plus the row's CountDownTimer, stored
     * as the row's tag.
     */
    static class ViewHolder {
        public NetworkImageView thumbnail;
        public TextView description;
        public TextView title;
        public TextView value;
        public TextView artist;
        public ImageView watchedLotIndicator;
        public ImageView selectedStateOverlay;
        public OverlayView overlayView;
        public TextView bid;
        public TextView timeLeft;
        public CountDownTimer timer;
        private TextView lblAuctionName;

    }

}
