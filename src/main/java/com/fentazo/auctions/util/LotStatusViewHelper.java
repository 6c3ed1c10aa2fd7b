/*
 * Maps a lot's state to the text, colour and visibility of its status views, and leaves the
 * wording for each state to subclasses. instantiate picks the timed or default subclass from the
 * auction type. Callers then run stateBasedStatusText, which stores the context, loads the
 * branding colour manager, clears the views and calls at most one state method. The state methods
 * read the shared mContext, mColorManager and mIsLotDetails fields and toggle the views through
 * setBidViewVisible. The bid-status view must not be null, while the current-bid view and the
 * status image may be.
 */
package com.fentazo.auctions.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.svc.node.CurrencyValue;

/**
 * LotStatusViewHelper class.
 *
 * Helper that fills a lot's status TextView based on the lot state.
 */
public abstract class LotStatusViewHelper {
    /**
     * Set by each stateBasedStatusText call or by setContext; the state methods load their strings
     * and colours through it.
     */
    protected Context mContext;
    /**
     * When this is false and the premium layout is off, the snapshot strings are used; in every
     * other case the details strings are used.
     */
    protected boolean mIsLotDetails;
    /**
     * Assigned only in the six-argument stateBasedStatusText, from the application's branding
     * controller. The state methods read it, so they rely on that call having run first.
     */
    protected ColorManager mColorManager;

    protected LotStatusViewHelper(boolean isLotDetails) {
        this.mIsLotDetails = isLotDetails;
    }

    protected LotStatusViewHelper() {
        this.mIsLotDetails = false;
    }

    /**
     * Timed auctions get LotStatusViewTimedAuctionHelper and all others get
     * LotStatusViewDefaultHelper; the detail flag is passed through unchanged.
     */
    public static LotStatusViewHelper instantiate(@NonNull AuctionSummaryEntry auction, boolean isLotDetails) {
        return auction.isTimedAuction() ?
                new LotStatusViewTimedAuctionHelper(isLotDetails) : new LotStatusViewDefaultHelper(isLotDetails);
    }

    /**
     * Makes the same choice but leaves the detail flag false.
     */
    public static LotStatusViewHelper instantiate(@NonNull AuctionSummaryEntry auction) {
        return auction.isTimedAuction() ?
                new LotStatusViewTimedAuctionHelper() : new LotStatusViewDefaultHelper();
    }

    /**
     * Sets a lot status message and optionally an icon based on current auction lot state
     *
     * @param context           - Activity context reference used to get Strings and icons.
     * @param auction   - auction itself
     * @param lot       - lot reference containing state info.
     * @param bidStatusTextView - snapshot or lot status TextView, will populate with messages
     * @param imageStatus       - snapshot or lot ImageView
     */
    public void stateBasedStatusText(final Context context, final AuctionSummaryEntry auction,
                                     final AuctionLotSummaryEntry lot, final TextView bidStatusTextView,
                                     final ImageView imageStatus) {
        mContext = context;
        // Passes a null current-bid view, so setBidViewVisible only changes the status view on
        // this path.
        stateBasedStatusText(mContext, auction, lot, null, bidStatusTextView, imageStatus);
    }

