/*
 * Holds one postal address, such as a shipping or home address, and moves it between Android
 * components as a Parcelable written on top of the ItemEntry fields. The Parcel constructor reads
 * fields in exactly the order writeToParcel writes them, with active stored as one byte. Getters
 * and setters map the stored field names to address terms, with the second address line kept as
 * the first element of a list. equals compares addresses field by field and may fill a blank
 * country from the country code on both objects before comparing.
 */
package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AddressEntry extends ItemEntry implements Parcelable
{
    public static final String TYPE_SHIPPING = "shipping";
    public static final String TYPE_HOME = "home";
    private String address_name;
    private String street_address;
    /**
     * Starts as an empty list so getAddressLine2 can call size() on a new entry.
     */
    private List<String> extended_address = new ArrayList<String>();
    private String locality;
    private String region;
    private String postal_code;
    private String country_code;
    private String country;
    private String created;
    private String last_updated;
    private String type;
    private boolean active;
    private String created_at;
    private String updated_at;

    public AddressEntry()
    {

    }

    public AddressEntry(Parcel in)
    {
        // The superclass reads its fields first, matching writeToParcel, which writes the
        // superclass fields before these.
        super(in);

        address_name = in.readString();
        street_address = in.readString();

        // Fills the list already created by the field initializer instead of assigning a new one.
        in.readStringList(extended_address);

        locality = in.readString();
        region = in.readString();
        postal_code = in.readString();
        country_code = in.readString();
        country = in.readString();
        created = in.readString();
        last_updated = in.readString();
        type = in.readString();
        // Any non-zero byte reads as true; writeToParcel writes 1 or 0.
        active = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        super.writeToParcel(parcel, i);

        parcel.writeString(address_name);
        parcel.writeString(street_address);

        parcel.writeStringList(extended_address);

        parcel.writeString(locality);
        parcel.writeString(region);
        parcel.writeString(postal_code);
        parcel.writeString(country_code);
        parcel.writeString(country);
        parcel.writeString(created);
        parcel.writeString(last_updated);
        parcel.writeString(type);
        parcel.writeByte(active ? (byte) 1 : 0);
    }

    /**
     * Lets Parcel rebuild entries through the Parcel constructor and build typed arrays.
     */
    public static final Creator<AddressEntry> CREATOR = new Creator<AddressEntry>()
    {
        public AddressEntry createFromParcel(Parcel in)
        {
            return new AddressEntry(in);
        }

        public AddressEntry[] newArray(int size)
        {
            return new AddressEntry[size];
        }
    };

    @Override
    public int describeContents()
    {
        return super.describeContents();
    }

    public String getAddressName()
    {
        return address_name;
    }

    public void setAddressName(String addressName)
    {
        this.address_name = addressName;
    }

    public String getAddressLine1()
    {
        return street_address;
    }

    public void setAddressLine1(String addressLine1)
    {
        street_address = addressLine1;
    }

    public String getAddressLine2()
    {
        // Returns only the first extended line, or null when the list is empty.
        return extended_address.size() == 0 ? null : extended_address.get(0);
    }

    public void setAddressLine2(String addressLine2)
    {
        // Replaces any extra lines with a one-element list; passing null stores a list holding
        // null, so getAddressLine2 then returns null.
        extended_address = new ArrayList<>();
        extended_address.add(addressLine2);
    }

    public String getLocality()
    {
        return locality;
    }

    public void setLocality(String city)
    {
        locality = city;
    }

    public String getState()
    {
        return region;
    }

    public void setState(String stateOrProvince)
    {
        region = stateOrProvince;
    }

    public String getPostalCode()
    {
        return postal_code;
    }

    public void setPostalCode(String zipOrPostalCode)
    {
        this.postal_code = zipOrPostalCode;
    }

    public String getCountryCode()
    {
        return country_code;
    }

    public void setCountryCode(String countryCode)
    {
        country_code = countryCode;
    }

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public boolean isActive()
    {
        return active;
    }

    public String getCountry()
    {
        // Never returns null: a missing country reads as an empty string.
        return country == null ? "" : country;
    }

    public void setCountry(String country)
    {
        this.country = country;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }

        AddressEntry that = (AddressEntry) o;

        // street_address is compared both ways, so a null value only matches another null value.
        if (street_address != null ? !street_address.equals(that.street_address) : that.street_address != null)
        {
            return false;
        }
        if (extended_address != null ? !extended_address.equals(that.extended_address) : that.extended_address != null)
        {
            return false;
        }
        // From here each field is checked only when this object's value is non-null, so a null on
        // this side matches any value on the other, while the reverse does not hold.
        if (address_name != null && !address_name.equals(that.address_name))
        {
            return false;
        }
        if (locality != null && !locality.equals(that.locality))
        {
            return false;
        }
        // A blank country is filled in, on this object and on the other one, with the display name
        // of the country code's locale; for example a null country with code FR becomes France in
        // an English default locale. With no code, Locale gets an empty country and the display
        // name is empty.
        if (country == null || TextUtils.isEmpty(country))
        {
            Locale loc = new Locale("", getCountryCode() != null ? getCountryCode() : "");
            country = loc.getDisplayCountry();
        }
        if (that.country == null || TextUtils.isEmpty(that.country))
        {
            that.country = new Locale("", that.getCountryCode() != null ? that.getCountryCode() : "").getDisplayCountry();
        }
        // After the fill-in step country is no longer null, so this comparison always runs.
        if (country != null && !country.equals(that.country))
        {
            return false;
        }
        if (postal_code != null && !postal_code.equals(that.postal_code))
        {
            return false;
        }
        if (region != null && !region.equals(that.region))
        {
            return false;
        }
        if (type != null && !type.equals(that.type))
        {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode()
    {
        // A null field contributes 0, and it hashes country_code, which equals never compares.
        int result = address_name != null ? address_name.hashCode() : 0;
        result = 31 * result + (street_address != null ? street_address.hashCode() : 0);
        result = 31 * result + (extended_address != null ? extended_address.hashCode() : 0);
        result = 31 * result + (locality != null ? locality.hashCode() : 0);
        result = 31 * result + (region != null ? region.hashCode() : 0);
        result = 31 * result + (postal_code != null ? postal_code.hashCode() : 0);
        result = 31 * result + (country_code != null ? country_code.hashCode() : 0);
        result = 31 * result + (country != null ? country.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        return result;
    }
}
