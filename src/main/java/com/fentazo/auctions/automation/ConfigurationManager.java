/*
 * Answers the app's feature and setting queries from a Configurations object taken from a branding
 * response, and falls back to a fixed value whenever that object is absent. The context-only
 * constructor leaves it null, so every boolean query then returns false and every string query
 * returns its fallback: null, an empty string, a placeholder or a constant. Stripe and NMI tokens
 * do not come from Configurations; they are held in memory once their setters are called and have
 * their own fallbacks. Most methods only check for null and delegate, while isHybrid and
 * getHomeAddressLabel add their own mapping.
 */
package com.fentazo.auctions.automation;

import android.content.Context;
import android.text.TextUtils;

import com.fentazo.auctions.R;
import com.fentazo.auctions.util.AuctionConsts;

public class ConfigurationManager extends Manager {

    /**
     * Null after the context-only constructor; every accessor tests it before delegating, so the
     * missing case never reaches a call on it.
     */
    private Configurations mConfigurations;
    private String mStripeToken;
    private String mNmiToken;

    /**
     * Calls getConfigurations on brandingResponse directly, so this constructor needs a non-null
     * response; use the context-only one when none is available.
     */
    public ConfigurationManager(Context context, BrandingResponse brandingResponse) {
        super(context, brandingResponse);
        mConfigurations = brandingResponse.getConfigurations();
    }

    public ConfigurationManager(Context context) {
        super(context, null);
    }

    public Configurations getConfigurations() {
        return mConfigurations;
    }

    /**
     * True for both real estate product types. The product string is mapped by
     * ProductType.fromString, so "Real_Estate" matches regardless of case and returns true, while
     * an unknown or missing product becomes CORE and returns false.
     */
    public boolean isHybrid() {
        if (null != mConfigurations &&
                (mConfigurations.getProduct() == Configurations.ProductType.REAL_ESTATE_HYBRID
                        || mConfigurations.getProduct() == Configurations.ProductType.REAL_ESTATE)) {
            return true;
        }

        return false;
    }

    public boolean hasPremiumLayout() {
        // Relies on Configurations.isPremiumEnabled, which tests the raw product string exactly,
        // so premium is decided apart from the ProductType that isHybrid checks.
        return null != mConfigurations && mConfigurations.isPremiumEnabled();
    }

    public boolean isMenuItemIconVisible() {
        return null != mConfigurations && mConfigurations.isMenuItemIconVisible();
    }

    public boolean isAllowingDeletingBids() {
        return null != mConfigurations && mConfigurations.isAllowingToDeleteNormalAbsenteeBid();
    }

    public boolean isAllowingLowerBids() {
        return null != mConfigurations && mConfigurations.isAllowingToLowerAbsenteeBid();
    }

    public boolean isFavoriteArtistsEnabled() {
        return null != mConfigurations && mConfigurations.isFavoriteArtistsEnabled();
    }

    public boolean isCategoriesEnabled() {
        return null != mConfigurations && mConfigurations.isCategoriesEnabled();
    }

    public boolean bypassUserRegistration() {
        return null != mConfigurations && mConfigurations.isBypassUserRegistration();
    }

    public boolean isUsingAccountCreationMessage() {
        return null != mConfigurations && mConfigurations.isUsingAccountCreationMessage();
    }

    public boolean isMenuLabelUppercase() {
        return null != mConfigurations && mConfigurations.isMenuLabelUppercase();
    }

    public boolean isHidingAMBranding() {
        return null != mConfigurations && mConfigurations.isHidingAMBranding();
    }

    /**
     * Never returns null: a missing configuration and a null or empty key both give an empty
     * string.
     */
    public String getHockeyAppKey() {
        String hockeyAppKey = null;
        if (null != mConfigurations && !TextUtils.isEmpty(mConfigurations.getHockeyAppKey())) {
            hockeyAppKey = mConfigurations.getHockeyAppKey();
        } else {
            hockeyAppKey = "";
        }
        return hockeyAppKey;
    }

    public boolean isCreditCardEnabled() {
        return null != mConfigurations && mConfigurations.isUsingCreditCards();
    }

    public boolean useUnifiedLogin() {
        return null != mConfigurations && mConfigurations.useUnifiedLogin();
    }