    /**
     * Sets a lot status message and optionally an icon based on current auction lot state
     *
     * @param context           Activity context reference used to get Strings and icons.
     * @param lot               lot reference containing state info.
     * @param bidStatusTextView snapshot or lot status TextView, will populate with messages
     * @param imageStatus       snapshot or lot ImageView
     */
    public void stateBasedStatusText(final Context context, final AuctionSummaryEntry auction,
                                     final AuctionLotSummaryEntry lot, @Nullable final TextView currentBidTextView,
                                     final TextView bidStatusTextView, final ImageView imageStatus) {
        mContext = context;
        final BaseApplication appInstance = BaseApplication.getAppInstance();
        mColorManager = appInstance.getBrandingController().getColorManager();

        // Clearing first means a lot that matches no state below ends with empty, invisible status
        // text, and a view reused for another lot keeps no text, colour or icon from the previous
        // one.
        resetViewState(currentBidTextView, bidStatusTextView, imageStatus);

        // Order matters: live is checked before sold and sold before active, so a lot reporting
        // several states takes the first match. A sold lot goes to won or lost for this user and
        // otherwise to plain sold; a passed lot goes to ended when it is in a timed auction.
        if (lot.isLive()) {
            now(auction, lot, currentBidTextView, bidStatusTextView, imageStatus);
        } else if (lot.isSold()) {
            if (lot.isWon()) {
                won(auction, lot, currentBidTextView, bidStatusTextView, imageStatus);
            } else if (lot.isLost()) {
                lost(auction, lot, currentBidTextView, bidStatusTextView, imageStatus);
            } else {
                sold(auction, lot, currentBidTextView, bidStatusTextView, imageStatus);
            }
        } else if (lot.isActive()) {
            active(auction, lot, currentBidTextView, bidStatusTextView, imageStatus);
        } else if (lot.isPassed()) {
            if (!lot.isTimedAuction()) {
                passed(auction, lot, currentBidTextView, bidStatusTextView, imageStatus);
            } else {
                ended(auction, lot, currentBidTextView, bidStatusTextView, imageStatus);
            }
        }
    }

