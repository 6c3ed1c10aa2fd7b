/*
 * Fills the status line for timed auctions. Active lots show a winning, outbid, proxy, current,
 * own or starting bid, and passed lots show ended or passed. active works in two phases: it first
 * picks a header string and a colour from the user's standing on the lot, then combines that
 * header with an amount taken from the timed bid, the user's bid entry or the starting price.
 * LotStatusViewDefaultHelper also hands lots with timed bid data to this class.
 */
package com.fentazo.auctions.util;

import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.svc.node.BidEntry;
import com.fentazo.auctions.svc.node.CurrencyValue;
import com.fentazo.auctions.svc.node.TimedAuctionBidEntry;

public class LotStatusViewTimedAuctionHelper extends LotStatusViewHelper {

    protected LotStatusViewTimedAuctionHelper(boolean isLotDetails) {
        super(isLotDetails);
    }

    protected LotStatusViewTimedAuctionHelper() {
    }

    @Override
    public void active(final AuctionSummaryEntry auction, final AuctionLotSummaryEntry lot,
                       final TextView currentBidTextView, final TextView bidStatusTextView, final ImageView imageStatus) {

        String bidHeader = "";
        setBidViewVisible(currentBidTextView, bidStatusTextView, true);
        final boolean isPremium = TenantBuildRules.getInstance().hasPremiumLayout();

        SpannableStringBuilder ssBuilder = null;
        final TimedAuctionBidEntry timedAuctionBid = lot.getTimedAuctionBid();
        final BidEntry bidEntry = lot.getBidEntry();


        // The branches are tried in order, so winning beats outbid and a proxy bid in a list row
        // beats the plain current timed bid. The header chosen here becomes a format pattern or a
        // prefix below.
        if (lot.isUserWinning()) {

            if (TenantBuildRules.getInstance().hasPremiumLayout()) {
                bidHeader = mContext.getString(R.string.lot_list_winning_bid_premium);
            } else {
                if (!mIsLotDetails) {
                    bidHeader = mContext.getString(R.string.lot_list_winning_bid);
                } else {
                    bidHeader = mContext.getString(R.string.lot_review_winning_bid);
                }
            }
            bidStatusTextView.setTextColor(mColorManager.getOverlayBidding());
        } else if (lot.isUserOutbid()) {
            bidStatusTextView.setTextColor(mColorManager.getOverlayOutbid());
            if (isPremium) {
                // The colour span starts at the length of the plain outbid string and runs to the
                // end of the premium string, so only the text after that prefix is coloured.
                final int boldPosition = mContext.getString(R.string.lot_review_outbid).length();

                ssBuilder = new SpannableStringBuilder(mContext.getString(R.string.lot_list_outbid_bid_premium));
                // SPAN_INCLUSIVE_EXCLUSIVE does not stretch over text appended at the end, so the
                // amount added later is not covered by this colour span.
                ssBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.status_text_currentbid_premium)),
                        boldPosition, ssBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                bidHeader = mContext.getString(R.string.lot_review_outbid);
            }
        } else if (bidEntry != null && bidEntry.isProxyBid() && !mIsLotDetails) {
            bidStatusTextView.setTextColor(mColorManager.getOverlayBidding());
            bidHeader = mContext.getString(R.string.lot_review_your_proxy_bid);
        } else if (timedAuctionBid != null) {
            bidStatusTextView.setTextColor(mColorManager.getOverlayCurrentBid());
            bidHeader = mContext.getString(R.string.lot_review_current_bid);
        } else if (bidEntry != null) {
            bidStatusTextView.setTextColor(mColorManager.getOverlayBidding());
            bidHeader = mContext.getString(R.string.lot_review_your_bid);
        } else {
            if (!mIsLotDetails) {
                bidStatusTextView.setTextColor(mColorManager.getTextColorSold());
            } else {
                bidStatusTextView.setTextColor(mColorManager.getTextColorSold());
            }

            // When the starting-price rule is on, list rows get grey in place of the sold colour.
            if (TenantBuildRules.getInstance().shouldDisplayStartingPrice() && !mIsLotDetails) {
                bidStatusTextView.setTextColor(ContextCompat.getColor(mContext, R.color.grey_b2));
            }
            bidHeader = mContext.getString(R.string.lot_review_startingbid);
        }

        //timed auction
        if (timedAuctionBid != null) {
            //show timed auction bids (current/idefit/bid)
            String bidStatus = null;
            // The timed bid amount is wrapped as a CurrencyValue in the lot's currency so it can
            // be displayed.
            final CurrencyValue currencyValue = new CurrencyValue(String.valueOf(timedAuctionBid.getAmount()), lot.getCurrencyCode());

            // A winning user sees two amounts in list rows or under the premium layout. Here the
            // winning header acts as a format pattern that takes the current amount first and the
            // user's maximum second.
            if ((lot.isUserWinning() && !mIsLotDetails) ||
                (lot.isUserWinning() && TenantBuildRules.getInstance().hasPremiumLayout())) {

                final BidEntry globalBidEntry = BaseApplication.getAppInstance().getUserController()
                        .getBidEntryFromRegistrationEntries(lot);

                //fall back to the current bid amount if no registered bid entry is found
                final CurrencyValue maxBidCurrency = new CurrencyValue(String.valueOf(globalBidEntry != null
                        ? globalBidEntry.getAbsenteeBid() : timedAuctionBid.getAmount()), lot.getCurrencyCode());
                bidStatus = String.format(bidHeader, CurrencyUtils.getSimpleCurrencyString(currencyValue),
                        CurrencyUtils.getSimpleCurrencyString(maxBidCurrency));

            } else if (bidEntry != null && lot.isUserOutbid() && TenantBuildRules.getInstance().hasPremiumLayout()) {
                if (ssBuilder != null) {
                    ssBuilder.append(CurrencyUtils.getSimpleCurrencyString(currencyValue));
                    bidStatusTextView.setText(ssBuilder);
                }
            } else if (bidEntry != null && bidEntry.isProxyBid() && !mIsLotDetails) {
                // A proxy bid in a list row shows the user's own absentee amount, not the current
                // timed amount.
                final CurrencyValue currencyBid = new CurrencyValue(String.valueOf(bidEntry.getAbsenteeBid()), lot.getCurrencyCode());
                bidStatus = String.format("%s %s", bidHeader, CurrencyUtils.getSimpleCurrencyString(currencyBid));

            } else {
                bidStatus = String.format("%s %s", bidHeader, CurrencyUtils.getSimpleCurrencyString(currencyValue));
            }

            if (bidStatus != null) {
                bidStatusTextView.setText(bidStatus);
            }

        } else if (bidEntry != null) {
            //show bid amount // absenteeBid
            final String bidStatusFormat = String.format("%s %s", bidHeader,
                    CurrencyUtils.getSimpleCurrencyString(bidEntry.getAbsenteeBidCurrencyValue()));
            // With no timed bid, the user's absentee bid follows the header.
            bidStatusTextView.setText(bidStatusFormat);
        } else {
            //show only start price
            if (lot.getStartingPrice() != null) {
                // With no bid at all the starting price is shown; if that is null too, the status
                // keeps the empty text from the reset.
                final String bidText = String.format("%s %s", bidHeader,
                        CurrencyUtils.getSimpleCurrencyString(lot.getStartingPrice()));
                bidStatusTextView.setText(bidText);
            }
        }
    }

    @Override
    public void passed(final AuctionSummaryEntry auction, final AuctionLotSummaryEntry lot,
                       final TextView currentBidTextView, final TextView bidStatusTextView, final ImageView imageStatus) {
        // Uses the same wording and colour as the base ended method.
        setBidViewVisible(currentBidTextView, bidStatusTextView, true);

        bidStatusTextView.setTextColor(mColorManager.getTextColorSold());

        if (!TenantBuildRules.getInstance().hasPremiumLayout()) {
            bidStatusTextView.setText(mContext.getString(R.string.lot_review_ended));
        } else {
            bidStatusTextView.setText(mContext.getString(R.string.lot_review_passed));
        }

    }

}
