/*
 * Describes a named search. The search term sits under the "q" key of a query parameter map whose
 * other entries default to the lots listing ordered by auction date ascending, next to a period
 * and a base_url. JSON names come from the SerializedName annotations, with period passing through
 * SavedSearchTypeAdapter. Only period, name and the map are parcelled after the ItemEntry part, so
 * base_url on a restored entry is the field's initial value.
 */
package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.fentazo.auctions.svc.OrderByField;
import com.fentazo.auctions.svc.OrderValue;
import com.fentazo.auctions.svc.SavedSearchTypeAdapter;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiURLs;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiUrlParamBuilder;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class SavedSearchEntry extends ItemEntry {
	@JsonAdapter(SavedSearchTypeAdapter.class)
	@SerializedName("period")
	private String period;
	@SerializedName("name")
    private String name;
	@SerializedName("query_params")
    private HashMap<String, String> query_params;
	@SerializedName("base_url")
    public String base_url = "/auction-lot/upcoming/";

	
	/**
	 * Starts with the default parameters and no search term, name or period.
	 */
	public SavedSearchEntry(){
		query_params = prepareDefaultQueryParams();
	}

    protected SavedSearchEntry(Parcel in) {
        super(in);

        period = in.readString();
        name = in.readString();
        // The map was stored with writeSerializable as a HashMap, so the cast matches what
        // writeToParcel wrote.
        query_params = (HashMap<String, String>) in.readSerializable();
    }

    public SavedSearchEntry(@Nullable String name, String searchTerm) {
        this.name = name;
        query_params = prepareDefaultQueryParams();
        if (query_params != null) {
            query_params.put("q", searchTerm);
        }

        base_url = "/auction-lot/upcoming/";
    }

    /**
     * Keeps the caller's map itself and puts "q" into it, so the caller's map gains the search
     * term. A null map leaves query_params null and drops the term.
     */
    public SavedSearchEntry(@Nullable String name, String searchTerm, HashMap<String, String> queryParams) {
        this.name = name;
        query_params = queryParams;
        if (query_params != null) {
            query_params.put("q", searchTerm);
        }
        base_url = "/auction-lot/upcoming/";
    }

    /**
     * Does nothing while query_params is null, so the term is lost until a map is set.
     */
    public void setSearchTerm(String searchTerm) {
        if (query_params != null) {
            query_params.put("q", searchTerm);
        }
    }

    public String getSearchTerm() {
        return query_params != null ? query_params.get("q") : null;
    }

    public String getName() {
        return name;
    }

    public void setName(String name){
        this.name = name;
    }

    public void setPeriod(String period){
        this.period = period;
    }
    
    public String getPeriod(){
        return period;
    }

    public HashMap<String, String> getQuery_params() {
        return query_params;
    }

    public void setQuery_params(HashMap<String, String> query_params){
        this.query_params = query_params;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeString(period);
        dest.writeString(name);
        dest.writeSerializable(query_params);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SavedSearchEntry> CREATOR = new Creator<SavedSearchEntry>() {
        @Override
        public SavedSearchEntry createFromParcel(Parcel in) {
            return new SavedSearchEntry(in);
        }

        @Override
        public SavedSearchEntry[] newArray(int size) {
            return new SavedSearchEntry[size];
        }
    };

    /**
     * Builds a new map on each call from a parameter builder aimed at the lots URL, with ordering
     * by auction date ascending.
     */
    public static HashMap<String, String> prepareDefaultQueryParams() {
        AuctionsApiUrlParamBuilder builder = new AuctionsApiUrlParamBuilder(AuctionsApiURLs.getLotsURL(), true);
        builder.orderBy(OrderByField.AUCTION_DATE, OrderValue.ASC);

        return builder.getParamsAsMap();
    }
}
