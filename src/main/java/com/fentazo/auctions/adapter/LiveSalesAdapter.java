/*
 * Supplies the pages of a live sale screen: a video review page for the lot and an auction room
 * bid history page. getItem creates a new fragment for each requested page and keeps the video one
 * so callers can reach it. Page titles come from mTitles, which starts empty and is filled by
 * whoever holds the list returned by getTitles.
 */
package com.fentazo.auctions.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.fentazo.auctions.AuctionRoomBidHistoryFragment;
import com.fentazo.auctions.LotQueryFragment;
import com.fentazo.auctions.VideoItemReviewContainerFragment;
import com.fentazo.auctions.svc.BooleanQueryValue;
import com.fentazo.auctions.svc.OrderByField;
import com.fentazo.auctions.svc.OrderValue;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiUrlParamBuilder;
import com.fentazo.auctions.svc.node.AuctionLotDetailEntry;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.svc.node.VideoMetaData;

import java.util.ArrayList;
import java.util.List;

public class LiveSalesAdapter extends FragmentPagerAdapter {
    /**
     * Handed out by reference through getTitles; until callers add entries, getPageTitle returns
     * the fallback text for every page.
     */
    protected List<String> mTitles = new ArrayList<>();
    protected AuctionSummaryEntry mAuction;
    protected AuctionLotDetailEntry mAuctionLot;
    protected VideoItemReviewContainerFragment mVideoItemReviewContainerFragment;
    protected VideoMetaData mVideoMetaData;

    public LiveSalesAdapter(FragmentManager fm, AuctionLotDetailEntry auctionLotDetailEntry, AuctionSummaryEntry auction, VideoMetaData videoMetaData) {
        super(fm);
        mAuctionLot = auctionLotDetailEntry;
        mAuction = auction;
        mVideoMetaData = videoMetaData;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment item = null;

        if (position == 0) {
            // A new video fragment replaces the stored one each time the pager asks for page 0.
            mVideoItemReviewContainerFragment = VideoItemReviewContainerFragment.newInstance(mVideoMetaData, mAuctionLot);
            item = mVideoItemReviewContainerFragment;
        } else if (position == 1) {
            item = new AuctionRoomBidHistoryFragment();
        } else if (position == 2) {

            AuctionsApiUrlParamBuilder auctionsApiUrlParamBuilder =
                    new AuctionsApiUrlParamBuilder(mAuction.getLotUrl())
                            .setWatched(BooleanQueryValue.ALWAYS_TRUE)
                            .orderBy(OrderByField.AUCTION_DATE, OrderValue.ASC)
                            .orderBy(OrderByField.LOT_NUMBER, OrderValue.ASC);

            String url = auctionsApiUrlParamBuilder.build();
            item = LotQueryFragment.createInstance(url, LotQueryFragment.MODE_BIDDING_ROOM);
        }

        return item;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return (position < mTitles.size()) ? mTitles.get(position) : "no title";
    }

    @Override
    public int getCount() {
        // Two pages: the video review and the bid history.
        return 2;
    }

    public List<String> getTitles() {
        return mTitles;
    }

    /**
     * Null until getItem has built page 0.
     */
    public VideoItemReviewContainerFragment getVideoItemReviewContainerFragment() {
        return mVideoItemReviewContainerFragment;
    }
}
