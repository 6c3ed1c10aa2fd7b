package com.fentazo.auctions.util;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Converts between the postal abbreviations stored in addresses and the full state (or, for
 * Canada, province and territory) names the state spinner shows.
 */
public class StateAbbreviationConverter {

    private static final String[][] US_STATES = {
            {"AL", "Alabama"}, {"AK", "Alaska"}, {"AZ", "Arizona"}, {"AR", "Arkansas"},
            {"CA", "California"}, {"CO", "Colorado"}, {"CT", "Connecticut"}, {"DE", "Delaware"},
            {"DC", "District of Columbia"}, {"FL", "Florida"}, {"GA", "Georgia"}, {"HI", "Hawaii"},
            {"ID", "Idaho"}, {"IL", "Illinois"}, {"IN", "Indiana"}, {"IA", "Iowa"},
            {"KS", "Kansas"}, {"KY", "Kentucky"}, {"LA", "Louisiana"}, {"ME", "Maine"},
            {"MD", "Maryland"}, {"MA", "Massachusetts"}, {"MI", "Michigan"}, {"MN", "Minnesota"},
            {"MS", "Mississippi"}, {"MO", "Missouri"}, {"MT", "Montana"}, {"NE", "Nebraska"},
            {"NV", "Nevada"}, {"NH", "New Hampshire"}, {"NJ", "New Jersey"}, {"NM", "New Mexico"},
            {"NY", "New York"}, {"NC", "North Carolina"}, {"ND", "North Dakota"}, {"OH", "Ohio"},
            {"OK", "Oklahoma"}, {"OR", "Oregon"}, {"PA", "Pennsylvania"}, {"RI", "Rhode Island"},
            {"SC", "South Carolina"}, {"SD", "South Dakota"}, {"TN", "Tennessee"}, {"TX", "Texas"},
            {"UT", "Utah"}, {"VT", "Vermont"}, {"VA", "Virginia"}, {"WA", "Washington"},
            {"WV", "West Virginia"}, {"WI", "Wisconsin"}, {"WY", "Wyoming"},
            {"AS", "American Samoa"}, {"GU", "Guam"}, {"MP", "Northern Mariana Islands"},
            {"PR", "Puerto Rico"}, {"VI", "Virgin Islands"},
            {"AA", "Armed Forces Americas"}, {"AE", "Armed Forces Europe"}, {"AP", "Armed Forces Pacific"}
    };

    private static final String[][] CANADA_PROVINCES = {
            {"AB", "Alberta"}, {"BC", "British Columbia"}, {"MB", "Manitoba"}, {"NB", "New Brunswick"},
            {"NL", "Newfoundland and Labrador"}, {"NS", "Nova Scotia"}, {"NT", "Northwest Territories"},
            {"NU", "Nunavut"}, {"ON", "Ontario"}, {"PE", "Prince Edward Island"}, {"QC", "Quebec"},
            {"SK", "Saskatchewan"}, {"YT", "Yukon"}
    };

    private final Map<String, String> mStateByAbbreviation = new LinkedHashMap<>();

    /**
     * @param canada true for the Canadian provinces, false for the US states
     */
    public StateAbbreviationConverter(Context context, boolean canada) {
        for (String[] pair : canada ? CANADA_PROVINCES : US_STATES) {
            mStateByAbbreviation.put(pair[0], pair[1]);
        }
    }

    /**
     * The full name for an abbreviation ("NY" gives "New York"), or null when it is not one.
     */
    public String getState(String abbreviation) {
        if (abbreviation == null) {
            return null;
        }
        return mStateByAbbreviation.get(abbreviation.trim().toUpperCase());
    }

    /**
     * The abbreviation for a full name ("New York" gives "NY"); a name that is not in the list is
     * returned as it is.
     */
    public String getAbbreviation(String state) {
        if (state == null) {
            return null;
        }
        for (Map.Entry<String, String> entry : mStateByAbbreviation.entrySet()) {
            if (entry.getValue().equalsIgnoreCase(state.trim())) {
                return entry.getKey();
            }
        }
        return state;
    }
}
