/*
 * Turns the default phone presenter into a tabbed layout. After the parent init has queued the
 * single lot query fragment, init removes it, hides its container and shows a ViewPager fed by a
 * ClassicAuctionPagerAdapter, with sliding tabs colored from resources. On each page change the
 * options menu is rebuilt and a view is tracked. The details page hides the jump-to-lot popup;
 * other pages show the lots overlay. Lot updates go to the adapter's lot query fragment instead of
 * the container.
 */
package com.fentazo.auctions.util;

import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.fentazo.auctions.LotQueryFragment;
import com.fentazo.auctions.R;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.ui.AuctionLotsActivity;
import com.fentazo.auctions.ui.widget.FixedSlidingTabLayout;
import com.fentazo.auctions.ui.widget.FixedSlidingTabLayoutHelper;

public class AuctionLotsActivityPhonePresenterPremiumImpl
        extends AuctionLotsActivityPhonePresenterDefaultImpl {

    public AuctionLotsActivityPhonePresenterPremiumImpl(AuctionLotsActivity context,
                                                        AuctionSummaryEntry auction) {
        super(context, auction);
    }

    @Override
    protected void init() {
        // The parent init already queued the lot query fragment for fragmentLotQuery; it is taken
        // out again (that container is hidden below and the pager shows its own fragments), as its
        // request for the same page would make the controller drop the pager list's request.
        super.init();
        // Transactions commit in order, so this removal runs after the parent's replace has added
        // the fragment.
        mActivity.getSupportFragmentManager().beginTransaction().remove(mLotQueryFragment).commit();



        // mAdapter and mViewPager are set here, so the page checks in the parent's menu and search
        // callbacks now see a pager.
        mAdapter = new AuctionLotsActivityBasePresenter.ClassicAuctionPagerAdapter
        (mActivity.getSupportFragmentManager(), mAuction);

        mViewPager = (ViewPager) mActivity.findViewById(R.id.viewPager);
        mViewPager.setVisibility(View.VISIBLE);
        mActivity.findViewById(R.id.fragmentLotQuery).setVisibility(View.GONE);
        mViewPager.setAdapter(mAdapter);

        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(final int position) {
                // Rebuilding the menu is needed because the items shown depend on whether the
                // details page is current.
                mActivity.supportInvalidateOptionsMenu();
                mActivity.trackView();
                if (position == PAGE_AUCTION_DETAILS) {

                    mActivity.hideJumpToLotPopup();
                } else {
                    mActivity.showLotsOverlay();
                }
            }
        });



        mSlidingTabs = (FixedSlidingTabLayout) mActivity.findViewById(R.id.slidingTabs);
        int selectedTextColor =
                ContextCompat.getColor(mActivity, R.color.toolbar_sliding_tab_text_color);
        int indicatorColor =
                ContextCompat.getColor(mActivity, R.color.toolbar_sliding_tab_selection_color);
        // Tab text and selection indicator colors come from fixed color resources, not from the
        // branding color manager.
        FixedSlidingTabLayoutHelper.setSlidingLayoutColors(mSlidingTabs,selectedTextColor,indicatorColor);



        mSlidingTabs.setViewPager(mViewPager);
        initLiveSales();
    }

    @Override
    public void updateItem(int position, AuctionLotSummaryEntry summaryEntry) {
        // The adapter supplies the lot list fragment; a null result skips the update.
        LotQueryFragment fragment = mAdapter.getLotQueryFragment();
        if (fragment != null) {
            fragment.updateItem(position, summaryEntry);
        }
    }

}
