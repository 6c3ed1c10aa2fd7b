/*
 * Renders one lot row for a timeline popup, showing the lot thumbnail, the lot number and a
 * watched-star marker. init inflates row_timeline_item into this LinearLayout and keeps the real
 * timeline row visible with the fake row hidden. It also tints the watch icon with the brand
 * colour and sets the base background. setEntry then fills those views from an
 * AuctionLotSummaryEntry, loading the thumbnail through ImageLoaderWrapper's loader and passing
 * the image and overlay views to OverlayViewHelper.
 */
package com.fentazo.auctions.ui.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.DefaultBuildRules;
import com.fentazo.auctions.util.ImageLoaderWrapper;

public class TimelinePopupItemView extends LinearLayout {


    protected TextView mLotNumber;
    protected NetworkImageView mLotImage;
    protected ImageView mWatchIndicator;
    protected Drawable mWatchIndicatorDrawable;
    protected OverlayView mOverlayView;
    protected RelativeLayout mTimelineRowContainer;
    protected RelativeLayout mFakeRowContainer;

    public TimelinePopupItemView(Context context) {
        super(context);
        init();
    }

    public TimelinePopupItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TimelinePopupItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.row_timeline_item, this);
        mLotNumber = (TextView) findViewById(R.id.lotNumber);
        mLotImage = (NetworkImageView) findViewById(R.id.imgLotThumbnail);
        mWatchIndicator = (ImageView) findViewById(R.id.imgWatchIndicator);
        mOverlayView = (OverlayView) findViewById(R.id.overlay);
        mTimelineRowContainer = (RelativeLayout) findViewById(R.id.timelineRow);
        mFakeRowContainer = (RelativeLayout) findViewById(R.id.fakeRow);
        // Of the two row containers in the layout, only the timeline row is shown by this view.
        mFakeRowContainer.setVisibility(GONE);
        mTimelineRowContainer.setVisibility(VISIBLE);
        mWatchIndicatorDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_watch_indicator);
        // The brand tint is skipped in layout previews; there the icon keeps its own colours.
        if (!isInEditMode()) {
            // SRC_ATOP paints the watch-star colour over the icon's opaque pixels only.
            mWatchIndicatorDrawable.setColorFilter(BaseApplication.getAppInstance().getBrandingController().getColorManager().getWatchStarColor(), PorterDuff.Mode.SRC_ATOP);
        }

        mWatchIndicator.setImageDrawable(mWatchIndicatorDrawable);
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.background_base_color));
    }

    public void setEntry(AuctionLotSummaryEntry entry) {
        // A null entry leaves every view unchanged.
        if (entry != null) {
            mWatchIndicator.setVisibility(entry.isWatched() ? VISIBLE : GONE);

            // The placeholder resource id is set on every call, before any URL is loaded.
            mLotImage.setDefaultImageResId(R.drawable.ic_placeholder);
            String url = entry.getThumbnailUrl();
            if (url != null) {
                // The old drawable is cleared first, so a reused row does not keep showing the
                // previous lot's image while the new one loads.
                mLotImage.setImageDrawable(null);

                //scale type depends on whether square lot list row images are used
                if (!DefaultBuildRules.getInstance().isUsingSquareLotListRowImage()) {
                    mLotImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                } else {
                    mLotImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }

                // When the thumbnail URL is null, no image request is made for this entry.
                mLotImage.setImageUrl(url, ImageLoaderWrapper.getImageLoader());
            }

            mLotNumber.setText(entry.getLotIdentity());
            OverlayViewHelper.getInstance().now(mOverlayView, mLotImage, false);
        }

    }
}
