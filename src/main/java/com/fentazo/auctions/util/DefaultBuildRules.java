package com.fentazo.auctions.util;

import android.content.res.Resources;

import com.fentazo.auctions.automation.ConfigurationManager;
import com.fentazo.auctions.automation.VariableManager;
import com.fentazo.auctions.svc.node.AuctionLotDetailEntry;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.svc.node.CurrencyValue;
import com.fentazo.auctions.svc.node.Fieldset;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.util.Date;

/**
 * Build rules shared by every tenant; TenantBuildRules overrides the tenant's own settings and
 * getInstance() always gives that subclass. Flags that the branding configuration carries are
 * read from the managers BrandingController hands to init(); before that (or without a brand
 * configuration) they read false, which selects the default layout.
 */
public class DefaultBuildRules {

    private static TenantBuildRules sInstance;

    private static final String CARD_CONNECT_PORT = "6443";
    private static final BigDecimal MAXIMUM_BID_AMOUNT = new BigDecimal("10000000");

    private ConfigurationManager mConfigurationManager;
    private VariableManager mVariableManager;

    public static synchronized TenantBuildRules getInstance() {
        if (sInstance == null) {
            sInstance = new TenantBuildRules();
        }
        return sInstance;
    }

    /**
     * Called by BrandingController whenever a branding configuration was loaded.
     */
    public void init(ConfigurationManager configurationManager, VariableManager variableManager) {
        mConfigurationManager = configurationManager;
        mVariableManager = variableManager;
    }

    private boolean hasConfiguration() {
        return mConfigurationManager != null && mConfigurationManager.getConfigurations() != null;
    }

    private boolean hasVariables() {
        return mVariableManager != null && mVariableManager.getVariables() != null;
    }

    // ---- server and API ----

    /**
     * No build-time override: RESTServerPrefs uses its own url (production, or the .pwDebug file).
     */
    public String getServerUrl() {
        return null;
    }

    public int getClusterNumber() {
        return 1;
    }

    public String getUserAPIVersion() {
        return "v1";
    }

    public String getCardConnectPort() {
        return CARD_CONNECT_PORT;
    }

    public String getStripeToken() {
        return mConfigurationManager != null ? mConfigurationManager.getStripeToken() : null;
    }

    public String getNMIToken() {
        return mConfigurationManager != null ? mConfigurationManager.getNMIToken() : null;
    }

    // ---- variants ----

    public boolean hasPremiumLayout() {
        return mConfigurationManager != null && mConfigurationManager.hasPremiumLayout();
    }

    public boolean isRealEstateHybrid() {
        return mConfigurationManager != null && mConfigurationManager.isHybrid();
    }

    public boolean useUnifiedRegistration() {
        return mConfigurationManager != null && mConfigurationManager.useUnifiedLogin();
    }

    /**
     * The single-screen bid picker of the premium and hybrid products.
     */
    public boolean usePlaceBidV2Fragment() {
        return hasPremiumLayout() || isRealEstateHybrid();
    }

    // ---- flags of the branding configuration ----

    public boolean isAllowingDeletingBids() {
        return mConfigurationManager != null && mConfigurationManager.isAllowingDeletingBids();
    }

    public boolean isAllowingLowerBids() {
        return mConfigurationManager != null && mConfigurationManager.isAllowingLowerBids();
    }

    public boolean isArtistsEnabled() {
        return mConfigurationManager != null && mConfigurationManager.isFavoriteArtistsEnabled();
    }

    public boolean isCategoryFilterEnabled() {
        return mConfigurationManager != null && mConfigurationManager.isCategoriesEnabled();
    }

    public boolean isConsignmentEnabled() {
        return hasConfiguration() && mConfigurationManager.getConfigurations().isConsignmentEnabled();
    }

    public boolean isUsingAccountCreationMessage() {
        return mConfigurationManager != null && mConfigurationManager.isUsingAccountCreationMessage();
    }

