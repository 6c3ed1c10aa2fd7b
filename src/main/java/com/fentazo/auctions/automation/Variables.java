/*
 * Mutable holder for a branding response's variables section: two strings and fifteen boolean
 * flags. Each has a plain getter and setter with no validation or side effects. Setters are "set"
 * plus the capitalised field name. Getters for the first five flags reuse the field name itself,
 * while later ones add an "is" prefix, e.g. isHas_buyers_premium_support.
 */
package com.fentazo.auctions.automation;

/**
 * Variables holds the 'variables' section of the BrandingResponse
 */
public class Variables
{
    /**
     * VariableManager inserts this as the first segment of each page path. It is null until set.
     */
    private String client_base_url_string;

    /**
     * Null until set, and nothing in these classes reads it.
     */
    private String google_analytics_key;

    /**
     * Every flag here starts false, so an unset flag reads as off.
     */
    private boolean is_using_only_low_estimate;

    private boolean is_using_anonymous_user_description_in_bidding_room;

    private boolean is_using_max_spendable;

    private boolean is_using_max_spendable_in_registration;

    private boolean is_live_bidding_use_half_increment;

    private boolean has_information_about_maximum_bid;

    private boolean has_buyers_premium_support;

    private boolean should_display_build_number;

    private boolean should_open_external_links_in_safari;

    private boolean menu_has_top_bar;

    private boolean menu_has_logo;

    private boolean menu_items_have_icons;

    private boolean menu_label_is_uppercase;

    private boolean menu_has_headers;

    private boolean menu_has_search_bar;


    public String getClient_base_url_string()
    {
        return client_base_url_string;
    }

    /**
     * Stores the value as given. An empty string yields paths such as "//about-us", the same as
     * having no variables.
     */
    public void setClient_base_url_string(String client_base_url_string)
    {
        this.client_base_url_string = client_base_url_string;
    }

    public String getGoogle_analytics_key()
    {
        return google_analytics_key;
    }

    public void setGoogle_analytics_key(String google_analytics_key)
    {
        this.google_analytics_key = google_analytics_key;
    }

    /**
     * The getter name equals the field name, with no "is" prefix added.
     */
    public boolean is_using_only_low_estimate()
    {
        return is_using_only_low_estimate;
    }

    public void setIs_using_only_low_estimate(boolean is_using_only_low_estimate)
    {
        this.is_using_only_low_estimate = is_using_only_low_estimate;
    }

    public boolean is_using_anonymous_user_description_in_bidding_room()
    {
        return is_using_anonymous_user_description_in_bidding_room;
    }

    public void setIs_using_anonymous_user_description_in_bidding_room(boolean is_using_anonymous_user_description_in_bidding_room)
    {
        this.is_using_anonymous_user_description_in_bidding_room = is_using_anonymous_user_description_in_bidding_room;
    }

    public boolean is_using_max_spendable()
    {
        return is_using_max_spendable;
    }

    public void setIs_using_max_spendable(boolean is_using_max_spendable)
    {
        this.is_using_max_spendable = is_using_max_spendable;
    }

    public boolean is_using_max_spendable_in_registration()
    {
        return is_using_max_spendable_in_registration;
    }

    public void setIs_using_max_spendable_in_registration(boolean is_using_max_spendable_in_registration)
    {
        this.is_using_max_spendable_in_registration = is_using_max_spendable_in_registration;
    }

    public boolean is_live_bidding_use_half_increment()
    {
        return is_live_bidding_use_half_increment;
    }

    public void setIs_live_bidding_use_half_increment(boolean is_live_bidding_use_half_increment)
    {
        this.is_live_bidding_use_half_increment = is_live_bidding_use_half_increment;
    }

    /**
     * From this flag on, getters prefix the field name with "is".
     */
    public boolean isHas_information_about_maximum_bid()
    {
        return has_information_about_maximum_bid;
    }

    public void setHas_information_about_maximum_bid(boolean has_information_about_maximum_bid)
    {
        this.has_information_about_maximum_bid = has_information_about_maximum_bid;
    }

    public boolean isHas_buyers_premium_support()
    {
        return has_buyers_premium_support;
    }

    public void setHas_buyers_premium_support(boolean has_buyers_premium_support)
    {
        this.has_buyers_premium_support = has_buyers_premium_support;
    }

    public boolean isShould_display_build_number()
    {
        return should_display_build_number;
    }

    public void setShould_display_build_number(boolean should_display_build_number)
    {
        this.should_display_build_number = should_display_build_number;
    }

    public boolean isShould_open_external_links_in_safari()
    {
        return should_open_external_links_in_safari;
    }

    public void setShould_open_external_links_in_safari(boolean should_open_external_links_in_safari)
    {
        this.should_open_external_links_in_safari = should_open_external_links_in_safari;
    }

    public boolean isMenu_has_top_bar()
    {
        return menu_has_top_bar;
    }

    public void setMenu_has_top_bar(boolean menu_has_top_bar)
    {
        this.menu_has_top_bar = menu_has_top_bar;
    }

    public boolean isMenu_has_logo()
    {
        return menu_has_logo;
    }

    public void setMenu_has_logo(boolean menu_has_logo)
    {
        this.menu_has_logo = menu_has_logo;
    }

    public boolean isMenu_items_have_icons()
    {
        return menu_items_have_icons;
    }

    public void setMenu_items_have_icons(boolean menu_items_have_icons)
    {
        this.menu_items_have_icons = menu_items_have_icons;
    }

    public boolean isMenu_label_is_uppercase()
    {
        return menu_label_is_uppercase;
    }

    public void setMenu_label_is_uppercase(boolean menu_label_is_uppercase)
    {
        this.menu_label_is_uppercase = menu_label_is_uppercase;
    }

    public boolean isMenu_has_headers()
    {
        return menu_has_headers;
    }

    public void setMenu_has_headers(boolean menu_has_headers)
    {
        this.menu_has_headers = menu_has_headers;
    }

    public boolean isMenu_has_search_bar()
    {
        return menu_has_search_bar;
    }

    public void setMenu_has_search_bar(boolean menu_has_search_bar)
    {
        this.menu_has_search_bar = menu_has_search_bar;
    }
}
