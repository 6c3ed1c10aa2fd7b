package com.fentazo.auctions.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fentazo.auctions.LotItemReviewFragment;
import com.fentazo.auctions.LotQueryFragment;
import com.fentazo.auctions.R;
import com.fentazo.auctions.controller.LotController;
import com.fentazo.auctions.event.UserProfileRefreshedEvent;
import com.fentazo.auctions.event.WatchItemFailedEvent;
import com.fentazo.auctions.event.WatchItemSuccessEvent;
import com.fentazo.auctions.svc.api.live.LiveAuctionService;
import com.fentazo.auctions.svc.api.live.LiveSales;
import com.fentazo.auctions.svc.err.ClientErrorWrapper;
import com.fentazo.auctions.svc.node.AuctionLotDetailEntry;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.svc.node.LotImageRecord;
import com.fentazo.auctions.svc.node.RegistrationEntry;
import com.fentazo.auctions.ui.widget.JumpToLotPopup;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.DefaultBuildRules;
import com.fentazo.auctions.util.MenuDrawerActivity;
import com.fentazo.auctions.util.SearchFilterParameters;

/**
 * Base of the lot catalogue screens (an auction's lots, past auctions, a user's bids): remembers the
 * auction and the lot last selected, opens a lot's details, watches lots, joins the live room, and
 * runs the toolbar search (jump to a lot number) and the search filters.
 */