    public boolean isAddingCreditCardEnabled() {
        return mConfigurationManager != null && mConfigurationManager.isCreditCardEnabled();
    }

    public boolean isSortByEstimateEnabled() {
        return mConfigurationManager != null && mConfigurationManager.showsSortByEstimates();
    }

    public boolean isSortByMostRecentlyListedEnabled() {
        return mConfigurationManager != null && mConfigurationManager.showsSortByMostRecentlyListed();
    }

    public boolean isSortByBidsEnabled() {
        return mConfigurationManager != null && mConfigurationManager.showsSortByBids();
    }

    public boolean isSortByVintageEnabled() {
        return mConfigurationManager != null && mConfigurationManager.showsSortByVintage();
    }

    public boolean showReserveMetStatus() {
        return mConfigurationManager != null && mConfigurationManager.showsReserveMetStatus();
    }

    public boolean isMakeAnOfferButtonEnabled() {
        return mConfigurationManager != null && mConfigurationManager.showMakeAnOfferButton();
    }

    public boolean shouldDisplayStartingPrice() {
        return mConfigurationManager != null && mConfigurationManager.shouldDisplayStartingPrice();
    }

    public boolean showContactUsButtonsOnLotReview() {
        return mConfigurationManager != null && mConfigurationManager.showContactUsButtonsOnLotReview();
    }

    public boolean isCategoriesCustomSortOrderEnabled() {
        return mConfigurationManager != null && mConfigurationManager.isCategoriesCustomSortOrderEnabled();
    }

    public boolean isApplicationBrandedWithFentaZoLogo() {
        return mConfigurationManager == null || !mConfigurationManager.isHidingAMBranding();
    }

    public String getClientEmail() {
        return mConfigurationManager != null ? mConfigurationManager.getClientEmail() : null;
    }

    public String getClientPhoneNumber() {
        return mConfigurationManager != null ? mConfigurationManager.getClientPhoneNumber() : null;
    }

    public String getContactEmailAddress() {
        return getClientEmail();
    }

    public String getContactPhoneNumber() {
        return getClientPhoneNumber();
    }

    // ---- flags of the branding variables ----

    public boolean isMaxSpendableFeatureEnabled() {
        return hasVariables() && mVariableManager.getVariables().is_using_max_spendable();
    }

    public boolean isHalfIncrementEnabled() {
        return hasVariables() && mVariableManager.getVariables().is_live_bidding_use_half_increment();
    }

    /**
     * "low - high", or only the low estimate when the tenant shows only that.
     */
    public String getEstimateString(CurrencyValue estimateLow, CurrencyValue estimateHigh) {
        String low = CurrencyUtils.formatPriceString(estimateLow, false);
        if (estimateHigh == null
                || (hasVariables() && mVariableManager.getVariables().is_using_only_low_estimate())) {
            return low;
        }
        return low + " - " + CurrencyUtils.formatPriceString(estimateHigh, false);
    }

    // ---- features every tenant has ----

    public boolean isBrowseEnabled() {
        return true;
    }

    public boolean isCalendarEnabled() {
        return true;
    }

    public boolean isDepartmentsEnabled() {
        return true;
    }

    public boolean isFlashAuctionsEnabled() {
        return true;
    }

    public boolean isSchedulePickupEnabled() {
        return isConsignmentEnabled();
    }

    public boolean isMenuDrawerHelpEnabled() {
        return true;
    }

    public boolean isSavedSearchesEnabled() {
        return true;
    }

    public boolean isAccountInfoEnabled() {
        return true;
    }

    public boolean isTermsAvailable() {
        return true;
    }

    public boolean isLiveSalesEnabled() {
        return true;
    }

    public boolean isRegisterToBidEnabled() {
        return true;
    }

    public boolean isAdvanceBiddingEnabled() {
        return true;
    }

    public boolean isProxyBiddingEnabled() {
        return true;
    }