    /**
     * visible=true shows the status view and sets the current-bid view to GONE. visible=false
     * makes the status view INVISIBLE, so it keeps its space, and shows the current-bid view.
     * Under the premium layout the current-bid view stays visible either way, and null views are
     * skipped.
     */
    protected void setBidViewVisible(final TextView currentBidTextView, final TextView bidStatusTextView, boolean visible) {
        if (currentBidTextView != null) {
            currentBidTextView.setVisibility(visible ? View.GONE : View.VISIBLE);
            if(TenantBuildRules.getInstance().hasPremiumLayout()){
                currentBidTextView.setVisibility(View.VISIBLE);
            }
        }
        if (bidStatusTextView != null) {
            bidStatusTextView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    protected void resetViewState(final TextView currentBidTextView, final TextView bidStatusTextView, final ImageView imageStatus) {
        setBidViewVisible(currentBidTextView, bidStatusTextView, false);
        // Called on the status view without a null check, unlike the other two views.
        bidStatusTextView.setText("");
        bidStatusTextView.setTextColor(BaseApplication.getAppInstance().getBrandingController().getColorManager().getStatusBarColor());
        if (imageStatus != null) {
            // Resource 0 clears the drawable before the image is hidden.
            imageStatus.setImageResource(0);
            imageStatus.setVisibility(View.GONE);
        }
    }

    public void sold(final AuctionSummaryEntry auction, final AuctionLotSummaryEntry lot,
                     final TextView currentBidTextView, final TextView bidStatusTextView, final ImageView imageStatus) {

        setBidViewVisible(currentBidTextView, bidStatusTextView, true);

        bidStatusTextView.setTextColor(mColorManager.getTextColorSold());
        CurrencyValue currencyValue = lot.getSoldPrice();
        // The raw sold-price string is the fallback, and a formatted CurrencyValue replaces it
        // when present. If both are null, the view is visible but keeps the empty text from the
        // reset.
        String lotSoldPrice = lot.getSoldPriceValue();

        if (currencyValue != null) {
            lotSoldPrice = CurrencyUtils.getSimpleCurrencyString(currencyValue);
        }

        if (lotSoldPrice != null) {
            // List rows outside the premium layout use the snapshot string; the detail screen and
            // the premium layout use the details string.
            if (!mIsLotDetails && !TenantBuildRules.getInstance().hasPremiumLayout()) {
                bidStatusTextView.setText(String.format(mContext.getString(R.string.lot_review_soldfor), lotSoldPrice));
            } else {
                bidStatusTextView.setText(String.format(mContext.getString(R.string.lot_review_soldfor_details), lotSoldPrice));
            }
        }
    }

    public void lost(final AuctionSummaryEntry auction, final AuctionLotSummaryEntry lot,
                     final TextView currentBidTextView, final TextView bidStatusTextView,
                     final ImageView imageStatus) {
        String bidStatus = "";
        setBidViewVisible(currentBidTextView, bidStatusTextView, true);

        bidStatusTextView.setTextColor(mColorManager.getOverlayLost());
        // With no sold price the view is visible in the lost colour, but its text stays empty from
        // the reset.
        if (lot.getSoldPrice() != null) {
            if (!mIsLotDetails && !TenantBuildRules.getInstance().hasPremiumLayout()) {
                if (lot.getSoldPrice() != null) {
                    bidStatus = String.format(mContext.getString(R.string.lot_review_soldfor),
                            CurrencyUtils.getSimpleCurrencyString(lot.getSoldPrice()));
                }
            } else {
                if (lot.getSoldPrice() != null) {
                    bidStatus = String.format(mContext.getString(R.string.lot_review_details_soldfor),
                            CurrencyUtils.getSimpleCurrencyString(lot.getSoldPrice()));
                }
            }
            // Html.fromHtml means the sold-for strings may contain markup.
            bidStatusTextView.setText(Html.fromHtml(bidStatus));
        }

    }

    public void won(final AuctionSummaryEntry auction, final AuctionLotSummaryEntry lot,
                    final TextView currentBidTextView, final TextView bidStatusTextView,
                    final ImageView imageStatus) {

        setBidViewVisible(currentBidTextView, bidStatusTextView, true);

        bidStatusTextView.setTextColor(mColorManager.getOverlayWon());

        // Uses the same snapshot or details choice as sold and lost, rendered through
        // Html.fromHtml; with no sold price, only the won colour is applied.
        if (lot.getSoldPrice() != null) {
            final String bidLotWonFormat;

            if (!mIsLotDetails && !TenantBuildRules.getInstance().hasPremiumLayout()) {
                //snapshot view
                bidLotWonFormat = String.format(mContext.getString(R.string.lot_review_purchasedfor),
                        CurrencyUtils.getSimpleCurrencyString(lot.getSoldPrice()));
            } else {
                //details view
                bidLotWonFormat = String.format(mContext.getString(R.string.lot_review_details_purchased),
                        CurrencyUtils.getSimpleCurrencyString(lot.getSoldPrice()));
            }

            bidStatusTextView.setText(Html.fromHtml(bidLotWonFormat));
        }
    }

    /**
     * Each subclass supplies its own passed and active text; stateBasedStatusText calls passed
     * only for passed lots outside timed auctions.
     */
    public abstract void passed(final AuctionSummaryEntry auction, final AuctionLotSummaryEntry lot,
                                final TextView currentBidTextView, final TextView bidStatusTextView,
                                final ImageView imageStatus);

    /**
     * Reached for passed lots of timed auctions: non-premium layouts show ended and the premium
     * layout shows passed.
     */
    public void ended(final AuctionSummaryEntry auction, final AuctionLotSummaryEntry lot,
                      final TextView currentBidTextView, final TextView bidStatusTextView,
                      final ImageView imageStatus){
        setBidViewVisible(currentBidTextView,bidStatusTextView, true);
        bidStatusTextView.setTextColor(mColorManager.getTextColorSold());

        if(!TenantBuildRules.getInstance().hasPremiumLayout()) {
            bidStatusTextView.setText(mContext.getString(R.string.lot_review_ended));
        }
        else {
            bidStatusTextView.setText(mContext.getString(R.string.lot_review_passed));
        }
    }

    public abstract void active(final AuctionSummaryEntry auction, final AuctionLotSummaryEntry lot,
                                final TextView currentBidTextView, final TextView bidStatusTextView,
                                final ImageView imageStatus);

    /**
     * Does nothing here, so a live lot keeps the reset state, empty and invisible, unless a
     * subclass overrides it.
     */
    public void now(final AuctionSummaryEntry auction, final AuctionLotSummaryEntry lot,
                    final TextView currentBidTextView, final TextView bidStatusTextView,
                    final ImageView imageStatus) {
    }

    /**
     * stateBasedStatusText overwrites this on every call, so it only matters when a state method
     * is called directly.
     */
    public void setContext(final Context context) {
        this.mContext = context;
    }
}
