/*
 * Models one auction summary and moves it between Android components through a Parcel. Every time
 * query starts from getStartTime, which parses time_start with ServerDateFormat, and adds
 * getDurationInMillis, which converts the duration text with DurationUtils. End time, time left
 * and the upcoming, started, closed and same-day checks therefore all agree. The bid table and
 * default buyers' premium are kept as Gson JSON trees and turned into maps only when getBidTable
 * or getPremiumBidValueFromPrice needs them. The Parcel constructor must read fields in exactly
 * the order writeToParcel writes them, after the ItemEntry part.
 */
package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;

import com.fentazo.auctions.util.DurationUtils;
import com.fentazo.auctions.util.ServerDateFormat;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import static com.fentazo.auctions.util.LogUtil.LOGD;
import static com.fentazo.auctions.util.LogUtil.LOGW;

public class AuctionSummaryEntry extends ItemEntry implements Parcelable {
    private static final String TAG = AuctionSummaryEntry.class.getSimpleName();

    /**
     * Values publication_status can take; the calendar_only one is what isCalendarOnly tests
     * against.
     */
    protected static final String PUB_STATUS_FULL = "full";

    protected static final String PUB_STATUS_HEADER_ONLY = "header_only";

    protected static final String PUB_STATUS_CALENDAR_ONLY = "calendar_only";

    protected static final String PUB_STATUS_NONE = "none";

    protected String time_start;

    protected String effective_end_time;

    /**
     * Duration text converted by DurationUtils; if that conversion throws, the duration counts as
     * 0 and the end time equals the start time.
     */
    protected String duration;

    protected String auction_code;

    protected String title;

    protected String cover_thumbnail;

    protected String location_name;

    protected String location_description;

    protected int lot_count;

    protected int sold_lot_count;

    protected String total_sold_value;

    protected String truncated_description;

    protected String viewing_information;

    protected String lot_url;

    protected String publication_status;

    protected String realtime_server_url;

    protected String timezone;

    /**
     * Only a JsonObject survives a Parcel round trip; any other element kind is written and read
     * back as null.
     */
    protected JsonElement bid_table; // may be null if not available

    protected String currency_code;

    protected String auction_type;

    /**
     * Not part of the Parcel layout, so an entry rebuilt from a Parcel has no registration until
     * setRegistrationEntry is called again.
     */
    protected RegistrationEntry _registrationEntry;

    /**
     * Maps band start prices to multipliers, both held as strings; read through
     * getDefaultBuyersPremiumAsMap.
     */
    protected JsonElement default_buyers_premium;

    /**
     * Added to the price to form the lowest premium-inclusive value; it must be a numeric string
     * whenever a premium band matches, since BigDecimal parses it then.
     */
    protected String minimum_buyers_premium;

    protected String time_start_live_auction;

    protected String time_start_proxy_bidding;

    public AuctionSummaryEntry() {
        // Required empty constructor
    }

    /**
     * Field order differs from declaration order (auction_type follows auction_code, and
     * currency_code comes before the JSON parts) and must stay identical to writeToParcel.
     */
    public AuctionSummaryEntry(Parcel in) {
        super(in);

        time_start = in.readString();
        duration = in.readString();
        auction_code = in.readString();
        auction_type = in.readString();
        title = in.readString();
        cover_thumbnail = in.readString();
        location_name = in.readString();
        location_description = in.readString();
        lot_count = in.readInt();
        sold_lot_count = in.readInt();
        total_sold_value = in.readString();
        truncated_description = in.readString();
        viewing_information = in.readString();
        lot_url = in.readString();
        publication_status = in.readString();
        realtime_server_url = in.readString();
        currency_code = in.readString();

        // bid_table uses readValue while default_buyers_premium below uses readString; each must
        // pair with the matching write call or every later field is misread. A parsed element that
        // is not an object is dropped, leaving bid_table null.
        String rawJsonFragment = (String)in.readValue(AuctionSummaryEntry.class.getClassLoader());
        if (rawJsonFragment != null) {
            JsonElement element = new JsonParser().parse(rawJsonFragment);
            if (element != null && element instanceof JsonObject) {
                bid_table = element;
            }
        }

        timezone = in.readString();

        rawJsonFragment = in.readString();
        // The literal text "null" is skipped too, because a JsonNull value is written as its
        // toString, which is that text.
        if ( rawJsonFragment != null && !"null".equals(rawJsonFragment) ) {
            JsonElement element = new JsonParser().parse(rawJsonFragment);
            if (element != null && element instanceof JsonObject) {
                default_buyers_premium = new Gson().fromJson(rawJsonFragment, JsonObject.class);
            }
        }

        minimum_buyers_premium = in.readString();
        time_start_live_auction = in.readString();
        time_start_proxy_bidding = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);

