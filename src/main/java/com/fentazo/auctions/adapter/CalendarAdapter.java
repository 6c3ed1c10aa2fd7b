package com.fentazo.auctions.adapter;

import android.content.Context;

/**
 * Base of the calendar list adapters, which show the auctions under year headers.
 */
public abstract class CalendarAdapter extends BaseAuctionSummaryAdapter {

    public static CalendarAdapter createInstance(Context context) {
        return new CalendarAdapterDefaultImpl(context);
    }

    public abstract void setContext(Context context);
}
