/*
 * Turns the branding's hex color strings into Android color ints and builds tinted state-list
 * drawables for buttons and selectable backgrounds. Built with a BrandingResponse it reads that
 * response's Colors; built with only a Context, mColors is null and the getters that check for
 * this return app color resources. Hex values go through parseColor, which adds an optional alpha
 * prefix and '#' and returns black instead of throwing. Drawables are fresh mutated copies of a
 * shape resource, tinted per state and combined in a StateListDrawable where the first matching
 * state wins.
 */
package com.fentazo.auctions.automation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;

import com.fentazo.auctions.R;

public class ColorManager extends Manager {

    private final Context mContext;
    /**
     * Null only from the single-argument constructor; getters that test it switch to resource
     * colors.
     */
    private final Colors mColors;

    public ColorManager(Context context, BrandingResponse brandingResponse) {
        super(context, brandingResponse);
        mContext = context;
        mColors = brandingResponse.getColors();
    }

    public ColorManager(Context context) {
        super(context, null);
        mContext = context;
        mColors = null;
    }

    /**
     * Expects a full Android color string including '#', unlike parseColor, and does not catch the
     * IllegalArgumentException that Color.parseColor throws on bad input.
     */
    public int getColor(String hex) {
        return Color.parseColor(hex);
    }

    public Colors getColors() {
        return mColors;
    }

    /**
     * The white theme forces a white bar; otherwise the bar follows getNavigationBarColor, which
     * falls back to R.color.toolbar_color without branding.
     */
    public int getToolbarColor() {
        if (isUsingWhiteTheme()) {
            return parseColor("FFFFFF");
        }
        return getNavigationBarColor();
    }

    /**
     * Black text on the white theme and white otherwise, with no brand data read.
     */
    public int getToolbarTextColor() {
        if (isUsingWhiteTheme()) {
            return parseColor("000000");
        } else {
            return parseColor("FFFFFF");
        }
    }

    public int getMenuDrawerBackgroundColor() {
        return isUsingWhiteMenu() ? parseColor("FFFFFF") : parseColor("363636");
    }

    public int getMenuDrawerItemTintColor() {
        return isUsingWhiteMenu() ? Color.BLACK : Color.WHITE;
    }

    /**
     * Alpha D9 is prefixed to the dark brand color on the white theme and to the plain brand color
     * otherwise, so brand '1A2B3C' gives '#D91A2B3C'.
     */
    public int getBrandDarkColor() {
        if (mColors != null) {
            return parseColor("D9", isUsingWhiteTheme() ? mColors.getBrandDarkColor() : mColors.getBrandColor());
        } else {
            return getResourceColor(R.color.black);
        }
    }

    /**
     * A null or empty splash color in the branding gives the same white resource as having no
     * branding.
     */
    public int getSplashscreenBackgroundColor() {
        if (mColors != null) {
            String colorStr = mColors.getSplashBackgroundColor();
            if (TextUtils.isEmpty(colorStr)) {
                return getResourceColor(R.color.white);
            }
            return parseColor(mColors.getSplashBackgroundColor());
        } else {
            return getResourceColor(R.color.white);
        }
    }

    public int getNavigationBarColor() {
        return mColors != null ? parseColor(mColors.getNavigationBarColor()) : getResourceColor(R.color.toolbar_color);
    }

    /**
     * The default is picked before the branded value is read, so the empty-value path and the
     * no-branding path return the same color.
     */
    public int getNavigationBarTextColor() {
        int defaultColor = isUsingWhiteTheme() ? getResourceColor(R.color.black) : getResourceColor(R.color.white);
        if (mColors != null) {
            String colorStr = mColors.getNavigationBarTextColor();
            if (TextUtils.isEmpty(colorStr)) {
                return defaultColor;
            }
            return parseColor(mColors.getNavigationBarTextColor());
        } else {
            return defaultColor;
        }
    }

    public int getJoinAuctionColor() {
        if (mColors != null) {
            return parseColor(mColors.getLiveNowColor());
        }
        return getResourceColor(R.color.auction_live_now);
    }

    public int getThemeColor() {
        if (mColors != null) {
            return parseColor(mColors.getBrandColor());
        } else {
            return getResourceColor(R.color.theme_color);
        }
    }

