package com.fentazo.auctions.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.CalendarContract;

import java.util.Date;

/**
 * Adds auctions to the device calendar.
 */
public class CalendarUtils {

    private CalendarUtils() {
    }

    /**
     * Opens the calendar app on a new event filled in with the auction's start, end (start plus
     * duration), title and description; the user confirms it there.
     */
    public static void launchCalendarEvent(Context context, Date startTime, long durationInMillis,
                                           String title, String description) {
        long begin = startTime.getTime();
        Intent intent = new Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, begin)
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, begin + durationInMillis)
                .putExtra(CalendarContract.Events.TITLE, title)
                .putExtra(CalendarContract.Events.DESCRIPTION, description);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.LOGE("CalendarUtils", e, "No calendar app to add the event");
        }
    }
}