    public String getGoogleAnalyticsKey() {
        // Only a missing configuration gives the placeholder; a configuration that exists but has
        // no key returns null instead.
        return mConfigurations != null ? mConfigurations.getGoogleAnalyticsKey() : "YOUR_GOOGLE_ANALYTICS_KEY";
    }

    public void setStripeToken(String stripeToken) {
        mStripeToken = stripeToken;
    }

    /**
     * Returns the placeholder until setStripeToken stores a non-null value, and setting null later
     * brings the placeholder back.
     */
    public String getStripeToken() {
        return mStripeToken == null ? "YOUR_STRIPE_PUBLISHABLE_KEY" : mStripeToken;
    }

    public String getGcmSenderId() {
        // Falls back to AuctionConsts.GCM_SENDER_ID only when the whole configuration is missing;
        // a configuration with no sender id yields null.
        return mConfigurations == null ? AuctionConsts.GCM_SENDER_ID : mConfigurations.getGcmSenderId();
    }

    public void setNmiToken(String nmiToken) {
        mNmiToken = nmiToken;
    }

    public String getNMIToken() {
        // Gives an empty string instead of null until setNmiToken stores a value.
        return mNmiToken == null ? "" : mNmiToken;
    }

    public boolean isUsingNoOverlayAuctionCell() {
        return null != mConfigurations && mConfigurations.isUsingNoOverlayAuctionCell();
    }

    public boolean isUsingAnonymousUserDescriptionInBiddingRoom() {
        return null != mConfigurations && mConfigurations.isUsingAnonymousUserDescriptionInBiddingRoom();
    }

    public boolean showsSortByEstimates() {
        return null != mConfigurations && mConfigurations.showSortByEstimates();
    }

    public boolean showsSortByMostRecentlyListed() {
        return null != mConfigurations && mConfigurations.showSortByMostRecentlyListed();
    }

    public boolean showsSortByBids() {
        return null != mConfigurations && mConfigurations.showSortByBids();
    }

    public boolean showsSortByVintage() {
        return null != mConfigurations && mConfigurations.showSortByVintage();
    }

    public boolean showsReserveMetStatus() {
        return null != mConfigurations && mConfigurations.showsReserveMetStatus();
    }

    public boolean showMakeAnOfferButton() {
        return null != mConfigurations && mConfigurations.showMakeAnOfferButton();
    }

    public boolean shouldDisplayStartingPrice() {
        return null != mConfigurations && mConfigurations.shouldDisplayStartingPrice();
    }

    public BrandedString getTitleForArtist() {
        return mConfigurations != null ? mConfigurations.getTitleForArtist() : null;
    }

    public String getClientBaseUrlString() {
        return mConfigurations != null ? mConfigurations.getClientBaseUrlString() : null;
    }

    public boolean isUsingWhiteSplashIcon() {
        return null != mConfigurations && mConfigurations.isUsingWhiteSplashIcon();
    }

    /**
     * Maps the configured label text to a string resource id by exact, case-sensitive match. For
     * example "Billing Address" returns R.string.home_address_label_billing, while "billing
     * address", any other text, a null label or a missing configuration all return -1, which
     * callers must test for before using the result as a resource id.
     */
    public int getHomeAddressLabel() {

        if (mConfigurations != null && mConfigurations.getHomeAddressLabel() != null) {
            String homeAddressLabel = mConfigurations.getHomeAddressLabel();
            if ("Shipping Address".equals(homeAddressLabel)) {
                return R.string.home_address_label_shipping;
            } else if ("Primary Address".equals(homeAddressLabel)) {
                return R.string.home_address_label_primary;
            } else if ("Billing Address".equals(homeAddressLabel)) {
                return R.string.home_address_label_billing;
            }
        }

        return -1;
    }

    public String getClientEmail() {
        return mConfigurations != null ? mConfigurations.getClientEmail() : null;
    }

    public String getClientPhoneNumber() {
        return mConfigurations != null ? mConfigurations.getClientPhoneNumber() : null;
    }

    public boolean showContactUsButtonsOnLotReview() {
        return null != mConfigurations && mConfigurations.showContactUsButtonsOnLotReview();
    }

    public boolean isCategoriesCustomSortOrderEnabled() {
        return null != mConfigurations && mConfigurations.isCategoriesCustomSortOrderEnabled();
    }
}