    /**
     * Same brand color as getThemeColor with '7F' prepended as alpha; getThemeColor90 prepends
     * 'D9' instead.
     */
    public int getThemeColor50() {
        if (mColors != null) {
            return parseColor("7F", mColors.getBrandColor());
        } else {
            return getResourceColor(R.color.theme_color50);
        }
    }

    public int getThemeColor90() {
        if (mColors != null) {
            return parseColor("D9", mColors.getBrandColor());
        } else {
            return getResourceColor(R.color.theme_color90);
        }
    }

    public int getStatusBarColor() {
        return isUsingWhiteTheme() ? parseColor("CCCCCC") : getNavigationBarColor();
    }

    public int getOverlayNow() {
        if (mColors != null) {
            return parseColor("D9", mColors.getLiveNowColor());
        } else {
            return getResourceColor(R.color.overlay_now);
        }
    }

    /**
     * When branded, the won and bidding overlays share the bidding color; only their no-branding
     * resources differ.
     */
    public int getOverlayWon() {
        if (mColors != null) {
            return parseColor("D9", mColors.getBiddingColor());
        } else {
            return getResourceColor(R.color.overlay_won);
        }
    }

    public int getOverlayBidding() {
        if (mColors != null) {
            return parseColor("D9", mColors.getBiddingColor());
        } else {
            return getResourceColor(R.color.overlay_bidding);
        }
    }

    /**
     * When branded, this ignores brand colors and uses fixed white with alpha d9.
     */
    public int getOverlaySold() {
        if (mColors != null) {
            return parseColor("d9", "ffffff");
        } else {
            return getResourceColor(R.color.overlay_sold);
        }
    }

    /**
     * Reads no brand data and returns the same value with or without branding.
     */
    public int getTextColorSold() {
        return parseColor("d9", "000000");
    }

    public int getOverlayLost() {
        if (mColors != null) {
            return parseColor("d9", "000000");
        } else {
            return getResourceColor(R.color.overlay_lost);
        }
    }

    public int getOverlayBid() {
        return getThemeColor90();
    }

    public int getOverlayOutbid() {
        if (mColors != null) {
            return parseColor("d9", "000000");
        } else {
            return getResourceColor(R.color.overlay_outbid);
        }
    }

    public int getOverlayCurrentBid() {
        return getJoinAuctionColor();
    }

    /**
     * Uses the branded text color only when ColorValidator accepts it; otherwise text_inv_color is
     * used even when branding exists.
     */
    public int getBtnTextColor() {
        return mColors != null && ColorValidator.isValid(mColors.getButtonTextColor())
                ?
                parseColor(mColors.getButtonTextColor())
                :
                getResourceColor(R.color.text_inv_color);
    }

    /**
     * An unparseable branded color is replaced by '000000' before parsing, so a branded instance
     * never returns the btn_theme_color resource.
     */
    public int getBtnThemeColor() {
        if (mColors == null) {
            return getResourceColor(R.color.btn_theme_color);
        } else {
            String buttonColor = mColors.getButtonBackgroundColor();
            if (!ColorValidator.isValid(buttonColor)) {
                buttonColor = "000000";
            }
            return parseColor(buttonColor);
        }
    }

    /**
     * Same fallback as getBtnThemeColor, with alpha d9 prepended for the pressed state.
     */
    public int getBtnThemePressedColor() {
        if (mColors == null) {
            return getResourceColor(R.color.btn_theme_pressed_color);
        } else {
            String buttonColor = mColors.getButtonBackgroundColor();
            if (!ColorValidator.isValid(buttonColor)) {
                buttonColor = "000000";
            }
            return parseColor("d9", buttonColor);
        }
    }

    /**
     * When branded with a valid slider color, that color is used. When branded with an invalid
     * one, getBtnThemeColor is used. Without branding, background_slider is used.
     */
    public int getSliderThemeColor() {
        return isBrandAutomated()
                &&
                ColorValidator.isValid(mColors.getLiveBiddingStripSliderForegroundColor()) ?
                parseColor(mColors.getLiveBiddingStripSliderForegroundColor())
                :
                isBrandAutomated() ? getBtnThemeColor() : getResourceColor(R.color.background_slider);
    }

