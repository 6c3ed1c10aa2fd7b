package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A lot category (its row_id is the value of the categories filter).
 */
public class CategorySummaryEntry extends ItemEntry {

    private String name;

    public CategorySummaryEntry() {
    }

    protected CategorySummaryEntry(Parcel in) {
        super(in);
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(name);
    }

    public String getName() {
        return name;
    }

    // Identity is the row id, so a parcelled copy equals the row it came from.
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CategorySummaryEntry that = (CategorySummaryEntry) o;

        return row_id != null ? row_id.equals(that.row_id) : that.row_id == null;
    }

    @Override
    public int hashCode() {
        return row_id != null ? row_id.hashCode() : 0;
    }

    public static final Parcelable.Creator<CategorySummaryEntry> CREATOR = new Parcelable.Creator<CategorySummaryEntry>() {
        public CategorySummaryEntry createFromParcel(Parcel in) {
            return new CategorySummaryEntry(in);
        }

        public CategorySummaryEntry[] newArray(int size) {
            return new CategorySummaryEntry[size];
        }
    };
}
