package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EitherOr implements Parcelable {

    public EitherOr() {

    }

    public EitherOr(Parcel parcel) {
        this.max_spendable = parcel.readString();
        this.max_quantity = parcel.readString();
        // groups is already initialised by its field initializer before this runs, so readList
        // fills that list instead of replacing it.
        parcel.readList(groups, GroupEntry.class.getClassLoader());
    }

    public static final Creator<EitherOr> CREATOR = new Creator<EitherOr>() {
        @Override
        public EitherOr createFromParcel(Parcel in) {
            return new EitherOr(in);
        }

        @Override
        public EitherOr[] newArray(int size) {
            return new EitherOr[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.max_spendable);
        parcel.writeString(this.max_quantity);
        parcel.writeList(this.groups);
    }

    private String max_spendable;
    private String max_quantity;

    private List<GroupEntry> groups = new ArrayList<>();

    @Override
    public String toString() {
        return "EitherOr{" +
                "max_spendable='" + max_spendable + '\'' +
                ", max_quantity='" + max_quantity + '\'' +
                ", groups=" + groups +
                '}';
    }

    public String getMaxSpendable() {
        return max_spendable;
    }

    public String getMaxQuantity() {
        return max_quantity;
    }

    /**
     * Sorts the stored list in place by group name on each call, so the returned list is the live,
     * reordered field; a group with a null name throws.
     */
    public List<GroupEntry> getGroups() {
        Collections.sort(groups, new GroupEntry.GroupEntryComparator());
        return groups;
    }

    /**
     * Matches against group name, which is group_id; returns null when none match.
     */
    public GroupEntry getGroupWithId(String id) {
        for(GroupEntry entry : groups)
        {
            if(entry.getName().equals(id))
                return entry;
        }
        return null;
    }

    public void setMaxSpendable(String max_spendable) {
        this.max_spendable = max_spendable;
    }

    public void setMaxQuantity(String max_quantity) {
        this.max_quantity = max_quantity;
    }

    public void setGroups(List<GroupEntry> groups) {
        this.groups = groups;
    }

}
