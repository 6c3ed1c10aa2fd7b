/*
 * Pages global search results in two tabs, UPCOMING and PAST, each a LotQueryFragment that queries
 * lots by the current search terms. Both fragments are created in the constructor and kept in
 * mItems, whose index matches the page position. instantiateItem swaps in whatever fragment the
 * pager actually uses and points it at a fresh URL. setSearchTerm re-points and refreshes every
 * fragment held. getUrl builds each URL from the upcoming or past lots endpoint plus the search
 * query and the global search fieldsets.
 */
package com.fentazo.auctions.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.fentazo.auctions.LotQueryFragment;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiURLs;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiUrlParamBuilder;
import com.fentazo.auctions.util.DefaultBuildRules;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GlobalSearchTabsAdapter extends FragmentPagerAdapter {

    private List<String> mTitles = new ArrayList<>();
    private List<LotQueryFragment> mItems = new ArrayList<>();
    /**
     * Read whenever fragments are built or attached; setSearchTerm overwrites it.
     */
    private String mSearchTerms;
    private boolean mIsFiltered;

    public GlobalSearchTabsAdapter(FragmentManager fm, String searchTerms, boolean isFiltered) {
        super(fm);
        mSearchTerms = searchTerms;
        mIsFiltered = isFiltered;
        // mSearchTerms and mIsFiltered must be set before this fill, since every fragment it
        // creates reads them.
        mItems.clear();
        fillFragmentItemList();
        mTitles.add("UPCOMING");
        mTitles.add("PAST");
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions past the two titles fall back to a fixed text.
        return (position < mTitles.size()) ? mTitles.get(position) : "no title";
    }

    @Override
    public Fragment getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public int getCount() {
        return 2;
    }

    /**
     * Index 0 is the upcoming tab by construction.
     */
    public LotQueryFragment getUpcomingLotQueryFragment() {
        return mItems.get(0);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LotQueryFragment lotQueryFragment = (LotQueryFragment) super.instantiateItem(container, position);
        // A restored pager hands back its own fragment: later lookups must reach that one.
        mItems.set(position, lotQueryFragment);
        // Uses the current search terms, including a term passed later to setSearchTerm.
        lotQueryFragment.setBaseUrl(getUrl(mSearchTerms, (position == 0)), mSearchTerms, false);
        return lotQueryFragment;

    }

    public void setSearchTerm(String searchTerm) {
        mSearchTerms = searchTerm;
        int counter = 0;
        // Index 0 gets the upcoming URL and every later index gets the past one, matching the
        // order in fillFragmentItemList.
        for (LotQueryFragment item : mItems) {
            item.setBaseUrl(getUrl(searchTerm, (counter == 0)), searchTerm, false);
            item.refresh();
            counter++;
        }
    }

    private void fillFragmentItemList() {
        // getCount fixes this at two fragments, one for each branch of generateLotQueryFragment.
        for (int position = 0; position < getCount(); position++) {
            LotQueryFragment lotQueryFragment = generateLotQueryFragment(position);
            lotQueryFragment.setSearchTerms(mSearchTerms, mIsFiltered);
            mItems.add(lotQueryFragment);
        }
    }

    private LotQueryFragment generateLotQueryFragment(int position) {

        LotQueryFragment lqf = null;

        if (position == 0) {
            lqf = LotQueryFragment.createInstance(getUrl(mSearchTerms, true), LotQueryFragment.MODE_AUCTION_SEARCH_LOTS, mSearchTerms);
        } else if (position == 1) {
            lqf = LotQueryFragment.createInstance(getUrl(mSearchTerms, false), LotQueryFragment.MODE_AUCTION_SEARCH_PAST_LOTS, mSearchTerms);
        }

        return lqf;
    }

    private String getUrl(String searchTerm, boolean isUpcoming) {
        String url = (isUpcoming) ?
                AuctionsApiURLs.getUpcomingLotsURL() :
                AuctionsApiURLs.getPastLotsURL();

        AuctionsApiUrlParamBuilder builder = new AuctionsApiUrlParamBuilder(url, true);
        builder.setSearchQuery(searchTerm);
        // The fieldsets come from DefaultBuildRules, so both tabs request the same fields and
        // differ only in their endpoint.
        builder.setFieldset(Arrays.asList(DefaultBuildRules.getInstance().getGlobalSearchFieldsets()));

        return builder.build();
    }
}
