/*
 * Base for the branding managers. It decides once, at construction, whether branding is automated,
 * which needs a non-null response with non-null colours. Theme and menu questions are answered
 * from those colours when automated, and otherwise from boolean resources.
 */
package com.fentazo.auctions.automation;

import android.content.Context;

import com.fentazo.auctions.R;

abstract class Manager {

    private final Context mContext;
    private final BrandingResponse mBrandingResponse;
    private final boolean mIsBrandAutomated;

    Manager(Context context, BrandingResponse brandingResponse) {
        this.mContext = context;
        this.mBrandingResponse = brandingResponse;
        this.mIsBrandAutomated = (brandingResponse != null && brandingResponse.getColors() != null);
    }

    public boolean isBrandAutomated() {
        return mIsBrandAutomated;
    }

    public boolean isUsingWhiteTheme() {
        // The resource flags dark, so it is inverted. For example, when not automated and
        // dark_theme_enabled is true, the result is false.
        return mIsBrandAutomated ? mBrandingResponse.getColors().isUsesWhiteTheme() : !mContext.getResources().getBoolean(R.bool.dark_theme_enabled);
    }

    public boolean isUsingWhiteMenu() {
        return mIsBrandAutomated ? mBrandingResponse.getColors().isUsesWhiteMenu() : !mContext.getResources().getBoolean(R.bool.dark_menu_enabled);
    }

    public boolean isUsingThemedSplash() {
        // Always read from resources, even when branding is automated.
        return mContext.getResources().getBoolean(R.bool.themed_splash_enabled);
    }

}
