package com.fentazo.auctions.util;

import java.util.Date;

/**
 * Lengths given as XML schema durations ("PT2H", "P1DT30M").
 */
public final class DurationUtils {

    private DurationUtils() {
    }

    /**
     * The duration in milliseconds, counted from now for the calendar units (days, months).
     */
    public static long getDurationInMillis(String duration) {
        Date start = new Date();
        return DateUtils.getDateWithDuration(start, duration).getTime() - start.getTime();
    }
}
