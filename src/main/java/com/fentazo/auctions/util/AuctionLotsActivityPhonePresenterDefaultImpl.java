/*
 * Drives the phone auction lots screen as a single list: init places a lot query fragment for the
 * auction's upcoming lots into the fragmentLotQuery container, then shows a blinking live badge
 * when live sales apply. The options menu picks its resource from the branding theme and lets the
 * base class hide flagged items. On the details page it then hides search, filters and
 * jump-to-lot; on other pages it tints the search view. Search callbacks forward to the activity's
 * jump-to-lot popup except on the details page, and updateItem pushes a changed lot into whatever
 * fragment sits in the container.
 */
package com.fentazo.auctions.util;

import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;

import com.fentazo.auctions.LotQueryFragment;
import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.BrandingController;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.ui.AuctionLotsActivity;

public class AuctionLotsActivityPhonePresenterDefaultImpl extends AuctionLotsActivityPhonePresenter {


    public AuctionLotsActivityPhonePresenterDefaultImpl(AuctionLotsActivity context,
                                                        AuctionSummaryEntry auction) {
        super(context, auction);
    }

    @Override
    protected void init() {
        // The base init runs before the fragment is built; the premium subclass relies on this
        // method having queued mLotQueryFragment, which it removes afterwards.
        super.init();

        // With no auction the fragment gets a null URL instead of one built by
        // LotUtil.prepareUrlForUpcomingLots.
        mLotQueryFragment = LotQueryFragment.createInstance(
                mAuction == null ? null : LotUtil.prepareUrlForUpcomingLots(mAuction), LotQueryFragment.MODE_AUCTION_LOTS);
        mLotQueryFragment.setAuction(mAuction);


        FragmentManager fm = mActivity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // replace drops any fragment already in the container. commit is asynchronous, so the
        // fragment is attached later, not when init returns.
        ft.replace(R.id.fragmentLotQuery, mLotQueryFragment);
        ft.commit();

        initLiveSales();
    }


    @Override
    public void updateItem(int position, AuctionLotSummaryEntry summaryEntry) {
        // The fragment is looked up through the fragment manager rather than taken from
        // mLotQueryFragment. If the lookup returns null, for example before the queued commit has
        // run, the update is skipped silently.
        LotQueryFragment fragment = (LotQueryFragment) mActivity.getSupportFragmentManager()
                .findFragmentById(R.id.fragmentLotQuery);
        if (fragment != null) {
            fragment.updateItem(position, summaryEntry);
        }
    }

    @Override
    public void createCatalogOptionsMenu(Menu menu) {
        ColorManager manager = BaseApplication.getAppInstance()
                .getBrandingController().getColorManager();

        boolean isWhiteToolbar = manager.isUsingWhiteTheme();
        // A white theme inflates auction_lots_menu_dark, any other auction_lots_menu. Both must
        // define menu_jump_to_lot and menu_search, or the lookups below return null and the title
        // call throws.
        mActivity.getMenuInflater().inflate(isWhiteToolbar
                ? R.menu.auction_lots_menu_dark : R.menu.auction_lots_menu, menu);
        // The feature flags hide items of the inflated menu.
        super.createCatalogOptionsMenu(menu);

        MenuItem menuJumpToLot = menu.findItem(R.id.menu_jump_to_lot);
        MenuItem menuSearch = menu.findItem(R.id.menu_search);


        // The title comes fresh from the inflated resource on each menu build, so
        // transformToHybridText is applied to it only once per build.
        String text = menuJumpToLot.getTitle().toString();
        text = BrandingController.transformToHybridText(text);
        menuJumpToLot.setTitle(text);

        // No item is made visible here, so items the base class hid stay hidden on the lots pages.
        // On the details page, filters, search and jump-to-lot are all hidden.
        if (mViewPager != null && mViewPager.getCurrentItem() == PAGE_AUCTION_DETAILS) {
            MenuItem item = menu.findItem(R.id.menu_filters);
            item.setVisible(false);
            menuSearch.setVisible(false);
            menuJumpToLot.setVisible(false);
        } else {
            // The cast requires the menu resources to declare the support SearchView as the search
            // item's action view.
            SearchView searchView = (SearchView) menuSearch.getActionView();
            styleSearchView(searchView, manager);
        }


    }

    @Override
    public void onSearchViewQueryTextChange(boolean iconifying, String newText) {
        // Text changes reach the jump-to-lot popup only when the details page is not showing; the
        // iconifying flag is ignored.
        final boolean firstPosition = mViewPager != null && mViewPager.getCurrentItem() == PAGE_AUCTION_DETAILS;
        if (!firstPosition) {
            mActivity.updateJumpToLotPopupText(newText);
        }
    }

    @Override
    public void onSearchClick() {
        // Unlike the text-change and close callbacks, this one shows the popup without checking
        // the current page.
        mActivity.showJumpToLotPopup();
    }

    @Override
    public void onSearchViewClose() {
        final boolean firstPosition = mViewPager != null && mViewPager.getCurrentItem() == PAGE_AUCTION_DETAILS;
        if (!firstPosition) {
            mActivity.hideJumpToLotPopup();
        }
    }

    /**
     * The badge needs three conditions: live sales enabled for the tenant, an auction with a
     * realtime server URL, and the join-live-now badge rule. A layout without
     * live_now_clickable_badge skips the badge quietly. The activity is the click listener, so it
     * must handle the badge's clicks.
     */
    protected void initLiveSales() {
        boolean liveSalesAvailable = TenantBuildRules.getInstance().isLiveSalesEnabled()
                && (mAuction != null && (mAuction.getRealtimeServerUrl() != null));

        if (liveSalesAvailable &&
                TenantBuildRules.getInstance().isJoinLiveAuctionNowBadgeEnabled()) {
            View clickableBadge = mActivity.findViewById(R.id.live_now_clickable_badge);
            if (clickableBadge != null) {
                clickableBadge.setVisibility(View.VISIBLE);
                clickableBadge.setOnClickListener(mActivity);
                Animation blinkAnimation = AnimationUtils.loadAnimation(
                        mActivity, R.anim.anim_blink);
                clickableBadge.startAnimation(blinkAnimation);
            }
        }
    }

    /**
     * Finds the icon, close button and text field by the support SearchView's internal ids,
     * re-tints both icons and sets the text and hint to the navigation bar text color.
     */
    private void styleSearchView(SearchView searchView, ColorManager manager) {

        ImageView searchIcon = (ImageView) searchView.findViewById(R.id.search_button);
        Drawable icon = Utils.changeDrawableTint(searchIcon.getDrawable(),
                manager.getNavigationBarTextColor());
        searchIcon.setImageDrawable(icon);

        ImageView cancel = (ImageView) searchView.findViewById(R.id.search_close_btn);
        Drawable cancelIcon = Utils.changeDrawableTint(cancel.getDrawable(),
                manager.getNavigationBarTextColor());
        cancel.setImageDrawable(cancelIcon);

        EditText et = (EditText) searchView.findViewById(R.id.search_src_text);
        et.setTextColor(manager.getNavigationBarTextColor());
        et.setHintTextColor(manager.getNavigationBarTextColor());
    }
}