    public boolean isGroupBiddingEnabled() {
        return true;
    }

    public boolean isLotItemReviewEnabled() {
        return true;
    }

    public boolean isLotListWatchIndicatorClickable() {
        return true;
    }

    public boolean isJumpToLotEnabled() {
        return true;
    }

    public boolean isLotFilteringEnabled() {
        return true;
    }

    public boolean isAuctionShareEnabled() {
        return true;
    }

    public boolean isAuctionListRowBadgeVisible() {
        return true;
    }

    public boolean isJoinLiveAuctionNowBadgeEnabled() {
        return true;
    }

    public boolean isShippingOptionsEnabled() {
        return true;
    }

    public boolean isMyBidsTotalSpentHeaderEnabled() {
        return true;
    }

    public boolean hasBidListAuctionHeader() {
        return true;
    }

    public boolean showsHeaderForPastAuctionLots() {
        return true;
    }

    public boolean isShowingNameInMenuDrawer() {
        return true;
    }

    public boolean isApplicationUsingDecimalPrices() {
        return false;
    }

    public boolean isOverridingLocaleCurrencyCodes() {
        return false;
    }

    public boolean isFacebookLoginEnabled() {
        return false;
    }

    public boolean isApplicationStartsWithAuthActivity() {
        return false;
    }

    public boolean hasUserRegistrationAgeConfirmation() {
        return false;
    }

    public boolean isValidatingPasswordLength() {
        return true;
    }

    public boolean hasHtmlLotDescriptions() {
        return false;
    }

    public boolean isSingleImageInLotReview() {
        return false;
    }

    public boolean isShowingStartingPriceOverlay() {
        return false;
    }

    public boolean isImageDisclaimerVisible() {
        return false;
    }

    public boolean isUsingSquareLotListRowImage() {
        return false;
    }

    public boolean isUsingIdentificationReferences() {
        return false;
    }

    public boolean isUsingTitleStripAboveTheVideo() {
        return false;
    }

    public boolean isBlankBackgroundForEmptyScreenEnabled() {
        return false;
    }

    // ---- values ----

    public String getDefaultCountry() {
        return "US";
    }

    public String[] getExcludedStates() {
        return null;
    }

    /**
     * Extra currencies to show estimates in; null shows only the lot's currency.
     */
    public String[] getCurrencyCodes() {
        return null;
    }

    public BigDecimal getMaximumBidAmount() {
        return MAXIMUM_BID_AMOUNT;
    }

    public String formatLotNumber(String lotNumber) {
        return lotNumber;
    }

    public Class<?> getHelpActivityClass() {
        return null;
    }

    /**
     * Null: the server's default fieldsets.
     */
    public Fieldset[] getLotQueryFieldsets() {
        return null;
    }

    public Fieldset[] getItemReviewFieldsets() {
        return null;
    }

    public Fieldset[] getGlobalSearchFieldsets() {
        return new Fieldset[]{Fieldset.SUMMARY};
    }

    public String getEventDateString(Date date) {
        return DateFormat.getDateInstance(DateFormat.LONG).format(date);
    }

    public String getEventDateAndTimeString(Date date) {
        return DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT).format(date);
    }

    public String getEventTimeString(Date date) {
        return DateFormat.getTimeInstance(DateFormat.SHORT).format(date);
    }

    public String getEventFullDate(Date date) {
        return DateFormat.getDateInstance(DateFormat.FULL).format(date);
    }

    /**
     * Null: ShareUtils builds the text from its resources.
     */
    public String getCustomShareText(Resources res, int shareType, AuctionSummaryEntry auction,
                                     AuctionLotDetailEntry lot, String itemTitle) {
        return null;
    }

    public String getCustomShareShortFormText(Resources res, int shareType,
                                              AuctionSummaryEntry auction,
                                              AuctionLotDetailEntry lot, String itemTitle) {
        return null;
    }
}
