/*
 * Holds one currency code with its USD rate per unit, kept as a string, and carries them through a
 * Parcel. The Parcel constructor reads the code and then the rate, after the ItemEntry part,
 * matching the order writeToParcel writes them; CREATOR is the entry point Android uses to rebuild
 * it.
 */
package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;

public class CurrencyEntry extends ItemEntry {

    private String currency_code;

    private String usd_per_unit;

    public String getCurrencyCode() {
        return currency_code;
    }

    public String getUsdPerUnit() {
        return usd_per_unit;
    }

    protected CurrencyEntry(Parcel in) {
        super(in);

        currency_code = in.readString();
        usd_per_unit = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeString(currency_code);
        dest.writeString(usd_per_unit);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<CurrencyEntry> CREATOR = new Parcelable.Creator<CurrencyEntry>() {
        public CurrencyEntry createFromParcel(Parcel in) {
            return new CurrencyEntry(in);
        }

        public CurrencyEntry[] newArray(int size) {
            return new CurrencyEntry[size];
        }
    };
}
