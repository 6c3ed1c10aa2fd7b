/*
 * Holds customer profile fields that callers set directly through public fields, plus a free-form
 * JSON object of custom fields, and passes them through Android Parcels. custom_fields is written
 * as its JSON text and reparsed with Gson on read.
 */
package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class UpdateCustomerRequest implements Parcelable {
  public JsonObject custom_fields;
  public String username_alias;
  public String preferred_payment_method;
  public String phone_number;
  public String company_name;
  public String given_name;
  public String family_name;
  public String title;

  /**
   * Leaves every field null so callers set only the ones they need.
   */
  public UpdateCustomerRequest() {

  }

  public UpdateCustomerRequest(Parcel in) {

    Gson gson = new Gson();
    custom_fields = gson.fromJson(in.readString(), JsonObject.class);
    username_alias = in.readString();
    preferred_payment_method = in.readString();
    phone_number = in.readString();
    company_name = in.readString();
    given_name = in.readString();
    family_name = in.readString();
    title = in.readString();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int i) {
    // A null object is written as a null string, which Gson turns back into null in the
    // constructor; the read order there must match this write order.
    parcel.writeString(custom_fields == null ? null : custom_fields.toString());
    parcel.writeString(username_alias);
    parcel.writeString(preferred_payment_method);
    parcel.writeString(phone_number);
    parcel.writeString(company_name);
    parcel.writeString(given_name);
    parcel.writeString(family_name);
    parcel.writeString(title);
  }

  public static final Creator<UpdateCustomerRequest> CREATOR = new Creator<UpdateCustomerRequest>() {
    @Override
    public UpdateCustomerRequest createFromParcel(Parcel in) {
      return new UpdateCustomerRequest(in);
    }

    @Override
    public UpdateCustomerRequest[] newArray(int size) {
      return new UpdateCustomerRequest[size];
    }
  };
}
