/*
 * Holds the current BrandingResponse and the color, variable, configuration and icon managers
 * built from it. init() builds the managers without branding data so they use resource defaults.
 * init(BrandingResponse) builds them from the response, copies the Stripe and NMI tokens into the
 * configuration manager, stores the response as JSON in shared preferences and hands the managers
 * to DefaultBuildRules and BrandedAuctionConsts. loadDataFile restores a saved response through
 * the same path. isBrandingOld compares update timestamps, and two static helpers rewrite display
 * text.
 */
package com.fentazo.auctions.automation;

import android.content.Context;
import android.content.SharedPreferences;

import com.fentazo.auctions.svc.node.BrandingEntry;
import com.fentazo.auctions.util.DefaultBuildRules;
import com.fentazo.auctions.util.Prefs;
import com.fentazo.auctions.util.ServerDateFormat;
import com.fentazo.auctions.util.TenantBuildRules;
import com.google.gson.Gson;

import java.util.Date;

public class BrandingController {

    /**
     * SharedPreferences key for the serialized BrandingResponse JSON; it is stored with putString,
     * not as a file on disk.
     */
    private static final String KEY_BRANDING_DATA = "branding.json";
    private Context mContext;
    /**
     * Null until init(BrandingResponse) or loadDataFile runs; isBrandingOld and
     * isBrandingAutomationEnabled treat null as having no branding.
     */
    private BrandingResponse mBrandingResponse;
    private ColorManager mColorManager;
    private VariableManager mVariableManager;
    private ConfigurationManager mConfigurationManager;
    private IconManager mIconManager;

    public BrandingController(Context context) {
        mContext = context;
    }

    /**
     * Does not set mBrandingResponse or initialize DefaultBuildRules or BrandedAuctionConsts; only
     * the four managers are created.
     */
    public void init() {
        mColorManager = new ColorManager(mContext);
        mVariableManager = new VariableManager(mContext);
        mConfigurationManager = new ConfigurationManager(mContext);
        mIconManager = new IconManager(mContext);
    }

    public void init(BrandingResponse brandingResponse) {
        // The response is stored before saveDataFile runs, so the save serializes this response
        // rather than the previous one.
        mBrandingResponse = brandingResponse;
        mColorManager = new ColorManager(mContext, brandingResponse);
        mVariableManager = new VariableManager(mContext, brandingResponse);
        mConfigurationManager = new ConfigurationManager(mContext, brandingResponse);
        mConfigurationManager.setStripeToken(brandingResponse.getStripeId());
        mConfigurationManager.setNmiToken(brandingResponse.getNmiToken());
        mIconManager = new IconManager(mContext, brandingResponse);
        saveDataFile();

        // Both singletons receive the same manager instances created above, so each later init
        // call replaces what they delegate to.
        DefaultBuildRules.getInstance().init(mConfigurationManager, mVariableManager);
        BrandedAuctionConsts.getInstance().init(mConfigurationManager, mVariableManager);
    }

    /**
     * Returns false and leaves state untouched when nothing was saved. Otherwise it deserializes
     * with Gson and calls init, which writes the same JSON back.
     */
    public boolean loadDataFile() {
        final SharedPreferences preferences = Prefs.get(mContext);
        final String brandingDataValue = preferences.getString(KEY_BRANDING_DATA, null);
        if (brandingDataValue == null) {
            return false;
        }
        Gson gson = new Gson();
        mBrandingResponse = gson.fromJson(brandingDataValue, BrandingResponse.class);
        init(mBrandingResponse);
        return true;
    }

    /**
     * apply() writes asynchronously, so the method returns before the value reaches disk; the
     * result is always true.
     */
    public boolean saveDataFile() {
        final SharedPreferences preferences = Prefs.get(mContext);
        final SharedPreferences.Editor editor = preferences.edit();
        Gson gson = new Gson();
        editor.putString(KEY_BRANDING_DATA, gson.toJson(mBrandingResponse));
        editor.apply();
        return true;
    }

    /**
     * Returns true when no branding is loaded. Otherwise it returns true only if updatedAt is
     * strictly later than the stored timestamp, so an equal time counts as current.
     */
    public boolean isBrandingOld(Date updatedAt) {
        if (mBrandingResponse == null) {
            return true;
        }

        final ServerDateFormat format = new ServerDateFormat();
        final Date currentUpdatedAt = format.parse(mBrandingResponse.getUpdatedAt());

        return updatedAt.after(currentUpdatedAt);
    }

    /**
     * Same comparison as the Date overload, after parsing the entry's updated_at with
     * ServerDateFormat.
     */
    public boolean isBrandingOld(BrandingEntry brandingEntry) {

        if (mBrandingResponse == null) {
            return true;
        }

        final ServerDateFormat format = new ServerDateFormat();
        final Date serverUpdatedAt = format.parse(brandingEntry.getUpdated_at());
        final Date currentUpdatedAt = format.parse(mBrandingResponse.getUpdatedAt());

        return serverUpdatedAt.after(currentUpdatedAt);
    }

    public ColorManager getColorManager() {
        return mColorManager;
    }

    public VariableManager getVariableManager() {
        return mVariableManager;
    }

    public ConfigurationManager getConfigurationManager() {
        return mConfigurationManager;
    }

    public IconManager getIconManager() {
        return mIconManager;
    }

    public BrandingResponse getBrandingResponse() {
        return mBrandingResponse;
    }

    /**
     * Counts as enabled once any response has been passed to init or restored by loadDataFile.
     */
    public boolean isBrandingAutomationEnabled() {
        return mBrandingResponse != null;
    }

    /**
     * Requires a loaded response, because mBrandingResponse is dereferenced without a check.
     */
    public String getWebmoduleBaseUrl() {
        return mBrandingResponse.getWebmoduleUrl();
    }

    /**
     * Null input returns null. For a real-estate hybrid tenant, 'lot', 'Lot' and 'LOT' are
     * replaced literally, so 'Lot 5 lots' becomes 'Item 5 items'. Matches inside longer words are
     * replaced too, while mixed case such as 'lOT' stays unchanged.
     */
    public static String transformToHybridText(String inputData) {
        String data = null;
        if (inputData != null) {
            final TenantBuildRules tenantBuildRules = TenantBuildRules.getInstance();
            final boolean realEstateView = tenantBuildRules.isRealEstateHybrid();
            data = inputData;
            if (realEstateView) {
                data = data.replace("lot", "item").replace("Lot", "Item").replace("LOT", "ITEM");
            }
        }
        return data;
    }

    //==============================================================================================
    //  ARTIST ALIAS
    //==============================================================================================
    public static String transformArtistText(String inputData, BrandedString artistText) {
        String data = inputData;
        // Both arguments must be non-null for any change. Only one form is rewritten: if the text
        // contains 'artists' in any case, only the plural replacements run and singular 'artist'
        // occurrences stay. With plural 'painters', for example, 'Artists' becomes 'Painters'.
        if (artistText != null && inputData != null) {
            final String singular = artistText.getSingular();
            final String plural = artistText.getPlural();
            // '& _' clears the lowercase bit, capitalizing the first letter
            if (data.toLowerCase().contains("artists")) {
                data = data.replace("artists", plural).
                        replace("Artists", (char) (plural.charAt(0) & '_') + plural.substring(1)).
                        replace("ARTISTS", plural.toUpperCase());
            } else {
                data = data.replace("artist", singular).
                        replace("Artist", (char) (singular.charAt(0) & '_') + singular.substring(1)).
                        replace("ARTIST", singular.toUpperCase());
            }
        }
        return data;
    }
}
