/*
 * Parses server timestamps by trying three patterns in turn, and formats dates back with
 * milliseconds. The three formatters share one time zone, which parse switches to UTC by default
 * and which persists for later calls.
 */
package com.fentazo.auctions.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ServerDateFormat {

    public static final String TAG = ServerDateFormat.class.getSimpleName();
    private static final boolean DEBUG = false;

    /**
     * In the first two patterns Z is a quoted literal, so the formatter's zone decides the
     * instant. The third reads a numeric offset such as +0100 from the text.
     */
    private SimpleDateFormat mDateFormatType1 =  new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
    private SimpleDateFormat mDateFormatType2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
    private SimpleDateFormat mDateFormatType3 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);

    public Date parse(String source) {
        return parse(source, true);
    }

    public Date parse(String source, boolean timeIsUtc) {
        if(timeIsUtc) {
            setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        Date result = null;
        // A value with .250 after the seconds fails here at the dot and falls through to the next
        // pattern.
        try{
            result = mDateFormatType1.parse(source);
        } catch (ParseException e){
        }

        //Some responses use milliseconds
        if(result == null){
            try{
                result = mDateFormatType2.parse(source);
            } catch (ParseException e){
            }
        }

        //Some responses carry a numeric time zone offset
        if(result == null){
            try{
                result = mDateFormatType3.parse(source);
            } catch (ParseException e){
                LogUtil.LOGW(TAG, "Error parsing both date formats. String provided = " + source);
            }
        }

        return result;
    }

    /**
     * Uses the zone last set, so the output is UTC only after a UTC parse or a setTimeZone call
     * with UTC.
     */
    public String formatWithMilliseconds(Date d) {
        return mDateFormatType2.format(d);
    }

    public void setTimeZone(TimeZone tz) {
        mDateFormatType1.setTimeZone(tz);
        mDateFormatType2.setTimeZone(tz);
        mDateFormatType3.setTimeZone(tz);
    }
}
