package com.fentazo.auctions;

import android.os.Bundle;

import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.svc.node.BidEntry;
import com.fentazo.auctions.svc.node.CurrencyValue;
import com.fentazo.auctions.svc.node.GroupEntry;
import com.fentazo.auctions.util.BaseFragment;

import java.math.BigDecimal;
import java.util.List;

/**
 * The lots a user has bid on in one auction. Instances come from the newInstance methods, which
 * give the default implementation; the mode picks which bids are shown (0 all, 1 won, 2 lost,
 * 3 upcoming without the auction header).
 */
public abstract class BidListFragment extends BaseFragment {

    static final String ARG_AUCTION = "auction";
    static final String ARG_AUCTION_ID = "key_auction_id";
    static final String ARG_MODE = "mode";
    static final String ARG_IS_UPCOMING = "isUpcoming";

    /**
     * Implemented by the hosting activity.
     */
    public interface Callbacks {
        void onBidListItemClick(int position, AuctionLotSummaryEntry item);

        void onWatchLotItemClick(int position, AuctionLotSummaryEntry item);

        void onPlaceBidItemClick(int position, AuctionLotSummaryEntry item);

        void onGroupClick(GroupEntry groupEntry, AuctionLotSummaryEntry auctionLotSummaryEntry);

        void onUpcomingAuctionsClick();

        void onAuctionDetailsClick(AuctionSummaryEntry auction);
    }

    /**
     * For hosts that only need to know which lot was tapped.
     */
    public interface ItemClickCallback {
        void onBidListItemClick(int position, AuctionLotSummaryEntry item);
    }

    public static BidListFragment newInstance(AuctionSummaryEntry auction, boolean upcoming) {
        return create(auction, null, 0, upcoming);
    }

    public static BidListFragment newInstance(String auctionId, boolean upcoming) {
        return create(null, auctionId, 0, upcoming);
    }

    public static BidListFragment newInstance(AuctionSummaryEntry auction, int mode) {
        return create(auction, null, mode, false);
    }

    public static BidListFragment newInstance(String auctionId, int mode) {
        return create(null, auctionId, mode, false);
    }

    private static BidListFragment create(AuctionSummaryEntry auction, String auctionId, int mode, boolean upcoming) {
        BidListFragment fragment = new BidListFragmentDefaultImpl();
        Bundle args = new Bundle();
        args.putParcelable(ARG_AUCTION, auction);
        args.putString(ARG_AUCTION_ID, auction != null ? auction.getId() : auctionId);
        args.putInt(ARG_MODE, mode);
        args.putBoolean(ARG_IS_UPCOMING, upcoming);
        fragment.setArguments(args);
        return fragment;
    }

    public abstract void setSelectedItem(int position);

    /**
     * Replaces the lot at the list position, e.g. after its watch state or the user's bid changed.
     */
    public abstract void updateSelectedItem(int position, AuctionLotSummaryEntry bidLot);

    /**
     * The sum of the user's bids on the given lots, in the currency of the first lot.
     */
    protected CurrencyValue getBidsSum(List<AuctionLotSummaryEntry> lots) {
        BigDecimal sum = BigDecimal.ZERO;
        String currencyCode = null;
        if (lots != null) {
            for (AuctionLotSummaryEntry lot : lots) {
                if (lot == null || lot.isFake()) {
                    continue;
                }
                if (currencyCode == null) {
                    currencyCode = lot.getCurrencyCode();
                }
                BidEntry bid = lot.getBidEntryFromAuctionRegistration();
                if (bid != null && bid.getAbsenteeBid() != null) {
                    try {
                        sum = sum.add(new BigDecimal(bid.getAbsenteeBid()));
                    } catch (NumberFormatException e) {
                        // a bid without a number adds nothing
                    }
                }
            }
        }
        return new CurrencyValue(sum.toPlainString(), currencyCode);
    }
}
