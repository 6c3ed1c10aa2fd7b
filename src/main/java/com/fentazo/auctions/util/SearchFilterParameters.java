/*
 * Carries a lot search's display and filter choices between Android components as a Parcelable:
 * view mode, sort order, price and vintage ranges, categories, lot flags, auction and currency.
 * writeToParcel and the Parcel constructor handle the same fields in the same order, and CREATOR
 * wires that constructor into Parcel unmarshalling. Setters store values as given with no range
 * checks. reset returns the filter fields to their starting choices.
 */
package com.fentazo.auctions.util;

import android.os.Parcel;
import android.os.Parcelable;

import com.fentazo.auctions.svc.node.CategorySummaryEntry;

import java.util.ArrayList;
import java.util.List;

public class SearchFilterParameters implements Parcelable {
    /**
     * Parcel readers such as Bundle.getParcelable find this field by name to rebuild instances.
     */
    public static final Creator<SearchFilterParameters> CREATOR = new Creator<SearchFilterParameters>() {
        public SearchFilterParameters createFromParcel(Parcel in) {
            return new SearchFilterParameters(in);
        }

        public SearchFilterParameters[] newArray(int size) {
            return new SearchFilterParameters[size];
        }
    };

    /**
     * isViewModeList and isViewModeGrid compare against these; any other stored value makes both
     * false.
     */
    public static final int VIEW_MODE_LIST = 0;
    public static final int VIEW_MODE_GRID = 1;

    /**
     * setSortBy accepts any int, so only values 0 to 9 match one of these constants.
     */
    public static final int SORT_BY_LOT_NUM = 0;
    public static final int SORT_BY_ARTIST = 1;
    public static final int SORT_BY_ESTIMATE_LOW = 2;
    public static final int SORT_BY_ESTIMATE_HIGH = 3;
    public static final int SORT_BY_TIME_LEFT = 4;
    public static final int SORT_BY_VINTAGE_ASC = 5;
    public static final int SORT_BY_VINTAGE_DESC = 6;
    public static final int SORT_BY_MOST_RECENTLY_LISTED = 7;
    public static final int SORT_BY_BIDS_LOW_TO_HIGH = 8;
    public static final int SORT_BY_BIDS_HIGH_TO_LOW = 9;

    private int mViewMode;
    private int mSortBy;
    /**
     * Prices are whole numbers; a new instance and reset both start them at 0.
     */
    private int mMaxPrice;
    private int mMinPrice;
    /**
     * Held by reference: setCategories and getCategories pass the same list object, so changes
     * made through either show up here.
     */
    private ArrayList<CategorySummaryEntry> mCategories;
    /**
     * Vintage years are kept as text, not numbers, and are null until set.
     */
    private String mMaxVintageYear;
    private String mMinVintageYear;
    private String mAuctionID;
    private String mBottleType;
    private String mLotLocation;
    private String mCurrentBids;
    private boolean mIsTimedAuction;
    private boolean mIsNewLotsOnly;
    private boolean mIsCardboardOnlyLots;
    /**
     * A new instance starts with this false, but reset sets it true.
     */
    private boolean mIsIncludeMixedLots;
    private boolean mIsSingleBottleLots;
    private boolean mIsWinesWithNoVintage;
    private String mCurrency;

    public SearchFilterParameters() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field on one side only would shift every later value.
     */
    public SearchFilterParameters(Parcel in) {
        mViewMode = in.readInt();
        mSortBy = in.readInt();
        mAuctionID = in.readString();
        // Booleans travel as one byte: 1 for true and 0 for false, and any non-zero byte reads
        // back as true.
        mIsTimedAuction = in.readByte() != 0;

        // readList fills this list in place, so a null list written by writeToParcel comes back as
        // an empty list, not null.
        mCategories = new ArrayList<CategorySummaryEntry>();

        in.readList(mCategories, CategorySummaryEntry.class.getClassLoader());

        mMinPrice = in.readInt();
        mMaxPrice = in.readInt();
        mMinVintageYear = in.readString();
        mMaxVintageYear = in.readString();
        mBottleType = in.readString();
        mLotLocation = in.readString();
        mCurrentBids = in.readString();
        mIsCardboardOnlyLots = in.readByte() != 0;
        mIsNewLotsOnly = in.readByte() != 0;
        mIsIncludeMixedLots = in.readByte() != 0;
        mIsSingleBottleLots = in.readByte() != 0;
        mIsWinesWithNoVintage = in.readByte() != 0;
        mCurrency = in.readString();
    }

