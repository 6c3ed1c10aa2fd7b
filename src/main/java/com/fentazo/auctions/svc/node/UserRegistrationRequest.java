package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.stripe.android.model.Card;

/**
 * Body of the unified registration: the new customer with addresses and card. The raw card is
 * only held until UserRegistrationJob exchanges it for credit_card; it is not parcelled (it is set
 * on the last registration step, right before sending).
 */
public class UserRegistrationRequest implements Parcelable {

    public String email_address;
    public String password;
    public String given_name;
    public String family_name;
    public String phone_number;
    public String username_alias;
    public String company_name;
    public String title;
    public JsonObject custom_fields;
    public String preferred_payment_method;
    public AddressEntry shipping_address;
    public AddressEntry billing_address;
    public TokenizedCreditCard credit_card;
    public Card card;

    public UserRegistrationRequest() {
    }

    protected UserRegistrationRequest(Parcel in) {
        email_address = in.readString();
        password = in.readString();
        given_name = in.readString();
        family_name = in.readString();
        phone_number = in.readString();
        username_alias = in.readString();
        company_name = in.readString();
        title = in.readString();
        custom_fields = new Gson().fromJson(in.readString(), JsonObject.class);
        preferred_payment_method = in.readString();
        shipping_address = in.readParcelable(AddressEntry.class.getClassLoader());
        billing_address = in.readParcelable(AddressEntry.class.getClassLoader());
        credit_card = in.readParcelable(TokenizedCreditCard.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(email_address);
        dest.writeString(password);
        dest.writeString(given_name);
        dest.writeString(family_name);
        dest.writeString(phone_number);
        dest.writeString(username_alias);
        dest.writeString(company_name);
        dest.writeString(title);
        dest.writeString(custom_fields == null ? null : custom_fields.toString());
        dest.writeString(preferred_payment_method);
        dest.writeParcelable(shipping_address, flags);
        dest.writeParcelable(billing_address, flags);
        dest.writeParcelable(credit_card, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<UserRegistrationRequest> CREATOR = new Parcelable.Creator<UserRegistrationRequest>() {
        public UserRegistrationRequest createFromParcel(Parcel in) {
            return new UserRegistrationRequest(in);
        }

        public UserRegistrationRequest[] newArray(int size) {
            return new UserRegistrationRequest[size];
        }
    };
}
