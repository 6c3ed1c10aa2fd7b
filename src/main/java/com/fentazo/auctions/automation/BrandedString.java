package com.fentazo.auctions.automation;

/**
 * A branded word in its two forms, e.g. {"singular": "Designer", "plural": "Designers"}.
 */
public class BrandedString {

    private String singular;

    private String plural;

    public String getSingular() {
        return singular;
    }

    public String getPlural() {
        return plural;
    }
}