public abstract class CatalogBaseActivity extends MenuDrawerActivity implements
        LotQueryFragment.Callbacks,
        LotQueryFragment.PlaceBidCallbacks,
        LotQueryFragment.WatchLotItemCallback,
        LotItemReviewFragment.ItemReviewCallbacks {

    public static final String ARG_AUCTION = CatalogBaseActivity.class.getName() + ".auction";

    protected static final int LOT_DETAILS_REQUEST = 1222;
    protected static final int PLACE_BID_REQUEST = 122;
    protected static final int LOGIN_REQUEST = 123;
    protected static final int SEARCH_FILTERS_REQUEST = 124;

    private static final String PREFS_CATALOG = "catalog";
    private static final String KEY_JUMP_TO_LOT_OVERLAY_SHOWN = "jumpToLotOverlayShown";
    private static final String KEY_LAST_ITEM = "catalog.lastItem";
    private static final String KEY_LAST_ITEM_POS = "catalog.lastItemPos";

    protected AuctionSummaryEntry mAuction;
    protected AuctionLotSummaryEntry mLastItemSelected;
    protected int mLastItemSelectedPos = -1;

    protected SearchView mSearchView;
    private JumpToLotPopup mJumpToLotPopup;
    private SearchFilterParameters mSearchFilterParameters;

    protected abstract boolean isMultiPane();

    protected abstract boolean isDetailsPaneVisible();

    protected abstract void showDetailsPane();

    protected abstract void hideDetailsPane();

    protected abstract boolean createCatalogOptionsMenu(Menu menu);

    @Override
    public abstract void onWatchLot(AuctionLotSummaryEntry auctionLotSummaryEntry, boolean isWatched);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            mLastItemSelected = savedInstanceState.getParcelable(KEY_LAST_ITEM);
            mLastItemSelectedPos = savedInstanceState.getInt(KEY_LAST_ITEM_POS, -1);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(KEY_LAST_ITEM, mLastItemSelected);
        outState.putInt(KEY_LAST_ITEM_POS, mLastItemSelectedPos);
        super.onSaveInstanceState(outState);
    }

    // --- options menu: search (jump to lot) and filters

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean created = createCatalogOptionsMenu(menu);

        MenuItem searchItem = menu.findItem(R.id.menu_search);
        if (searchItem != null && MenuItemCompat.getActionView(searchItem) instanceof SearchView) {
            mSearchView = (SearchView) MenuItemCompat.getActionView(searchItem);
            mSearchView.setOnSearchClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSearchClick();
                }
            });
            mSearchView.setOnCloseListener(new SearchView.OnCloseListener() {
                @Override
                public boolean onClose() {
                    onSearchViewClose();
                    return false;
                }
            });
            mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    jumpToLot(query);
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    onSearchViewQueryTextChange(mSearchView.isIconified(), newText);
                    return true;
                }
            });
            MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {
                    onSearchClick();
                    return true;
                }

                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    onSearchViewClose();
                    return true;
                }
            });
        } else if (mSearchView == null) {
            mSearchView = new SearchView(this);
        }
        return created || super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                if (isTopLevel() && isActionBarDrawerIndicatorEnabled()) {
                    return super.onOptionsItemSelected(item);
                }
                navigateUp();
                return true;
            case R.id.menu_filters:
                showSearchFilters();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    protected void showSearchFilters() {
        Intent intent = new Intent(this, SearchFiltersActivity.class);
        if (mSearchFilterParameters == null) {
            mSearchFilterParameters = new SearchFilterParameters();
        }
        if (mAuction != null) {
            mSearchFilterParameters.setAuctionID(mAuction.getId());
            mSearchFilterParameters.setIsTimedAuction(mAuction.isTimedAuction());
        }
        intent.putExtra(SearchFiltersActivity.ARG_FILTER_PARAMS, mSearchFilterParameters);
        startActivityForResult(intent, SEARCH_FILTERS_REQUEST);
    }

    protected void onSearchFiltersApplied(SearchFilterParameters filterParams) {
    }

    protected void onSearchViewQueryTextChange(boolean isIconified, String newText) {
        updateJumpToLotPopupText(newText);
    }

    protected void onSearchClick() {
        showJumpToLotPopup();
    }

    protected void onSearchViewClose() {
        hideJumpToLotPopup();
    }

    protected void navigateUp() {
        finish();
    }

    /**
     * Hook for a login that returned to this screen.
     */
    protected void userLoggedIn() {
    }

    // --- jump to lot popup and its first-time overlay

    public void showJumpToLotPopup() {
        JumpToLotPopup popup = getJumpToLotPopup();
        popup.parseText(popup.getLotNumber() == null ? "" : popup.getLotNumber());
        popup.setVisibility(View.VISIBLE);
    }

    public void hideJumpToLotPopup() {
        if (mJumpToLotPopup != null) {
            mJumpToLotPopup.setVisibility(View.GONE);
        }
    }

    public void updateJumpToLotPopupText(String text) {
        JumpToLotPopup popup = getJumpToLotPopup();
        if (text == null || text.trim().isEmpty()) {
            popup.setLotNumber(null);
            popup.setText(getString(R.string.jump_to_lot_without_number));
            popup.setArrowVisible(false);
        } else {
            popup.parseText(text.trim());
        }
        popup.setVisibility(View.VISIBLE);
    }

    private JumpToLotPopup getJumpToLotPopup() {
        if (mJumpToLotPopup == null) {
            mJumpToLotPopup = new JumpToLotPopup(this);
            mJumpToLotPopup.setVisibility(View.GONE);
            mJumpToLotPopup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpToLot(mJumpToLotPopup.getLotNumber());
                }
            });
            ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.TOP | Gravity.END);
            if (getToolbar() != null) {
                params.topMargin = getToolbar().getHeight();
            }
            content.addView(mJumpToLotPopup, params);
        }
        return mJumpToLotPopup;
    }

    private void jumpToLot(String lotNumber) {
        LotQueryFragment lotQueryFragment = getLotQueryFragment();
        if (lotNumber != null && !lotNumber.trim().isEmpty() && lotQueryFragment != null && mAuction != null) {
            lotQueryFragment.jumpToLot(lotNumber.trim(), mAuction);
        }
        hideJumpToLotPopup();
        if (mSearchView != null) {
            mSearchView.setQuery("", false);
            mSearchView.setIconified(true);
        }
        supportInvalidateOptionsMenu();
    }

    /**
     * The list layout shows the lots at once; the premium pager shows them on its second page and
     * calls showLotsOverlay when that page is selected.
     */
    protected void showJumpToLotOverlayIfNeeded() {
        if (!isPremium()) {
            showLotsOverlay();
        }
    }

    /**
     * Explains the jump-to-lot search once, the first time a catalogue of lots is shown.
     */
    public void showLotsOverlay() {
        if (!DefaultBuildRules.getInstance().isJumpToLotEnabled()) {
            return;
        }
        SharedPreferences preferences = getSharedPreferences(PREFS_CATALOG, MODE_PRIVATE);
        if (!preferences.getBoolean(KEY_JUMP_TO_LOT_OVERLAY_SHOWN, false)) {
            preferences.edit().putBoolean(KEY_JUMP_TO_LOT_OVERLAY_SHOWN, true).apply();
            startActivity(new Intent(this, OverlayActivity.class));
        }
    }

    // --- fragments

    protected LotQueryFragment getLotQueryFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragmentLotQuery);
        if (!(fragment instanceof LotQueryFragment)) {
            fragment = getSupportFragmentManager().findFragmentById(R.id.fragment);
        }
        return (fragment instanceof LotQueryFragment) ? (LotQueryFragment) fragment : null;
    }

    /**
     * The lot details fragment of a details pane, or null on a single-pane screen.
     */
    protected LotItemReviewFragment getLotItemReviewFragment() {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LotItemReviewFragment && fragment.isAdded()) {
                return (LotItemReviewFragment) fragment;
            }
        }
        return null;
    }

    // --- lot list callbacks

    @Override
    public void onLotItemClick(int position, AuctionLotSummaryEntry item) {
        mLastItemSelected = item;
        mLastItemSelectedPos = position;

        if (item != null) {
            Intent intent = new Intent(this, ItemReviewSinglePaneActivity.class);
            intent.putExtra(ItemReviewBaseActivity.ARG_ITEM_TYPE, ItemReviewBaseActivity.ARG_ITEM_TYPE_LOT);
            intent.putExtra(LotItemReviewFragment.ARG_LOT_ITEM, item);
            intent.putExtra(LotItemReviewFragment.ARG_IS_PAST, isPastCatalog());
            startActivityForResult(intent, LOT_DETAILS_REQUEST);
            trackDetailsView();
        }
    }

    protected void trackDetailsView() {
    }

    /**
     * True when the catalogue lists lots of a closed sale, which can no longer be bid on.
     */
    protected boolean isPastCatalog() {
        return mAuction != null && mAuction.isAuctionClosed();
    }

    @Override
    public void onPlaceBidItemClick(int position, AuctionLotSummaryEntry item) {
        mLastItemSelected = item;
        mLastItemSelectedPos = position;
        if (!AuthController.getInstance().isRegistered()) {
            showLoginDialog(R.string.dialog_login_required_to_bid);
            return;
        }
        startPlaceBid(item, PlaceBidBaseActivity.MODE_ABSENTEE);
    }

    @Override
    public void onWatchLotItemClick(int position, AuctionLotSummaryEntry entry) {
        mLastItemSelected = entry;
        mLastItemSelectedPos = position;

        LotController lotController = BaseApplication.getAppInstance().getLotController();
        if (!entry.isWatched()) {
            lotController.watchItem(entry, position);
        } else {
            lotController.unwatchItem(entry, position);
        }
    }

    /**
     * Shows the new watch state on the list row.
     */
    protected void updateLotWatchStatus(boolean watched, AuctionLotSummaryEntry entry, int watchedItemPositionOnList) {
        LotQueryFragment lotQueryFragment = getLotQueryFragment();
        if (entry != null && lotQueryFragment != null) {
            entry.setItemIsWatched(watched);
            lotQueryFragment.updateItem(watchedItemPositionOnList, entry);
        }
    }

    public void onEventMainThread(WatchItemSuccessEvent event) {
        if (mLastItemSelected != null && mLastItemSelectedPos > -1) {
            updateLotWatchStatus(event.isWatching(), mLastItemSelected, mLastItemSelectedPos);
        }
    }

    public void onEventMainThread(WatchItemFailedEvent event) {
        ClientErrorWrapper.showErrorCrouton(this, event.getError());
    }

    // --- lot details callbacks (details pane on multi-pane screens)

    @Override
    public void onLotDetailResponse(AuctionLotDetailEntry detail) {
    }

    @Override
    public void onLotDetailErrorResponse(Exception error) {
        ClientErrorWrapper.showErrorCrouton(this, error);
    }

    @Override
    public void onItemThumbnailClick(LotImageRecord[] images, ImageView imageView, int position) {
    }

    @Override
    public void onDescriptionClick(View view, AuctionLotDetailEntry detail) {
        if (detail != null) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            Intent intent = new Intent(this, DescriptionActivity.class);
            intent.putExtra(DescriptionActivity.ARG_ANIM_TOP_POS, location[1]);
            intent.putExtra(DescriptionActivity.ARG_LOT_DETAIL, detail);
            startActivity(intent);
        }
    }

    @Override
    public void onShowGroupDetailsClick(AuctionLotDetailEntry detail) {
        startActivity(GroupDetailsActivity.createIntent(this, detail));
    }

    @Override
    public void onPlaceBidClick(AuctionLotDetailEntry detail, boolean isPost) {
        startPlaceBid(detail, PlaceBidBaseActivity.MODE_ABSENTEE);
    }

    @Override
    public void onPlaceProxyBidClick(AuctionLotDetailEntry detail, boolean isPost) {
        startPlaceBid(detail, PlaceBidBaseActivity.MODE_PROXY);
    }

    private void startPlaceBid(AuctionLotSummaryEntry lot, int mode) {
        Intent intent = new Intent(this, PlaceBidActivity.class);
        intent.putExtra(PlaceBidBaseActivity.AUCTION_INFO_KEY, lot);
        intent.putExtra(PlaceBidBaseActivity.ARG_MODE, mode);
        startActivityForResult(intent, PLACE_BID_REQUEST);
    }

    @Override
    public void onWatchLotError(Exception error) {
        ClientErrorWrapper.showErrorCrouton(this, error);
    }

    @Override
    public void onWatchArtistError(Exception error) {
        ClientErrorWrapper.showErrorCrouton(this, error);
    }

    // --- live room

    /**
     * Joins the auction's live room; the result arrives as a LiveSales join event.
     */
    protected void joinNowIfPossible() {
        if (!AuthController.getInstance().isRegistered()) {
            showLoginDialog(R.string.dialog_login_required_bidding_room);
        } else if (mAuction != null) {
            getAuctionController().joinAuctionRoom(this, mAuction);
        }
    }

    public void onEventMainThread(LiveSales.JoinRoomResponseEvent event) {
        Intent intent = new Intent(this, LiveSalesActivity.class);
        intent.putExtra(LiveAuctionService.JOIN_ROOM_RESPONSE_KEY, event.getJoinRoomResponse());
        intent.putExtra(LiveAuctionService.AUCTION_KEY, mAuction != null ? mAuction : event.getAuction());
        startActivity(intent);
    }

    /**
     * A registered bidder whose registration was declined gets the declined dialog; other
     * registered bidders see the error. Unregistered bidders are left to the subclass, which
     * offers the registration.
     */
    public void onEventMainThread(LiveSales.JoinRoomErrorEvent event) {
        if (mAuction != null && getUserController().isRegisteredToAuction(mAuction.getId())) {
            RegistrationEntry registration = getUserController().getAuctionRegistration(mAuction.getId());
            if (registration != null
                    && registration.getPendingRegistrationState() == RegistrationEntry.PendingRegistrationState.DECLINED) {
                new AlertDialog.Builder(this)
                        .setTitle(R.string.registration_declined_title)
                        .setMessage(String.format(getString(R.string.registration_declined_dialog_message), getString(R.string.app_name)))
                        .setNeutralButton(R.string.btnOK, null)
                        .show();
            } else {
                ClientErrorWrapper.showErrorCrouton(this, event.getException());
            }
        }
    }

    @Override
    public void onEventMainThread(UserProfileRefreshedEvent event) {
        super.onEventMainThread(event);
    }

    private void showLoginDialog(int messageId) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.error_title_unknown)
                .setMessage(messageId)
                .setPositiveButton(R.string.btnLogin, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent i = new Intent(CatalogBaseActivity.this, AuthActivity.class);
                        i.putExtra(AuthActivity.ARG_RETURN_TO_CALLER, true);
                        startActivityForResult(i, LOGIN_REQUEST);
                    }
                })
                .setNeutralButton(R.string.btnCancel, null)
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SEARCH_FILTERS_REQUEST) {
            if (resultCode == RESULT_OK && data != null) {
                SearchFilterParameters params = data.getParcelableExtra(SearchFiltersActivity.ARG_FILTER_PARAMS);
                if (params != null) {
                    mSearchFilterParameters = params;
                    onSearchFiltersApplied(params);
                }
            }
        } else if (requestCode == LOGIN_REQUEST) {
            if (resultCode == RESULT_OK) {
                userLoggedIn();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
