/*
 * Holds the client configuration values, mostly as int flags with three states: -1 for not set, 0
 * and 1. Every boolean getter returns true only for 1, so an unset flag reads the same as an
 * explicit 0, and the sort-by-estimates option is the one flag that starts at 1 and so reads true
 * until turned off. Boolean setters normalize to 1 or 0, while the two int setters store whatever
 * number they get. The product string is read two ways: getProduct maps it to a ProductType
 * ignoring case with CORE as fallback, and isPremiumEnabled compares it exactly.
 */
package com.fentazo.auctions.automation;

public class Configurations {

    /**
     * An instance constant; -1 marks a flag that was never given a value, though no getter tells
     * it apart from 0.
     */
    private final int VAL_NOT_SET = -1;

    private String hockeyAppKey;
    private String googleAnalyticsKey;
    /**
     * Kept as the raw string. With "core_premium_1", for instance, isPremiumEnabled is true while
     * getProduct returns CORE, because no ProductType string equals it.
     */
    private String product;
    /**
     * Flags start unset at -1; where a boolean setter exists it writes 1 or 0, so once set a flag
     * cannot go back to unset through it.
     */
    private int isFavoriteArtistsEnabled = VAL_NOT_SET;
    private int isCategoriesEnabled = VAL_NOT_SET;
    private int isConsignmentEnabled = VAL_NOT_SET;
    private int bypassUserRegistration = VAL_NOT_SET;
    private int isAllowingToLowerAbsenteeBid = VAL_NOT_SET;
    private int isAllowingToDeleteNormalAbsenteeBid = VAL_NOT_SET;
    private int isAllowingToDeleteProxyAbsenteeBid = VAL_NOT_SET;
    private int isUsingCreditCards = VAL_NOT_SET;
    private int isUsingAccountCreationMessage = VAL_NOT_SET;
    private int isUsingNoOverlayAuctionCell = VAL_NOT_SET;
    private int isUsingAnonymousUserDescriptionInBiddingRoom = VAL_NOT_SET;
    private int showsReserveMetStatus = VAL_NOT_SET;
    private int showMakeAnOfferButton = VAL_NOT_SET;
    private int shouldDisplayStartingPrice = VAL_NOT_SET;
    /**
     * Starts at 1, unlike the other flags, so showSortByEstimates is true until
     * setShowSortByEstimates(false) stores 0.
     */
    private int showSortByEstimatesFilterOption = 1; // enabled by default
    private int showSortByMostRecentlyListedFilterOption = VAL_NOT_SET;
    private int showSortByBidsFilterOption = VAL_NOT_SET;
    private int showSortByVintageFilterOption = VAL_NOT_SET;
    private int menuLabelIsUppercase = VAL_NOT_SET;
    private String gcmSenderId;
    private BrandedString titleForArtist;
    private String clientBaseUrlString;
    private int menuItemsHaveIcons = VAL_NOT_SET;
    private String homeAddressLabel;
    private int usesWhiteSplashIcon = VAL_NOT_SET;
    private boolean useUnifiedLogin;
    /**
     * This int flag, not a boolean, is what useUnifiedLogin() reads; it counts as true only when
     * it is 1.
     */
    private int useUnifiedLoginV2 = VAL_NOT_SET;
    private int hideAMBranding = VAL_NOT_SET;
    private int disableCroppingForAuctionImage = VAL_NOT_SET;
    private String clientEmail;
    private String clientPhoneNumber;
    /**
     * The field is spelled Botton while its accessors say Buttons; its int setter writes the value
     * unchecked.
     */
    private int showContactUsBottonsOnLotReview = VAL_NOT_SET;
    private int isCategoriesCustomSortOrderEnabled = VAL_NOT_SET;

    public boolean isUsingNoOverlayAuctionCell() {
        return isUsingNoOverlayAuctionCell == 1;
    }

    public boolean isUsingAnonymousUserDescriptionInBiddingRoom() {
        return isUsingAnonymousUserDescriptionInBiddingRoom == 1;
    }

    public boolean showsReserveMetStatus() {
        return showsReserveMetStatus == 1;
    }

    public boolean showMakeAnOfferButton() {
        return showMakeAnOfferButton == 1;
    }

