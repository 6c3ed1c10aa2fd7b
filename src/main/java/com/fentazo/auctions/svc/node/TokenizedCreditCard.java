/*
 * Pairs a payment service name with a card token id, optionally with billing and card details
 * copied from a Stripe Card, and carries all three through Android Parcels. customer_data stays
 * null until setCustomerData is called, and writeToParcel then writes it as a null Parcelable.
 */
package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;

import com.stripe.android.model.Card;

public class TokenizedCreditCard implements Parcelable {

  private String payment_service;
  private String card_id;
  private CustomerDataEntry customer_data;

  /**
   * Leaves customer_data null; call setCustomerData afterwards when card details must travel with
   * the token.
   */
  public TokenizedCreditCard(String paymentService, String cardId){
    payment_service = paymentService;
    card_id = cardId;
  }

  public TokenizedCreditCard(Parcel in){
    payment_service = in.readString();
    card_id = in.readString();
    customer_data = in.readParcelable(CustomerDataEntry.class.getClassLoader());
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int i) {
    parcel.writeString(payment_service);
    parcel.writeString(card_id);
    parcel.writeParcelable(customer_data,i);
  }

  public static final Creator<TokenizedCreditCard> CREATOR = new Creator<TokenizedCreditCard>() {
    @Override
    public TokenizedCreditCard createFromParcel(Parcel in) {
      return new TokenizedCreditCard(in);
    }

    @Override
    public TokenizedCreditCard[] newArray(int size) {
      return new TokenizedCreditCard[size];
    }
  };

  /**
   * Replaces any earlier customer data with a fresh CustomerDataEntry built from the card. Expiry
   * month and year are converted to text, so a month of 7 becomes "7". The service is stored
   * inside the entry and is kept apart from this object's own payment_service field.
   */
  public void setCustomerData(Card card, String service){
    customer_data = new CustomerDataEntry();

    customer_data.address_city = card.getAddressCity();
    customer_data.address_country = card.getAddressCountry();
    customer_data.address_line_one = card.getAddressLine1();
    customer_data.address_line_two = card.getAddressLine2();
    customer_data.address_city = card.getAddressCity();
    customer_data.address_state = card.getAddressState();
    customer_data.address_postal_code = card.getAddressZip();
    customer_data.issuer_country = card.getCountry();
    customer_data.cvc = card.getCVC();
    customer_data.expiration_month = String.valueOf(card.getExpMonth());
    customer_data.expiration_year = String.valueOf(card.getExpYear());
    customer_data.card_number_fingerprint = card.getFingerprint();
    customer_data.cardholder_name = card.getName();
    customer_data.payment_service = service;

  }

  public String getPaymentService(){
    return payment_service;
  }

}
