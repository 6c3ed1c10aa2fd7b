package com.fentazo.auctions.util;

import android.app.Activity;
import android.content.Context;

import com.fentazo.auctions.automation.BrandingController;
import com.fentazo.auctions.svc.node.CustomerDetailRecord;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton wrapping Google Analytics and Mixpanel. Either backend may be absent, and
 * every tracking call is then a silent no-op for that backend.
 */
public final class AnalyticsUtils {

    public final static String TAG = AnalyticsUtils.class.getSimpleName();

    private static AnalyticsUtils sInstance = null;

    private GoogleAnalytics mGoogleAnalytics;
    private Tracker mGATracker;

    private MixpanelAPI mMixPanelMetrics;

    public static final String ACTION_ADD_TO_CALENDAR = "AddToCalendar";
    public static final String ACTION_BUTTON_CLICK = "ButtonClick";
    public static final String ACTION_ACTIONBAR = "ActionBar";
    public static final String ACTION_VIEW = "View";
    public static final String ACTION_NAV_MENU = "NavigationMenu";
    public static final String ACTION_USER_EVENT = "UserEvent";
    public static final String ACTION_SHARE_CLICK = "ShareClick";
    public static final String ACTION_ITEM_DETAILS = "ItemDetails";
    public static final String ACTION_CONSIGNMENT = "Consignment";

    public static final String CATEGORY_AUCTION_EVENT = "AuctionEvent";
    public static final String CATEGORY_UI = "UI";
    public static final String CATEGORY_MENU_DRAWER = "MenuDrawer";
    public static final String CATEGORY_APP = "App";
    public static final String CATEGORY_USER_ACTION = "UserAction";

    private static final String PROPERTY_APP_VERSION = "appVersion";
    private static final String PROPERTY_PLATFORM = "platform";
    private static final String PROPERTY_DATE_REGISTRATION = "dateRegistration";
    public static final String PROPERTY_NUM_CONSIGNMENT = "numConsigned";
    private static final String PROPERTY_HOUR_OF_DAY = "hourOfTheDay";
    private static final String PROPERTY_EVENT_DATE = "eventDate";
    public static final String PROPERTY_NUM_WATCHED_LOTS = "numWatchedLots";
    public static final String PROPERTY_NUM_WATCHED_ARTISTS = "numWatchedArtists";
    // pass in the registration type
    public static final String PROPERTY_USER_TYPE = "userType";
    public static final String PROPERTY_REGISTRATION_FACEBOOK_USER = "facebook";
    public static final String PROPERTY_REGISTRATION_GENERIC_USER = "email";

    private static final String PROPERTY_PLATFORM_ANDROID = "android";

    // the following are the constants for event metrics
    public static final String EVENT_REGISTRATION = "Registration";

    public static final String EVENT_CONSIGNMENT = "Consignment";

    /**
     * Throws until init() has run once. Callers that can start before the application has
     * initialised must not call this.
     */
    public static AnalyticsUtils getInstance() {
        if (sInstance == null) {
            throw new UnsupportedOperationException("You must call init() before requesting an instance!");
        }
        return sInstance;
    }

    /**
     * Needs the application and its branding controller ready, because the key lookup dereferences
     * them without null checks.
     */
    private AnalyticsUtils(Context context) {
        final BrandingController brandingController = BaseApplication.getAppInstance().getBrandingController();
        final String gaKey = brandingController.getConfigurationManager().getGoogleAnalyticsKey();

        if (gaKey != null) {
            mGoogleAnalytics = GoogleAnalytics.getInstance(context.getApplicationContext());
            // No tracker is created when no Google Analytics key is configured. Every GA call then
            // does nothing.
            mGATracker = mGoogleAnalytics.getTracker("client", gaKey);
            mGoogleAnalytics.setDryRun(false);
        }

        // The instance is created with the PROD token only when that token is configured.
        if (AuctionConsts.ANALYTICS_MIXPANEL_PROD != null) {
            mMixPanelMetrics = MixpanelAPI.getInstance(context.getApplicationContext(), AuctionConsts.ANALYTICS_MIXPANEL_PROD);
        }
    }

    /**
     * Not synchronized, so it should be called from a single thread. Later calls with a different
     * context are ignored.
     */
    public static void init(Context context) {
        if (sInstance == null) {
            sInstance = new AnalyticsUtils(context);
        }
    }

    public void activityStarts(final Activity activity) {
    }

    public void activityStops(final Activity activity) {
    }

    public void trackView(String viewName) {
        if (mGATracker != null && viewName != null) {
            // Set screen name.
            mGATracker.send(MapBuilder
                            .createAppView()
                            .set("&cd", viewName)
                            .build()
            );
        }
    }

    /**
     * Tracks an event in the UI category without a screen name.
     *
     * @param tag     The action of the event.
     * @param screen  The label of the event.
     */
    @Deprecated
    public void trackClick(final String tag, String screen) {
        trackEvent(null, CATEGORY_UI, tag, screen, null);
    }

