/*
 * Holds presenter logic shared by auction lots screens: the activity, the auction summary, and the
 * views and fragments a subclass wires up, plus helpers for the time-left bar, the menu and the
 * share bar. The constructor stores the activity and auction, then runs init, which shows the
 * time-left bar only for timed auctions. The search, selection and details-pane hooks are empty or
 * return false here, so a subclass decides their behaviour. The inner pager adapter builds a
 * details page and a lots page and tracks which of those fragments currently exist.
 */
package com.fentazo.auctions.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.fentazo.auctions.ClassicAuctionInfoFragment;
import com.fentazo.auctions.LotQueryFragment;
import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.BrandingController;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.ui.AuctionLotsActivity;
import com.fentazo.auctions.ui.widget.FixedSlidingTabLayout;
import com.fentazo.auctions.ui.widget.ThreePaneLayout;
import com.fentazo.auctions.ui.widget.TimeLeftView;

public abstract class AuctionLotsActivityBasePresenter {

    /**
     * These page indexes also index the adapter's fragment array, so they must stay between 0 and
     * getCount() - 1.
     */
    protected static final int PAGE_AUCTION_DETAILS = 0;
    protected static final int PAGE_AUCTION_LOTS = 1;

    protected AuctionLotsActivity mActivity;
    protected TimeLeftView mTimeLeftView;
    protected AuctionSummaryEntry mAuction;
    protected ThreePaneLayout mThreePane;

    protected FixedSlidingTabLayout mSlidingTabs;
    protected ViewPager mViewPager;
    protected ClassicAuctionPagerAdapter mAdapter;
    protected LotQueryFragment mLotQueryFragment;
    protected ClassicAuctionInfoFragment mAuctionDetailsFragment;

    public AuctionLotsActivityBasePresenter(AuctionLotsActivity activity, AuctionSummaryEntry auction) {
        mActivity = activity;
        mAuction = auction;
        // init is overridable and runs inside this constructor, so an override executes before the
        // subclass's own field initializers and constructor body.
        init();
    }

    protected void init() {
        if (mAuction != null && mAuction.isTimedAuction()) {
            initTimeLeftStatusBar(mAuction.getTimeLeftInMillis());
        }
    }

    /**
     * If the activity layout has no R.id.timeLeftView, mTimeLeftView stays null and every later
     * time-left call does nothing.
     */
    protected void initTimeLeftStatusBar(long milliseconds) {
        mTimeLeftView = (TimeLeftView) mActivity.findViewById(R.id.timeLeftView);
        if (mTimeLeftView != null) {
            mTimeLeftView.setTime(milliseconds);
            mTimeLeftView.setVisibility(View.VISIBLE);
        }
    }

    public void updateTimeLeftView(final long milliseconds) {
        if (mTimeLeftView != null) {
            mTimeLeftView.setTime(milliseconds);
        }
    }

    public void hideTimeLeftView() {
        if (mTimeLeftView != null) {
            mTimeLeftView.setVisibility(View.GONE);
        }
    }

    public void showTimeLeftView() {
        if (mTimeLeftView != null) {
            mTimeLeftView.setVisibility(View.VISIBLE);
        }
    }


    public void createCatalogOptionsMenu(Menu menu) {
        // Each flag only hides its item when the feature is off, and items missing from the menu
        // are skipped. Nothing here makes an item visible again.
        final boolean isHavingJumpToLotFeatureOn = DefaultBuildRules.getInstance().isJumpToLotEnabled();
        if (!isHavingJumpToLotFeatureOn) {
            final MenuItem menuJumpToLot = menu.findItem(R.id.menu_jump_to_lot);
            if (menuJumpToLot != null) {
                menuJumpToLot.setVisible(false);
            }
        }

        final boolean isHavingLotFilteringFeatureOn = DefaultBuildRules.getInstance().isLotFilteringEnabled();
        if (!isHavingLotFilteringFeatureOn) {
            final MenuItem menuSearchFilters = menu.findItem(R.id.menu_filters);
            if (menuSearchFilters != null) {
                menuSearchFilters.setVisible(false);
            }
        }
    }

    public void hideShareActionBarIfNeeded() {
        final View view = mActivity.findViewById(R.id.containerSharing);
        final View btnHideShare = mActivity.findViewById(R.id.lblShare);
        // Both views must be found before anything is hidden. If either is missing, the share bar
        // stays as it is even with sharing disabled.
        if (!DefaultBuildRules.getInstance().isAuctionShareEnabled() && view != null && btnHideShare != null) {
            view.setVisibility(View.GONE);
            btnHideShare.setVisibility(View.GONE);
        }
    }


