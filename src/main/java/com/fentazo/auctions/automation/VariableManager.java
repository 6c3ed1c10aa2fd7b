/*
 * Exposes a branding response's variables and builds site-relative page paths from its client base
 * URL, using an empty base when there are no variables.
 */
package com.fentazo.auctions.automation;

import android.content.Context;

/**
 * VariableManager works with certain variables retrieved from BrandingResponse.
 */
public class VariableManager extends Manager {
    private Variables mVariables;

    public VariableManager(Context context, BrandingResponse brandingResponse) {
        super(context, brandingResponse);
        // Requires a non-null response. The no-response constructor leaves mVariables null.
        mVariables = brandingResponse.getVariables();
    }

    public VariableManager(Context context) {
        super(context, null);
    }

    public Variables getVariables() {
        return mVariables;
    }

    public String getClientBaseUrl() {
        return (mVariables != null ? mVariables.getClient_base_url_string() : "");
    }

    public String getTermsAndConditionsUrl() {
        // With base "shop" this gives "/shop/terms-and-conditions-root". Without variables it
        // gives "//terms-and-conditions-root".
        return String.format("/%1$s/terms-and-conditions-root", getClientBaseUrl());
    }

    public String getAboutUsUrl() {
        return String.format("/%1$s/about-us", getClientBaseUrl());
    }

    public String getHowBiddingWorksUrl() {
        return String.format("/%1$s/how-bidding-works", getClientBaseUrl());
    }
}
