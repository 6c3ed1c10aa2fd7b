package com.fentazo.auctions.util;

import android.content.Intent;

import com.fentazo.auctions.LotItemReviewFragment;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.ui.AuctionLotsActivity;
import com.fentazo.auctions.ui.CatalogBaseActivity;
import com.fentazo.auctions.ui.ItemReviewBaseActivity;
import com.fentazo.auctions.ui.ItemReviewSinglePaneActivity;
import com.fentazo.auctions.ui.UserAuctionBidsActivity;

/**
 * Phone layout of the user's bids: a bid opens its lot on its own screen (whose result updates the
 * row), and the auction opens its catalogue.
 */
public class UserBidsPhonePresenter extends UserBidsBasePresenter {

    /** Request code whose result UserAuctionBidsActivity reads back into the selected row. */
    private static final int LOT_DETAILS_REQUEST = 1222;

    public UserBidsPhonePresenter(UserAuctionBidsActivity activity, AuctionSummaryEntry auction) {
        super(activity, auction);
    }

    @Override
    public void onBidListItemClick(int position, AuctionLotSummaryEntry entry) {
        if (entry == null) {
            return;
        }
        Intent intent = new Intent(mActivity, ItemReviewSinglePaneActivity.class);
        intent.putExtra(ItemReviewBaseActivity.ARG_ITEM_TYPE, ItemReviewBaseActivity.ARG_ITEM_TYPE_LOT);
        intent.putExtra(LotItemReviewFragment.ARG_LOT_ITEM, entry);
        AuctionSummaryEntry auction = entry.getAuction() != null ? entry.getAuction() : mAuction;
        intent.putExtra(LotItemReviewFragment.ARG_IS_PAST, auction != null && auction.isAuctionClosed());
        mActivity.startActivityForResult(intent, LOT_DETAILS_REQUEST);
    }

    @Override
    public void onAuctionDetailsClick(AuctionSummaryEntry auction) {
        AuctionSummaryEntry target = auction != null ? auction : mAuction;
        if (target == null) {
            return;
        }
        Intent intent = new Intent(mActivity, AuctionLotsActivity.class);
        intent.putExtra(CatalogBaseActivity.ARG_AUCTION, target);
        mActivity.startActivity(intent);
    }
}
