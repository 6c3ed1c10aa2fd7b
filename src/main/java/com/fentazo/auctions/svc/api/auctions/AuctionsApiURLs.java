/*
 * Builds absolute REST endpoint URLs by joining a server base URL with fixed path segments. Each
 * method reads the base URL again from the RESTServerPrefs singleton, so a change to the stored
 * server URL shows up on the next call and nothing is cached. Most paths sit under API_LATEST, but
 * registration pins API_V2 and login uses no version segment at all. Trailing slashes differ from
 * endpoint to endpoint and come straight from the constants, so callers get back exactly the shape
 * each constant defines.
 */
package com.fentazo.auctions.svc.api.auctions;

import com.fentazo.auctions.util.RESTServerPrefs;

public class AuctionsApiURLs {
    private static final String API_V1 = "/v1";
    private static final String API_V2 = "/v2";

    /**
     * API_LATEST aliases API_V1, so every method that uses it yields a /v1 path. Repointing it
     * moves all of those at once, but not getRegisterURL, which names API_V2 directly, or
     * getLoginURL, which has no version segment.
     */
    private static final String API_LATEST = API_V1;

    private static final String ENDPOINT_AUCTIONS = "/auction";
    /**
     * The upcoming and past segments are also defined for auction lots further down. Which
     * resource they belong to depends only on whether they follow ENDPOINT_AUCTIONS or
     * ENDPOINT_AUCTION_LOT.
     */
    private static final String ENDPOINT_AUCTIONS_UPCOMING = "/upcoming";
    private static final String ENDPOINT_AUCTIONS_PAST = "/past";

    private static final String ENDPOINT_AUTH_FACEBOOK = "/facebook";
    private static final String ENDPOINT_AUTH_LOGINS = "/logins";
    /**
     * The login and register segments end in a slash, so their URLs end in "/" while most others
     * do not.
     */
    private static final String ENDPOINT_AUTH_LOGIN = "/login/";
    private static final String ENDPOINT_AUTH_REGISTER = "/customer/";
    private static final String ENDPOINT_CHANGE_PASSWORD = "/update-secret";
    private static final String ENDPOINT_RESET_PASSWORD = "/reset";

    private static final String ENDPOINT_ADDRESSES = "/addresses";
    private static final String ENDPOINT_PAYMENT_METHODS = "/payment-methods";

    private static final String ENDPOINT_IMAGES = "/image/";

    private static final String ENDPOINT_CONSIGNMENT = "/consignment/";

    private static final String ENDPOINT_AUCTION_LOT = "/auction-lot";
    private static final String ENDPOINT_AUCTION_LOT_UPCOMING = "/upcoming";
    private static final String ENDPOINT_AUCTION_LOT_PAST = "/past";
    private static final String ENDPOINT_AUCTION_LOTS = "/lots";

    private static final String ENDPOINT_ARTIST = "/artist/";

    private static final String ENDPOINT_ME = "/me";

    private static final String ENDPOINT_CATEGORY = "/categories";

    /**
     * Returns the stored base URL unchanged, with no version or path appended.
     */
    public static String getServerUrl() {
        String baseURL = RESTServerPrefs.getInstance().getServerURL();
        return baseURL;
    }

    public static String getUpcomingAuctionsURL() {
        String baseURL = RESTServerPrefs.getInstance().getServerURL();
        return baseURL + API_LATEST + ENDPOINT_AUCTIONS + ENDPOINT_AUCTIONS_UPCOMING;
    }

    public static String getPastAuctionsURL() {
        String baseURL = RESTServerPrefs.getInstance().getServerURL();
        return baseURL + API_LATEST + ENDPOINT_AUCTIONS + ENDPOINT_AUCTIONS_PAST;
    }

    public static String getFacebookSSOLoginURL() {
        String baseURL = RESTServerPrefs.getInstance().getServerURL();
        return baseURL + API_LATEST + ENDPOINT_AUTH_FACEBOOK;
    }

    /**
     * Login skips any version segment, so base B yields B/login/.
     */
    public static String getLoginURL() {
        String baseURL = RESTServerPrefs.getInstance().getServerURL();
        return baseURL + ENDPOINT_AUTH_LOGIN;
    }

    /**
     * Registration is pinned to v2 whatever API_LATEST is, so base B yields B/v2/customer/.
     */
    public static String getRegisterURL() {
        String baseURL = RESTServerPrefs.getInstance().getServerURL();
        return baseURL + API_V2 + ENDPOINT_AUTH_REGISTER;
    }

    public static String getChangePasswordURL() {
        String baseURL = RESTServerPrefs.getInstance().getServerURL();
        return baseURL + API_LATEST + ENDPOINT_AUTH_LOGINS + ENDPOINT_CHANGE_PASSWORD;
    }

    public static String getResetPasswordURL() {
        String baseURL = RESTServerPrefs.getInstance().getServerURL();
        return baseURL + API_LATEST + ENDPOINT_AUTH_LOGINS + ENDPOINT_RESET_PASSWORD;
    }

    public static String getCreateAddressURL() {
        String baseURL = RESTServerPrefs.getInstance().getServerURL();
        return baseURL + API_LATEST + ENDPOINT_ME + ENDPOINT_ADDRESSES;
    }

