package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class CustomerDetailRecord extends ItemEntry implements Parcelable {

    public final static transient String CACHE_TAG = CustomerDetailRecord.class.getSimpleName();
    /**
     * Set on every construction, including unparcelling, so it holds the time this instance was
     * built, not the time of the original request; it is not parcelled.
     */
    public final Date _timestampOfRequest = new Date();

    public CustomerDetailRecord() {
    }

    /**
     * Read order must mirror writeToParcel exactly, since Parcel fields carry no names.
     */
    public CustomerDetailRecord(Parcel in) {
        // custom_fields travels as its JSON text; a null string written for a missing object is
        // handed to Gson, which yields null here.
        custom_fields = new Gson().fromJson(in.readString(), JsonObject.class);
        row_id = in.readString();
        self_url = in.readString();
        title = in.readString();
        name = in.readString();
        given_name = in.readString();
        family_name = in.readString();
        facebook_uid = in.readString();
        login_email = in.readString();
        phone_number = in.readString();
        preferred_email = in.readString();
        paddle = in.readString();
        credit_cards = new ArrayList<>();
        in.readList(credit_cards, CreditCardEntry.class.getClassLoader());
        addresses = in.createTypedArray(AddressEntry.CREATOR);
        auction_registrations = in.createTypedArray(RegistrationEntry.CREATOR);
        either_or = in.readParcelable(EitherOrEntry.class.getClassLoader());
        shipping_address_id = in.readString();
        company_name = in.readString();
        username_alias = in.readString();
        // Dates are stored as epoch milliseconds with -1 marking null, so only positive values
        // rebuild a Date; a date at or before the epoch comes back null.
        long approvedTime = in.readLong();
        if(approvedTime > 0)
            approved = new Date(approvedTime);
        approvedTime = in.readLong();
        if(approvedTime > 0)
            reviewed = new Date(approvedTime);
        approvedTime = in.readLong();
        if(approvedTime > 0)
            registered = new Date(approvedTime);
        auction_registration = in.readParcelable(RegistrationEntry.class.getClassLoader());
    }

    public static final Creator<CustomerDetailRecord> CREATOR = new Creator<CustomerDetailRecord>() {
        @Override
        public CustomerDetailRecord createFromParcel(Parcel in) {
            return new CustomerDetailRecord(in);
        }

        @Override
        public CustomerDetailRecord[] newArray(int size) {
            return new CustomerDetailRecord[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Parcel has no JsonObject writer, so the object is sent as its JSON text and parsed again
        // on read.
        parcel.writeString(custom_fields == null ? null : custom_fields.toString());
        parcel.writeString(row_id);
        parcel.writeString(self_url);
        parcel.writeString(title);
        parcel.writeString(name);
        parcel.writeString(given_name);
        parcel.writeString(family_name);
        parcel.writeString(facebook_uid);
        parcel.writeString(login_email);
        parcel.writeString(phone_number);
        parcel.writeString(preferred_email);
        parcel.writeString(paddle);
        // writeList stores each card by runtime type, so CreditCardEntry must be Parcelable or
        // Serializable for this to succeed.
        parcel.writeList(credit_cards);
        parcel.writeTypedArray(addresses, i);
        parcel.writeTypedArray(auction_registrations, i);
        parcel.writeParcelable(either_or, i);
        parcel.writeString(shipping_address_id);
        parcel.writeString(company_name);
        parcel.writeString(username_alias);
        if(approved != null)
            parcel.writeLong(approved.getTime());
        else
            parcel.writeLong(-1);
        if(reviewed != null)
            parcel.writeLong(reviewed.getTime());
        else
            parcel.writeLong(-1);
        if(registered != null)
            parcel.writeLong(registered.getTime());
        else
            parcel.writeLong(-1);
        parcel.writeParcelable(auction_registration, i);
    }

    /**
     * Throws if auction_registrations is null or any entry has a null auction id; returns false
     * for an empty array.
     */
    public boolean isUserRegisteredToAuction(String auctionId) {
        for(RegistrationEntry entry : auction_registrations) {
            if(entry.getAuctionId().equals(auctionId)) return true;
        }
        return false;
    }

    private JsonObject custom_fields;
    private String login_email;
    private String name;
    private String given_name;
    private String family_name;

    private String company_name;

    private String facebook_uid;
    private String preferred_email;
    private String phone_number;

    private String paddle;
    private List<CreditCardEntry> credit_cards;

    /**
     * Returns the last card in the list, which updateCreditCard appends new cards to; null when
     * there are none.
     */
    public CreditCardEntry getCreditCard() {
        if(credit_cards != null && credit_cards.size() > 0)
            return credit_cards.get(credit_cards.size() - 1);
        else return null;
    }

    private AddressEntry[] addresses;
    private RegistrationEntry[] auction_registrations;
    private EitherOrEntry either_or;
    private String shipping_address_id;
    private String username_alias;
    private String title;
    private Date approved;
    private Date reviewed;
    private Date registered;
    private RegistrationEntry auction_registration;

    public JsonObject getCustomFields() { return custom_fields; }

    public String getSelf_url() { return self_url; }

    public String getName() { return name; }

    public String getFacebookUID() { return facebook_uid;  }

    public String getEmail() { return preferred_email; }

    public String getPhoneNumber() { return phone_number; }

    public AddressEntry[] getAddresses() { return addresses; }

    public AddressEntry getHomeAddress() {
        if(addresses != null){
            for(AddressEntry entry : addresses){
                if("home".equals(entry.getType()))
                    return entry;
            }
        }
        return null;
    }

    /**
     * An explicit shipping_address_id takes priority; the "shipping" type is only a fallback when
     * no id is set. If the id matches nothing, null is returned without trying the fallback.
     */
    public AddressEntry getShippingAddress() {
        if(addresses != null){
            if(!TextUtils.isEmpty(shipping_address_id)){
                for(AddressEntry entry : addresses){
                    if(shipping_address_id.equals(entry.getId()))
                        return entry;
                }
            } else {
                for (AddressEntry entry : addresses) {
                    if ("shipping".equals(entry.getType()))
                        return entry;
                }
            }
        }
        return null;
    }

    public List<CreditCardEntry> getCreditCards() {
        return credit_cards;
    }

    /**
     * Returns an empty array, never null, when nothing matches; throws when auction_registrations
     * is null.
     */
    public RegistrationEntry[] getRegistrations(String auction_id) {
        List<RegistrationEntry> entries = new ArrayList<RegistrationEntry>();

        for(RegistrationEntry entry : auction_registrations)
            if(entry.getAuctionId().equals(auction_id))
                entries.add(entry);

        return entries.toArray(new RegistrationEntry[entries.size()]);
    }
    public RegistrationEntry[] getRegistrations() {
        return auction_registrations;
    }

    public void setRegistrations(RegistrationEntry[] registrations) {
        auction_registrations = registrations;
    }

    /**
     * Replaces an equal card in place so its position is kept, otherwise appends; equality is
     * whatever CreditCardEntry.equals defines.
     */
    public void updateCreditCard(CreditCardEntry c) {
        if(credit_cards == null)
            credit_cards = new ArrayList<CreditCardEntry>();
        if(credit_cards.contains(c)) {
            int index = credit_cards.indexOf(c);
            credit_cards.remove(index);
            credit_cards.add(index, c);
        } else {
            credit_cards.add(c);
        }
    }

    /**
     * Removes every card whose getId matches, not just the first; a card with a null id throws.
     */
    public void removeCreditCard(String creditCardId) {
        if (credit_cards != null) {
            Iterator<CreditCardEntry> iter = credit_cards.iterator();

            while (iter.hasNext()) {
                CreditCardEntry card = iter.next();

                if(card.getId().equals(creditCardId)) {
                    iter.remove();
                }
            }
        }
    }

    /**
     * Matches on getCardId, a different key than removeCreditCard uses; returns the first match or
     * null.
     */
    public CreditCardEntry getCreditCard(String cardId) {
        if (credit_cards != null) {
            Iterator<CreditCardEntry> iter = credit_cards.iterator();

            while (iter.hasNext()) {
                CreditCardEntry card = iter.next();

                if(card.getCardId().equals(cardId)) {
                    return card;
                }
            }
        }
        return null;
    }

    public EitherOrEntry getEitherOr() { return either_or; }

    public String getCompanyName() {
        return company_name;
    }

    public TenantEntry getTenant() {
        return tenant;
    }

    /**
     * Not parcelled, so tenant is null after a round trip.
     */
    private TenantEntry tenant;

    public String getUsernameAlias() {
        return username_alias;
    }

    public String getTitle() {
        return title;
    }

    public String getFamilyName() { return family_name;}

    public String getGivenName() {return given_name;}

    public RegistrationEntry getAuctionRegistration() {
        return auction_registration;
    }
}