        parcel.writeString(time_start);
        parcel.writeString(duration);
        parcel.writeString(auction_code);
        parcel.writeString(auction_type);
        parcel.writeString(title);
        parcel.writeString(cover_thumbnail);
        parcel.writeString(location_name);
        parcel.writeString(location_description);
        parcel.writeInt(lot_count);
        parcel.writeInt(sold_lot_count);
        parcel.writeString(total_sold_value);
        parcel.writeString(truncated_description);
        parcel.writeString(viewing_information);
        parcel.writeString(lot_url);
        parcel.writeString(publication_status);
        parcel.writeString(realtime_server_url);
        parcel.writeString(currency_code);
        // JsonNull and any other non-object element are written as null, so the reader leaves
        // bid_table unset.
        if (bid_table != null && bid_table instanceof JsonObject) {
            parcel.writeValue(bid_table.toString());
        } else {
            parcel.writeValue(null);
        }
        parcel.writeString(timezone);
        parcel.writeString(default_buyers_premium != null ? default_buyers_premium.toString() : null);
        parcel.writeString(minimum_buyers_premium);
        parcel.writeString(time_start_live_auction);
        parcel.writeString(time_start_proxy_bidding);
    }

    /**
     * Builds a new ServerDateFormat and reparses time_start on each call; the other time methods
     * all go through it.
     */
    public Date getStartTime() {
        ServerDateFormat sdf = new ServerDateFormat();
        Date res = sdf.parse(time_start);
        LOGD(TAG, "getStartTime(): " + res.toString());
        return res;
    }

    public String getStartTimeString() {
        return time_start;
    }

    // returns a calculated end time of the auction
    public Date getEndTime() {
        // Example: a 10:00 start with a duration worth two hours gives 12:00; an unparseable
        // duration gives the start time itself.
        Date res = new Date(getStartTime().getTime() + getDurationInMillis());
        LOGD(TAG, "getEndTime(): " + res.toString());
        return res;
    }

    public long getDurationInMillis() {
        long durationMillis = 0;
        try {
            // Any exception is logged and swallowed, so callers get 0 instead of a failure.
            durationMillis = DurationUtils.getDurationInMillis(duration);
        } catch (Exception e) {
            LOGW(TAG, "Failed to parse duration field");
        }

        LOGD(TAG, "getDurationInMillis(): " + durationMillis);
        return durationMillis;
    }

    public String getDuration() {
        return duration;
    }

    public long getTimeLeftInMillis() {
        Date startTime = getStartTime();
        long auctionEndTime = startTime.getTime() + getDurationInMillis();
        // Positive before the computed end and negative after it; e.g. an end at 12:00 checked at
        // 11:30 gives 1,800,000.
        return auctionEndTime - (new Date().getTime());
    }

    /**
     * @return whether this event has an upcoming status, i.e., it hasn't started yet or is in progress
     */
    public boolean isUpcoming() {
        Date auctionStart = getStartTime();
        Date auctionEnd = new Date(getStartTime().getTime() + getDurationInMillis());
        Date now = new Date();
        // && binds tighter than ||, so this reads as start after now, or now strictly between
        // start and end; at exactly the start instant both tests fail and the result is false.
        return auctionStart.after(now) || now.after(auctionStart) && now.before(auctionEnd);
    }

    public String getAuctionCode() {
        return auction_code;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverThumbnailUrl() {
        return cover_thumbnail;
    }

    public String getLocationName() {
        return location_name;
    }

    public String getLocationDescription() {
        return location_description;
    }

    public int getLotCount() {
        return lot_count;
    }

    public int getSoldLotCount() {
        return sold_lot_count;
    }

    public CurrencyValue getTotalSoldValue() {
        // Creates a new CurrencyValue on each call from the stored amount text and the currency
        // code.
        return new CurrencyValue(total_sold_value, currency_code);
    }

    public String getTruncatedDescription() {
        return truncated_description;
    }

    public String getViewingInformation() {
        return viewing_information;
    }

    public String getLotUrl() {
        return lot_url;
    }

    public String getPublicationStatus() {
        return publication_status;
    }

    public boolean isCalendarOnly() {
        // A null publication_status gives false.
        return PUB_STATUS_CALENDAR_ONLY.equals(publication_status);
    }

    public String getRealtimeServerUrl() {
        return realtime_server_url;
    }

    public RegistrationEntry get_registrationEntry() {
        return _registrationEntry;
    }

    public void setRegistrationEntry(RegistrationEntry _registrationEntry) {
        this._registrationEntry = _registrationEntry;
    }

    public String getCurrencyCode() {
        return currency_code;
    }

    public boolean isTimedAuction() {
        // auction_type is compared case-sensitively with fixed strings; an unknown or null type
        // makes isTimedAuction, isTimedThenLiveAuction and isLiveAuction all false.
        boolean res = "timed".equals(auction_type);
        LOGD(TAG, "isTimedAuction(): " + res);
        return res;
    }

    public boolean isTimedThenLiveAuction() {
        boolean res = "timed_then_live".equals(auction_type);
        LOGD(TAG, "isTimedThenLiveAuction(): " + res);
        return res;
    }

    public boolean isLiveAuction() {
        return "live".equals(auction_type);
    }

    public boolean isStarted() {
        Date now = new Date();
        // Strictly before now, so an auction that has already ended still counts as started.
        return getStartTime().before(now);
    }

    /**
     * Returns null when there is no table; otherwise one BidTableEntry per key, holding that key
     * and its list, in the order the Gson-built map iterates.
     */
    public BidTableEntry[] getBidTable() {
        Map<String, List<String>> result = getBidTableAsMap();

        BidTableEntry[] bidTableEntry = null;

        if (result == null)
            bidTableEntry = null;
        else {
            bidTableEntry = new BidTableEntry[result.size()];

            int counter = 0;
            for( Map.Entry<String, List<String>> entry : result.entrySet()) {

                bidTableEntry[counter] = new BidTableEntry(entry.getKey(),entry.getValue());
                counter++;
            }
        }

        return bidTableEntry;
    }

    public boolean isAuctionClosed() {
        Date now = new Date();
        // Closed once the computed end is strictly before now; with a failed duration parse an
        // auction therefore closes as soon as it starts.
        boolean closed = getEndTime().before(now);
        LOGD(TAG, "isAuctionClosed(): " + closed);
        return closed;
    }

    /**
     * Compares only DAY_OF_YEAR in the default time zone, ignoring the year; e.g. a 23:00 start
     * with a two-hour duration ends on the next day and returns false.
     */
    public boolean isTheSameDay() {
        Calendar startDateCalendar = Calendar.getInstance();
        startDateCalendar.setTime(getStartTime());
        Calendar endDateCalendar = Calendar.getInstance();
        endDateCalendar.setTimeInMillis(getStartTime().getTime() + getDurationInMillis());

        return startDateCalendar.get(Calendar.DAY_OF_YEAR) == endDateCalendar.get(Calendar.DAY_OF_YEAR);
    }

    private Map<String, List<String>> getBidTableAsMap() {
        // JsonNull counts as no table; otherwise the tree is serialised and read back by Gson as a
        // map from key to a list of strings.
        if (bid_table == null || bid_table instanceof JsonNull ) {
            return null;
        } else {
            Gson gson = new Gson();
            Type type = new TypeToken<Map<String, List<String>>>(){}.getType();
            return gson.fromJson(bid_table.toString(), type);
        }
    }

    private Map<String, String> getDefaultBuyersPremiumAsMap() {
        // Returns null when no premium is stored; otherwise reads the object back as a map from
        // band start to multiplier text.
        if (default_buyers_premium == null) {
            return null;
        } else {
            Gson gson = new Gson();
            Type type = new TypeToken<Map<String, String>>(){}.getType();
            return gson.fromJson(default_buyers_premium.toString(), type);
        }
    }

    public String getTimezone() {
        return timezone;
    }

    public String getProxyBiddingStartTimeString() {
            return time_start_proxy_bidding;
    }

    public Date getProxyBiddingStartTime() {
        if (time_start_proxy_bidding == null) {
            return null;
        } else {
            ServerDateFormat sdf = new ServerDateFormat();
            return sdf.parse(time_start_proxy_bidding);
        }
    }

    public boolean isProxyBiddingAvailable() {
        // The null check comes first so getProxyBiddingStartTime is never asked to parse a missing
        // value; available means the proxy start is strictly before now.
        return time_start_proxy_bidding != null && getProxyBiddingStartTime().before(new Date());
    }

    public Date getLiveAuctionStartTime() {
        if (time_start_live_auction == null) {
            return null;
        } else {
            ServerDateFormat sdf = new ServerDateFormat();
            return sdf.parse(time_start_live_auction);
        }
    }

    /**
     * Returns the price raised by the buyers' premium of the matching band, or the input unchanged
     * when there is no premium table or no band starts below it. Example: bands "0" to "0.2" and
     * "1000" to "0.15", minimum "5", price "2000": band "1000" wins, and 0.15*2000+2000 = 2300
     * beats 5+2000 = 2005, giving "2300.0".
     */
    public String getPremiumBidValueFromPrice(String price){
        Map<String, String> defaultBuyersPremium = getDefaultBuyersPremiumAsMap();
        if (defaultBuyersPremium != null && defaultBuyersPremium.size() != 0) {
            String premiumBand = null;

            // Keys sort as text, not as numbers, so "1000" comes before "500"; the loop keeps the
            // last key in that order whose value is below the price.
            SortedSet<String> bidRanges = new TreeSet<>(defaultBuyersPremium.keySet());

            float sellingPrice = new BigDecimal(price).floatValue();

            for(String bidRange:bidRanges){
                float valueFrom = new BigDecimal(bidRange).floatValue();
                // Strictly below, so a price equal to a band start does not fall in that band.
                if(valueFrom < sellingPrice){
                    premiumBand = bidRange;
                }
            }

            if(premiumBand != null){
                String value = defaultBuyersPremium.get(premiumBand);
                float convertedToFloat = new BigDecimal(value).floatValue();
                float minValue = new BigDecimal(minimum_buyers_premium).floatValue();
                float percentValue = convertedToFloat * sellingPrice + sellingPrice;
                float minimumValue = minValue + sellingPrice;

                // The result is String.valueOf a float, so it carries a decimal part such as
                // "2300.0", large values use exponent form like "1.0E7", and float rounding may
                // show.
                price = String.valueOf(Math.max(minimumValue,percentValue));
            }
        }

        return price;
    }

    /**
     * Android calls this to rebuild entries through the Parcel constructor.
     */
    public static final Parcelable.Creator<AuctionSummaryEntry> CREATOR = new Parcelable.Creator<AuctionSummaryEntry>() {
        public AuctionSummaryEntry createFromParcel(Parcel in) {
            return new AuctionSummaryEntry(in);
        }

        public AuctionSummaryEntry[] newArray(int size) {
            return new AuctionSummaryEntry[size];
        }
    };

}
