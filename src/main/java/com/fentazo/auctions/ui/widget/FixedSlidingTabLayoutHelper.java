/*
 * Colours a FixedSlidingTabLayout with the branded toolbar text colour, which is used for both the
 * tab indicator and the tab text.
 */
package com.fentazo.auctions.ui.widget;

import android.graphics.Color;

import com.fentazo.auctions.util.BaseApplication;

public class FixedSlidingTabLayoutHelper {

    public static void setSlidingLayoutColors(FixedSlidingTabLayout tabsLayout, final int tabIndicatorColor, int textUnSelectedColor) {

        final int textColor = BaseApplication.getAppInstance().getBrandingController().getColorManager().getToolbarTextColor();

        // Every position gets the same indicator colour, and dividers are transparent, so no
        // divider is visible.
        tabsLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return textColor;
            }

            @Override
            public int getDividerColor(int position) {
                return Color.TRANSPARENT;
            }

        });

        tabsLayout.setTextColor(textColor);
    }
}
