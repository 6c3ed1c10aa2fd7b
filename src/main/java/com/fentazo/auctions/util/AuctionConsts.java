/*
 * Holds static string constants for third-party service identifiers, analytics keys, payment
 * tokens and OAuth client credentials, which other classes read directly.
 */
package com.fentazo.auctions.util;

/*
 This is a class containing constants used throughout the app.
 */

public class AuctionConsts {

    public static final String FACEBOOK_APP_ID = "YOUR_FACEBOOK_APP_ID";

    public static final String CRITTERCISM_APP_ID = "YOUR_CRITTERCISM_APP_ID";

    public static final String GCM_SENDER_ID = null; // Google Cloud Messaging value

    public static final String ENCRYPTION_KEY = "YOUR_ENCRYPTION_KEY";

    public static final String ANALYTICS_GOOGLE_PROD = "YOUR_GOOGLE_ANALYTICS_PROD_ID";

    public static final String ANALYTICS_GOOGLE_DEV = "YOUR_GOOGLE_ANALYTICS_DEV_ID";

    /**
     * AnalyticsUtils creates its Mixpanel instance only when this token is non-null, and every
     * Mixpanel call there checks that instance, so null here turns off Mixpanel tracking.
     */
    public static final String ANALYTICS_MIXPANEL_PROD = "YOUR_MIXPANEL_PROD_TOKEN";

    /**
     * Not used: AnalyticsUtils passes the PROD token to Mixpanel.
     */
    public static final String ANALYTICS_MIXPANEL_DEV = null;

    public static final String HOCKEYAPP_APP_ID_PROD = "";

    public static final String HOCKEYAPP_APP_ID_DEV = "YOUR_HOCKEYAPP_DEV_APP_ID";

    public static final String STRIPE_TOKEN = "YOUR_STRIPE_PUBLISHABLE_KEY";

    public static final String NMI_TOKEN = "";

    public static final String OAUTH_CLIENT_PASS = "YOUR_OAUTH_CLIENT_PASSWORD";
    public static final String OAUTH_CLIENT_USER = "YOUR_OAUTH_CLIENT_ID";
}
