/*
 * Shows the user's watched lots in a two-tab pager, upcoming and past, built on the catalog
 * two-pane base activity, which holds the details pane, the menu drawer, the search view and the
 * last-selected-lot fields. The pager adapter creates a LotQueryFragment per tab and remembers
 * which one is in front. getLotQueryFragment exposes that fragment to the base class and to this
 * class's result handling. When the lot details screen returns, the lot is refreshed with the
 * user's bid and dropped from the list if it is no longer watched. Settling on another tab hides
 * the details pane and records the tab, which also sets where a submitted search looks.
 */
package com.fentazo.auctions.ui;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.fentazo.auctions.LotItemReviewFragment;
import com.fentazo.auctions.LotQueryFragment;
import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.BrandingController;
import com.fentazo.auctions.controller.UserController;
import com.fentazo.auctions.databinding.ActivityWatchLotListBinding;
import com.fentazo.auctions.svc.BooleanQueryValue;
import com.fentazo.auctions.svc.OrderByField;
import com.fentazo.auctions.svc.OrderValue;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiURLs;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiUrlParamBuilder;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.BidEntry;
import com.fentazo.auctions.svc.node.RegistrationEntry;
import com.fentazo.auctions.ui.widget.EmptyResultsInfo;
import com.fentazo.auctions.ui.widget.FixedSlidingTabLayout;
import com.fentazo.auctions.ui.widget.FixedSlidingTabLayoutHelper;
import com.fentazo.auctions.util.AnalyticsUtils;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.DefaultBuildRules;
import com.fentazo.auctions.util.MenuDrawerActivity;

public class WatchedLotsActivity extends CatalogTwoPaneActivity {

    private ViewPager mViewPager;
    private FixedSlidingTabLayout mSlidingTabs;
    private WatchedLotsPagerAdapter mAdapter;
    /**
     * Index of the tab the pager last settled on. It starts at 0, the upcoming tab, and changes
     * only when scrolling goes idle on a different page.
     */
    private int mLastKnownViewPagerPosition = 0;

    @Override
    protected int getContentView() {
        return R.layout.activity_watch_lot_list;
    }

    @Override
    protected boolean useDataBinding(ViewGroup root) {
        ActivityWatchLotListBinding binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_watch_lot_list, root, true);
        binding.setColorManager(BaseApplication.getAppInstance().getBrandingController().getColorManager());

