package com.fentazo.auctions.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.ui.widget.OverlayViewHelper;
import com.fentazo.auctions.util.DefaultBuildRules;
import com.fentazo.auctions.util.ImageLoaderWrapper;

/**
 *
 * Timeline adapter default impl
 */
public class TimelineRecyclerAdapterDefaultImpl extends TimelineRecyclerAdapter {


    @Override
    public TimelineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_timeline_item, parent, false);

        TimelineViewHolder timelineViewHolder = new TimelineViewHolder(itemView);
        return timelineViewHolder;
    }

    @Override
    public void onBindViewHolder(TimelineViewHolder holder, int position) {
        // No list yet leaves the recycled row showing whatever it held before.
        if (mItems != null) {
            // - get element from your DataSet at this position
            // - replace the contents of the view with that element
            AuctionLotSummaryEntry entry = mItems.get(position);

            // now check to see if this is a fake object used for animating the live lot indicator, we render it differently than the normal things
            // we don't set it if its a fake, business logic
            if (!holder.setFake(entry.isFake())) {

                // Visibility is set both ways because rows are recycled and may carry state from
                // an earlier item.
                holder.mWatchIndicator.setVisibility(entry.isWatched() ? View.VISIBLE : View.GONE);

                holder.mLotImage.setDefaultImageResId(R.drawable.ic_placeholder);
                // see if we have an image
                String url = entry.getThumbnailUrl();
                if (url != null) {
                    // Clears the recycled image first so the previous lot's picture is not shown
                    // while the new one loads.
                    holder.mLotImage.setImageDrawable(null);
                    if (!DefaultBuildRules.getInstance().isUsingSquareLotListRowImage()) {
                        holder.mLotImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    }
                    else {
                        holder.mLotImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }
                    holder.mLotImage.setImageUrl(url, ImageLoaderWrapper.getImageLoader());
                } else {
                    holder.mLotImage.setImageUrl(null, ImageLoaderWrapper.getImageLoader());
                    holder.mLotImage.setImageResource(R.drawable.ic_placeholder);
                }

                // set your text
                holder.mLotNumber.setText(entry.getLotIdentity());

                // Stored for onClick; fake rows keep their old position because this line is
                // skipped for them.
                holder.mPosition = position;

                // use the overlay view helper here to control the overlay view
                if (position == mLivePosition) {
                    OverlayViewHelper.getInstance().now(holder.mOverlayView, holder.mLotImage);
                } else {
                    // pass in a custom live indicator position here as this item is not THE live indicator position
                    OverlayViewHelper.getInstance().stateBasedOverlay(
                            entry,
                            holder.mOverlayView,
                            holder.mLotImage,
                            entry.getAuction().isTimedThenLiveAuction() ? -1 : 3);
                }
            }
        }
    }
}
