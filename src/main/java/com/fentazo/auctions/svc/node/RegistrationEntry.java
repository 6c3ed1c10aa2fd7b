/*
 * A bidder's registration for one auction: paddle, review dates, absentee limits, placed and live
 * bids, either-or groups, spending limit, customer record and shipping method. It travels as a
 * Parcelable whose read and write orders mirror each other after the ItemEntry part. It is sent as
 * JSON built by reflecting every field through Gson. Status comes from the approval and review
 * timestamps, and bid counts merge the placed and live arrays.
 */
package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fentazo.auctions.util.DefaultBuildRules;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RegistrationEntry extends ItemEntry implements Parcelable {
    private String customer_id;
    private String auction_id;
    private String paddle;
    private boolean approved;
    private String reviewed_at;
    private String approved_at;
    private int absentee_max_price;
    private int absentee_max_count;
    private BidEntry live_bids[];
    private BidEntry bids[];
    private EitherOrEntry either_or;
    private String max_spendable;
    private CustomerDetailRecord customer;
    /**
     * Null unless set. Gson leaves null fields out by default, so getAsJsonObject adds this key
     * explicitly when shipping options are on.
     */
    private String shipping_method = null;
    private String account_uuid;

    public enum PendingRegistrationState {
        APPROVED, PENDING, DECLINED, NONE
    }

    public RegistrationEntry() {
        super();
    }

    /**
     * The superclass reads first, then these fields in the exact order writeToParcel writes them;
     * the approved flag travels as one byte, 1 or 0. A new field must go at the same position on
     * both sides.
     */
    protected RegistrationEntry(Parcel in) {
        super(in);
        customer_id = in.readString();
        auction_id = in.readString();
        paddle = in.readString();
        approved = in.readByte() != 0;
        reviewed_at = in.readString();
        approved_at = in.readString();
        absentee_max_price = in.readInt();
        absentee_max_count = in.readInt();
        account_uuid = in.readString();
        either_or = in.readParcelable(EitherOrEntry.class.getClassLoader());
        bids = in.createTypedArray(BidEntry.CREATOR);
        live_bids = in.createTypedArray(BidEntry.CREATOR);
        max_spendable = in.readString();
        customer = in.readParcelable(CustomerDetailRecord.class.getClassLoader());
        shipping_method = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(customer_id);
        dest.writeString(auction_id);
        dest.writeString(paddle);
        dest.writeByte((byte) (approved ? 1 : 0));
        dest.writeString(reviewed_at);
        dest.writeString(approved_at);
        dest.writeInt(absentee_max_price);
        dest.writeInt(absentee_max_count);
        dest.writeString(account_uuid);
        dest.writeParcelable(either_or, flags);
        dest.writeTypedArray(bids, flags);
        dest.writeTypedArray(live_bids, flags);
        dest.writeString(max_spendable);
        dest.writeParcelable(customer, flags);
        dest.writeString(shipping_method);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RegistrationEntry> CREATOR = new Creator<RegistrationEntry>() {
        @Override
        public RegistrationEntry createFromParcel(Parcel in) {
            return new RegistrationEntry(in);
        }

        @Override
        public RegistrationEntry[] newArray(int size) {
            return new RegistrationEntry[size];
        }
    };

    public String getAuctionId() {
        return auction_id;
    }

    public void setAuctionId(String auction_id) {
        this.auction_id = auction_id;
    }

    public BidEntry[] getBids() {
        return bids;
    }

    public void setBids(BidEntry[] bids) {
        this.bids = bids;
    }

    public int getBidsCount() {
        return getAllBidsCount();
    }

    /**
     * Merges bids and live_bids, skipping either when null, and counts distinct auction lot ids,
     * so several bids on one lot count once. Example: bids on lots A and B plus live bids on B and
     * C give 3. Entries with a null lot id share one HashMap key and count as one.
     */
    public int getAllBidsCount() {
        List<BidEntry> entries = new ArrayList<>();
        if (bids != null) {
            entries.addAll(Arrays.asList(bids));
        }
        if (live_bids != null) {
            entries.addAll(Arrays.asList(live_bids));
        }
        Map<String, BidEntry> filteredRowIds = new HashMap<>();
        for (BidEntry entry : entries) {
            if (!filteredRowIds.containsKey(entry.getAuctionLotId())) {
                filteredRowIds.put(entry.getAuctionLotId(), entry);
            }
        }
        return filteredRowIds.size();
    }

    public BidEntry[] getLiveBids() {
        return live_bids;
    }

    public void setLiveBids(BidEntry[] live_bids) {
        this.live_bids = live_bids;
    }

    public EitherOrEntry getEitherOr() {
        return either_or;
    }

    /**
     * Expects either_or to be set; a null value throws here.
     */
    public int getGroupsCount() {
        return either_or.getGroups().length;
    }

    /**
     * Counts entries in bids whose group id is null or empty. live_bids are not included, and bids
     * must be non-null because Arrays.asList is applied to it directly.
     */
    public int getSingleBidsCount() {
        int singleBidsCount = 0;
        Iterator bidsIterator = Arrays.asList(bids).iterator();

        while (bidsIterator.hasNext()) {
            if (TextUtils.isEmpty(((BidEntry) bidsIterator.next()).getGroupId())) {
                singleBidsCount++;
            }
        }
        return singleBidsCount;
    }

    public String getPaddle() {
        return paddle;
    }

    /**
     * Checks in order. A set approved_at means APPROVED even if reviewed_at is also set; neither
     * date set means PENDING; reviewed without approval means DECLINED. The approved boolean is
     * not consulted.
     */
    public PendingRegistrationState getPendingRegistrationState() {
        return isApproved() ? PendingRegistrationState.APPROVED
                : isPending() ? PendingRegistrationState.PENDING
                : isDeclined() ? PendingRegistrationState.DECLINED
                : PendingRegistrationState.NONE;
    }

    private boolean isApproved() {
        return approved_at != null;
    }

    private boolean isPending() {
        return approved_at == null && reviewed_at == null;
    }

    private boolean isDeclined() {
        return approved_at == null && reviewed_at != null;
    }

    public String getMaxSpendable() {
        return max_spendable;
    }

    public CustomerDetailRecord getCustomer() {
        return customer;
    }

    public String getApprovedAt() {
        return approved_at;
    }

    public String getShippingMethod() {
        return shipping_method;
    }

    public void setShippingMethod(String method) {
        this.shipping_method = method;
    }

    public RequestBody getAsTypedInput() {
        return RequestBody.create(MediaType.parse("application/json"), getAsJsonObject().toString());
    }

    /**
     * Serializes every non-transient field with Gson, inherited ones included, then reparses the
     * text into a JsonObject so a key can be added. With shipping options enabled the
     * shipping_method key is always present, as JSON null when unset. Otherwise it appears only
     * when non-null.
     */
    public JsonObject getAsJsonObject() {
        String registrationEntryJson = new Gson().toJson(this);
        JsonParser jsonParser = new JsonParser();
        JsonObject jsonObject = jsonParser.parse(registrationEntryJson).getAsJsonObject();

        if (DefaultBuildRules.getInstance().isShippingOptionsEnabled()) {
            jsonObject.addProperty("shipping_method", getShippingMethod());
        }

        return jsonObject;
    }
}