        return true;
    }

    @Override
    protected MenuDrawerOption getSelectedMenuDrawerOption() {
        return MenuDrawerOption.WATCHED_LOTS;
    }

    @Override
    public LotQueryFragment getLotQueryFragment() {
        // Null before the adapter exists and before the pager has made any page primary; otherwise
        // the fragment of the tab now shown.
        return mAdapter == null ? null : (LotQueryFragment) mAdapter.getCurrentFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(BrandingController.transformToHybridText(getString(R.string.activity_title_watched_lots)));
        getSupportActionBar();
        initViewPager();


    }

    @Override
    public void onResume() {
        super.onResume();

        // Asks the user controller to refresh the profile on every resume; updateLastSelectedItem
        // reads auction registrations from that profile.
        getUserController().refreshUserProfile();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful return from the lot details request is handled; other results leave
        // the list as it was.
        if (requestCode == LOT_DETAILS_REQUEST &&
                resultCode == Activity.RESULT_OK) {

            // Update it in the list in case it was unwatched
            AuctionLotSummaryEntry lotEntry =
                    data.getParcelableExtra(LotItemReviewFragment.ARG_AUCTION_LOT_SUMMARY_ENTRY);

            // The returned entry replaces the inherited mLastItemSelected before the update, so
            // the list row takes the details screen's latest state, including its watched flag.
            mLastItemSelected = lotEntry;
            updateLastSelectedItem();

            // if it was unwatched, remove it
            if (getLotQueryFragment() != null && lotEntry != null && !lotEntry.isWatched()) {
                getLotQueryFragment().removeItem(0, lotEntry);
            }
        }
    }

    /**
     * Copies the user's bid for the last selected lot onto that entry and writes the entry back
     * into the shown list at its remembered position. It does nothing when the position is below
     * 0, no entry is held, or no user profile is loaded.
     */
    private void updateLastSelectedItem() {

        if (mLastItemSelectedPos > -1 &&
                mLastItemSelected != null) {

            UserController userController = BaseApplication.getAppInstance().getUserController();

            if (userController.getUserProfile() != null) {
                String auctionId;

                // The inherited mAuction, when set, picks the registration; otherwise the auction
                // the lot itself belongs to is used.
                if (mAuction == null) {
                    auctionId = mLastItemSelected.getAuction().getId();
                } else {
                    auctionId = mAuction.getId();
                }

                RegistrationEntry registrationEntry =
                        userController.getAuctionRegistration(auctionId);


                // Without a registration no bid is copied, but the row is still updated below.
                // Each bid whose lot id matches is set in turn, so if two bids match, the later
                // one in the list is the one kept.
                if (registrationEntry != null) {
                    for (BidEntry bidEntry : registrationEntry.getBids()) {
                        String lotId = bidEntry.getLotId();

                        if (lotId.equals(mLastItemSelected.getId())) {
                            mLastItemSelected.setBidEntry(bidEntry);

                        }
                    }
                }

                // The update goes to whichever tab is in front, at the position remembered from
                // the last selection.
                if (getLotQueryFragment() != null) {
                    getLotQueryFragment().updateItem(mLastItemSelectedPos, mLastItemSelected);
                }
            }
        }
    }


    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void trackCatalogView() {
        // The catalog screen is reported under its own name, while trackDetailsView keeps the base
        // behaviour.
        AnalyticsUtils.getInstance().trackView("WatchedLotsScreen");
    }

    @Override
    protected void trackDetailsView() {
        super.trackDetailsView();
    }

    /**
     * Nothing to initialize; the pager adapter creates the lot query fragments
     */
    @Override
    protected void initializeLotQueryFragment() {

    }

    @Override
    protected void onMenuDrawerStateChanged(int newState) {
        super.onMenuDrawerStateChanged(newState);
        final ActionBar actionBar = getSupportActionBar();

        // State 1 resets the action bar to standard navigation. State 0 hides the tab strip while
        // the drawer is visible and shows it again once the drawer is not.
        if (newState == 1) {
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        } else if (newState == 0) {
            if (isMenuDrawerVisible()) {
                mSlidingTabs.setVisibility(View.GONE);
            } else {
                mSlidingTabs.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public final boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);

        final MenuItem searchViewMenu = menu.findItem(R.id.menu_search);

        // Replaces the query listener on the inherited search view. Submitting collapses the
        // search item and opens CatalogResultsActivity with the query instead of filtering this
        // list.
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String s) {

                searchViewMenu.collapseActionView();

                Intent intent = new Intent(WatchedLotsActivity.this, CatalogResultsActivity.class);
                intent.putExtra(CatalogResultsActivity.ARG_SEARCH_QUERY, s);

                // The search scope follows the last settled tab: position 0, the upcoming tab,
                // sends 3, and any other position sends 2.
                if (mLastKnownViewPagerPosition == 0) {
                    intent.putExtra(CatalogResultsActivity.ARG_SEARCH_IN, 3);
                } else {
                    intent.putExtra(CatalogResultsActivity.ARG_SEARCH_IN, 2);
                }

                startActivity(intent);

                // Returning false leaves the SearchView free to run its default submit action as
                // well.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Typing alone does nothing; only a submitted query acts.
                return false;
            }
        });

        // Returning true lets the menu be displayed.
        return true;
    }

    /**
     * Creates a fresh adapter, looks the pager up only if it is not held yet, then attaches the
     * page listener and the tab strip.
     */
    private void initViewPager() {
        mAdapter = new WatchedLotsPagerAdapter(getSupportFragmentManager());

        if (mViewPager == null) {
            mViewPager = (ViewPager) findViewById(R.id.viewPager);
        }

        // Clearing the adapter first detaches any earlier one before the fresh adapter is set.
        mViewPager.setAdapter(null);

        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {


            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                supportInvalidateOptionsMenu();

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Positions are compared only once scrolling is idle, so a swipe that springs back
                // to the same page keeps the details pane open. Settling on another tab closes the
                // pane and records the new index.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    if (mLastKnownViewPagerPosition != mViewPager.getCurrentItem()) {
                        hideDetailsPane();
                        mLastKnownViewPagerPosition = mViewPager.getCurrentItem();
                    }
                }
            }
        });
        setActionBarDrawerIndicatorEnabled(true);

        mSlidingTabs = (FixedSlidingTabLayout) findViewById(R.id.slidingTabs);
        int textColor = ContextCompat.getColor(this, R.color.toolbar_sliding_tab_text_color);
        int highlightColor = ContextCompat.getColor(this, R.color.toolbar_sliding_tab_selection_color);
        FixedSlidingTabLayoutHelper.setSlidingLayoutColors(mSlidingTabs, textColor, highlightColor);
        mSlidingTabs.setViewPager(mViewPager);

    }

    /**
     * Same two tabs as the artist lots screen, but filtered on the watched flag. It also tracks
     * the fragment in front for getLotQueryFragment.
     */
    class WatchedLotsPagerAdapter extends FragmentPagerAdapter {

        private Fragment mCurrentFragment;

        public WatchedLotsPagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;

            int emptyDrawable;
            // The grey star is used when the build rules ask for a blank empty-screen background,
            // and the regular star otherwise.
            if (DefaultBuildRules.getInstance().isBlankBackgroundForEmptyScreenEnabled()) {
                emptyDrawable = R.drawable.ico_nodata_star_grey;
            } else {
                emptyDrawable = R.drawable.ico_nodata_star;
            }

            EmptyResultsInfo emptyResultsInfo = new EmptyResultsInfo(R.string.empty_zero_watched_lots,
                    R.string.empty_zero_watched_lots_more, emptyDrawable);

            int mode;
            String apiUrl;
            AuctionsApiUrlParamBuilder builder;

            switch (position) {
                case 0:
                    apiUrl = AuctionsApiURLs.getUpcomingLotsURL();
                    builder = new AuctionsApiUrlParamBuilder(apiUrl);
                    // Upcoming watched lots run soonest auction first, then by ascending lot
                    // number.
                    builder.setWatched(BooleanQueryValue.ALWAYS_TRUE)
                            .orderBy(OrderByField.AUCTION_DATE, OrderValue.ASC)
                            .orderBy(OrderByField.LOT_NUMBER, OrderValue.ASC);
                    mode = LotQueryFragment.MODE_AUCTION_LOTS_WITH_HEADER;
                    fragment = LotQueryFragment.createInstance(builder.build(), mode);
                    ((LotQueryFragment) fragment).setEmptyResultsInfo(emptyResultsInfo);
                    break;
                case 1:
                // Any position but 0 gives the past tab; getCount keeps positions to 0 and 1.
                default:
                    apiUrl = AuctionsApiURLs.getPastLotsURL();
                    builder = new AuctionsApiUrlParamBuilder(apiUrl);
                    // Past watched lots run newest auction first, with lot numbers still ascending
                    // inside each auction.
                    builder.setWatched(BooleanQueryValue.ALWAYS_TRUE)
                            .orderBy(OrderByField.AUCTION_DATE, OrderValue.DESC)
                            .orderBy(OrderByField.LOT_NUMBER, OrderValue.ASC);
                    mode = LotQueryFragment.MODE_AUCTION_RESULTS_WITH_HEADER;
                    fragment = LotQueryFragment.createInstance(builder.build(), mode);
                    ((LotQueryFragment) fragment).setEmptyResultsInfo(emptyResultsInfo);
                    break;

            }

            return fragment;
        }

        @Override
        public String getPageTitle(int position) {
            String title;
            switch (position) {
                case 0:
                    title = getString(R.string.watched_lots_upcoming);
                    break;
                case 1:
                    title = getString(R.string.watched_lots_past);
                    break;
                default:
                    title = "";
                    break;

            }

            return title;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // The pager passes the fragment of the page in front; keeping it lets
            // getLotQueryFragment reach the shown list directly. The reference changes only when a
            // different object arrives.
            if (getCurrentFragment() != object) {
                mCurrentFragment = ((Fragment) object);
            }

            super.setPrimaryItem(container, position, object);
        }

        @Override
        public int getCount() {
            // Two tabs, matching the cases in getItem and getPageTitle.
            return 2;
        }

        public Fragment getCurrentFragment() {
            return mCurrentFragment;
        }
    }

}
