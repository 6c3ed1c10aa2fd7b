/*
 * Holds the branding's image references as strings, two logo sizes and a splash screen logo, each
 * passed through its getter and setter unchanged.
 */
package com.fentazo.auctions.automation;

import com.google.gson.annotations.SerializedName;

public class Graphics {

    private String logo2x;
    private String logo3x;

    /**
     * Gson binds this field to the hyphenated key, since a hyphen cannot appear in a Java field
     * name.
     */
    @SerializedName("splashscreen-logo3x")
    private String splashscreen_logo3x;

    public String getLogo2x() {
        return logo2x;
    }

    public void setLogo2x(final String logo2x) {
        this.logo2x = logo2x;
    }

    public String getLogo3x() {
        return logo3x;
    }

    public String getSplashScreenLogo3x() {
        return splashscreen_logo3x;
    }

    public void setLogo3x(final String logo3x) {
        this.logo3x = logo3x;
    }

    public void setSplashScreenLogo3x(final String logo3x) {
        this.splashscreen_logo3x = logo3x;
    }
}