    /**
     * There is no resource fallback here: mColors is read without a null check, so a branded
     * instance is required.
     */
    public int getBtnEmptyColor() {
        String buttonColor = mColors.getButtonBackgroundColor();
        if (!ColorValidator.isValid(buttonColor)) {
            buttonColor = "000000";
        }
        return parseColor(buttonColor);
    }

    public int getBtnEmptyPressedColor() {
        String buttonColor = mColors.getButtonBackgroundColor();
        if (!ColorValidator.isValid(buttonColor)) {
            buttonColor = "000000";
        }
        return parseColor("d9", buttonColor);
    }

    /**
     * Requires a branded instance, because mColors is dereferenced directly.
     */
    public int getThemeColorSecondary() {
        return parseColor(mColors.getBrandColor());
    }

    public int getThemeColorSecondary90() {
        return parseColor("d9", mColors.getBrandColor());
    }

    /**
     * When branded, this returns the fixed '333333' rather than a brand color.
     */
    public int getUpcomingItemListColor() {
        if (mColors != null) {
            return parseColor("333333");
        } else {
            return getResourceColor(R.color.upcoming_item_list_color);
        }
    }

    public int getUpcomingItemListColor90() {
        return parseColor("d9", "333333");
    }

    public int getUpcomingItemListSecondaryColor() {
        if (mColors != null) {
            return parseColor(mColors.getLiveNowColor());
        } else {
            return getResourceColor(R.color.upcoming_item_list_secondary_color);
        }
    }

    public int getUpcomingItemListSecondaryColor90() {
        return parseColor("d9", mColors.getLiveNowColor());
    }

    public int getWatchStarColor() {
        if (mColors != null) {
            return parseColor(mColors.getWatchedStarColor());
        } else {
            return getResourceColor(R.color.watch_star_color);
        }
    }

    public int getCheckboxTintColor() {
        if (mColors != null) {
            return parseColor(mColors.getCheckboxTintColor());
        }
        return ContextCompat.getColor(mContext, R.color.black);
    }

    /**
     * Missing branding or the white theme both give grey_33; only a dark branded theme uses the
     * brand color.
     */
    public int getPaddleColor() {
        if (mColors == null || isUsingWhiteTheme()) {
            return getResourceColor(R.color.grey_33);
        }
        return parseColor(mColors.getBrandColor());
    }

    /**
     * Parses a hex color string (without '#') to an int.
     *
     * @param hex the hex color; if null or empty, the brand color is used instead
     * @return the parsed color. If the resulting string is empty or invalid, black color is returned.
     */
    public int parseColor(String hex) {
        // A null or empty input is replaced by the brand color, so a branded field left blank
        // renders in the brand color. Only an empty brand color short-circuits to black before the
        // two-argument overload.
        String color = hex;

        if (color == null || color.isEmpty()) {
            color = mColors.getBrandColor();
        }

        if (color.isEmpty()) {
            return getResourceColor(R.color.black);
        }

        return parseColor(null, color);
    }

    /**
     * Parses a color given as an alpha part and a hex color part (both without '#').
     * For example parseColor("6D", "441223") parses the string #6D441223
     *
     * @param alpha the alpha hex value, may be null
     * @param hex the hex color value
     * @return the parsed color. If invalid string, black color is returned.
     */
    public int parseColor(String alpha, String hex) {
        int color;
        try {
            // With a null alpha the format yields '#' plus hex, so 'FF0000' becomes '#FF0000';
            // with alpha 'D9' it yields '#D9FF0000'. Any parse failure, including a hex that
            // already starts with '#', lands in the catch and returns black.
            color = Color.parseColor(String.format("#%1$s%2$s", alpha != null ? alpha : "", hex));
        } catch (Exception e) {
            color = getResourceColor(R.color.black);
        }
        return color;
    }

