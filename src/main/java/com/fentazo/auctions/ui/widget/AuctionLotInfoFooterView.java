/*
 * Fills a footer that shows one auction lot's title, artist, lot number, thumbnail and current
 * bid. init inflates the layout and looks up the child views, so it runs in every constructor
 * before any update. updateAuctionInfoFooterContainer refreshes every field and ends by calling
 * updateAuctionInfoFooterCurrentBid. That method can also be called alone when only the bid
 * changes.
 */
package com.fentazo.auctions.ui.widget;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.databinding.ViewAuctioninfoFooterBinding;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.CurrencyValue;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.CurrencyUtils;
import com.squareup.picasso.Picasso;

public class AuctionLotInfoFooterView extends FrameLayout {

    private TextView mTitle;
    private TextView mSubtitle;
    private TextView mLotNumber;
    private TextView mCurrentBid;

    private ImageView mNetworkImageView;
    private OverlayView mOverlayView;


    public AuctionLotInfoFooterView(Context context) {
        this(context, null, 0);
    }

    public AuctionLotInfoFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AuctionLotInfoFooterView(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        final ViewAuctioninfoFooterBinding binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.view_auctioninfo_footer, this, true);
        binding.setColorManager(BaseApplication.getAppInstance().getBrandingController().getColorManager());

        mTitle = (TextView) findViewById(R.id.lblFooterTitle);
        mSubtitle = (TextView) findViewById(R.id.lblFooterDescription);
        mLotNumber = (TextView) findViewById(R.id.lblImageLotNumber);
        mNetworkImageView = (ImageView) findViewById(R.id.imgBottomLotThumbnail);
        mOverlayView = (OverlayView) findViewById(R.id.overlayBottomThumbnail);

        mCurrentBid = (TextView) findViewById(R.id.lblFooterBid);
    }

    public void updateAuctionInfoFooterContainer(AuctionLotSummaryEntry auctionLotInfo, String lotNumber, int currentBidAmount) {
        // Update the auction lot info footer content
        mTitle.setText(auctionLotInfo.getTitle());
        String artist = auctionLotInfo.getArtistName();
        // Without an artist, the subtitle is hidden and the title may use two lines; with an
        // artist, each gets one line.
        if (artist == null || TextUtils.isEmpty(artist)) {
            mSubtitle.setVisibility(View.GONE);
            mTitle.setMaxLines(2);
        } else {
            mSubtitle.setVisibility(View.VISIBLE);
            mSubtitle.setMaxLines(1);
            mTitle.setMaxLines(1);
        }
        // The artist text is set even when the subtitle is hidden, so showing it later needs no
        // new update.
        mSubtitle.setText(auctionLotInfo.getArtistName());
        mLotNumber.setText(String.valueOf(lotNumber));

        // The placeholder shows while the thumbnail loads, and fit with centerCrop scales the
        // image to fill the view's bounds.
        Picasso.with(getContext()).load(auctionLotInfo.getThumbnailUrl())
                .placeholder(R.drawable.ic_placeholder)
                .fit().centerCrop().into(mNetworkImageView);

        OverlayViewHelper.getInstance().now(mOverlayView, mNetworkImageView, false);

        // The bid uses the same lot's currency code as the rest of the footer.
        updateAuctionInfoFooterCurrentBid(auctionLotInfo, currentBidAmount);
    }

    public void updateAuctionInfoFooterCurrentBid(AuctionLotSummaryEntry auctionLot, int currentBid) {
        mCurrentBid.setText(
                String.format(
                        getContext().getString(
                                R.string.bidding_room_current_bid),
                        getCurrencyString(auctionLot, currentBid)));
    }

    /**
     * Returns null when there is no lot; otherwise the whole-number bid is paired with the lot's
     * currency code, so 1500 becomes a CurrencyValue of "1500".
     */
    private String getCurrencyString(AuctionLotSummaryEntry auctionLot, int bidAmount) {
        if (auctionLot == null) {
            return null;
        } else {
            CurrencyValue currencyValue = new CurrencyValue(String.valueOf(bidAmount),
                    auctionLot.getCurrencyCode());

            return CurrencyUtils.getSimpleCurrencyString(currencyValue);
        }
    }
}
