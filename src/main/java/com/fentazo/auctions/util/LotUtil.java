/*
 * Builds the lot-list URL from an auction's lot URL. A closed timed auction sorts its lots by
 * active time left, ascending, and any other auction sorts by lot number, ascending. The URL is
 * logged at debug level and then returned.
 */
package com.fentazo.auctions.util;

import android.support.annotation.NonNull;

import com.fentazo.auctions.svc.OrderByField;
import com.fentazo.auctions.svc.OrderValue;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiUrlParamBuilder;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;

public abstract class LotUtil {

    private static final String TAG = LotUtil.class.getSimpleName();

    public static String prepareUrlForUpcomingLots(@NonNull AuctionSummaryEntry currentAuction) {
        AuctionsApiUrlParamBuilder builder = new AuctionsApiUrlParamBuilder(currentAuction.getLotUrl());
        if (currentAuction.isTimedAuction() && currentAuction.isAuctionClosed())
            builder.orderBy(OrderByField.TIME_LEFT_ACTIVE, OrderValue.ASC);
        else
            builder.orderBy(OrderByField.LOT_NUMBER, OrderValue.ASC);
        String res = builder.build();
        LogUtil.LOGD(TAG, "Url for lots: " + res);
        return res;
    }
}
