package com.fentazo.auctions.ui;

import android.os.Bundle;

import com.fentazo.auctions.LotQueryFragment;
import com.fentazo.auctions.R;
import com.fentazo.auctions.svc.OrderByField;
import com.fentazo.auctions.svc.OrderValue;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiURLs;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiUrlParamBuilder;
import com.fentazo.auctions.util.AnalyticsUtils;

/**
 * Flash auctions: the upcoming lots of every sale, the ones ending soonest first.
 */
public class FlashAuctionsActivity extends CatalogTwoPaneActivity {

    @Override
    protected MenuDrawerOption getSelectedMenuDrawerOption() {
        return MenuDrawerOption.FLASH_AUCTIONS;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mLotsUrl = new AuctionsApiUrlParamBuilder(AuctionsApiURLs.getUpcomingLotsURL())
                .orderBy(OrderByField.TIME_LEFT_ACTIVE, OrderValue.ASC)
                .build();
        mLotsMode = LotQueryFragment.MODE_AUCTION_LOTS;
        super.onCreate(savedInstanceState);
        setTitle(R.string.activity_title_flash_auctions);
    }

    @Override
    protected void trackCatalogView() {
        AnalyticsUtils.getInstance().trackView("FlashAuctionsScreen");
    }
}
