/*
 * Draws an indeterminate spinner tinted with the branding theme colour when the view attaches to a
 * window, falling back to grey when branding or its colour manager is null.
 */
package com.fentazo.auctions.ui.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.BrandingController;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.util.BaseApplication;

/**
 * Custom progress bar view sets mode to indeterminate and tints it with
 * the branded theme color
 */
public class BrandedProgressBar extends ProgressBar {

    /**
     * Both shorter constructors go through the three-argument one with the default
     * progressBarStyle, so every instance ends up indeterminate.
     */
    public BrandedProgressBar(Context context) {
        this(context, null, android.R.attr.progressBarStyle);
    }

    public BrandedProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyle);
    }

    public BrandedProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIndeterminate(true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Skipped when isInEditMode() reports the layout editor, so the application's branding
        // lookup runs only in the app itself.
        if (!isInEditMode()) {
            int colorToUse;
            BrandingController brandingController = BaseApplication.getAppInstance().getBrandingController();
            if(brandingController != null && brandingController.getColorManager() != null) {
                ColorManager themeColorManager = brandingController.getColorManager();
                // todo check if there is better way to set colors
                colorToUse = themeColorManager.getThemeColor();
            } else {
                colorToUse = ContextCompat.getColor(getContext(), R.color.grey_45);
            }
            // MULTIPLY multiplies the drawable's colours by the tint: white pixels take the tint
            // colour exactly, and darker pixels stay darker.
            PorterDuff.Mode porterDuffMode = PorterDuff.Mode.MULTIPLY; // todo check if we should have different per theme
            // Guards against a style that provides no indeterminate drawable.
            if (getIndeterminateDrawable() != null) {
                getIndeterminateDrawable().setColorFilter(colorToUse, porterDuffMode);
            }
        }

    }
}
