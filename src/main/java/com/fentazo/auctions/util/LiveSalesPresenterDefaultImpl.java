/*
 * Default presenter for the live-sales screen, working on fields shared through
 * LiveSalesBasePresenter. setupTabs colours the sliding tabs, fills the tab titles, and attaches
 * the tab strip to whichever of two view pagers the all-lots flag picks, hiding the other one.
 * setMode and setMenuItemVisibility do nothing here, and goToFirstTab only moves the lots pager.
 */
package com.fentazo.auctions.util;

import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.View;

import com.fentazo.auctions.LotItemReviewFragment;
import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.BrandingController;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.ui.LiveSalesActivity;
import com.fentazo.auctions.ui.widget.FixedSlidingTabLayoutHelper;

import java.util.List;

public class LiveSalesPresenterDefaultImpl extends LiveSalesBasePresenter {

    public LiveSalesPresenterDefaultImpl(LiveSalesActivity liveSalesActivity, AuctionSummaryEntry auctionSummaryEntry) {
        super(liveSalesActivity, auctionSummaryEntry);
    }

    @Override
    public void setupTabs() {
        // The indicator colour is kept as a resource id in the base field, while the tab helper
        // gets colours resolved from the activity.
        mTabIndicatorColorId = R.color.toolbar_bidding_room_sliding_tab_selection_color;
        int slidingTabTextColor = ContextCompat.getColor(liveSalesActivity, R.color.toolbar_bidding_room_sliding_tab_text_color);
        int slidingTabSelectionColor = ContextCompat.getColor(liveSalesActivity, R.color.toolbar_bidding_room_sliding_tab_selection_color);
        FixedSlidingTabLayoutHelper.setSlidingLayoutColors(mSlidingTabLayout, slidingTabTextColor, slidingTabSelectionColor);

        fillTabTitles();

        // The selection index comes from whichever pager is about to be attached, so the
        // highlighted tab matches that pager's current page.
        mSlidingTabLayout.setSelection(mIsAllLotsVisible ? mLotsViewPager.getCurrentItem() : mViewPager.getCurrentItem());
        if (mIsAllLotsVisible) {
            mViewPager.setVisibility(View.GONE);
            mLotsViewPager.setVisibility(View.VISIBLE);
            mSlidingTabLayout.setViewPager(mLotsViewPager);
        } else {
            mViewPager.setVisibility(View.VISIBLE);
            mLotsViewPager.setVisibility(View.GONE);
            mSlidingTabLayout.setViewPager(mViewPager);
        }
    }

    @Override
    public void setMode(int mode) {

    }

    @Override
    public void goToFirstTab() {
        if (mIsAllLotsVisible) {
            mLotsViewPager.setCurrentItem(0, true);
        }
    }

    @Override
    public LotItemReviewFragment getAuctionRoomLotItemFragment() {
        // Assumes adapter position 0 holds a LotItemReviewFragment; any other fragment there makes
        // the cast throw ClassCastException.
        return (LotItemReviewFragment) mAdapter.getItem(0);
    }

    @Override
    public void setMenuItemVisibility(Menu menu) {
    }

    protected void fillTabTitles() {
        // Titles are rebuilt only when the main pager is shown, by editing the adapter's list in
        // place; the lots pager's titles are left as they are.
        if (!mIsAllLotsVisible) {
            List<String> titles = mAdapter.getTitles();
            // Clearing first keeps repeated setupTabs calls from piling up duplicate titles, so
            // the list always ends with exactly three entries.
            titles.clear();
            titles.add(BrandingController.transformToHybridText(liveSalesActivity.getString(R.string.activity_livesales_current_lot)));
            titles.add(liveSalesActivity.getString(R.string.activity_livesales_bidhistory));
            titles.add(BrandingController.transformToHybridText(liveSalesActivity.getString(R.string.activity_livesales_watchedlots)));
        }
    }
}
