/*
 * Shows a single-pane list of past auction events and routes the list's callbacks to other
 * screens. On first creation it adds a query fragment in past-events mode to the fragment
 * container. After a configuration change the fragment manager restores that fragment instead.
 * Clicking an auction opens either one lot's review or a two-pane catalog of that auction's past
 * lots, depending on tenant rules and lot count. Other callbacks open the user's bids or the about
 * page, restart this screen, or do nothing.
 */
package com.fentazo.auctions.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;

import com.fentazo.auctions.ClassicAuctionQueryFragment;
import com.fentazo.auctions.LotItemReviewFragment;
import com.fentazo.auctions.LotQueryFragment;
import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.BrandingController;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiUrlParamBuilder;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.util.AnalyticsUtils;
import com.fentazo.auctions.util.DefaultBuildRules;
import com.fentazo.auctions.util.MenuDrawerActivity;
import com.fentazo.auctions.util.TenantBuildRules;

public class PastAuctionsActivity extends CatalogBaseActivity implements ClassicAuctionQueryFragment.Callbacks {

    public static final String TAG = PastAuctionsActivity.class.getSimpleName();

    @Override
    protected int getContentView() {
        return R.layout.activity_past_auctions;
    }

    @Override
    protected boolean shouldOverlayMenuDrawer() {
        // The drawer overlays the content unless the boolean resource marks the menu as a static
        // sidebar for the current configuration.
        return !getResources().getBoolean(R.bool.home_menu_static_sidebar);
    }

    @Override
    protected MenuDrawerActivity.MenuDrawerOption getSelectedMenuDrawerOption() {
        return MenuDrawerActivity.MenuDrawerOption.PAST_AUCTIONS;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.activity_title_past_auctions);

        final FragmentManager fm = getSupportFragmentManager();
        // After recreation the restored fragment is found here, so a new one is added only when
        // none exists; otherwise two list fragments would stack in the container.
        Fragment fragment = fm.findFragmentById(R.id.fragment);
        if (fragment == null) {
            fragment = ClassicAuctionQueryFragment.createInstance(ClassicAuctionQueryFragment.MODE_PAST_AUCTION_EVENTS);
            final FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.fragment, fragment);
            ft.commit();
        }
    }

    @Override
    protected boolean isMultiPane() {
        // The screen is always single pane, so the details-pane hooks below have nothing to show
        // or hide.
        return false;
    }

    @Override
    protected boolean isDetailsPaneVisible() {
        return false;
    }

    @Override
    protected void showDetailsPane() {}

    @Override
    protected void hideDetailsPane() {}

    @Override
    public void onWatchLot(final AuctionLotSummaryEntry auctionLotSummaryEntry, final boolean isWatched) {}

    @Override
    protected boolean createCatalogOptionsMenu(final Menu menu) {
        return false;
    }

    @Override
    public void onClassicAuctionItemClick(final AuctionSummaryEntry auction) {
        final Intent i;

        // Only a real-estate hybrid tenant with exactly one lot skips the lot list and opens that
        // lot's review directly. An auction with 2 lots, or any auction on other tenants, goes to
        // the catalog.
        if (TenantBuildRules.getInstance().isRealEstateHybrid() && auction.getLotCount() == 1) {
            i = new Intent(this, ItemReviewSinglePaneActivity.class);
            i.putExtra(ItemReviewBaseActivity.ARG_ITEM_TYPE, ItemReviewBaseActivity.ARG_ITEM_TYPE_LOT);
            i.putExtra(LotItemReviewFragment.ARG_AUCTION_SUMMARY_ENTRY, auction);
        } else {
            i = new Intent(this, CatalogTwoPaneActivity.class);
            i.putExtra(CatalogTwoPaneActivity.ARG_TITLE, BrandingController.transformToHybridText(getString(R.string.activity_title_past_lots)));
            // The default build rules choose between the results view with a header and the plain
            // past-lots view.
            i.putExtra(CatalogTwoPaneActivity.ARG_LOTS_MODE, DefaultBuildRules.getInstance().showsHeaderForPastAuctionLots() ? LotQueryFragment.MODE_AUCTION_RESULTS_WITH_HEADER : LotQueryFragment.MODE_AUCTION_PAST_LOTS);
            i.putExtra(CatalogTwoPaneActivity.ARG_LOTS_TYPE, CatalogTwoPaneActivity.LotsType.PAST.getValue());
            // The auction's lot URL passes through the parameter builder with the flag true, and
            // the built string is the query the catalog loads.
            i.putExtra(CatalogTwoPaneActivity.ARG_LOTS_URL,
                    new AuctionsApiUrlParamBuilder(auction.getLotUrl(), true).build());
            i.putExtra(CatalogTwoPaneActivity.ARG_AUCTION, auction);
        }

        startActivity(i);
    }

    @Override
    public void onLearnAboutUsClick() {
        showAboutUs();
    }

    @Override
    public void onUpcomingAuctionsClick() {
        // no-op
    }

    @Override
    public void onViewBidsClick(final AuctionSummaryEntry auction) {
        final Intent intent = new Intent(this, UserAuctionBidsActivity.class);
        intent.putExtra(UserAuctionBidsActivity.KEY_AUCTION, auction);
        intent.putExtra(UserAuctionBidsActivity.KEY_MODE, UserAuctionBidsActivity.MODE_PAST);
        startActivity(intent);
    }

    @Override
    public void onJoinLiveAuctionClick(final AuctionSummaryEntry auction) {
        // no-op
    }

    @Override
    public void onSeePastSalesClick() {
        AnalyticsUtils.getInstance().trackEvent(
                AnalyticsUtils.CATEGORY_UI,
                AnalyticsUtils.ACTION_NAV_MENU,
                "PastSales",
                null);

        // Starting this same activity adds a new instance on top, and the zero transition ids
        // remove the animation so the switch looks instant.
        final Intent i = new Intent(this, PastAuctionsActivity.class);
        startActivity(i);
        overridePendingTransition(0, 0);
    }
}
