package com.fentazo.auctions.automation.adapter;

import android.content.res.ColorStateList;
import android.databinding.BindingAdapter;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.CompoundButtonCompat;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.BrandingController;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.automation.ConfigurationManager;
import com.fentazo.auctions.automation.IconManager;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.ImageLoaderWrapper;

/**
 * The BindingAdapter to support XML binding to support dynamic theming
 */
public class ColorBindingAdapter
{
    /**
     * Android picks the first row whose states all match the view. Checked, focused or pressed get
     * colorEnabled. An enabled view matching none of those gets colorDisabled. Row 5 (not focused)
     * also gives colorDisabled. A disabled view that is focused matches row 2 and gets
     * colorEnabled. There is no catch-all row.
     */
    private static ColorStateList advancedValueOf(int colorEnabled, int colorDisabled)
    {
        // select color based on state
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_checked},  // 1
                new int[]{android.R.attr.state_focused},  // 2
                new int[]{android.R.attr.state_pressed},  // 3
                new int[]{android.R.attr.state_enabled},  // 4
                new int[]{-android.R.attr.state_focused},  // 5
        };

        // Must keep the same length and order as states; each color pairs with the state row at
        // the same index.
        int[] colors = new int[]{
                colorEnabled,
                colorEnabled,
                colorEnabled,
                colorDisabled,
                colorDisabled
        };
        return new ColorStateList(states, colors);
    }

    /**
     * Set XML attribute support for Switch button for tint, for back compatibility
     *
     * @param switchButton the switch to theme
     * @param colorManager the source of the theme colors
     */
    @BindingAdapter("app:compoundButtonColor")
    public static void setSwitchTint(Switch switchButton, ColorManager colorManager)
    {
        // The wrapped drawable is set back on the switch, since the compat wrap may return a new
        // wrapper drawable, and is then tinted. Thumb: theme color, or grey_ee
        // when the switch is not checked, focused or pressed.
        switchButton.setThumbDrawable(DrawableCompat.wrap(switchButton.getThumbDrawable()));
        DrawableCompat.setTintList(switchButton.getThumbDrawable(),
                advancedValueOf(colorManager.getThemeColor(), ContextCompat.getColor(switchButton.getContext(), R.color.grey_ee)));
        // Track: the lighter theme color, or dark grey otherwise.
        switchButton.setTrackDrawable(DrawableCompat.wrap(switchButton.getTrackDrawable()));
        DrawableCompat.setTintList(switchButton.getTrackDrawable(),
                advancedValueOf(colorManager.getThemeColor90(), Color.DKGRAY));
    }

    /**
     * Set XML attribute support for compound buttons for tint, for back compatibility.
     * @param compoundButton the button to theme
     * @param colorManager the compound button color they want to apply
     */
    @BindingAdapter("app:compoundButtonColor")
    public static void setCheckboxTint(CompoundButton compoundButton, ColorManager colorManager)
    {
        // One tint for every state; checked and unchecked look the same colour.
        CompoundButtonCompat.setButtonTintList(compoundButton, ColorStateList.valueOf(colorManager.getCheckboxTintColor()));
    }

    /**
     * Set XML attribute support for Buttons styled with the standard theme background
     * @param button the button to be themed
     * @param colorManager the source of the themed background
     */
    @BindingAdapter("app:themedBackground")
    public static void setThemedBackground(Button button, ColorManager colorManager)
    {
        // Defaults to the plain themed button background, not the selectable one.
        setThemedBackground(button, colorManager, false);
    }

    /**
     * Set XML attribute support for Buttons styled with the standard theme background, given the
     * background style
     * @param view the button to be themed
     * @param isSelectable whether it should be themed via the selectable style (otherwise defaults to the themed button background)
     */
    @BindingAdapter({"app:themedBackground", "app:selectable"})
    public static void setThemedBackground(Button view, ColorManager colorManager, boolean isSelectable)
    {
        if(isSelectable)
        {
            // Selectable buttons use the filter view-mode shape as the base drawable.
            view.setBackground(colorManager.getThemedSelectableBackground(R.drawable.shape_filter_viewmode));
        }
        else
        {
            view.setBackground(colorManager.getThemedButtonBackground(R.drawable.shape_button));
        }
    }


    /**
     * Set XML attribute support for view for tint, for back compatibility
     * @param view The view for which tint needs to be changed
     * @param colorManager the source of the theme color
     */
    @BindingAdapter("app:viewBackgroundTint")
    public static void setViewTint(View view, ColorManager colorManager)
    {
        // Background tint uses theme color, with light grey for the rows that map to the disabled
        // color.
        ViewCompat.setBackgroundTintList(view, advancedValueOf(colorManager.getThemeColor(), Color.LTGRAY));

        // Hint colour is fixed grey whatever the theme.
        if(view instanceof TextView)
        {
            ((TextView) view).setHintTextColor(ContextCompat.getColor(view.getContext(), R.color.grey_99)); // Always grey.
        }
    }


    /**
     * Set XML attribute support for view for tint, for back compatibility
     * @param view The view for which tint needs to be changed
     * @param colorManager the source of the theme color
     */
    @BindingAdapter("app:viewBackgroundTintStatic")
    public static void setViewTintStatic(View view, ColorManager colorManager)
    {
        // Unlike setViewTint, the background tint is left untouched; only the hint colour is set.
        if(view instanceof TextView)
        {
            ((TextView) view).setHintTextColor(ContextCompat.getColor(view.getContext(), R.color.grey_99)); // Always grey.
        }
    }

    /**
     * Set XML attribute support for loading the logo
     * @param view The ImageView for which the logo is being loaded into.
     */
    @BindingAdapter("app:logo")
    public static void setLogo(ImageView view, IconManager iconManager) {
        // Branded graphics load the prefetched file from internal storage. If prefetch has not
        // finished, that file may not exist yet.
        if (iconManager.isUsingResources()) {
            // If we don't use icon automation, then load logo from
            // Android resources.
            view.setImageDrawable(ContextCompat.getDrawable(view.getContext(), R.drawable.logo));
        } else {
            // Otherwise, load logo file from internal storage.
            ImageLoaderWrapper.getImageLoader().load(iconManager.getLogoFile()).into(view);
        }
    }

    /**
     * Set XML attribute support for loading the splash screen logo
     * @param view The ImageView for which the logo is being loaded into.
     */
    @BindingAdapter("app:splashScreenLogo")
    public static void setSplashScreenLogo(ImageView view, IconManager iconManager) {
        // Same rule as setLogo, but for the large logo file.
        if (iconManager.isUsingResources()) {
            // If we don't use icon automation, then load logo from
            // Android resources.
            view.setImageDrawable(ContextCompat.getDrawable(view.getContext(), R.drawable.logo_big));
        } else {
            // Otherwise, load logo file from internal storage.
            ImageLoaderWrapper.getImageLoader().load(iconManager.getSplashScreenLogoFile()).into(view);
        }
    }

    /**
     * Set XML attribute support for the shipping address label
     * @param view The view to set the shipping address label
     */
    @BindingAdapter("app:shippingAddressText")
    public static void setShippingAddressText(TextView view, ConfigurationManager configurationManager) {
        // -1 means no custom label is configured
        if (configurationManager.getHomeAddressLabel() != -1) {
            // The label is a resource id, so setText(int) resolves it from string resources.
            view.setText(configurationManager.getHomeAddressLabel());
        }
    }

    /**
     * Set XML attribute support for the "powered by" logo
     * @param view The view to the AM logo
     */
    @BindingAdapter("app:amLogo")
    public static void setAmLogo(ImageView view, ConfigurationManager configurationManager) {
        // A white splash icon selects powered_by; otherwise the dark variant is used.
        int resource = configurationManager.isUsingWhiteSplashIcon() ? R.drawable.powered_by : R.drawable.powered_by_dark;

        view.setImageDrawable(ContextCompat.getDrawable(view.getContext(), resource));
    }

    @BindingAdapter("app:artistText")
    public static void modifyTextIfNeeded(TextView textView, String text) {
        // Reads the controller through the application singleton rather than through a bound
        // argument.
        ConfigurationManager configurationManager = BaseApplication.getAppInstance().getBrandingController().getConfigurationManager();
        String newText = text;
        // Artist transformation happens only when a title for the artist is configured.
        if (configurationManager != null && configurationManager.getTitleForArtist() != null) {
            newText = BrandingController.transformArtistText(text, configurationManager.getTitleForArtist());
            if (newText != null && !newText.equals(text)) {
                textView.setText(text);
            }
        }

        // The hybrid transform runs on every call, on whatever text is left from the artist step.
        // Text is set whenever the result is not null.
        newText = BrandingController.transformToHybridText(newText);
        if (newText != null) {
            textView.setText(newText);
        }
    }

    @BindingAdapter("app:transformableText")
    public static void transformText(TextView textView, String text) {
        // Always sets the text, even when the transform leaves it unchanged.
        textView.setText(BrandingController.transformToHybridText(text));
    }
}