    public void trackEvent(final String category, final String action, final String label,
                           final Long value) {
        trackEvent(null, category, action, label, value);
    }
    /**
     * Track metrics.
     *
     * @param screenName The screen name to attach to the event, or null.
     * @param category  The name of the category.
     * @param action    The name of the action, for display in reports. For safety, do not pass in PII.
     * @param label     The name of the label.
     * @param value     The value of the label.
     */
    public void trackEvent(final String screenName, final String category, final String action, final String label,
                           final Long value) {
        // "&cd" is the screen name field. It is set only for this one hit and cleared afterwards
        // so later events on the shared tracker don't inherit it.
        if (mGATracker != null) {
            if (screenName != null) {
                mGATracker.set("&cd", screenName);
            }
            mGATracker.send(MapBuilder
                            .createEvent(category, action, label, value)
                            .build()
            );
            if (screenName != null) {
                mGATracker.set("&cd", null);
            }
        }
    }

    public void trackMPEvent(final String screenName, final String itemLabel) {
        if (mMixPanelMetrics != null) {
            final JSONObject properties = new JSONObject();
            try {
                properties.put("screen", screenName);
                properties.put("item_label", itemLabel);
                // The hour is 0 to 23 in the device's default time zone, so 14:30 gives 14.
                properties.put(PROPERTY_HOUR_OF_DAY, getHourOfTheDay());
                // add the date stamp
                properties.put(PROPERTY_EVENT_DATE, getMixPanelDate(new Date()));
            } catch (JSONException e) {
                // nothing the user can do
            }

            // The event is sent even if building the properties threw; the JSON then holds
            // whatever was put before the failure.
            mMixPanelMetrics.track("action", properties);
        }
    }

    public void trackMPMenuEvent(final String menuName) {
        if (mMixPanelMetrics != null) {
            final JSONObject properties = new JSONObject();
            try {
                properties.put(PROPERTY_PLATFORM, PROPERTY_PLATFORM_ANDROID);
                properties.put("name", menuName);
            } catch (JSONException e) {
                // nothing the user can do
            }

            mMixPanelMetrics.track("MenuAction", properties);
        }
    }

    /**
     * Any type other than "facebook" is reported to GA as an email registration, including null.
     */
    public void trackRegistration(final String registrationType) {
        // create the event object containing the properties
        final JSONObject properties = new JSONObject();
        try {
            properties.put(PROPERTY_DATE_REGISTRATION, getMixPanelDate(new Date()));
            properties.put(PROPERTY_USER_TYPE, registrationType);
            properties.put(PROPERTY_PLATFORM, PROPERTY_PLATFORM_ANDROID);
        } catch (JSONException e) {
            // nothing the user can do
        }
        // create a mixpanel event
        if (mMixPanelMetrics != null) {
            mMixPanelMetrics.track(EVENT_REGISTRATION, properties);
        }
        // create a google analytics event
        trackEvent(CATEGORY_APP, ACTION_USER_EVENT, PROPERTY_REGISTRATION_FACEBOOK_USER.equals(registrationType) ? "RegisterViaFacebook" : "RegisterViaEmail", null);
    }

    public void trackConsignment(Integer numImages, Integer descriptionLength) {
        // create the event object containing the properties
        final JSONObject properties = new JSONObject();
        try {
            properties.put(PROPERTY_PLATFORM, PROPERTY_PLATFORM_ANDROID);
            if (numImages != null)
                properties.put("numOfImages", numImages);
            if (descriptionLength != null)
                properties.put("descriptionLength", descriptionLength);
        } catch (JSONException e) {
            // nothing the user can do
        }
        // create a mixpanel event
        if (mMixPanelMetrics != null) {
            mMixPanelMetrics.track(EVENT_CONSIGNMENT, properties);
        }
        // create a google analytics event
        trackEvent(CATEGORY_APP, ACTION_CONSIGNMENT, "ConsignItem", null);
        // increment the number of items the user has consigned
        incrementCount(AnalyticsUtils.PROPERTY_NUM_CONSIGNMENT, 1);
    }

    public void trackAddToCalendarClickEvent(String eventRowId) {
        // create the event object containing the properties
        final JSONObject properties = new JSONObject();
        try {
            properties.put(PROPERTY_PLATFORM, PROPERTY_PLATFORM_ANDROID);
            if (eventRowId != null)
                properties.put("eventRowId", eventRowId);
        } catch (JSONException e) {
            // nothing the user can do
        }
        // create a mixpanel event
        if (mMixPanelMetrics != null) {
            mMixPanelMetrics.track(ACTION_ADD_TO_CALENDAR, properties);
        }

        // create an analytics event
        trackEvent(CATEGORY_AUCTION_EVENT, ACTION_ADD_TO_CALENDAR, null, null);
    }

    public void trackBrowseUpcomingSaleEvent(String eventRowId) {// create the event object containing the properties
        final JSONObject properties = new JSONObject();
        try {
            properties.put(PROPERTY_PLATFORM, PROPERTY_PLATFORM_ANDROID);
            if (eventRowId != null)
                properties.put("eventRowId", eventRowId);

        } catch (JSONException e) {
            // nothing the user can do
        }
        // create a mixpanel event
        if (mMixPanelMetrics != null) {
            mMixPanelMetrics.track("BrowseUpcomingSale", properties);
        }

        // create an analytics event
        trackEvent(AnalyticsUtils.CATEGORY_AUCTION_EVENT, ACTION_VIEW, null, null);
    }

