/*
 * Builds the three-tab pager of lot lists for one auction: all lots, won lots and lost lots. The
 * constructor creates one LotQueryFragment per tab up front. Each fragment gets a query built from
 * the auction's lot URL, plus filters and a sort order for its tab. The titles are filled in the
 * same order as the tab positions. The fragments are kept in mItems and are later reached through
 * getItem, setMode and refreshAll.
 */
package com.fentazo.auctions.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.fentazo.auctions.LotQueryFragment;
import com.fentazo.auctions.R;
import com.fentazo.auctions.svc.BooleanQueryValue;
import com.fentazo.auctions.svc.OrderByField;
import com.fentazo.auctions.svc.OrderValue;
import com.fentazo.auctions.svc.StatusField;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiUrlParamBuilder;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;

import java.util.ArrayList;
import java.util.List;

public class LiveSalesLotsAdapterDefaultImpl extends LiveSalesLotsAdapter {

    /**
     * Source of the lot URL, read only while the constructor builds the fragments.
     */
    private AuctionSummaryEntry mAuction;
    /**
     * Mode handed to each fragment when it is created.
     */
    private int mMode;
    private List<String> mTitles = new ArrayList<String>();
    private List<LotQueryFragment> mItems = new ArrayList<LotQueryFragment>();

    protected LiveSalesLotsAdapterDefaultImpl(FragmentManager fm) {
        super(fm);
    }

    public LiveSalesLotsAdapterDefaultImpl(FragmentManager fragmentManager, AuctionSummaryEntry auction, int mode) {
        super(fragmentManager);

        mAuction = auction;
        mMode = mode;
        // Fragments are created only for a non-null auction; otherwise mItems stays empty, but the
        // titles are still filled.
        if (mAuction != null) {
            fillFragmentItemList();
        }
        mTitles.clear();
        mTitles.add(getString(R.string.activity_livesales_lots_all));
        mTitles.add(getString(R.string.activity_livesales_live_won));
        mTitles.add(getString(R.string.activity_livesales_live_lost));
    }

    @Override
    public Fragment getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions past the three titles get a placeholder string instead of an exception.
        return position < mTitles.size() ? mTitles.get(position) : "no title";
    }

    @Override
    public List<String> getTitles() {
        return mTitles;
    }

    @Override
    public int getCount() {
        // Fixed tab count, which also bounds the creation loop, so fragments are built for
        // positions 0, 1 and 2.
        return 3;
    }

    /**
     * Applies the mode to every fragment already created; with no auction the list is empty and
     * nothing happens.
     */
    public void setMode(int mode) {
        for (LotQueryFragment fragment : mItems) {
            fragment.setMode(mode);
        }
    }

    private void fillFragmentItemList() {
        for (int i = 0; i < getCount(); i++) {
            LotQueryFragment itemfragment = generateLotQueryFragment(i);
            mItems.add(itemfragment);
        }
    }

    private LotQueryFragment generateLotQueryFragment(int tabPosition) {
        LotQueryFragment lotQueryFragment = null;
        // A new builder is made for each tab, so filters set for one tab never carry over into
        // another.
        AuctionsApiUrlParamBuilder requestEntryBuilder = new AuctionsApiUrlParamBuilder(mAuction.getLotUrl());

        if (tabPosition == 0) {
            lotQueryFragment = LotQueryFragment.createInstance(requestEntryBuilder.build(), mMode);

        } else if (tabPosition == 1) {
            // Won lots in the sold, expired and reserve-not-met states, sorted by ascending lot
            // number.
            requestEntryBuilder.setWonOnly().setStatus(StatusField.SOLD).setStatus(StatusField.EXPIRED)
                    .setStatus(StatusField.RESERVE_NOT_MET).orderBy(OrderByField.LOT_NUMBER, OrderValue.ASC);
            lotQueryFragment = LotQueryFragment.createInstance(requestEntryBuilder.build(), mMode);

        } else if (tabPosition == 2) {
            requestEntryBuilder.setLostOnly().setStatus(StatusField.SOLD).setStatus(StatusField.EXPIRED)
                    .setStatus(StatusField.RESERVE_NOT_MET).orderBy(OrderByField.LOT_NUMBER, OrderValue.ASC);
            // Same status filters and order as the won tab but for lost lots; only this tab passes
            // the extra true flag to createInstance.
            lotQueryFragment = LotQueryFragment.createInstance(requestEntryBuilder.build(), mMode, true);

        } else if (tabPosition == 3) {
            // Watched lots sorted by auction date, then by lot number, both ascending.
            requestEntryBuilder.setWatched(BooleanQueryValue.ALWAYS_TRUE)
                    .orderBy(OrderByField.AUCTION_DATE, OrderValue.ASC)
                    .orderBy(OrderByField.LOT_NUMBER, OrderValue.ASC);
            lotQueryFragment = LotQueryFragment.createInstance(requestEntryBuilder.build(), mMode);
        }
        return lotQueryFragment;
    }

    @Override
    public void refreshAll() {
        for (LotQueryFragment fragment :
                mItems) {
            fragment.refresh();
        }
    }
}
