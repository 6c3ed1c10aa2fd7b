package com.fentazo.auctions.util;

import com.fentazo.auctions.BidListFragment;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.ui.UserAuctionBidsActivity;

/**
 * Base presenter of the user's bids in one auction: what a tap on a bid row or on the auction
 * does, and how a changed row is shown. Subclasses decide per device layout.
 */
public abstract class UserBidsBasePresenter {

    protected UserAuctionBidsActivity mActivity;
    protected AuctionSummaryEntry mAuction;

    public UserBidsBasePresenter(UserAuctionBidsActivity activity, AuctionSummaryEntry auction) {
        mActivity = activity;
        mAuction = auction;
    }

    public abstract void onBidListItemClick(int position, AuctionLotSummaryEntry entry);

    public abstract void onAuctionDetailsClick(AuctionSummaryEntry auction);

    /**
     * Redraws the row of the bid list; does nothing while no bid list is shown.
     */
    public void updateItem(int position, AuctionLotSummaryEntry entry) {
        BidListFragment bidListFragment = mActivity.getBidListFragment();
        if (bidListFragment != null && entry != null && position > -1) {
            bidListFragment.updateSelectedItem(position, entry);
        }
    }
}
