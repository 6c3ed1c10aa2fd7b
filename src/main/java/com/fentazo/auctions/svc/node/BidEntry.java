/*
 * Represents a bid on an auction lot that can pass through a Parcel, be sent to the server as
 * JSON, and be sorted by group. getAsTypedInput wraps the output of getAsJsonObject as an
 * application/json OkHttp body, and building that JSON also sets confirmed to true on the object
 * itself. The Parcel constructor reads fields in the same order writeToParcel writes them, after
 * the ItemEntry part, with the two booleans stored as single bytes.
 */
package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.JsonObject;

import java.util.Comparator;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class BidEntry extends ItemEntry implements Parcelable {
	// optional
	private String lot_id;
	private String auction_lot_id;
    private String registration_id;
    private String group_id;
    /**
     * Starts true and is forced back to true whenever getAsJsonObject runs, even after
     * setConfirmed(false).
     */
    private boolean confirmed = true;
    private boolean plus_one;
    //bid type stuff
    private String type;
    /**
     * Written by both setAbsenteeBid and setMaxBid and read back by getAbsenteeBid.
     */
    private String max_bid; //for proxy bids
    //bid data
    private String auction_id;
    private String amount;
    private String currency_code;

    public static final Creator<BidEntry> CREATOR = new Creator<BidEntry>() {
        public BidEntry createFromParcel(Parcel in) {
            return new BidEntry(in);
        }

        public BidEntry[] newArray(int size) {
            return new BidEntry[size];
        }
    };

    public BidEntry () {}

    /**
     * Parcel order (auction_id first, type last) differs from declaration order and must match
     * writeToParcel exactly.
     */
    protected BidEntry(Parcel in) {
        super(in);

        auction_id = in.readString();
        lot_id = in.readString();
        auction_lot_id = in.readString();
        registration_id = in.readString();
        max_bid = in.readString();
        group_id = in.readString();
        // Each boolean travels as one byte; any non-zero byte reads back as true.
        confirmed = in.readByte() != 0x00;
        plus_one = in.readByte() != 0x00;
        amount = in.readString();
        currency_code = in.readString();
        type = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeString(auction_id);
        dest.writeString(lot_id);
        dest.writeString(auction_lot_id);
        dest.writeString(registration_id);
        dest.writeString(max_bid);
        dest.writeString(group_id);
        dest.writeByte((byte)(confirmed ? 0x01 : 0x00));
        dest.writeByte((byte)(plus_one ? 0x01 : 0x00));
        dest.writeString(amount);
        dest.writeString(currency_code);
        dest.writeString(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getLotId() {
        return lot_id;
    }

    public String getRegistrationId() {
        return registration_id;
    }

    public String getAbsenteeBid() {
        return max_bid;
    }

    public CurrencyValue getAbsenteeBidCurrencyValue() {
        // Returns null unless both the amount and the currency code are present.
        return max_bid != null && currency_code != null ?
                new CurrencyValue(max_bid, currency_code) : null;
    }

    /**
     * Writes auction_lot_id, a field that getAsJsonObject does not include in the request.
     */
    public void setAuctionLotId(String lot_id) {
        this.auction_lot_id = lot_id;
    }

    public void setRegistrationId(String registration_id) {
        this.registration_id = registration_id;
    }

    public void setAbsenteeBid(String max_bid) {
        this.max_bid = max_bid;
    }

    public String getGroupId() {
        return group_id;
    }

    public void setGroupId(String group_id) {
        this.group_id = group_id;
    }

    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }

    public String getAuctionId() {
        return auction_id;
    }

    public void setAuctionId(String auction_id) {
        this.auction_id = auction_id;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCurrencyCode(String code) {
        currency_code = code;
    }

    public String getCurrencyCode() {
        return currency_code;
    }

    public void setMaxBid(String maxBid) {
        this.max_bid = maxBid;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    public boolean isPlus_one() {
        return plus_one;
    }

    public String getAuctionLotId() {
        return auction_lot_id;
    }

    public RequestBody getAsTypedInput() {
        // Serialises the current getAsJsonObject result, so calling it also marks this bid
        // confirmed.
        return RequestBody.create(MediaType.parse("application/json"), getAsJsonObject().toString());
    }

    /**
     * Convert this object to a JSON object for a server request.
     * Always marks the bid as confirmed.
     */
    public com.google.gson.JsonObject getAsJsonObject() {
        com.google.gson.JsonObject map = new com.google.gson.JsonObject();

        if (auction_id != null)
        map.addProperty("auction_id", auction_id);

        if (lot_id != null)
        map.addProperty("lot_id", lot_id);

        if (registration_id != null)
        map.addProperty("registration_id", registration_id);

        if (max_bid != null)
        map.addProperty("max_bid", max_bid);

        // group_id, confirmed and plus_one are always sent, group_id even when null (addProperty
        // then stores a JsonNull); the other fields are left out when null.
        map.addProperty("group_id", group_id);
        // Changes this object, so after any serialisation isConfirmed returns true.
        confirmed = true;
        map.addProperty("confirmed", confirmed);
        map.addProperty("plus_one", plus_one);

        if (amount != null)
        map.addProperty("amount", amount);
        if (currency_code != null)
        map.addProperty("currency_code", currency_code);
        if (type != null)
        map.addProperty("type", type);
        return map;
    }

    @Override
    public void setId(String id) {
        // Writes the inherited row_id field directly.
        this.row_id = id;
    }

    public boolean isProxyBid() {
        // type is matched case-sensitively; a null type is neither proxy nor timed.
        return "proxy".equals(type);
    }

    public boolean isTimedBid() {
        return "timed".equals(type);
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Puts bids with an empty or null group id first, then orders by group id ignoring case; two
     * bids without a group compare equal. E.g. null, "b", "A" sorts as null, "A", "b".
     */
    public static class BidComparator implements Comparator<BidEntry> {
        @Override
        public int compare(BidEntry lhs, BidEntry rhs) {
            if (TextUtils.isEmpty(lhs.getGroupId()) && TextUtils.isEmpty(rhs.getGroupId())) {
                return 0;
            } else if (TextUtils.isEmpty(lhs.getGroupId()) && !TextUtils.isEmpty(rhs.getGroupId())) {
                return -1;
            } else if (!TextUtils.isEmpty(lhs.getGroupId()) && TextUtils.isEmpty(rhs.getGroupId())) {
                return 1;
            } else {
                return lhs.getGroupId().compareToIgnoreCase(rhs.getGroupId());
            }
        }
    }
}
