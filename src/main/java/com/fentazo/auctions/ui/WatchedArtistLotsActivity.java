/*
 * Shows the lots of one artist in a two-tab pager: the first tab lists upcoming lots and the
 * second lists past results. The artist id arrives as an intent extra under ARG_ARTIST and goes to
 * the inner pager adapter. That adapter builds each tab's LotQueryFragment from an auctions API
 * URL filtered by the artist. A tap on a lot in either tab reaches onLotItemClick, which opens a
 * single-pane review screen for it. The sliding tab strip is bound to the same ViewPager, so tab
 * and page selection stay in step.
 */
package com.fentazo.auctions.ui;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.fentazo.auctions.LotItemReviewFragment;
import com.fentazo.auctions.LotQueryFragment;
import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.BrandedString;
import com.fentazo.auctions.automation.BrandingController;
import com.fentazo.auctions.databinding.ActivityWatchLotListBinding;
import com.fentazo.auctions.svc.OrderByField;
import com.fentazo.auctions.svc.OrderValue;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiURLs;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiUrlParamBuilder;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.ui.widget.EmptyResultsInfo;
import com.fentazo.auctions.ui.widget.FixedSlidingTabLayout;
import com.fentazo.auctions.ui.widget.FixedSlidingTabLayoutHelper;
import com.fentazo.auctions.util.AnalyticsUtils;
import com.fentazo.auctions.util.BaseApplication;