    /**
     * No special objects such as file descriptors are flattened, hence 0.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // Write order: view mode, sort, auction ID, timed flag, categories, min and max price, min
        // and max vintage, bottle type, location, current bids, five lot flags, currency.
        dest.writeInt(mViewMode);
        dest.writeInt(mSortBy);
        dest.writeString(mAuctionID);
        dest.writeByte((byte) (mIsTimedAuction ? 1 : 0));


        if (mCategories != null) {
            // Each entry is written through Parcel.writeValue, so CategorySummaryEntry must be a
            // type Parcel can write. The class loader passed to readList is used to rebuild it.
            List<CategorySummaryEntry> categoriesParcelable = new ArrayList<CategorySummaryEntry>();

            for (CategorySummaryEntry category : mCategories) {
                categoriesParcelable.add(category);
            }
            dest.writeList(categoriesParcelable);
        } else {
            // Writing null keeps the slot in the stream, so the fields after it still line up when
            // read.
            dest.writeList(null);
        }

        dest.writeInt(mMinPrice);
        dest.writeInt(mMaxPrice);
        dest.writeString(mMinVintageYear);
        dest.writeString(mMaxVintageYear);
        dest.writeString(mBottleType);
        dest.writeString(mLotLocation);
        dest.writeString(mCurrentBids);
        dest.writeByte((byte) (mIsCardboardOnlyLots ? 1 : 0));
        dest.writeByte((byte) (mIsNewLotsOnly ? 1 : 0));
        dest.writeByte((byte) (mIsIncludeMixedLots ? 1 : 0));
        dest.writeByte((byte) (mIsSingleBottleLots ? 1 : 0));
        dest.writeByte((byte) (mIsWinesWithNoVintage ? 1 : 0));
        // Currency is written last and must stay last in the constructor too.
        dest.writeString(mCurrency);

    }

    public void setAuctionID(String auctionID) {
        this.mAuctionID = auctionID;
    }

    public String getAuctionID() {
        return mAuctionID;
    }

    public void setViewMode(int viewMode) {
        this.mViewMode = viewMode;
    }

    public int getViewMode() {
        return mViewMode;
    }

    public boolean isViewModeList() {
        return mViewMode == VIEW_MODE_LIST;
    }

    public boolean isViewModeGrid() {
        return VIEW_MODE_GRID == mViewMode;
    }

    public void setSortBy(int sortBy) {
        this.mSortBy = sortBy;
    }

    public int getSortBy() {
        return mSortBy;
    }

    public void setCategories(ArrayList<CategorySummaryEntry> categories) {
        mCategories = categories;
    }

    public ArrayList<CategorySummaryEntry> getCategories() {
        return mCategories;
    }

    public String getMaxVintageYear() {
        return mMaxVintageYear;
    }

    public void setMaxVintageYear(String maxVintageYear) {
        mMaxVintageYear = maxVintageYear;
    }

    public String getMinVintageYear() {
        return mMinVintageYear;
    }

    public void setMinVintageYear(String minVintageYear) {
        mMinVintageYear = minVintageYear;
    }

    public int getMinPrice() {
        return mMinPrice;
    }

    public void setMinPrice(int minPrice) {
        this.mMinPrice = minPrice;
    }

    public int getMaxPrice() {
        return mMaxPrice;
    }

    public void setMaxPrice(int maxPrice) {
        this.mMaxPrice = maxPrice;
    }

    public String getBottleType() {
        return mBottleType;
    }

    public void setBottleType(String bottleType) {
        this.mBottleType = bottleType;
    }

    public boolean isIncludeMixedLots() {
        return mIsIncludeMixedLots;
    }

    public void setIncludeMixedLots(boolean isIncludeMixedLots) {
        this.mIsIncludeMixedLots = isIncludeMixedLots;
    }

    public boolean isSingleBottleLots() {
        return mIsSingleBottleLots;
    }

    public void setSingleBottleLots(boolean isSingleBottleLots) {
        this.mIsSingleBottleLots = isSingleBottleLots;
    }

    public boolean isCardboardOnlyLots() {
        return mIsCardboardOnlyLots;
    }

    public void setCardboardOnlyLots(boolean isCardboardOnlyLots) {
        this.mIsCardboardOnlyLots = isCardboardOnlyLots;
    }

    public boolean isNewLotsOnly() {
        return mIsNewLotsOnly;
    }

    public void setNewLotsOnly(boolean isCheckboxNewLots) {
        this.mIsNewLotsOnly = isCheckboxNewLots;
    }

    public String getLotLocation() {
        return mLotLocation;
    }

    public void setLotLocation(String lotLocation) {
        this.mLotLocation = lotLocation;
    }

    public String getCurrentBids() {
        return mCurrentBids;
    }

    public void setCurrentBids(String currentBids) {
        this.mCurrentBids = currentBids;
    }

    public void setCurrency(String currency) {
        mCurrency = currency;
    }

    public String getCurrency() {
        return mCurrency;
    }

    public boolean isWinesWithNoVintage() {
        return mIsWinesWithNoVintage;
    }

    public void setWinesWithNoVintage(boolean winesWithNoVintage) {
        mIsWinesWithNoVintage = winesWithNoVintage;
    }

    public void setIsTimedAuction(boolean isTimedAuction) {
        this.mIsTimedAuction = isTimedAuction;
    }

    public boolean isTimedAuction() {
        return mIsTimedAuction;
    }

    /**
     * Restores only the filter choices: the auction ID, the timed-auction flag and the currency
     * keep their values.
     */
    public void reset() {
        mViewMode = VIEW_MODE_LIST;
        mSortBy = SORT_BY_LOT_NUM;
        mCategories = null;
        mBottleType = null;
        mMaxVintageYear = null;
        mMinVintageYear = null;
        mMaxPrice = 0;
        mMinPrice = 0;
        mIsCardboardOnlyLots = false;
        mIsIncludeMixedLots = true;
        mIsNewLotsOnly = false;
        mIsSingleBottleLots = false;
        mIsWinesWithNoVintage = false;
        mLotLocation = null;
        mCurrentBids = null;
    }
}
