/*
 * Represents a bid on an auction lot, with its amount, timestamps and nested registration,
 * absentee bid and lot summary objects, and moves it through Android Parcels. writeToParcel and
 * the Parcel constructor share one field order, so a new field must be added at the same position
 * in both. Setters exist only for the bid id, amount, registration and lot; the other fields
 * cannot change after construction.
 */
package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;

public class TimedAuctionBidEntry extends ItemEntry implements Parcelable {

    private String absentee_bid_id;
    /**
     * Stored as a string; callers parse it themselves before comparing or adding amounts.
     */
    private String amount;
    private RegistrationEntry registration;
    private BidEntry absentee_bid;
    private String created_at;
    private String updated_at;
    private AuctionLotSummaryEntry auction_lot;
    /**
     * Held separately from auction_lot, so the id can be present even when the summary object is
     * null.
     */
    private String auction_lot_id;

    /**
     * Each nested Parcelable is read with its own class's loader, and the reads must mirror the
     * order in writeToParcel exactly or later fields receive the wrong values.
     */
    public TimedAuctionBidEntry(Parcel in) {

        absentee_bid_id = in.readString();
        amount = in.readString();
        registration = in.readParcelable(RegistrationEntry.class.getClassLoader());
        absentee_bid = in.readParcelable(BidEntry.class.getClassLoader());
        created_at = in.readString();
        updated_at = in.readString();
        auction_lot = in.readParcelable(AuctionLotSummaryEntry.class.getClassLoader());
        auction_lot_id = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

        parcel.writeString(absentee_bid_id);
        parcel.writeString(amount);
        parcel.writeParcelable(registration, i);
        parcel.writeParcelable(absentee_bid, i);
        parcel.writeString(created_at);
        parcel.writeString(updated_at);
        parcel.writeParcelable(auction_lot,i);
        parcel.writeString(auction_lot_id);

    }



    public static final Parcelable.Creator<TimedAuctionBidEntry> CREATOR = new Parcelable.Creator<TimedAuctionBidEntry>() {
        @Override
        public TimedAuctionBidEntry createFromParcel(Parcel parcel) {
            return new TimedAuctionBidEntry(parcel);
        }

        @Override
        public TimedAuctionBidEntry[] newArray(int i) {
            return new TimedAuctionBidEntry[i];
        }
    };

    public String getAbsenteeBidId(){
        return absentee_bid_id;
    }

    public void setAbsenteeBidId(String id){
        this.absentee_bid_id = id;
    }

    public String getAmount(){
        return amount;
    }

    public void setAmount(String amt){
        this.amount = amt;
    }

    public String getCreatedAt(){
        return created_at;
    }

    public String getUpdatedAt(){
        return updated_at;
    }

    public RegistrationEntry getRegistration(){
        return registration;
    }

    public void setRegistration(RegistrationEntry registrationEntry){
        this.registration = registrationEntry;
    }

    public BidEntry getAbsenteeBid(){
        return absentee_bid;
    }

    public AuctionLotSummaryEntry getAuctionLot() {
        return auction_lot;
    }

    public void setAuctionLot(AuctionLotSummaryEntry auctionLot) {
        this.auction_lot = auctionLot;
    }

    public String getAuctionLotId(){
        return auction_lot_id;
    }

}
