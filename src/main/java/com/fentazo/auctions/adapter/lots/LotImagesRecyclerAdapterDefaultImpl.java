package com.fentazo.auctions.adapter.lots;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentazo.auctions.ClassicAuctionInfoFragment;
import com.fentazo.auctions.R;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.ui.widget.NetworkImageView;
import com.fentazo.auctions.ui.widget.OverlayView;
import com.fentazo.auctions.ui.widget.OverlayViewHelper;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.ImageLoaderWrapper;

/**
 * Default image grid lot adapter with an auction info header row,
 * replaceable for branding
 */
public class LotImagesRecyclerAdapterDefaultImpl extends LotListRecyclerAdapter {

    /**
     * Guards against committing the header fragment more than once, since the header can be bound
     * several times.
     */
    private boolean mIsFragmentInflated;


    // the first position is the auction info header (type 1), the rest are grid items (type 0)
    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the header row, so the grid is shifted down by one.
        return position == 0 ? ITEM_TYPE_AUCTION_HEADER : ITEM_TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        // The header row is counted on top of the data items, so an empty data set still shows one
        // row.
        return super.getItemCount() + getOffset();
    }

    /**
     * Get the first offset position of the adapter to compensate for headers or footers taking up 1 or more positions in the adapter structure
     * @return value of the number positions for offset start of adapter
     */
    @Override
    protected int getOffset() {
        // Adds the header row to any offset the base class already applies.
        return super.getOffset() + 1;
    }

    /**
     * Get the offset position given a position to compensate for headers or footers taking up 1 or more positions in the adapter structure
     * so that the positions can be managed by subclasses correctly
     * @param position given position
     * @return valid offset for the methods in this adapter that deal with the data set directly
     */
    @Override
    protected int getOffsetPosition(int position) {
        // Example: with no base offset, adapter position 1 maps to data index 0; this must stay
        // consistent with getOffset.
        return super.getOffsetPosition(position) - 1;
    }


    @Override
    public LotViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view

        LotViewHolder lotViewHolder;
        // Type 0 is a grid cell; any other type, here only 1, gets the header layout.
        if (viewType == ITEM_TYPE_NORMAL) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_lot_item_image, parent, false);
            lotViewHolder = new LotImageViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_lot_auctiondetails_header, parent, false);
            lotViewHolder = new AuctionInfoHeaderViewHolder(itemView);
        }
        return lotViewHolder;
    }


    @Override
    public void onBindViewHolder(LotViewHolder baseHolder, int position) {
        if (baseHolder instanceof AuctionInfoHeaderViewHolder) {
            // setup the classical auction fragment which is in the layout of the header will initialize itself
            // because Fragments take longer to fully render, we might bind multiple times, do only once
            if (mFragmentManager != null && mAuctionSummaryEntry != null && !mIsFragmentInflated) {
                // Only mode 3 shows the auction info fragment; in other modes, such as 7, the
                // header row has no fragment.
                if (mMode == MODE_IMAGES_WITH_AUCTION_HEADER) {
                    // ideally this would be inflated right in the view holder constructor, but the fragment
                    // manager is not accessible there, so we set it while binding
                    mIsFragmentInflated = true;
                    mFragmentManager.beginTransaction()
                            .replace(R.id.fragmentContainer, ClassicAuctionInfoFragment.createInstance(mAuctionSummaryEntry)).commit();
                }
            }

        } else {
            LotImageViewHolder holder = (LotImageViewHolder) baseHolder;

            // - get element from your DataSet at this position
            // - replace the contents of the view with that element
            AuctionLotSummaryEntry entry = mItems.get(getOffsetPosition(position));

            if (!holder.setFake(entry.isFake())) {
                String url = entry.getThumbnailUrl();
                // see if the url is null, if it is use a custom image
                if (url != null) {
                    holder.image.setImageUrl(url, ImageLoaderWrapper.getImageLoader());
                } else {
                    // empty the url, not sure if we have to do this
                    holder.image.setImageUrl(null, ImageLoaderWrapper.getImageLoader());
                    holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    holder.image.setLocalImageResource(R.drawable.icon_no_pic);
                }

                OverlayViewHelper.getInstance().stateBasedOverlay(entry, holder.overlayView, holder.image);

                if (entry.isWatched()) {
                    // Both branches are needed because cells are recycled.
                    holder.watchIndicator.setVisibility(View.VISIBLE);
                } else {
                    holder.watchIndicator.setVisibility(View.GONE);
                }

                // set your text
                holder.lotNumber.setText(entry.getLotIdentity());
                // Stores the data index, not the adapter position, for click handling.
                holder.mPosition = getOffsetPosition(position);
            }
        }
    }

    /**
     * The view holder for a view that can be recycled in a recycler view.
     * This enforces the pattern of setting the data on the view.
     */
    public class LotImageViewHolder extends LotViewHolder {
        NetworkImageView image;
        OverlayView overlayView;
        ImageView watchIndicator;
        TextView lotNumber;

        public LotImageViewHolder(View itemView) {
            super(itemView);
            image = (NetworkImageView) itemView.findViewById(R.id.imgThumbnail);
            overlayView = (OverlayView) itemView.findViewById(R.id.overlayThumbnail);
            watchIndicator = (ImageView) itemView.findViewById(R.id.imgWatchIndicator);
            lotNumber = (TextView) itemView.findViewById(R.id.lblLotNumber);

            applyBranding();

        }

        private void applyBranding() {
            // change logo color from branding
            Drawable watchIndicatorDrawable = ContextCompat.getDrawable(getContext(),
                    R.drawable.ic_watch_indicator);
            // The drawable is tinted in place; whether it is shared with other users of this
            // resource depends on ContextCompat and is not guarded here.
            watchIndicatorDrawable.setColorFilter(BaseApplication.getAppInstance().getBrandingController().getColorManager().getWatchStarColor(),
                    PorterDuff.Mode.MULTIPLY);

            watchIndicator.setImageDrawable(watchIndicatorDrawable);
        }
    }

}
