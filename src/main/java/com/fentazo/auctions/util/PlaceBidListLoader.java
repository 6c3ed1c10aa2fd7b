/*
 * Builds, off the main thread, the list of bid amount strings a user can pick from for one auction
 * lot. loadInBackground uses the auction's own bid table, or the tenant's when the auction has
 * none, and passes it with the lot's starting price and a default label to
 * BidTableEntryParserUtil. The Loader callbacks keep the last delivered list in mData, redeliver
 * it on restart, reload only when content changed or nothing is cached, and drop it on reset.
 */
package com.fentazo.auctions.util;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.fentazo.auctions.controller.UserController;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.BidTableEntry;
import com.fentazo.auctions.svc.node.CurrencyValue;
import com.fentazo.auctions.svc.node.CustomerDetailRecord;
import com.fentazo.auctions.svc.node.TenantEntry;

import java.util.ArrayList;
import java.util.List;

public class PlaceBidListLoader extends AsyncTaskLoader<List<String>> {
    private List<String> mData;

    private UserController mUserController;
    private AuctionLotSummaryEntry mAuctionLotSummaryEntry;
    private String mAbsenteeBid;
    private String mBaseBid;
    /**
     * False unless the six-argument constructor sets it; when true, lower amounts are allowed
     * whatever the auction type.
     */
    private boolean mIsProxyBid;

    public PlaceBidListLoader(Context ctx, UserController userController, AuctionLotSummaryEntry auctionLotSummaryEntry, String absenteeBid, String baseBid) {
        super(ctx);
        mUserController = userController;
        mAuctionLotSummaryEntry = auctionLotSummaryEntry;
        mAbsenteeBid = absenteeBid;
        mBaseBid = baseBid;
    }

    public PlaceBidListLoader(Context ctx, UserController userController, AuctionLotSummaryEntry auctionLotSummaryEntry,
                              String absenteeBid, String baseBid, boolean isProxyBid) {
        this(ctx, userController, auctionLotSummaryEntry, absenteeBid, baseBid);
        mIsProxyBid = isProxyBid;
    }

    /**
     * Leaves the lot null, so loadInBackground returns an empty list.
     */
    public PlaceBidListLoader(Context ctx) {
        super(ctx);
    }

    @Override public void deliverResult(List<String> data) {
        // Dropping a late result keeps a reset loader from caching or showing stale data.
        if (isReset()) {
            // A result came in after the loader was reset
            return;
        }
        mData = data;
        super.deliverResult(data);
    }

    @Override protected void onStartLoading() {
        if (mData != null) {
            deliverResult(mData);
        }

        // The cached list is shown at once. A fresh load then runs only if onContentChanged was
        // signalled or there was nothing to show.
        if (takeContentChanged() || mData == null) {
            forceLoad();
        }
    }

    @Override protected void onStopLoading() {
        cancelLoad();
    }

    @Override protected void onReset() {
        super.onReset();
        // Cancels any running load before the cache is cleared, so the next start loads from
        // scratch.
        onStopLoading();
        mData = null;
    }

    @Override public List<String> loadInBackground() {
        // An empty list, never null, is returned when the lot, the user profile or both bid tables
        // are missing.
        if (mAuctionLotSummaryEntry == null) {
            return new ArrayList<String>();
        }

        CustomerDetailRecord userProfile = mUserController.getUserProfile();

        if (userProfile == null) {
            return new ArrayList<String>();
        }

        TenantEntry tenantEntry = userProfile.getTenant();

        //If we have a bid table on the auction, then we want to use it.
        //If not, then use the bid table from the tenant
        BidTableEntry[] auctionBidTableEntryArray = mAuctionLotSummaryEntry.getAuction().getBidTable();
        BidTableEntry[] bidTableEntryArray;
        if (auctionBidTableEntryArray != null) {
            bidTableEntryArray = auctionBidTableEntryArray;
        } else {
            bidTableEntryArray = tenantEntry.getBidTable();
        }

        if (bidTableEntryArray == null) {
            return new ArrayList<String> ();
        }

        // Live auctions pass the absentee-bid text as the default entry, and other auctions pass
        // the base-bid text.
        String defaultBidText = mAuctionLotSummaryEntry.getAuction().isLiveAuction() ? mAbsenteeBid : mBaseBid;

        CurrencyValue startingPrice = mAuctionLotSummaryEntry.getStartingPrice();

        // Amounts below the current bid are allowed in live auctions when the build rules permit it,
        // and always for proxy bids.
        List<String> listData = BidTableEntryParserUtil.parseBidTableEntryArray(
                defaultBidText,
                startingPrice,
                bidTableEntryArray,
                (mAuctionLotSummaryEntry.getAuction().isLiveAuction() && DefaultBuildRules.getInstance().isAllowingLowerBids()) || mIsProxyBid
        );

        return listData;
    }

}