    /**
     * Only replaces the stored summary. The time-left bar and the adapter, which keeps its own
     * summary, are not updated.
     */
    public void setAuction(AuctionSummaryEntry summaryEntry) {
        mAuction = summaryEntry;
    }

    /**
     * Search.
     */
    public void onSearchViewQueryTextChange(boolean allowedToSearch, String newText) {}

    public void onSearchClick() {}

    public void onSearchViewClose() {}

    public ViewPager getViewPager() {
        return mViewPager;
    }

    public ClassicAuctionPagerAdapter getAdapter() {
        return mAdapter;
    }

    public boolean onItemSelected(AuctionLotSummaryEntry selectedItem) {
        return false;
    }

    public boolean isDetailsFragmentVisible() {
        return false;
    }

    public boolean isDetailsPaneVisible() {
        return false;
    }

    public void hideDetailsPane() {
    }

    public void showDetailsPane() {
    }

    // re-attaching fragments
    public void reattachDetailsFragment() {
        // Falls back to the fragment the adapter holds at the details position. That is null if
        // the pager has not created the page or has destroyed it, and then nothing is refreshed.
        if (mAuctionDetailsFragment == null && mAdapter != null) {
            mAuctionDetailsFragment = mAdapter.getAuctionInfoFragment();
        }
        if (mAuctionDetailsFragment != null) {
            mAuctionDetailsFragment.refresh();
        }
    }

    public void initHeaderFragmentManager() {}

    public void refreshClassicAuctionDetailsFragment() {
        if (mAuctionDetailsFragment != null) {
            mAuctionDetailsFragment.refresh();
        }
    }

    /**
     * Requires mLotQueryFragment to be set before the call, since it is used here without a null
     * check.
     */
    public void updateItem(int position, AuctionLotSummaryEntry summaryEntry) {        mLotQueryFragment.updateItem(position, summaryEntry);
    }

    public class ClassicAuctionPagerAdapter extends FragmentPagerAdapter {
        private Fragment mFragments[];
        private AuctionSummaryEntry mAuctionSummary;

        public ClassicAuctionPagerAdapter(FragmentManager fm, AuctionSummaryEntry auctionSummary) {
            super(fm);
            mAuctionSummary = auctionSummary;
            // The array length comes from getCount(), giving two slots that the page constants
            // index.
            mFragments = new Fragment[getCount()];
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            // Any position other than the two pages produces null.
            if (position == PAGE_AUCTION_DETAILS) {
                fragment = ClassicAuctionInfoFragment.createInstance(mAuctionSummary);
            } else if (position == PAGE_AUCTION_LOTS) {
                final String api = LotUtil.prepareUrlForUpcomingLots(mAuctionSummary);
                fragment = LotQueryFragment.createInstance(api, LotQueryFragment.MODE_AUCTION_LOTS);
            }
            return fragment;
        }

        // lifecycle wrappers - keep references to the fragments currently instantiated by the pager
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass may return an existing fragment that the FragmentManager restored
            // instead of calling getItem. Storing the result here is what keeps mFragments in step
            // with the pager.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            mFragments[position] = fragment;
            return fragment;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Clearing the slot makes the getters below return null for a page the pager has torn
            // down.
            mFragments[position] = null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = "";
            if (position == PAGE_AUCTION_DETAILS) {
                title = mActivity.getString(R.string.auction_lots_header_details);
            } else if (position == PAGE_AUCTION_LOTS) {
                // Only the lots title goes through transformToHybridText, and an unexpected
                // position gets an empty title.
                title = BrandingController.transformToHybridText(mActivity.getString(R.string.auction_lots_header_lots));
            }
            return title;
        }

        @Override
        public int getCount() {
            return 2;
        }

        public LotQueryFragment getLotQueryFragment() {
            // Returns null until the pager has created the matching page. The cast holds because
            // getItem creates each page type at these same positions.
            return (LotQueryFragment) mFragments[getLotQueryFragmentPosition()];
        }
        public ClassicAuctionInfoFragment getAuctionInfoFragment() {
            return (ClassicAuctionInfoFragment) mFragments[getAuctionInfoFragmentPosition()];
        }

        public int getLotQueryFragmentPosition() {
            return PAGE_AUCTION_LOTS;
        }
        public int getAuctionInfoFragmentPosition() {
            return PAGE_AUCTION_DETAILS;
        }
    }
}
