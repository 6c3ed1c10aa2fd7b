/*
 * Carries a registration request for an auction (customer update, shipping and billing addresses,
 * card id, auction id and spending limit) between Android components as a Parcelable.
 */
package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable registration request. Its own CREATOR builds AuctionRegistrationRequest
 * objects.
 */
public class AuctionRegistrationRequest extends ItemEntry implements Parcelable {

    /**
     * Set up the creator to define how to create a Parcelable from a Parcel
     */
    public static final Creator<AuctionRegistrationRequest> CREATOR = new Creator<AuctionRegistrationRequest>() {
        @Override
        public AuctionRegistrationRequest createFromParcel(final Parcel in) {
            return new AuctionRegistrationRequest(in);
        }

        @Override
        public AuctionRegistrationRequest[] newArray(final int size) {
            return new AuctionRegistrationRequest[size];
        }
    };
    /**
     * Public fields set directly by callers; any may be null, since writeParcelable and
     * writeString accept null.
     */
    public UpdateCustomerRequest updateCustomerRequest;
    public AddressEntry shippingAddress;
    public AddressEntry billingAddress;
    public String creditCardId;
    public String auctionId;
    public String spendingLimit;

    public AuctionRegistrationRequest() {

    }

    /**
     * Reads the six values in the order writeToParcel writes them; neither method handles the
     * inherited ItemEntry state, so only these fields cross a parcel.
     */
    public AuctionRegistrationRequest(Parcel in) {
        this.updateCustomerRequest = in.readParcelable(UpdateCustomerRequest.class.getClassLoader());
        this.shippingAddress = in.readParcelable(AddressEntry.class.getClassLoader());
        this.billingAddress = in.readParcelable(AddressEntry.class.getClassLoader());
        this.creditCardId = in.readString();
        this.auctionId = in.readString();
        this.spendingLimit = in.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(updateCustomerRequest, flags);
        parcel.writeParcelable(shippingAddress, flags);
        parcel.writeParcelable(billingAddress, flags);
        parcel.writeString(creditCardId);
        parcel.writeString(auctionId);
        parcel.writeString(spendingLimit);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
