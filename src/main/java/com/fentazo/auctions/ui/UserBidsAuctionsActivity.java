/*
 * Lists the user's auction registrations in the mode given by the ARG_MODE extra, and opens the
 * chosen auction's bids in UserAuctionBidsActivity, in past or upcoming mode to match. That
 * screen's result decides the next step: its flag either sends the user home to upcoming auctions
 * or refreshes the registrations list. The toolbar menu adds a search that opens catalog results
 * and a refresh for the fragment in the container.
 */
package com.fentazo.auctions.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.fentazo.auctions.ClassicAuctionQueryFragment;
import com.fentazo.auctions.R;
import com.fentazo.auctions.UserRegistrationsFragment;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.util.AnalyticsUtils;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.MenuDrawerActivity;

public class UserBidsAuctionsActivity extends MenuDrawerActivity implements ClassicAuctionQueryFragment.Callbacks {

    /**
     * Request code for UserAuctionBidsActivity, checked in onActivityResult.
     */
    private static final int KEY_BID_LIST_REQUEST_CODE = 100;

    /**
     * Read before super.onCreate so getSelectedMenuDrawerOption and the title see it; stays 0 when
     * the intent has no extras.
     */
    private int mMode;
    private UserRegistrationsFragment mRegistrationsFragment;

    @Override
    protected int getContentView() {
        return R.layout.activity_home;
    }

    @Override
    protected boolean shouldOverlayMenuDrawer() {
        boolean displayMenuDrawerAsStaticSidebar = getResources().getBoolean(R.bool.home_menu_static_sidebar);
        // The drawer overlays the content unless the resource asks for a static sidebar.
        return !displayMenuDrawerAsStaticSidebar;
    }

    @Override
    protected MenuDrawerActivity.MenuDrawerOption getSelectedMenuDrawerOption() {
        return (mMode == ClassicAuctionQueryFragment.MODE_PAST_AUCTION_EVENTS) ? MenuDrawerActivity.MenuDrawerOption.USER_PAST_BIDS :
                MenuDrawerActivity.MenuDrawerOption.USER_BIDS;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mMode = extras.getInt(ClassicAuctionQueryFragment.ARG_MODE);
        }

        super.onCreate(savedInstanceState);

        setTitle((mMode == ClassicAuctionQueryFragment.MODE_PAST_AUCTION_EVENTS) ? R.string.activity_user_past_bids_title : R.string.activity_user_bids_title);

        // After a restore the fragment is recreated by the manager, and mRegistrationsFragment
        // is taken from it so onActivityResult can refresh it.
        if (savedInstanceState == null) {
            mRegistrationsFragment = UserRegistrationsFragment.createInstance(mMode);
            onReplaceFragment(mRegistrationsFragment, false);
        } else {
            mRegistrationsFragment = (UserRegistrationsFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        ColorManager colorManager = BaseApplication.getAppInstance().getBrandingController().getColorManager();
        boolean isBackgroundToolbarWhite = colorManager.isUsingWhiteTheme();

        // A white-theme toolbar takes the dark menu resource; the other themes take the default
        // one.
        inflater.inflate(isBackgroundToolbarWhite ? R.menu.menu_bids_dark : R.menu.menu_bids, menu);

        final MenuItem searchViewMenu = menu.findItem(R.id.menu_search);
        SearchView searchView;
        if (searchViewMenu != null) {
            searchView = (SearchView) MenuItemCompat.getActionView(searchViewMenu);

            SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Collapses the search view and opens catalog results for the query with
                    // ARG_SEARCH_IN set to 0; returning false leaves the submit to the view's
                    // default handling as well.
                    searchViewMenu.collapseActionView();
                    Intent intent = new Intent(UserBidsAuctionsActivity.this, CatalogResultsActivity.class);
                    intent.putExtra(CatalogResultsActivity.ARG_SEARCH_QUERY, query);
                    intent.putExtra(CatalogResultsActivity.ARG_SEARCH_IN, 0);
                    startActivity(intent);

                    return false;
                }

                @Override
                public boolean onQueryTextChange(String s) {
                    return false;
                }
            };

            searchView.setOnQueryTextListener(queryTextListener);
        }

        colorizeToolbar();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;

        switch (item.getItemId()) {
            case R.id.menu_search:
                // Only logs the event; returning false leaves the item to the default menu
                // handling.
                AnalyticsUtils.getInstance().trackEvent(AnalyticsUtils.CATEGORY_UI, AnalyticsUtils.ACTION_ACTIONBAR, "Search",
                        null);
                handled = false;
                break;

            case  R.id.menu_refresh:
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment);

                // Refreshes only a ClassicAuctionQueryFragment in the container, but reports the
                // click as handled either way.
                if (fragment instanceof ClassicAuctionQueryFragment) {
                    ClassicAuctionQueryFragment classicAuctionQueryFragment = (ClassicAuctionQueryFragment) fragment;
                    classicAuctionQueryFragment.refresh();
                }

                handled = true;
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    // --- CALLBACKS


    @Override
    public void onClassicAuctionItemClick(AuctionSummaryEntry auction) {
        Intent intent = new Intent(this, UserAuctionBidsActivity.class);
        intent.putExtra(UserAuctionBidsActivity.KEY_AUCTION, auction);
        // Past-events mode maps to MODE_PAST; any other mode opens the upcoming bid list.
        int modePar =  (mMode == ClassicAuctionQueryFragment.MODE_PAST_AUCTION_EVENTS) ?
                UserAuctionBidsActivity.MODE_PAST : UserAuctionBidsActivity.MODE_UPCOMING;
        intent.putExtra(UserAuctionBidsActivity.KEY_MODE, modePar);
        startActivityForResult(intent, KEY_BID_LIST_REQUEST_CODE);
    }

    @Override
    public void onLearnAboutUsClick() {
    }

    @Override
    public void onSeePastSalesClick() {
    }

    @Override
    public void onUpcomingAuctionsClick() {
        // Logs the navigation, then goes home; also reached from a bid list result whose flag asks
        // to move to upcoming auctions.
        AnalyticsUtils.getInstance().trackEvent(AnalyticsUtils.CATEGORY_UI, AnalyticsUtils.ACTION_NAV_MENU,
                "UpcomingSales", null);
        launchHome();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean isMovingToUpcomingAuctions = false;

        // A result without data counts as not moving.
        if (data != null) {
            isMovingToUpcomingAuctions =
                    data.getBooleanExtra(UserAuctionBidsActivity.KEY_IS_MOVING_TO_UPCOMING, false);
        }

        // The move flag takes precedence; otherwise any RESULT_OK from the bid list refreshes the
        // registrations, including the one sent on a plain back press.
        if (requestCode == KEY_BID_LIST_REQUEST_CODE &&
                resultCode == RESULT_OK &&
                isMovingToUpcomingAuctions) {
            onUpcomingAuctionsClick();
        } else if (requestCode == KEY_BID_LIST_REQUEST_CODE &&
                resultCode == RESULT_OK &&
                mRegistrationsFragment != null){
            mRegistrationsFragment.refresh();
        }
    }

    @Override
    public void onViewBidsClick(AuctionSummaryEntry auctionSummaryEntry) {
        // Takes the same path as a list item click.
        onClassicAuctionItemClick(auctionSummaryEntry);
    }

    @Override
    public void onJoinLiveAuctionClick(AuctionSummaryEntry auction) {
    }
}