    /**
     * Returns a drawable that has state-related colors
     *
     * @param shapeId The shape drawable id for which we need color change
     * @return Drawable with multiple states and corresponding colors for them
     */
    public Drawable getThemedSelectableBackground(@DrawableRes int shapeId) {
        StateListDrawable stateListDrawable = new StateListDrawable();

        //SELECTED
        Drawable selectedDrawable = newShapeDrawable(shapeId);
        DrawableCompat.setTint(selectedDrawable, getBtnThemeColor());
        // States are matched in the order they were added, so a view that is both selected and
        // pressed shows the selected color. The empty array added last matches every state and
        // must stay last.
        stateListDrawable.addState(new int[]{ android.R.attr.state_selected }, selectedDrawable);

        //PRESSED
        Drawable pressedDrawable = newShapeDrawable(shapeId);
        DrawableCompat.setTint(pressedDrawable, getBtnThemePressedColor());
        stateListDrawable.addState(new int[]{ android.R.attr.state_pressed }, pressedDrawable);

        //UNSELECTED
        Drawable unselectedDrawable = newShapeDrawable(shapeId);
        DrawableCompat.setTint(unselectedDrawable, getResourceColor(R.color.grey_cc));
        stateListDrawable.addState(new int[0], unselectedDrawable);

        return stateListDrawable;
    }

    /**
     * Returns a themed, vertically inset button background
     *
     * @param shapeId The shape drawable id
     * @return Drawable with pressed, disabled and normal states
     */
    public StateListDrawable getThemedButtonBackground(@DrawableRes int shapeId) {
        StateListDrawable stateListDrawable = new StateListDrawable();

        //PRESSED
        Drawable pressedDrawable = newShapeDrawable(shapeId);
        DrawableCompat.setTint(pressedDrawable, getBtnThemePressedColor());
        // Each state's shape is inset 10 pixels at top and bottom and none at the sides, so the
        // visible button is shorter than its view.
        InsetDrawable pressedInsetDrawable = new InsetDrawable(pressedDrawable, 0, 10, 0, 10);
        stateListDrawable.addState(new int[]{ android.R.attr.state_pressed }, pressedInsetDrawable);

        //DISABLED
        Drawable disabledDrawable = newShapeDrawable(shapeId);
        DrawableCompat.setTint(disabledDrawable, getResourceColor(R.color.grey_cc));
        InsetDrawable disabledInsetDrawable = new InsetDrawable(disabledDrawable, 0, 10, 0, 10);
        // The negated attribute matches views that are not enabled; because it comes after
        // pressed, the pressed state is checked first.
        stateListDrawable.addState(new int[]{ -android.R.attr.state_enabled }, disabledInsetDrawable);

        //UNPRESSED
        Drawable unpressedDrawable = newShapeDrawable(shapeId);
        DrawableCompat.setTint(unpressedDrawable, getBtnThemeColor());
        InsetDrawable unpressedInsetDrawable = new InsetDrawable(unpressedDrawable, 0, 10, 0, 10);
        stateListDrawable.addState(new int[0], unpressedInsetDrawable);

        return stateListDrawable;
    }

    /**
     * Creates a shape drawable based on the supplied id
     *
     * @param shapeId The shape drawable id
     * @return A mutable shape drawable for later color modifications
     */
    private Drawable newShapeDrawable(@DrawableRes int shapeId) {
        Drawable drawable = ContextCompat.getDrawable(mContext, shapeId);

        // a fresh mutated copy, so tinting does not affect other users of the same resource
        final Drawable.ConstantState constantState = drawable.getConstantState();
        // When the drawable has no constant state, the instance from the context is returned and
        // tinted as is.
        if (constantState != null) {
            drawable = constantState.newDrawable().mutate();
        }

        return drawable;
    }

    private int getResourceColor(@ColorRes int colorId) {
        return ContextCompat.getColor(mContext, colorId);
    }

    /**
     * Accepts a color with or without a leading '#' by adding one when it is missing and checking
     * whether Color.parseColor accepts the result; null, empty or unparseable strings give false.
     */
    private static class ColorValidator {
        static boolean isValid(String color) {
            boolean valid = false;
            if (color != null && color.length() >= 1) {
                if (!color.startsWith("#")) {
                    color = String.format("#%1$s", color);
                }
                try {
                    Color.parseColor(color);
                    valid = true;
                } catch (IllegalArgumentException e) {
                }
            }
            return valid;
        }
    }
}
