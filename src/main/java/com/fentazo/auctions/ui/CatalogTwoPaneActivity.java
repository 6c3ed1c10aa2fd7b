package com.fentazo.auctions.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;

import com.fentazo.auctions.LotQueryFragment;
import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.util.AnalyticsUtils;
import com.fentazo.auctions.util.BaseApplication;

/**
 * A catalogue of lots from one query (its URL, list mode and title come in the extras): the lot
 * list, with the chosen lot's details opened beside it on a large screen or on its own on a phone.
 */
public class CatalogTwoPaneActivity extends CatalogBaseActivity {

    public static final String ARG_TITLE = CatalogTwoPaneActivity.class.getName() + ".title";
    public static final String ARG_LOTS_MODE = CatalogTwoPaneActivity.class.getName() + ".lotsMode";
    public static final String ARG_LOTS_TYPE = CatalogTwoPaneActivity.class.getName() + ".lotsType";
    public static final String ARG_LOTS_URL = CatalogTwoPaneActivity.class.getName() + ".lotsUrl";

    /**
     * Which lots the catalogue lists; past lots can't be bid on.
     */
    public enum LotsType {
        UPCOMING(0), PAST(1), SEARCH(2);

        private final int value;

        LotsType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static LotsType fromValue(int value) {
            for (LotsType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return UPCOMING;
        }
    }

    protected LotsType mLotsType = LotsType.UPCOMING;
    protected int mLotsMode = LotQueryFragment.MODE_AUCTION_LOTS;
    protected String mLotsUrl;

    @Override
    protected int getContentView() {
        return R.layout.activity_base;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mAuction = extras.getParcelable(ARG_AUCTION);
            mLotsMode = extras.getInt(ARG_LOTS_MODE, mLotsMode);
            mLotsType = LotsType.fromValue(extras.getInt(ARG_LOTS_TYPE, LotsType.UPCOMING.getValue()));
            mLotsUrl = extras.getString(ARG_LOTS_URL);
        }

        super.onCreate(savedInstanceState);

        if (extras != null && extras.getString(ARG_TITLE) != null) {
            setTitle(extras.getString(ARG_TITLE));
        }

        if (getSelectedMenuDrawerOption() == null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        if (savedInstanceState == null) {
            initializeLotQueryFragment();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        trackCatalogView();
    }

    /**
     * Puts the lot list of this catalogue's query in the fragment container.
     */
    protected void initializeLotQueryFragment() {
        LotQueryFragment fragment = LotQueryFragment.createInstance(mLotsUrl, mLotsMode);
        if (mAuction != null) {
            fragment.setAuction(mAuction);
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment, fragment).commit();
    }

    protected void trackCatalogView() {
        AnalyticsUtils.getInstance().trackView(mLotsType == LotsType.PAST ? "PastLotsScreen" : "AuctionLotsScreen");
    }

    @Override
    protected void trackDetailsView() {
        AnalyticsUtils.getInstance().trackView("LotDetailsScreen");
    }

    @Override
    protected boolean isMultiPane() {
        return getResources().getBoolean(R.bool.auction_lots_details_multi_pane);
    }

    @Override
    protected boolean isDetailsPaneVisible() {
        return getLotItemReviewFragment() != null;
    }

    @Override
    protected void showDetailsPane() {
    }

    @Override
    protected void hideDetailsPane() {
        Fragment details = getLotItemReviewFragment();
        if (details != null) {
            getSupportFragmentManager().beginTransaction().remove(details).commitAllowingStateLoss();
        }
    }

    @Override
    protected boolean createCatalogOptionsMenu(Menu menu) {
        ColorManager colorManager = BaseApplication.getAppInstance().getBrandingController().getColorManager();
        getMenuInflater().inflate(colorManager.isUsingWhiteTheme() ? R.menu.menu_bids_dark : R.menu.menu_bids, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        if (item.getItemId() == R.id.menu_refresh) {
            LotQueryFragment fragment = getLotQueryFragment();
            if (fragment != null) {
                fragment.refresh();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected boolean isPastCatalog() {
        return mLotsType == LotsType.PAST || super.isPastCatalog();
    }

    @Override
    public void onWatchLot(AuctionLotSummaryEntry auctionLotSummaryEntry, boolean isWatched) {
        if (mLastItemSelected != null && auctionLotSummaryEntry != null) {
            updateLotWatchStatus(isWatched, auctionLotSummaryEntry, mLastItemSelectedPos);
        }
    }
}
