/*
 * Fills a lot's status line for auctions that are not timed, by overriding the active, passed and
 * now states that the base helper's stateBasedStatusText dispatches to. Any lot that carries timed
 * bid data, and any passed lot of a timed-then-live auction, goes to a new
 * LotStatusViewTimedAuctionHelper, which resets the views and runs the whole dispatch again under
 * the timed rules. The other paths choose text and colour from the user's bid entry and from
 * whether the premium layout rule is on.
 */
package com.fentazo.auctions.util;

import android.support.annotation.Nullable;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.svc.node.BidEntry;
import com.fentazo.auctions.svc.node.TimedAuctionBidEntry;

public class LotStatusViewDefaultHelper extends LotStatusViewHelper {

    /**
     * isLotDetails chooses the detail-screen wording over the list wording in the state methods
     * the base class shares.
     */
    public LotStatusViewDefaultHelper(boolean isLotDetails) {
        super(isLotDetails);
    }

    public LotStatusViewDefaultHelper() {
    }

    @Override
    public void active(final AuctionSummaryEntry auction, final AuctionLotSummaryEntry lot,
                       @Nullable final TextView currentBidTextView, final TextView bidStatusTextView,
                       @SuppressWarnings("UnusedParameters") final ImageView imageStatus) {
        final BidEntry bidEntry = lot.getBidEntry();
        final TimedAuctionBidEntry timedAuctionBidEntry = lot.getTimedAuctionBid();

        //handle timed
        if ((bidEntry != null && bidEntry.isTimedBid()) || timedAuctionBidEntry != null) {
            // The nested helper keeps this helper's detail flag but enters through the
            // five-argument overload, so it passes no current-bid view and fetches the colour
            // manager itself.
            LotStatusViewHelper timedHelper = new LotStatusViewTimedAuctionHelper(mIsLotDetails);
            timedHelper.stateBasedStatusText(mContext, auction, lot, bidStatusTextView, imageStatus);
            return;
        }

        //handle user bid entry
        if (bidEntry != null && !mIsLotDetails && ! TenantBuildRules.getInstance().hasPremiumLayout()) {
            setBidViewVisible(currentBidTextView, bidStatusTextView, true);
            if(bidEntry.isProxyBid()) {
                bidStatusTextView.setText(mContext
                        .getString(R.string.bid_lots_your_proxy_bid, CurrencyUtils.getSimpleCurrencyString(bidEntry.getAbsenteeBidCurrencyValue())));
            }
            else {
                bidStatusTextView.setText(mContext
                        .getString(R.string.bid_lots_your_bid, CurrencyUtils.getSimpleCurrencyString(bidEntry.getAbsenteeBidCurrencyValue())));
            }
            bidStatusTextView.setTextColor(mColorManager.getOverlayBidding());
            return;

        } else if (bidEntry != null && TenantBuildRules.getInstance().hasPremiumLayout()) {
            setBidViewVisible(currentBidTextView,bidStatusTextView, true);
            bidStatusTextView.setText(Html.fromHtml(mContext
                    .getString(R.string.bid_lots_bidding, CurrencyUtils.getSimpleCurrencyString(bidEntry.getAbsenteeBidCurrencyValue()))));
            bidStatusTextView.setTextColor(mColorManager.getOverlayWon());
            return;
        }

        // With no bid entry the status view goes invisible, and outside the premium layout the
        // current-bid view is shown in its place.
        setBidViewVisible(currentBidTextView,bidStatusTextView, false);
    }

    @Override
    public void passed(final AuctionSummaryEntry auction, final AuctionLotSummaryEntry lot,
                       @Nullable final TextView currentBidTextView, final TextView bidStatusTextView,
                       final ImageView imageStatus) {
        setBidViewVisible(currentBidTextView,bidStatusTextView, true);

        if (auction.isTimedThenLiveAuction()) {
            // This helper is built without the detail flag, so the timed helper uses list wording
            // even when this helper serves the detail screen.
            LotStatusViewHelper timedHelper = new LotStatusViewTimedAuctionHelper();
            timedHelper.stateBasedStatusText(mContext, auction, lot, bidStatusTextView, imageStatus);
        } else {
            bidStatusTextView.setTextColor(mColorManager.getTextColorSold());

            // Non-premium layouts say ended and the premium layout says passed, the same choice
            // the base ended method makes.
            if(!TenantBuildRules.getInstance().hasPremiumLayout()) {
                bidStatusTextView.setText(mContext.getString(R.string.lot_review_ended));
            }
            else {
                bidStatusTextView.setText(mContext.getString(R.string.lot_review_passed));
            }
        }
    }

    @Override
    public void now(final AuctionSummaryEntry auction, final AuctionLotSummaryEntry lot,
                    @Nullable final TextView currentBidTextView, final TextView bidStatusTextView,
                    final ImageView imageStatus) {

        // Live lots always get the live label in the now colour, whatever their bids or layout.
        setBidViewVisible(currentBidTextView, bidStatusTextView, true);

        bidStatusTextView.setTextColor(mColorManager.getOverlayNow());
        bidStatusTextView.setText(mContext.getString(R.string.label_livenow));

    }
}
