package com.fentazo.auctions.ui;

import com.fentazo.auctions.ClassicAuctionQueryFragment;
import com.fentazo.auctions.R;

/**
 * The auction calendar: the coming sales by date, each of which can be added to the device's
 * calendar from its row.
 */
public class CalendarActivity extends HomeActivity {

    @Override
    protected MenuDrawerOption getSelectedMenuDrawerOption() {
        return MenuDrawerOption.CALENDAR;
    }

    @Override
    protected boolean isHomeActivity() {
        return false;
    }

    @Override
    protected int getQueryMode() {
        return ClassicAuctionQueryFragment.MODE_CALENDAR;
    }

    @Override
    protected int getScreenTitle() {
        return R.string.activity_title_calendar;
    }
}
