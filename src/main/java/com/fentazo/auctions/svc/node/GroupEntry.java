package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class GroupEntry implements Group, Parcelable{

    public GroupEntry(String name, String max_quantity, int lotCount) {
        this.group_id = name;
        this.max_quantity = max_quantity;
        this.lotCount = lotCount;
    }

    public GroupEntry(Parcel in) {
        max_quantity = in.readString();
        max_spendable = in.readString();
        group_id = in.readString();
        lotCount = in.readInt();
        lots = in.createTypedArrayList(BidEntry.CREATOR);
        confirmed = in.readByte() != 0;
    }

    public static final Creator<GroupEntry> CREATOR = new Creator<GroupEntry>() {
        @Override
        public GroupEntry createFromParcel(Parcel in) {
            return new GroupEntry(in);
        }

        @Override
        public GroupEntry[] newArray(int size) {
            return new GroupEntry[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(max_quantity);
        dest.writeString(max_spendable);
        dest.writeString(group_id);
        dest.writeInt(lotCount);
        dest.writeTypedList(lots);
        dest.writeByte((byte) (confirmed ? 1 : 0));
    }

    private String max_quantity;
    private String max_spendable;
    private String group_id;
    /**
     * transient keeps lots and lotCount out of Gson, yet both are still written to the Parcel.
     */
    private transient List<BidEntry> lots = new ArrayList<BidEntry>();
    private transient int lotCount;
    private boolean confirmed;

    @Override
    public String getName() {
        return group_id;
    }

    @Override
    public void setName(String name) {
        this.group_id = name;
    }

    @Override
    public String getQuantity() {
        return max_quantity;
    }

    @Override
    public void setQuantity(String quantity) {
        this.max_quantity = quantity;
    }

    @Override
    public String getTotalPrice() {
        BigDecimal totalPrice = new BigDecimal("0.00");

        for (BidEntry entry : getLots()) {
            totalPrice = totalPrice.add(new BigDecimal(entry.getAbsenteeBid()));
        }

        return totalPrice.toPlainString();
    }

    @Override
    public int getLotCount() {
        // Counts the loaded lots when there are any, otherwise falls back to the stored lotCount.
        return lots != null && !lots.isEmpty() ? lots.size() : lotCount;
    }

    @Override
    public void setLotCount(int lotCount) {
        this.lotCount = lotCount;
    }

    public List<BidEntry> getLots() {
        if (lots == null)
            lots = new ArrayList<BidEntry>();
        return lots;
    }

    public void setLots(List<BidEntry> lots) {
        this.lots = lots;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }

    public void checkAndSetIfConfirmed () {
        this.confirmed = lots != null && lots.size() != 0;
    }

    /**
     * Rebuilds lots from only those entries whose group id equals this group's; a null entries
     * array throws.
     */
    public void updateLots(BidEntry[] entries) {

        if (this.lots == null)
            this.lots = new ArrayList<BidEntry>();

        this.lots.clear();

        for (BidEntry bid : entries) {

            if (bid.getGroupId() != null && bid.getGroupId().equals(group_id))
                this.lots.add(bid);

        }

    }

    public static class GroupEntryComparator implements Comparator<GroupEntry>
    {
        public int compare(GroupEntry left, GroupEntry right) {
            return left.getName().compareTo(right.getName());
        }
    }
}
