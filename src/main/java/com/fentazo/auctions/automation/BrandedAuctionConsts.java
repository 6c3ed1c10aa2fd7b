/*
 * Process-wide singleton that hands out the client base URL and analytics keys by delegating to
 * the configuration and variable managers it is given. BrandingController.init(BrandingResponse)
 * supplies them; until init runs both fields are null, so the delegating getters need init to have
 * been called first.
 */
package com.fentazo.auctions.automation;

public class BrandedAuctionConsts {

    private static BrandedAuctionConsts sInstance;

    private VariableManager mVariableManager;
    private ConfigurationManager mConfigurationManager;

    private BrandedAuctionConsts() {

    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized BrandedAuctionConsts getInstance() {
        if (sInstance == null) {
            sInstance = new BrandedAuctionConsts();
        }
        return sInstance;
    }

    public void init(ConfigurationManager configurationManager, VariableManager variableManager) {
        mConfigurationManager = configurationManager;
        mVariableManager = variableManager;
    }

    public String clientBaseUrlString() {
        return mVariableManager.getClientBaseUrl();
    }

    public String getHockeyAppKey() {
        return mConfigurationManager.getHockeyAppKey();
    }

    public String getGoogleAnalytics() {
        return mConfigurationManager.getGoogleAnalyticsKey();
    }

    public String getStripeToken() {
        return "";
    }

    public String getGcmSenderId() {
        return "";
    }

    public String getNmiToken() {
        return "";
    }
}