    /**
     * The id is concatenated as-is with no encoding, so it must already be path-safe. A null id
     * becomes the text "null".
     */
    public static String getEditAddressURL(String addressId) {
        String baseURL = RESTServerPrefs.getInstance().getServerURL();
        return baseURL + API_LATEST + ENDPOINT_ME + ENDPOINT_ADDRESSES + "/" + addressId;
    }

    public static String getCreateEditCardURL() {
        String baseURL = RESTServerPrefs.getInstance().getServerURL();
        return baseURL + API_LATEST + ENDPOINT_ME + ENDPOINT_PAYMENT_METHODS;
    }

    public static String getImageURL() {
        String baseURL = RESTServerPrefs.getInstance().getServerURL();
        return baseURL + API_LATEST + ENDPOINT_IMAGES;
    }

    public static String getConsignmentURL() {
      String baseURL = RESTServerPrefs.getInstance().getServerURL();
      return baseURL + API_LATEST + ENDPOINT_CONSIGNMENT;
    }

    public static String getLotsURL() {
        String baseURL = RESTServerPrefs.getInstance().getServerURL();
        return baseURL + API_LATEST + ENDPOINT_AUCTION_LOT + "/";
    }

    /**
     * Produces the same string as getUpcomingLotsURL.
     */
    public static String getHybridLotsUrl() {
        String baseURL = RESTServerPrefs.getInstance().getServerURL();
        return baseURL + API_LATEST + ENDPOINT_AUCTION_LOT + ENDPOINT_AUCTION_LOT_UPCOMING;
    }

    /**
     * Produces the same string as getPastLotsURL and getPastAuctionResults.
     */
    public static String getHybridPastLotsUrl() {
        String baseURL = RESTServerPrefs.getInstance().getServerURL();
        return baseURL + API_LATEST + ENDPOINT_AUCTION_LOT + ENDPOINT_AUCTION_LOT_PAST;
    }

    /**
     * The lot URL has a slash on both sides of the id, so id 42 yields B/v1/auction-lot/42/.
     */
    public static String getLotURL(String lotId) {
        String baseURL = RESTServerPrefs.getInstance().getServerURL();
        return baseURL + API_LATEST + ENDPOINT_AUCTION_LOT + "/" + lotId + "/";
    }

    public static String getUpcomingLotsURL() {
        String baseURL = RESTServerPrefs.getInstance().getServerURL();
        return baseURL + API_LATEST + ENDPOINT_AUCTION_LOT + ENDPOINT_AUCTION_LOT_UPCOMING;
    }

    public static String getPastLotsURL() {
        String baseURL = RESTServerPrefs.getInstance().getServerURL();
        return baseURL + API_LATEST + ENDPOINT_AUCTION_LOT + ENDPOINT_AUCTION_LOT_PAST;
    }

    /**
     * The query string is appended literally, and its '+' characters stay unencoded between the
     * three publication status values.
     */
    public static String getCalendarURL() {
        String baseURL = RESTServerPrefs.getInstance().getServerURL();
        return baseURL + API_LATEST + ENDPOINT_AUCTIONS + ENDPOINT_AUCTIONS_UPCOMING
               + "?publication_status=calendar_only+header_only+full";
    }

    public static String getPastAuctionResults() {
        String baseURL = RESTServerPrefs.getInstance().getServerURL();
        return baseURL + API_LATEST + ENDPOINT_AUCTION_LOT + ENDPOINT_AUCTION_LOT_PAST;
    }

    public static String getCurrentUserURL() {
        String baseURL = RESTServerPrefs.getInstance().getServerURL();
        return baseURL + API_LATEST + ENDPOINT_ME;
    }

    public static String getArtistsURL() {
        String baseURL = RESTServerPrefs.getInstance().getServerURL();
        return baseURL + API_LATEST + ENDPOINT_ARTIST;
    }

    /**
     * With no auction id, this targets the categories of upcoming auctions:
     * B/v1/auction/upcoming/categories.
     */
    public static String getCategoriesURL() {
        String baseURL = RESTServerPrefs.getInstance().getServerURL();
        return baseURL + API_LATEST + ENDPOINT_AUCTIONS + ENDPOINT_AUCTIONS_UPCOMING + ENDPOINT_CATEGORY;
    }

    public static String getCategoriesURL(String auctionId) {
        // A null or whitespace-only id falls back to the upcoming listing; for example "  " trims
        // to empty. Otherwise id 7 yields B/v1/auction/7/categories.
        if (auctionId == null || auctionId.trim().isEmpty()) {
            return getCategoriesURL();
        }
        String baseURL = RESTServerPrefs.getInstance().getServerURL();
        return baseURL + API_LATEST + ENDPOINT_AUCTIONS + "/" + auctionId + ENDPOINT_CATEGORY;
    }

    /**
     * The id is not checked or encoded, so id 7 yields B/v1/auction/7/lots.
     */
    public static String getAuctionLotsUrl(String auctionId) {
        String baseURL = RESTServerPrefs.getInstance().getServerURL();
        return baseURL + API_LATEST + ENDPOINT_AUCTIONS + "/" + auctionId + ENDPOINT_AUCTION_LOTS;
    }
}
