package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Either-or limits of a registration: overall spending and quantity, and its groups.
 */
public class EitherOrEntry implements Parcelable {

    private String max_spendable;

    private String max_quantity;

    private GroupEntry[] groups;

    public EitherOrEntry() {
    }

    protected EitherOrEntry(Parcel in) {
        max_spendable = in.readString();
        max_quantity = in.readString();
        groups = in.createTypedArray(GroupEntry.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(max_spendable);
        dest.writeString(max_quantity);
        dest.writeTypedArray(groups, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public GroupEntry[] getGroups() {
        return groups;
    }

    /**
     * Returns the group whose id (name) equals groupId, or null.
     */
    public GroupEntry getGroup(String groupId) {
        if (groups != null && groupId != null) {
            for (GroupEntry group : groups) {
                if (groupId.equals(group.getName())) {
                    return group;
                }
            }
        }
        return null;
    }

    public static final Parcelable.Creator<EitherOrEntry> CREATOR = new Parcelable.Creator<EitherOrEntry>() {
        public EitherOrEntry createFromParcel(Parcel in) {
            return new EitherOrEntry(in);
        }

        public EitherOrEntry[] newArray(int size) {
            return new EitherOrEntry[size];
        }
    };
}
