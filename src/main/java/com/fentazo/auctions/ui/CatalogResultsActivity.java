package com.fentazo.auctions.ui;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.fentazo.auctions.LotQueryFragment;
import com.fentazo.auctions.R;
import com.fentazo.auctions.adapter.GlobalSearchTabsAdapter;
import com.fentazo.auctions.databinding.ActivityWatchLotListBinding;
import com.fentazo.auctions.svc.BooleanQueryValue;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiURLs;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiUrlParamBuilder;
import com.fentazo.auctions.svc.node.SavedSearchEntry;
import com.fentazo.auctions.ui.widget.FixedSlidingTabLayout;
import com.fentazo.auctions.ui.widget.FixedSlidingTabLayoutHelper;
import com.fentazo.auctions.util.AnalyticsUtils;
import com.fentazo.auctions.util.BaseApplication;

/**
 * Results of a keyword search of lots. Searching everything shows the upcoming and past results
 * in two tabs; searching the watched lots shows the watched upcoming (3) or past (2) lots that
 * match. A saved search opens with its entry, and the screen reports back whether the search was
 * saved.
 */
public class CatalogResultsActivity extends CatalogTwoPaneActivity implements LotQueryFragment.SavedSearchesCallback {

    public static final String ARG_SEARCH_QUERY = CatalogResultsActivity.class.getName() + ".searchQuery";
    public static final String ARG_SEARCH_IN = CatalogResultsActivity.class.getName() + ".searchIn";
    public static final String ARG_SAVED_SEARCH_ENTRY = CatalogResultsActivity.class.getName() + ".savedSearchEntry";
    public static final String ARG_IS_SAVED_SEARCH = CatalogResultsActivity.class.getName() + ".isSavedSearch";

    public static final int SEARCH_IN_ALL_LOTS = 0;
    public static final int SEARCH_IN_WATCHED_PAST_LOTS = 2;
    public static final int SEARCH_IN_WATCHED_UPCOMING_LOTS = 3;

    private String mSearchQuery;
    private int mSearchIn;
    private SavedSearchEntry mSavedSearchEntry;
    private boolean mIsSavedSearch;

    private ViewPager mViewPager;
    private PagerAdapter mAdapter;
    private LotQueryFragment mSingleFragment;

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
    protected void onCreate(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mSearchQuery = extras.getString(ARG_SEARCH_QUERY);
            mSearchIn = extras.getInt(ARG_SEARCH_IN, SEARCH_IN_ALL_LOTS);
            mSavedSearchEntry = extras.getParcelable(ARG_SAVED_SEARCH_ENTRY);
            mIsSavedSearch = extras.getBoolean(ARG_IS_SAVED_SEARCH, false);
        }
        super.onCreate(savedInstanceState);

        setTitle(mSearchQuery != null ? mSearchQuery : getString(R.string.activity_title_search_results));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setMenuDrawerEnabled(false);

        initViewPager();
    }

    /**
     * The pager builds the lot lists, so the base class adds none.
     */
    @Override
    protected void initializeLotQueryFragment() {
    }

    private void initViewPager() {
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        FixedSlidingTabLayout slidingTabs = (FixedSlidingTabLayout) findViewById(R.id.slidingTabs);

        if (mSearchIn == SEARCH_IN_ALL_LOTS) {
            GlobalSearchTabsAdapter adapter = new GlobalSearchTabsAdapter(getSupportFragmentManager(), mSearchQuery, false);
            if (mSavedSearchEntry != null) {
                adapter.getUpcomingLotQueryFragment().setSavedSearchEntry(mSavedSearchEntry, mIsSavedSearch);
            }
            mAdapter = adapter;
        } else {
            boolean upcoming = mSearchIn == SEARCH_IN_WATCHED_UPCOMING_LOTS;
            AuctionsApiUrlParamBuilder builder = new AuctionsApiUrlParamBuilder(
                    upcoming ? AuctionsApiURLs.getUpcomingLotsURL() : AuctionsApiURLs.getPastLotsURL());
            builder.setWatched(BooleanQueryValue.ALWAYS_TRUE).setSearchQuery(mSearchQuery);
            mSingleFragment = LotQueryFragment.createInstance(builder.build(),
                    upcoming ? LotQueryFragment.MODE_AUCTION_SEARCH_LOTS : LotQueryFragment.MODE_AUCTION_SEARCH_PAST_LOTS,
                    mSearchQuery);
            mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    return mSingleFragment;
                }

                @Override
                public int getCount() {
                    return 1;
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    mSingleFragment = (LotQueryFragment) super.instantiateItem(container, position);
                    return mSingleFragment;
                }
            };
        }
        mViewPager.setAdapter(mAdapter);

        if (mSearchIn == SEARCH_IN_ALL_LOTS) {
            int textColor = ContextCompat.getColor(this, R.color.toolbar_sliding_tab_text_color);
            int selectionColor = ContextCompat.getColor(this, R.color.toolbar_sliding_tab_selection_color);
            FixedSlidingTabLayoutHelper.setSlidingLayoutColors(slidingTabs, textColor, selectionColor);
            slidingTabs.setViewPager(mViewPager);
        } else {
            slidingTabs.setVisibility(View.GONE);
        }
    }

    @Override
    public LotQueryFragment getLotQueryFragment() {
        if (mAdapter instanceof GlobalSearchTabsAdapter) {
            return (LotQueryFragment) ((GlobalSearchTabsAdapter) mAdapter).getItem(mViewPager.getCurrentItem());
        }
        return mSingleFragment;
    }

    @Override
    protected void trackCatalogView() {
        AnalyticsUtils.getInstance().trackView("SearchResultsScreen");
    }

    @Override
    public void onShowSavedSearchesClicked() {
        startActivity(new Intent(this, SavedSearchesActivity.class));
    }

    @Override
    public void onSearchTermSaved() {
        mIsSavedSearch = true;
    }

    @Override
    public void finish() {
        Intent result = new Intent();
        result.putExtra(ARG_IS_SAVED_SEARCH, mIsSavedSearch);
        setResult(RESULT_OK, result);
        super.finish();
    }
}
