/*
 * Holds a tenant's settings (payment processor, websocket and branding URLs, a bid table and
 * payment tokens) and carries them through Android Parcels. The Parcel constructor must read
 * fields in exactly the order writeToParcel writes them. The bid table travels as its JSON text
 * and is parsed back with Gson. getBidTable rebuilds an array of BidTableEntry from that JSON on
 * every call rather than caching it.
 */
package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class TenantEntry implements Parcelable {


  /**
   * Kept as a raw JSON object; getBidTableAsMap expects each member to be an array of strings.
   */
  private JsonObject bid_table;
  private String payment_processor;
  private String event_websocket_url;
  private String brand_config_url;
  private BrandingEntry branding;
  private String name;
  private String brand;
  private String stripe_id;
  private String webmodule_base_url;
  private String nmi_token;

  public TenantEntry(Parcel in){

    Gson gson = new Gson();
    // When the table was null, writeToParcel wrote a null string, and Gson returns null for it, so
    // a missing table stays missing after the round trip.
    bid_table = gson.fromJson(in.readString(), JsonObject.class);
    payment_processor = in.readString();
    event_websocket_url = in.readString();
    brand_config_url = in.readString();
    // Uses BrandingEntry's class loader so the nested Parcelable's class can be resolved when it
    // is read back.
    branding = in.readParcelable(BrandingEntry.class.getClassLoader());
    name = in.readString();
    brand = in.readString();
    stripe_id = in.readString();
    webmodule_base_url = in.readString();
    nmi_token = in.readString();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int i) {
    // JsonObject is not Parcelable, so the table is written as JSON text; null becomes a null
    // string to match the read in the constructor.
    parcel.writeString(bid_table == null ? null : bid_table.toString());
    parcel.writeString(payment_processor);
    parcel.writeString(event_websocket_url);
    parcel.writeString(brand_config_url);
    parcel.writeParcelable(branding, i);
    parcel.writeString(name);
    parcel.writeString(brand);
    parcel.writeString(stripe_id);
    parcel.writeString(webmodule_base_url);
    parcel.writeString(nmi_token);
  }

  public static final Parcelable.Creator<TenantEntry> CREATOR = new Parcelable.Creator<TenantEntry>() {
    @Override
    public TenantEntry createFromParcel(Parcel parcel) {
      return new TenantEntry(parcel);
    }

    @Override
    public TenantEntry[] newArray(int i) {
      return new TenantEntry[i];
    }
  };

  public String getPaymentProcessor(){
    return payment_processor;
  }
  public String getEventWebsocketUrl(){
    return event_websocket_url;
  }
  public String getBrandConfigUrl(){
    return brand_config_url;
  }

  /**
   * Returns null when no table is present and an empty array for an empty JSON object. Example:
   * {"100":["5","10"],"500":["25"]} gives two entries, ("100", ["5","10"]) then ("500", ["25"]),
   * in the map's iteration order.
   */
  public BidTableEntry[] getBidTable(){

    BidTableEntry[] bidTableEntry = null;
    if (bid_table  == null){
      return null;
    }
    else {

      Map<String, List<String>> result = getBidTableAsMap();
      Iterator iterator = result.entrySet().iterator();
      bidTableEntry = new BidTableEntry[result.size()];

      int counter = 0;
      while (iterator.hasNext()) {
        Entry entry = (Entry)iterator.next();
        bidTableEntry[counter] = new BidTableEntry((String)entry.getKey(), (List)entry.getValue());
        counter++;
      }
    }
    return bidTableEntry;
  }

  private Map<String, List<String>> getBidTableAsMap(){
    Gson gson = new Gson();
    Type mapType = new TypeToken<Map<String, List<String>>>(){}.getType();
    // Reparses the table's text into typed collections on each call; a member whose value is not
    // an array of strings makes Gson throw instead of returning.
    Map<String, List<String>> result = gson.fromJson(bid_table.toString(), mapType);

    return result;
  }

  public String getBrand() {
    return brand;
  }

  public BrandingEntry getBranding() {
    return branding;
  }

  public String getName() {
    return name;
  }

  public String getStripe_id() {
    return stripe_id;
  }

  public String getNmiToken() {
    return nmi_token;
  }

  public String getWebmoduleBaseUrl() {
    return webmodule_base_url;
  }
}
