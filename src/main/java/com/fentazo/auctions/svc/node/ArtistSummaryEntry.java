package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An artist: name, whether the user watches them and the url that toggles the watch.
 */
public class ArtistSummaryEntry extends ItemEntry {

    private String name;
    private boolean is_watched;
    private String watch_url;

    public ArtistSummaryEntry() {
    }

    protected ArtistSummaryEntry(Parcel in) {
        super(in);
        name = in.readString();
        is_watched = in.readByte() != 0;
        watch_url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(name);
        dest.writeByte((byte) (is_watched ? 1 : 0));
        dest.writeString(watch_url);
    }

    public String getName() {
        return name;
    }

    public boolean isWatched() {
        return is_watched;
    }

    public String getWatchUrl() {
        return watch_url;
    }

    public static final Parcelable.Creator<ArtistSummaryEntry> CREATOR = new Parcelable.Creator<ArtistSummaryEntry>() {
        public ArtistSummaryEntry createFromParcel(Parcel in) {
            return new ArtistSummaryEntry(in);
        }

        public ArtistSummaryEntry[] newArray(int size) {
            return new ArtistSummaryEntry[size];
        }
    };
}