public class WatchedArtistLotsActivity extends ToolbarActivity
        implements LotQueryFragment.Callbacks {

    public static final String TAG = WatchedArtistLotsActivity.class.getSimpleName();
    /**
     * The key is the simple class name plus a suffix, so WatchedArtistsActivity writes the extra
     * and onCreate reads it under the same string.
     */
    public static final String ARG_ARTIST = TAG + ".artistId";

    private ViewPager mViewPager;
    private FixedSlidingTabLayout mSlidingTabs;
    private WatchedLotsPagerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The resource string is the default title; when the branding configuration supplies an
        // artist title, transformArtistText rewrites the default with it.
        String title = getString(R.string.activity_title_watched_artists);
        BrandedString brandedTitle =
                BaseApplication.getAppInstance().getBrandingController().getConfigurationManager().getTitleForArtist();
        if (brandedTitle != null) {
            title = BrandingController.transformArtistText(title, brandedTitle);
        }

        setTitle(title);

        // Stays null when the intent has no extras or lacks the key, and the null is handed to the
        // adapter unchanged.
        String artistId = null;
        Bundle arguments = getIntent().getExtras();
        if (arguments != null) {
           artistId = arguments.getString(ARG_ARTIST);
        }

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        mAdapter = new WatchedLotsPagerAdapter(getSupportFragmentManager(), artistId);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mViewPager.setAdapter(mAdapter);
        // Rebuilds the options menu each time a different page is selected, so menu items can
        // depend on the current tab.
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                supportInvalidateOptionsMenu();
            }
        });

        mSlidingTabs = (FixedSlidingTabLayout) findViewById(R.id.slidingTabs);
        int textColor = ContextCompat.getColor(this, R.color.toolbar_sliding_tab_text_color);
        int highlightColor = ContextCompat.getColor(this, R.color.toolbar_sliding_tab_selection_color);
        // Colors are set on the tab strip before it is bound to the pager that supplies its
        // titles.
        FixedSlidingTabLayoutHelper.setSlidingLayoutColors(mSlidingTabs, textColor, highlightColor);
        mSlidingTabs.setViewPager(mViewPager);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_watch_lot_list;
    }

    @Override
    protected boolean useDataBinding(ViewGroup root) {
        // Inflates the layout through data binding, attaching it to root, and gives the binding
        // the branding color manager used by the bound views.
        ActivityWatchLotListBinding binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_watch_lot_list, root, true);
        binding.setColorManager(BaseApplication.getAppInstance().getBrandingController().getColorManager());

        return true;
    }

    /**
     * Back arrow handling
     *
     * @param item the selected menu item
     *
     * @return true if clicked item was handled, else false
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        int id = item.getItemId();
        switch (id) {
            // The toolbar up arrow is routed to onBackPressed, so it behaves like the system back
            // key.
            case android.R.id.home:
                onBackPressed();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so coming back from the review screen is recorded as a new view.
        AnalyticsUtils.getInstance().trackView("WatchedArtistLotsScreen");
    }

    @Override
    public void onLotItemClick(int position, AuctionLotSummaryEntry lotItem) {
        // The review screen gets the item type marking it as a lot, plus the tapped entry itself.
        Intent intent = new Intent(this, ItemReviewSinglePaneActivity.class);
        intent.putExtra(ItemReviewBaseActivity.ARG_ITEM_TYPE,
                ItemReviewBaseActivity.ARG_ITEM_TYPE_LOT);
        intent.putExtra(LotItemReviewFragment.ARG_LOT_ITEM, lotItem);
        startActivity(intent);
    }

    /**
     * Supplies the two tabs for one artist; the artist id is fixed for the life of the adapter and
     * used in both tab queries.
     */
    class WatchedLotsPagerAdapter extends FragmentPagerAdapter {

        private String mArtistId;

        public WatchedLotsPagerAdapter(FragmentManager supportFragmentManager, String artistId) {
            super(supportFragmentManager);
            mArtistId = artistId;
        }

        /**
         * FragmentPagerAdapter calls this only when its FragmentManager has no fragment yet for
         * the position, so each tab's query is fixed when it is first created.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            EmptyResultsInfo emptyResultsInfo = new EmptyResultsInfo(R.string.empty_zero_lots,
                    R.string.empty_zero_lots_more, R.drawable.icon_lots_large);

            int mode;
            String apiUrl;
            AuctionsApiUrlParamBuilder builder;

            switch (position) {
                case 0:
                    apiUrl = AuctionsApiURLs.getUpcomingLotsURL();
                    builder = new AuctionsApiUrlParamBuilder(apiUrl);
                    // Upcoming lots come soonest auction first, then by lot number within an
                    // auction; for example, lots 12 and 3 of the same sale show as 3 then 12.
                    builder.setArtist(mArtistId)
                            .orderBy(OrderByField.AUCTION_DATE, OrderValue.ASC)
                            .orderBy(OrderByField.LOT_NUMBER, OrderValue.ASC);
                    // Mode passed to the fragment, 100 for upcoming and 200 for past, so the two
                    // tabs get distinct values.
                    mode = LotQueryFragment.MODE_AUCTION_LOTS_WITH_HEADER;
                    fragment = LotQueryFragment.createInstance(builder.build(), mode);
                    ((LotQueryFragment)fragment).setEmptyResultsInfo(emptyResultsInfo);
                    break;
                case 1:
                // Any position other than 0 yields the past tab; with getCount at 2 that is only
                // position 1.
                default:
                    apiUrl = AuctionsApiURLs.getPastLotsURL();
                    builder = new AuctionsApiUrlParamBuilder(apiUrl);
                    // Past lots are newest auction first, but lot numbers inside one auction still
                    // run upward.
                    builder.setArtist(mArtistId)
                            .orderBy(OrderByField.AUCTION_DATE, OrderValue.DESC)
                            .orderBy(OrderByField.LOT_NUMBER, OrderValue.ASC);
                    mode = LotQueryFragment.MODE_AUCTION_RESULTS_WITH_HEADER;
                    fragment = LotQueryFragment.createInstance(builder.build(), mode);
                    ((LotQueryFragment)fragment).setEmptyResultsInfo(emptyResultsInfo);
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
                    // Unreachable while getCount is 2; it keeps the result non-null for any other
                    // position.
                    title = "";
                    break;

            }

            return title;
        }

        @Override
        public int getCount() {
            // Two tabs, matching the two cases in getItem and getPageTitle.
            return 2;
        }
    }

}