    public void trackWatchLotEvent() {
        // create the event object containing the properties
        final JSONObject properties = new JSONObject();
        try {
            properties.put(PROPERTY_PLATFORM, PROPERTY_PLATFORM_ANDROID);
        } catch (JSONException e) {
            // nothing the user can do
        }
        // create a mixpanel event
        if (mMixPanelMetrics != null) {
            mMixPanelMetrics.track("WatchLot", properties);
        }

        // increment the number of lots the user has followed
        incrementCount(AnalyticsUtils.PROPERTY_NUM_WATCHED_LOTS, 1);
        // create an analytics event
        trackEvent(AnalyticsUtils.CATEGORY_USER_ACTION, AnalyticsUtils.ACTION_ITEM_DETAILS, "WatchLot", null);
    }

    public void trackUnwatchLotEvent() {
        // create the event object containing the properties
        final JSONObject properties = new JSONObject();
        try {
            properties.put(PROPERTY_PLATFORM, PROPERTY_PLATFORM_ANDROID);
        } catch (JSONException e) {
            // nothing the user can do
        }
        // create a mixpanel event
        if (mMixPanelMetrics != null) {
            mMixPanelMetrics.track("UnwatchLot", properties);
        }

        // decrement the number of lots the user has followed
        incrementCount(AnalyticsUtils.PROPERTY_NUM_WATCHED_LOTS, -1);
        // create an analytics event
        trackEvent(AnalyticsUtils.CATEGORY_USER_ACTION, AnalyticsUtils.ACTION_ITEM_DETAILS, "UnwatchLot", null);
    }

    public void trackWatchArtistEvent() {
        // create the event object containing the properties
        final JSONObject properties = new JSONObject();
        try {
            properties.put(PROPERTY_PLATFORM, PROPERTY_PLATFORM_ANDROID);
        } catch (JSONException e) {
            // nothing the user can do
        }
        // create a mixpanel event
        if (mMixPanelMetrics != null) {
            mMixPanelMetrics.track("WatchArtist", properties);
        }

        // increment the number of artists the user has followed
        incrementCount(AnalyticsUtils.PROPERTY_NUM_WATCHED_ARTISTS, 1);
        // create an analytics event
        trackEvent(AnalyticsUtils.CATEGORY_USER_ACTION, AnalyticsUtils.ACTION_ITEM_DETAILS, "WatchArtist", null);
    }

    public void trackUnwatchArtistEvent(String actionScreen) {
        // create the event object containing the properties
        final JSONObject properties = new JSONObject();
        try {
            properties.put(PROPERTY_PLATFORM, PROPERTY_PLATFORM_ANDROID);
        } catch (JSONException e) {
            // nothing the user can do
        }
        // create a mixpanel event
        if (mMixPanelMetrics != null) {
            mMixPanelMetrics.track("UnwatchArtist", properties);
        }

        // decrement the number of artists the user has followed
        incrementCount(AnalyticsUtils.PROPERTY_NUM_WATCHED_ARTISTS, -1);
        // create an analytics event
        trackEvent(AnalyticsUtils.CATEGORY_USER_ACTION, actionScreen, "UnwatchArtist", null);
    }

    /**
     * customerDetail must not be null when Mixpanel is enabled. When Mixpanel is off the argument
     * is never read.
     */
    public void identifyUser(final CustomerDetailRecord customerDetail) {
        if (mMixPanelMetrics != null) {
            mMixPanelMetrics.getPeople().set("$name", customerDetail.getName());
            mMixPanelMetrics.getPeople().set("$email", customerDetail.getEmail());
        }
    }

    public void flushData() {
        // force the syncing of metrics data with mixpanel
        if (mMixPanelMetrics != null) {
            mMixPanelMetrics.flush();
        }
    }

    /**
     * Increments the specified count to the number of times a specific action occurred.
     *
     * @param incParam the people property to increment
     * @param incValue the amount to add, negative to decrement
     */
    public void incrementCount(final String incParam, final long incValue) {
        if (mMixPanelMetrics != null) {
            final MixpanelAPI.People people = mMixPanelMetrics.getPeople();
            people.increment(incParam, incValue);
        }
    }

    /**
     * Get the current hour of the day in a 24-hour format.
     */
    private int getHourOfTheDay() {
        final Calendar calendar = Calendar.getInstance();
        final int hour = calendar.get(Calendar.HOUR_OF_DAY);
        return hour;
    }

    /**
     * Returns the date formatted for mixpanel as yyyy-MM-dd.
     */
    private String getMixPanelDate(final Date date) {
        // Locale.US keeps the digits ASCII on every device. 5 March 2024 formats as "2024-03-05",
        // in the device time zone.
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        final String stringDate = simpleDateFormat.format(date);
        return stringDate;
    }
}
