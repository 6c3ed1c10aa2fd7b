/*
 * Holds a push notification's event type, affected row id, title and message. They are read either
 * from a Bundle by key or from a Parcel in field order, and written back to a Parcel in that same
 * order. Callers compare getEventType against the MSG_ constants to tell which event a
 * notification carries. isBroadcastMessage reports whether any event type came with it.
 */
package com.fentazo.auctions.svc.node;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class PushNotification implements Parcelable {

    public static String ARG_NOTIFICATION = "extra_notification";

    public static String MSG_NEW_UPCOMING_EVENT = "new_upcoming_event";
    public static String MSG_WATCHED_ITEM_UPCOMING = "watched_item_upcoming";
    public static String MSG_AUCTION_BEGINS = "auction_begins";
    public static String MSG_AUCTION_REG_APPROVED = "auction_reg_approved";
    public static String MSG_AUCTION_LOT_WON = "auction_lot_won";
    public static String MSG_AUCTION_LOT_LOST = "auction_lot_lost";
    public static String MSG_AUCTION_LOT_ABSENTEE_BID = "auction_lot_absentee_bid";
    public static String MSG_WATCHED_LOT_ON_SALE_SOON = "watched_lot_on_sale_soon";
    public static String MSG_OUTBID_NOTIFICATION = "timed_auction_outbid";

    protected String event_type;
    protected String affected_row_id;
    protected String title;
    protected String message;

    /**
     * Reads the four fields from Bundle keys spelled like the fields. Bundle.getString returns
     * null for a missing key, so an absent key leaves its field null.
     */
    public PushNotification(Bundle args) {
        event_type = args.getString("event_type");
        affected_row_id = args.getString("affected_row_id");
        title = args.getString("title");
        message = args.getString("message");
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Changing one order without
     * the other would swap values between fields on restore.
     */
    public PushNotification(Parcel in) {
        event_type = in.readString();
        affected_row_id = in.readString();
        title = in.readString();
        message = in.readString();
    }

    public static final Creator<PushNotification> CREATOR = new Creator<PushNotification>() {
        @Override
        public PushNotification createFromParcel(Parcel in) {
            return new PushNotification(in);
        }

        @Override
        public PushNotification[] newArray(int size) {
            return new PushNotification[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(event_type);
        parcel.writeString(affected_row_id);
        parcel.writeString(title);
        parcel.writeString(message);
    }

    /**
     * @see #MSG_AUCTION_LOT_ABSENTEE_BID
     * @see #MSG_AUCTION_LOT_LOST
     * @see #MSG_AUCTION_LOT_WON
     * @see #MSG_AUCTION_REG_APPROVED
     * @see #MSG_AUCTION_BEGINS
     * @see #MSG_NEW_UPCOMING_EVENT
     * @see #MSG_OUTBID_NOTIFICATION
     * @see #MSG_WATCHED_ITEM_UPCOMING
     * @see #MSG_WATCHED_LOT_ON_SALE_SOON
     */
    public String getEventType() {
        return event_type;
    }

    public String getAffectedRowId() {
        return affected_row_id;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    /**
     * True only when event_type is non-null and non-empty, so an empty string from the bundle
     * counts as no event.
     */
    public boolean isBroadcastMessage() {
        return event_type != null && !TextUtils.isEmpty(event_type);
    }

}
