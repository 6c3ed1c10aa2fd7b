package com.fentazo.auctions.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;

import com.fentazo.auctions.ClassicAuctionQueryFragment;
import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.svc.api.live.LiveAuctionService;
import com.fentazo.auctions.svc.api.live.LiveSales;
import com.fentazo.auctions.svc.err.ClientErrorWrapper;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.util.AnalyticsUtils;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.MenuDrawerActivity;

/**
 * The home screen, under the menu drawer: the upcoming auctions. A tap on an auction opens its
 * lots; its row also offers its bids, adding it to the calendar and joining its live room.
 */
public class HomeActivity extends MenuDrawerActivity implements ClassicAuctionQueryFragment.Callbacks {

    private static final int REGISTER_TO_BID_REQUEST = 100;

    private AuctionSummaryEntry mJoiningAuction;

    @Override
    protected int getContentView() {
        return R.layout.activity_home;
    }

    @Override
    protected boolean shouldOverlayMenuDrawer() {
        return !getResources().getBoolean(R.bool.home_menu_static_sidebar);
    }

    @Override
    protected MenuDrawerOption getSelectedMenuDrawerOption() {
        return MenuDrawerOption.UPCOMING_AUCTIONS;
    }

    @Override
    protected boolean isHomeActivity() {
        return true;
    }

    /**
     * The ClassicAuctionQueryFragment mode this screen lists.
     */
    protected int getQueryMode() {
        return ClassicAuctionQueryFragment.MODE_UPCOMING_AUCTIONS;
    }

    protected int getScreenTitle() {
        return R.string.activity_title_upcoming_auctions;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(getScreenTitle());

        // The fragment manager restores the list after recreation, so it is added only once.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment) == null) {
            onReplaceFragment(ClassicAuctionQueryFragment.createInstance(getQueryMode()), false);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        ColorManager colorManager = BaseApplication.getAppInstance().getBrandingController().getColorManager();
        getMenuInflater().inflate(colorManager.isUsingWhiteTheme() ? R.menu.menu_bids_dark : R.menu.menu_bids, menu);

        final MenuItem searchViewMenu = menu.findItem(R.id.menu_search);
        if (searchViewMenu != null && MenuItemCompat.getActionView(searchViewMenu) instanceof SearchView) {
            SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchViewMenu);
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    searchViewMenu.collapseActionView();
                    Intent intent = new Intent(HomeActivity.this, CatalogResultsActivity.class);
                    intent.putExtra(CatalogResultsActivity.ARG_SEARCH_QUERY, query);
                    intent.putExtra(CatalogResultsActivity.ARG_SEARCH_IN, CatalogResultsActivity.SEARCH_IN_ALL_LOTS);
                    startActivity(intent);
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String s) {
                    return false;
                }
            });
        }

        colorizeToolbar();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_refresh) {
            ClassicAuctionQueryFragment fragment = getQueryFragment();
            if (fragment != null) {
                fragment.refresh();
            }
            return true;
        }
        if (item.getItemId() == R.id.menu_search) {
            AnalyticsUtils.getInstance().trackEvent(AnalyticsUtils.CATEGORY_UI, AnalyticsUtils.ACTION_ACTIONBAR, "Search", null);
            return false;
        }
        return super.onOptionsItemSelected(item);
    }

    protected ClassicAuctionQueryFragment getQueryFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment);
        return (fragment instanceof ClassicAuctionQueryFragment) ? (ClassicAuctionQueryFragment) fragment : null;
    }

    // --- ClassicAuctionQueryFragment.Callbacks

    @Override
    public void onClassicAuctionItemClick(AuctionSummaryEntry item) {
        Intent intent = new Intent(this, AuctionLotsActivity.class);
        intent.putExtra(CatalogBaseActivity.ARG_AUCTION, item);
        startActivity(intent);
    }

    @Override
    public void onSeePastSalesClick() {
        showPastSales();
    }

    @Override
    public void onUpcomingAuctionsClick() {
        launchHome();
    }

    @Override
    public void onLearnAboutUsClick() {
        showAboutUs();
    }

    @Override
    public void onViewBidsClick(AuctionSummaryEntry item) {
        Intent intent = new Intent(this, UserAuctionBidsActivity.class);
        intent.putExtra(UserAuctionBidsActivity.KEY_AUCTION, item);
        intent.putExtra(UserAuctionBidsActivity.KEY_MODE, UserAuctionBidsActivity.MODE_UPCOMING);
        startActivity(intent);
    }

    @Override
    public void onJoinLiveAuctionClick(AuctionSummaryEntry item) {
        if (AuthController.getInstance().isRegistered()) {
            mJoiningAuction = item;
            getAuctionController().joinAuctionRoom(this, item);
        } else {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.error_title_unknown)
                    .setMessage(R.string.dialog_login_required_bidding_room)
                    .setPositiveButton(R.string.btnLogin, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent i = new Intent(HomeActivity.this, AuthActivity.class);
                            i.putExtra(AuthActivity.ARG_RETURN_TO_CALLER, true);
                            startActivity(i);
                        }
                    })
                    .setNeutralButton(R.string.btnCancel, null)
                    .show();
        }
    }

    public void onEventMainThread(LiveSales.JoinRoomResponseEvent event) {
        if (mJoiningAuction == null) {
            return;
        }
        Intent intent = new Intent(this, LiveSalesActivity.class);
        intent.putExtra(LiveAuctionService.JOIN_ROOM_RESPONSE_KEY, event.getJoinRoomResponse());
        intent.putExtra(LiveAuctionService.AUCTION_KEY, mJoiningAuction);
        mJoiningAuction = null;
        startActivity(intent);
    }

    /**
     * A bidder not registered to the sale is sent to the bidder registration; others see the error.
     */
    public void onEventMainThread(LiveSales.JoinRoomErrorEvent event) {
        if (mJoiningAuction == null) {
            return;
        }
        AuctionSummaryEntry auction = mJoiningAuction;
        mJoiningAuction = null;
        if (getUserController().isRegisteredToAuction(auction.getId())) {
            ClientErrorWrapper.showErrorCrouton(this, event.getException());
        } else {
            Intent intent = new Intent(this, BidderRegistrationActivity.class);
            intent.putExtra(LiveAuctionService.AUCTION_KEY, auction);
            intent.putExtra(BidderRegistrationActivity.ARG_REGISTRATION_TYPE, 1);
            startActivityForResult(intent, REGISTER_TO_BID_REQUEST);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REGISTER_TO_BID_REQUEST) {
            if (resultCode == RESULT_OK) {
                getUserController().refreshUserProfile();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
