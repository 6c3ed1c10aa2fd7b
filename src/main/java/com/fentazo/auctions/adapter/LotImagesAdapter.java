/*
 * Turns each lot into a square thumbnail row showing its image, lot number, a tinted watch star
 * and a state-based overlay. getView reuses a recycled view when it carries a ViewHolder tag;
 * otherwise newView inflates a row, sizes it and stores the holder. bindView then fills the holder
 * from the lot. Lots flagged as fake get a freshly inflated loading row instead of a bound
 * thumbnail. The square size comes from setImageSize and is applied only when a row is inflated,
 * so a later change affects only new rows.
 */
package com.fentazo.auctions.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.ui.widget.NetworkImageView;
import com.fentazo.auctions.ui.widget.OverlayView;
import com.fentazo.auctions.ui.widget.OverlayViewHelper;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.ImageLoaderWrapper;

/**
 * Displays a thumbnail image of a given lot.
 *
 */
public class LotImagesAdapter extends BaseLotAdapter {

    private LayoutInflater mInflater;
    /**
     * Width and height given to the image and overlay of each newly inflated row; zero unless set
     * through setImageSize or the two-argument constructor.
     */
    private int mSize;
    /**
     * Holds the most recently inflated loading row.
     */
    private View mFakeView;
    private Context mContext;
    private int mWatchStarColor;

    public LotImagesAdapter(Context context) {
        super();

        mInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The star tint is read once from the branding colour manager, so every row built by this
        // adapter shares it.
        mWatchStarColor = BaseApplication.getAppInstance().getBrandingController()
                .getColorManager().getWatchStarColor();

        mContext = context;
    }

    public LotImagesAdapter(Context context, int size) {
        this(context);
        setImageSize(size);
    }

    private View newView(int position, ViewGroup parent) {

        final View newView = mInflater.inflate(R.layout.row_lot_item_image, parent, false);
        final ViewHolder holder = new ViewHolder();
        holder.image = (NetworkImageView) newView.findViewById(R.id.imgThumbnail);
        holder.image.setDefaultImageResId(R.drawable.ic_placeholder);

        // The image and overlay get the same square size, for example 120 by 120 when mSize is
        // 120.
        ViewGroup.LayoutParams imageLayoutParams = holder.image.getLayoutParams();
        imageLayoutParams.width = mSize;
        imageLayoutParams.height = mSize;

        holder.watchIndicator = (ImageView) newView.findViewById(R.id.imgWatchIndicator);
        // MULTIPLY blends the branding colour into the star drawable's pixels.
        holder.watchIndicator.setColorFilter(mWatchStarColor, PorterDuff.Mode.MULTIPLY);

        holder.overlayView = (OverlayView) newView.findViewById(R.id.overlayThumbnail);
        imageLayoutParams = holder.overlayView.getLayoutParams();
        imageLayoutParams.width = mSize;
        imageLayoutParams.height = mSize;

        holder.lotNumber = (TextView) newView.findViewById(R.id.lblLotNumber);
        newView.setTag(holder);
        return newView;
    }

    private void bindView(int position, AuctionLotSummaryEntry lot, View view) {

        final ViewHolder holder = (ViewHolder) view.getTag();
        final String imgUrl = lot.getThumbnailUrl();

        // Without a thumbnail URL the network URL is cleared and a local no-picture icon, centred
        // inside the view, is shown instead.
        if (imgUrl != null) {
            holder.image.setImageUrl(imgUrl,
                    ImageLoaderWrapper.getImageLoader());
        } else {
            holder.image.setImageUrl(null,
                    ImageLoaderWrapper.getImageLoader());
            holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            holder.image.setLocalImageResource(R.drawable.icon_no_pic);
        }
        OverlayViewHelper.getInstance().stateBasedOverlay(lot, holder.overlayView, holder.image);

        // Visibility is set in both branches because a recycled row may still show the star from
        // an earlier lot.
        if (lot.isWatched()) {
            holder.watchIndicator.setVisibility(View.VISIBLE);
        } else {
            holder.watchIndicator.setVisibility(View.GONE);
        }

        holder.lotNumber.setText(lot.getLotIdentity());
    }

    @Override
    public View getView(int position, final View convertView, final ViewGroup parent) {

        View view = convertView;

        // bindView casts the tag to ViewHolder, so a view without one, such as the loading row
        // this code never tags, is replaced by a freshly inflated row.
        if (view == null || view.getTag() == null) {
            view = newView(position, parent);
        }

        final AuctionLotSummaryEntry lot = getItem(position);

        // Fake entries stand in for rows still loading; they get the loading layout and are never
        // bound.
        if (lot.isFake() == false) {
            bindView(position, lot, view);
        } else {
            mFakeView = ((LayoutInflater) mContext.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.row_lot_item_loading, parent, false);
            view = mFakeView;
        }
        return view;
    }

    public void setImageSize(int size) {
        mSize = size;
    }

    /**
     * Caches the row's child views so bindView does not repeat findViewById on each call.
     */
    static class ViewHolder {
        NetworkImageView image;
        TextView lotNumber;
        ImageView watchIndicator;
        OverlayView overlayView;
    }
}
