/*
 * Formats Date values for auction lot display. Closing clock time and closing day use format
 * patterns from app string resources, picked by the device 24-hour setting or by TenantBuildRules'
 * premium layout, while the fuller event strings come from DefaultBuildRules. Two countdown
 * formatters split a span into days, hours and minutes: one measures against the current device
 * clock, the other takes the span itself in milliseconds. getDateWithDuration parses a duration
 * text and adds its fields to a start date.
 */
package com.fentazo.auctions.util;

import android.content.Context;
import android.text.format.DateFormat;

import com.fentazo.auctions.R;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.Duration;

public class DateUtils {
    
    // converts actual Date into lot closing time
    // in 12-hour format a ":00" is dropped from the result
    public static String convertDateToTime(Date date) {
        Context context = BaseApplication.getAppInstance();
        boolean is24HourFormat = android.text.format.DateFormat.is24HourFormat(context);
        String dateFormat = context.getResources().getString(is24HourFormat ? R.string.dateTimeFormat_time24 : R.string.dateTimeFormat_time);
        String parsedDate = android.text.format.DateFormat.format(dateFormat, date).toString();
        // The replace removes every ":00" in the result, so a 12-hour result such as "3:00 PM"
        // becomes "3 PM".
        if(!is24HourFormat && parsedDate.contains(":00")) {
            parsedDate = parsedDate.replace(":00", "");
        }
        return parsedDate;
    }

    // converts actual Date into lot closing days
    public static String convertDateToString(Date date){
        Context context = BaseApplication.getAppInstance();
        // The date pattern depends on the tenant build rules, so the same Date can render
        // differently per tenant.
        String dateFormat = context.getResources().getString(TenantBuildRules.getInstance().hasPremiumLayout() ? R.string.dateTimeFormat_premium_date : R.string.dateTimeFormat_date);
        return android.text.format.DateFormat.format(dateFormat, date).toString();
    }

    /**
     * This and the next three methods only delegate to DefaultBuildRules, which owns the event
     * date and time formats.
     */
    public static String convertDateToFullString(Date date) {
        return DefaultBuildRules.getInstance().getEventDateString(date);
    }

    public static String convertDateAndTimeToFullString(Date date) {
        return DefaultBuildRules.getInstance().getEventDateAndTimeString(date);
    }

    public static String convertDateToTimeString(Date date) {
        return DefaultBuildRules.getInstance().getEventTimeString(date);
    }

    public static String convertDateToFullDateString(Date date) {
        return DefaultBuildRules.getInstance().getEventFullDate(date);
    }

    public static String convertDateToTimeLeftString(Date date) {
        // time left for lot = time of auction closing - current device time
        long closingTime = date.getTime();
        Calendar calendar = Calendar.getInstance();
        long mobileTime = calendar.getTimeInMillis();
        long timeLeft = closingTime - mobileTime;

        // Lot is already closed
        if (timeLeft <= 0) {
            return "";
        } else {
            // Lot still is open
            long days = TimeUnit.MILLISECONDS.toDays(timeLeft);
            // Each step subtracts the whole units already counted, so only the remainder feeds the
            // next unit. For example, 1 day 2 h 5 min 30 s gives "01d 02h 05m" and the seconds are
            // dropped. A span under one minute leaves every unit at zero and also yields an empty
            // string.
            long remainingMillis = timeLeft - TimeUnit.DAYS.toMillis(days);
            long hours = TimeUnit.MILLISECONDS.toHours(remainingMillis);
            remainingMillis = remainingMillis - TimeUnit.HOURS.toMillis(hours);
            long minutes = TimeUnit.MILLISECONDS.toMinutes(remainingMillis);
            StringBuilder stringBuilder = new StringBuilder();
            if (days > 0) {
                if (days < 10){
                    stringBuilder.append(0);
                }
                stringBuilder.append(days);
                stringBuilder.append("d ");
            }
            // Once a larger unit is shown, the smaller ones are always shown too, zero-padded. For
            // example, exactly 2 days gives "02d 00h 00m".
            if(hours > 0  || days > 0  ){
                if (hours < 10){
                    stringBuilder.append(0);
                }
                stringBuilder.append(hours);
                stringBuilder.append("h ");
            }

            if(minutes > 0  || days > 0 || hours > 0){
                if (minutes < 10){
                    stringBuilder.append(0);
                }
                stringBuilder.append(minutes);
                stringBuilder.append("m");
            }
            return stringBuilder.toString();
        }
    }

    /**
     * The argument is split directly as a span of milliseconds and is not compared with the clock.
     * Units are not zero-padded, and zero units are skipped.
     */
    public static String convertDateToTimeLeftString(long closingTime) {
        long diffInDays = TimeUnit.DAYS.convert(closingTime, TimeUnit.MILLISECONDS);
        long diffInDays_milliseconds = diffInDays * 24 * 60 *60 * 1000;
        long diffInHours = TimeUnit.HOURS.convert(closingTime - diffInDays_milliseconds, TimeUnit.MILLISECONDS);
        long diffInHours_milliseconds = diffInHours * 60 * 60 * 1000;
        long diffInMinutes = TimeUnit.MINUTES.convert(closingTime - diffInDays_milliseconds - diffInHours_milliseconds, TimeUnit.MILLISECONDS);
        long diffInMinutes_milliseconds = diffInMinutes * 60 * 1000;
        long diffInSeconds = TimeUnit.SECONDS.convert(closingTime - diffInDays_milliseconds - diffInHours_milliseconds - diffInMinutes_milliseconds, TimeUnit.MILLISECONDS);

        StringBuilder stringBuilder = new StringBuilder();
        if(diffInDays > 0) {
            stringBuilder.append(diffInDays);
            stringBuilder.append("d ");
        }
        if(diffInHours > 0) {
            stringBuilder.append(diffInHours);
            stringBuilder.append("h ");
        }
        if (diffInMinutes > 0) {
            stringBuilder.append(diffInMinutes);
            stringBuilder.append("m");
        }
        // Seconds are appended only when the hour part is zero. For example, 125000 ms gives "2m
        // 5s", and 5000 ms gives " 5s" with a leading space because nothing precedes it.
        if (diffInHours == 0) {
            stringBuilder.append(" ");
            stringBuilder.append(diffInSeconds);
            stringBuilder.append("s");
        }
        
        return stringBuilder.toString();
    }

    public static Date getDateWithDuration(Date startAt, String duration) {
        try {
            // DatatypeFactory parses XML Schema duration text such as "PT1H30M". Each getter
            // returns that field's value, or zero when the field is absent, and seconds are read
            // as a whole number. A malformed text throws IllegalArgumentException, which is not
            // caught here. For example, startAt at 10:00 with "PT1H30M" returns 11:30.
            Duration newDuration = DatatypeFactory.newInstance().newDuration(duration);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(startAt);
            calendar.add(Calendar.YEAR, newDuration.getYears());
            calendar.add(Calendar.MONTH, newDuration.getMonths());
            calendar.add(Calendar.DAY_OF_YEAR, newDuration.getDays());
            calendar.add(Calendar.HOUR, newDuration.getHours());
            calendar.add(Calendar.MINUTE, newDuration.getMinutes());
            calendar.add(Calendar.SECOND, newDuration.getSeconds());
            return calendar.getTime();
        } catch (DatatypeConfigurationException e) {
            // If no DatatypeFactory can be created, the start date is returned unchanged.
            e.printStackTrace();
        }
        
        return startAt;
    }
}