    public boolean shouldDisplayStartingPrice() {
        return shouldDisplayStartingPrice == 1;
    }

    public boolean isUsingWhiteSplashIcon() {
        return usesWhiteSplashIcon == 1;
    }

    public String getGoogleAnalyticsKey() {
        return googleAnalyticsKey;
    }

    public void setGoogleAnalyticsKey(String googleAnalyticsKey) {
        this.googleAnalyticsKey = googleAnalyticsKey;
    }

    public String getHockeyAppKey() {
        return hockeyAppKey;
    }

    public void setHockeyAppKey(String hockeyAppKey) {
        this.hockeyAppKey = hockeyAppKey;
    }

    /**
     * Recomputed from the raw string on every call; a null product gives CORE, since
     * equalsIgnoreCase returns false for a null argument.
     */
    public ProductType getProduct() {
        return ProductType.fromString(product);
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public boolean isFavoriteArtistsEnabled() {
        return isFavoriteArtistsEnabled == 1;
    }

    public void setFavoriteArtistsEnabled(boolean favoriteArtistsEnabled) {
        this.isFavoriteArtistsEnabled = (favoriteArtistsEnabled ? 1 : 0);
    }

    public boolean isCategoriesEnabled() {
        return isCategoriesEnabled == 1;
    }

    public void setCategoriesEnabled(boolean categoriesEnabled) {
        this.isCategoriesEnabled = (categoriesEnabled ? 1 : 0);
    }

    public boolean isConsignmentEnabled() {
        return isConsignmentEnabled == 1;
    }

    public void setConsignmentEnabled(boolean consignmentEnabled) {
        this.isConsignmentEnabled = (consignmentEnabled ? 1 : 0);
    }

    public boolean isBypassUserRegistration() {
        return bypassUserRegistration == 1;
    }

    public void setBypassUserRegistration(boolean bypassUserRegistration) {
        this.bypassUserRegistration = bypassUserRegistration ? 1 : 0;
    }

    public boolean isAllowingToLowerAbsenteeBid() {
        return isAllowingToLowerAbsenteeBid == 1;
    }

    public void setAllowingToLowerAbsenteeBid(boolean allowingToLowerAbsenteeBid) {
        isAllowingToLowerAbsenteeBid = allowingToLowerAbsenteeBid ? 1 : 0;
    }

    public boolean isAllowingToDeleteNormalAbsenteeBid() {
        return isAllowingToDeleteNormalAbsenteeBid == 1;
    }

    public void setAllowingToDeleteNormalAbsenteeBid(boolean allowingToDeleteNormalAbsenteeBid) {
        isAllowingToDeleteNormalAbsenteeBid = allowingToDeleteNormalAbsenteeBid ? 1 : 0;
    }

    public boolean isAllowingToDeleteProxyAbsenteeBid() {
        return isAllowingToDeleteProxyAbsenteeBid == 1;
    }

    public void setAllowingToDeleteProxyAbsenteeBid(boolean allowingToDeleteProxyAbsenteeBid) {
        isAllowingToDeleteProxyAbsenteeBid = allowingToDeleteProxyAbsenteeBid ? 1 : 0;
    }

    public boolean showSortByEstimates() {
        return showSortByEstimatesFilterOption == 1;
    }

    public void setShowSortByEstimates(boolean showSortByEstimatesFilterOption) {
        this.showSortByEstimatesFilterOption = showSortByEstimatesFilterOption ? 1 : 0;
    }

    public boolean showSortByMostRecentlyListed() {
        return showSortByMostRecentlyListedFilterOption == 1;
    }

    public void setShowSortByMostRecentlyListed(boolean showSortByMostRecentlyListedFilterOption) {
        this.showSortByMostRecentlyListedFilterOption = showSortByMostRecentlyListedFilterOption ? 1 : 0;
    }

    public boolean showSortByBids() {
        return showSortByBidsFilterOption == 1;
    }

    public void setShowSortByBids(boolean showSortByBidsFilterOption) {
        this.showSortByBidsFilterOption = showSortByBidsFilterOption ? 1 : 0;
    }

    public boolean showSortByVintage() {
        return showSortByVintageFilterOption == 1;
    }

    public void setShowSortByVintage(boolean showSortByVintageFilterOption) {
        this.showSortByVintageFilterOption = showSortByVintageFilterOption ? 1 : 0;
    }

    public boolean isUsingAccountCreationMessage() {
        return isUsingAccountCreationMessage == 1;
    }

    /**
     * Exact, case-sensitive match on the raw string, so "Core_Premium_1" or a null product gives
     * false.
     */
    public boolean isPremiumEnabled() {
        return "core_premium_1".equals(product);
    }

    public boolean isUsingCreditCards() {
        return isUsingCreditCards == 1;
    }

    /**
     * Reads useUnifiedLoginV2 and is true only when it holds 1.
     */
    public boolean useUnifiedLogin() {
        return useUnifiedLoginV2 == 1;
    }

    public String getGcmSenderId() {
        return gcmSenderId;
    }

    public BrandedString getTitleForArtist() {
        return titleForArtist;
    }

    public String getClientBaseUrlString() {
        return clientBaseUrlString;
    }

    public boolean isMenuItemIconVisible() {
        return menuItemsHaveIcons == 1;
    }

    public boolean isMenuLabelUppercase() {
        return menuLabelIsUppercase == 1;
    }

    public boolean isHidingAMBranding() {
        return hideAMBranding == 1;
    }

    public String getHomeAddressLabel() {
        return homeAddressLabel;
    }

    /**
     * Final, so subclasses cannot change the rule that only a stored 1 disables cropping.
     */
    public final boolean isCroppingForAuctionImageDisabled() {
        return disableCroppingForAuctionImage == 1;
    }

    /**
     * Stores the int as given without normalizing: 1 disables cropping, while 0, -1 or any other
     * number leaves it enabled.
     */
    public final void setDisableCroppingForAuctionImage(int disableCroppingForAuctionImage) {
        this.disableCroppingForAuctionImage = disableCroppingForAuctionImage;
    }

    public String getClientEmail() {
        return clientEmail;
    }

    public void setClientEmail(String clientEmail) {
        this.clientEmail = clientEmail;
    }

    public String getClientPhoneNumber() {
        return clientPhoneNumber;
    }

    public void setClientPhoneNumber(String clientPhoneNumber) {
        this.clientPhoneNumber = clientPhoneNumber;
    }

    public boolean showContactUsButtonsOnLotReview() {
        return showContactUsBottonsOnLotReview == 1;
    }

    /**
     * Stores the int unchanged, so only 1 shows the buttons; the parameter spelling differs from
     * the field it writes.
     */
    public void setShowContactUsButtonsOnLotReview(int showContactUsButtonsOnLotReview) {
        this.showContactUsBottonsOnLotReview = showContactUsButtonsOnLotReview;
    }

    public void setIsCategoriesCustomSortOrderEnabled(boolean isCategoriesCustomSortOrderEnabled) {
        this.isCategoriesCustomSortOrderEnabled = isCategoriesCustomSortOrderEnabled ? 1 : 0;
    }

    public boolean isCategoriesCustomSortOrderEnabled() {
        return isCategoriesCustomSortOrderEnabled == 1;
    }

    /**
     * Each constant carries the lowercase string used in the configuration, and toString and
     * fromString work with that string instead of the constant name.
     */
    public enum ProductType {
        CORE("core"),
        REAL_ESTATE_HYBRID("real_estate_hybrid"),
        REAL_ESTATE("real_estate");

        private String mValue;

        private ProductType(String value) {
            mValue = value;
        }

        /**
         * Scans the constants in declaration order and returns the first whose string equals the
         * text ignoring case. For example "REAL_ESTATE_HYBRID" gives REAL_ESTATE_HYBRID, and
         * "real_estate" gives REAL_ESTATE because the whole string must match, not a prefix; null,
         * empty or unknown text falls back to CORE.
         */
        public static ProductType fromString(String text) {
            ProductType type = CORE;
            for (ProductType productType : ProductType.values()) {
                if (productType.mValue.equalsIgnoreCase(text)) {
                    type = productType;
                    break;
                }
            }
            return type;
        }

        /**
         * Returns the configuration string rather than the constant name, so
         * fromString(type.toString()) gives back the same constant for each type.
         */
        @Override
        public String toString() {
            return mValue;
        }
    }

}
