/*
 * Holds the color values of a brand theme as strings, plus two on/off switches, each behind a
 * getter and setter pair. The strings pass through unchanged, with no format check and no default,
 * so an unset color comes back as null. The two switches are stored as ints and exposed as
 * booleans, where only the value 1 counts as true.
 */
package com.fentazo.auctions.automation;

/**
 * POJO class for storing colors from the branding JSON
 */
public class Colors {

    /**
     * Every color field is a plain string that nothing here parses or validates, so code that
     * turns one into a real color must cope with null or badly formed values.
     */
    private String brandColor;
    private String liveNowColor;
    private String biddingColor;
    private String navigationBarColor;
    private String navigationBarTextColor;
    private String buttonTextColor;
    private String buttonBackgroundColor;
    /**
     * Stored as an int rather than a boolean; only 1 reads as true, so the default 0 and any other
     * number, such as 2 or -1, read as false.
     */
    private int usesWhiteTheme;
    private String brandDarkColor;
    private String watchedStarColor;
    /**
     * The field name keeps an underscore while its getter and setter drop it, so searching for the
     * accessor name will not find this field.
     */
    private String live_biddingStripSliderForegroundColor;

    private String segmentedControlBackgroundColor;
    private String segmentedControlBorderColor;
    private String segmentedControlTextColor;
    private String segmentedControlActiveTextColor;
    private String splashBackgroundColor;
    /**
     * Same int switch rule as usesWhiteTheme: 1 is true, every other value is false.
     */
    private int usesWhiteMenu;
    private String checkboxTintColor;

    /**
     * Compares against 1 rather than testing for nonzero, so a stored 2 returns false.
     */
    public boolean isUsesWhiteTheme() {
        return usesWhiteTheme == 1;
    }

    /**
     * Writes only 1 or 0, so a value set here always reads back unchanged through
     * isUsesWhiteTheme.
     */
    public void setUsesWhiteTheme(boolean gradient) {
        usesWhiteTheme = gradient ? 1 : 0;
    }

    public boolean isUsesWhiteMenu() {
        return usesWhiteMenu == 1;
    }

    /**
     * Same rule as setUsesWhiteTheme, writing only 1 or 0 into usesWhiteMenu.
     */
    public void setUsesWhiteMenu(boolean gradient) {
        usesWhiteMenu = gradient ? 1 : 0;
    }

    public String getBrandColor() {
        return brandColor;
    }

    public void setBrandColor(String brandColor) {
        this.brandColor = brandColor;
    }

    public String getLiveNowColor() {
        return liveNowColor;
    }

    public void setLiveNowColor(String liveNowColor) {
        this.liveNowColor = liveNowColor;
    }

    public String getBiddingColor() {
        return biddingColor;
    }

    public void setBiddingColor(String biddingColor) {
        this.biddingColor = biddingColor;
    }

    public String getNavigationBarColor() {
        return navigationBarColor;
    }

    public void setNavigationBarColor(String navigationBarColor) {
        this.navigationBarColor = navigationBarColor;
    }

    public String getNavigationBarTextColor() {
        return navigationBarTextColor;
    }

    public void setNavigationBarTextColor(String navigationBarTextColor) {
        this.navigationBarTextColor = navigationBarTextColor;
    }

    public String getButtonTextColor() {
        return buttonTextColor;
    }

    public void setButtonTextColor(String buttonTextColor) {
        this.buttonTextColor = buttonTextColor;
    }

    public String getButtonBackgroundColor() {
        return buttonBackgroundColor;
    }

    public void setButtonBackgroundColor(String buttonBackgroundColor) {
        this.buttonBackgroundColor = buttonBackgroundColor;
    }

    public String getBrandDarkColor() {
        return brandDarkColor;
    }

    public void setBrandDarkColor(String brandDarkColor) {
        this.brandDarkColor = brandDarkColor;
    }

    public String getWatchedStarColor() {
        return watchedStarColor;
    }

    public void setWatchedStarColor(String watchedStarColor) {
        this.watchedStarColor = watchedStarColor;
    }

    /**
     * Reads the underscored field live_biddingStripSliderForegroundColor and returns null until it
     * has been set.
     */
    public String getLiveBiddingStripSliderForegroundColor() {
        return live_biddingStripSliderForegroundColor;
    }

    public void setLiveBiddingStripSliderForegroundColor(String live_biddingStripSliderForegroundColor) {
        this.live_biddingStripSliderForegroundColor = live_biddingStripSliderForegroundColor;
    }

    public String getSegmentedControlBackgroundColor() {
        return segmentedControlBackgroundColor;
    }

    public void setSegmentedControlBackgroundColor(String segmentedControlBackgroundColor) {
        this.segmentedControlBackgroundColor = segmentedControlBackgroundColor;
    }

    public String getSegmentedControlBorderColor() {
        return segmentedControlBorderColor;
    }

    public void setSegmentedControlBorderColor(String segmentedControlBorderColor) {
        this.segmentedControlBorderColor = segmentedControlBorderColor;
    }

    public String getSegmentedControlTextColor() {
        return segmentedControlTextColor;
    }

    public void setSegmentedControlTextColor(String segmentedControlTextColor) {
        this.segmentedControlTextColor = segmentedControlTextColor;
    }

    public String getSegmentedControlActiveTextColor() {
        return segmentedControlActiveTextColor;
    }

    public void setSegmentedControlActiveTextColor(String segmentedControlActiveTextColor) {
        this.segmentedControlActiveTextColor = segmentedControlActiveTextColor;
    }

    public String getSplashBackgroundColor() {
        return splashBackgroundColor;
    }

    public void setSplashBackgroundColor(String splashBackgroundColor) {
        this.splashBackgroundColor = splashBackgroundColor;
    }

    public String getCheckboxTintColor() {
        return checkboxTintColor;
    }

    public void setCheckboxTintColor(String checkboxTintColor) {
        this.checkboxTintColor = checkboxTintColor;
    }
}
