/*
 * Abstract base for screens that sit inside a navigation drawer: onCreate picks a default or
 * premium data-bound layout from a tenant rule, attaches the toolbar and an ActionBarDrawerToggle,
 * wires every drawer row to onClick, and then fills root_content with the subclass layout. A click
 * closes the drawer, logs an analytics event and, after a 300 ms delay, starts the target screen,
 * finishing the current one unless it is the home screen. Screens that need a login first show a
 * dialog that starts AuthActivity for result, and onActivityResult opens the requested screen on
 * RESULT_OK. The drawer indicator follows the fragment back stack: it is enabled only while the
 * stack is empty. mSelectedMenuDrawerId, set by setActiveItem, makes clicks on the current
 * screen's own row do nothing but close the drawer.
 */
package com.fentazo.auctions.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentazo.auctions.ClassicAuctionQueryFragment;
import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.BrandedString;
import com.fentazo.auctions.automation.BrandingController;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.automation.IconManager;
import com.fentazo.auctions.controller.UserController;
import com.fentazo.auctions.databinding.ActivityMenudrawerDefaultBinding;
import com.fentazo.auctions.databinding.ActivityMenudrawerPremiumBinding;
import com.fentazo.auctions.ui.AuthActivity;
import com.fentazo.auctions.ui.BrowseActivity;
import com.fentazo.auctions.ui.CalendarActivity;
import com.fentazo.auctions.ui.FlashAuctionsActivity;
import com.fentazo.auctions.ui.HomeActivity;
import com.fentazo.auctions.ui.PastAuctionsActivity;
import com.fentazo.auctions.ui.SchedulePickupActivity;
import com.fentazo.auctions.ui.SellProcessActivity;
import com.fentazo.auctions.ui.UserBidsAuctionsActivity;
import com.fentazo.auctions.ui.WatchedArtistsActivity;
import com.fentazo.auctions.ui.WatchedLotsActivity;
import com.fentazo.auctions.ui.WebViewActivity;
import com.fentazo.auctions.ui.widget.MenuItemView;

/**
 * Subclasses supply getContentView and may override getSelectedMenuDrawerOption, isHomeActivity,
 * isAuthActivity and the onMenuDrawer* hooks; every other behaviour comes from this class.
 */
public abstract class MenuDrawerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes passed to startActivityForResult by showNeedToLoginDialog and matched in
     * onActivityResult; they must stay distinct from each other and from any codes a subclass
     * uses, because a RESULT_OK with a matching code opens the corresponding screen.
     */
    public  static final int               USER_BIDS_ACTIVITY_REQUEST       = 1459;
    public  static final int               USER_PAST_BIDS_ACTIVITY_REQUEST  = 7412;
    public  static final int               WATCHED_ARTISTS_ACTIVITY_REQUEST = 8527;
    public  static final int               WATCHED_LOTS_ACTIVITY_REQUEST    = 1254;
    public  static final int               SCHEDULE_PICKUP_ACTIVITY_REQUEST = 2368;
    public static final String TAG = MenuDrawerActivity.class.getSimpleName();
    /**
     * Bundle key under which onSaveInstanceState stores mTitle.
     */
    public  static final String            EXTRA_SELECTED_SCREEN_TITLE      = "MenuDrawerActivity.screenTitle";
    /**
     * Null when the chosen layout has no root_drawer view; openMenuDrawer, closeMenuDrawer,
     * isMenuDrawerVisible and setMenuDrawerEnabled require it to be present.
     */
    protected           DrawerLayout       mMenuDrawer;
    /**
     * Created only by setupMenuDrawer, so it stays null when there is no drawer view; most methods
     * check for null first.
     */
    private ActionBarDrawerToggle mActionBarDrawerToggle;
    /**
     * Title shown while the drawer is closed; the drawer callbacks and onRestoreInstanceState
     * switch the action bar between this and mDrawerTitle.
     */
    private String                mTitle;
    /**
     * Title shown while the drawer is open; it starts as the app name and is overwritten by either
     * setTitle overload.
     */
    private String                mDrawerTitle;
    /**
     * View id of the highlighted row, or 0 until setActiveItem finds a row; onClick ignores clicks
     * whose view id equals it.
     */
    private int                   mSelectedMenuDrawerId;
    private Toolbar               mToolbar;

    /**
     * Layout resource inflated into root_content when useDataBinding returns false.
     */
    protected abstract int getContentView();

    /**
     * Returns true by default; subclasses may override it.
     */
    protected boolean shouldOverlayMenuDrawer() {
        return true;
    }

    /**
     * The null default means no row is highlighted and setupMenuDrawer starts with the drawer
     * disabled; a non-null value highlights that row and enables the drawer.
     */
    protected MenuDrawerOption getSelectedMenuDrawerOption() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The same colour and icon managers are bound into whichever layout is chosen, so both
        // layouts get the same branding.
        BrandingController branding = BaseApplication.getAppInstance().getBrandingController();
        ColorManager colorManager = branding.getColorManager();
        IconManager iconManager = branding.getIconManager();

        // Both layouts must provide the ids looked up below (toolbar, root_drawer, menu_drawer,
        // root_content and the row ids), because every later step finds views by id no matter
        // which layout was used.
        if(!TenantBuildRules.getInstance().hasPremiumLayout()) {
            ActivityMenudrawerDefaultBinding activityBinding = DataBindingUtil.setContentView(this, R.layout.activity_menudrawer_default);
            activityBinding.setColorManager(colorManager);
            activityBinding.setIconManager(iconManager);
        } else {
            ActivityMenudrawerPremiumBinding activityBinding = DataBindingUtil.setContentView(this, R.layout.activity_menudrawer_premium);
            activityBinding.setColorManager(colorManager);
            activityBinding.setIconManager(iconManager);
        }

        // The toolbar is optional: without one, no support action bar is set here.
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
        }

        // The drawer title defaults to the app name until a subclass calls setTitle.
        mDrawerTitle = getString(R.string.app_name);
        // setupMenuDrawer runs only when the layout has a drawer, so mActionBarDrawerToggle stays
        // null otherwise.
        mMenuDrawer = (DrawerLayout) findViewById(R.id.root_drawer);
        if (mMenuDrawer != null) {
            setupMenuDrawer();
        }

        // Runs even without a drawer and requires menu_drawer and the rows it looks up to exist in
        // the layout.
        setupMenuView();

        // useDataBinding, defined in BaseActivity, gets the first chance to fill rootContent; only
        // when it returns false is getContentView inflated and attached to rootContent.
        ViewGroup rootContent = (ViewGroup) findViewById(R.id.root_content);
        if (!useDataBinding(rootContent)) {
            View.inflate(this, getContentView(), rootContent);
        }

        // update the drawer indicator whenever the fragment back stack changes
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                showMenuDrawerIndicator();
            }
        });
        // The listener fires only on later back stack changes, so this call sets the initial
        // state; it replaces the lock mode chosen in setupMenuDrawer. With an empty back stack the
        // drawer is enabled even when getSelectedMenuDrawerOption returned null.
        showMenuDrawerIndicator();

        // The white theme is applied to the toolbar's context and popup before the arrow and
        // toolbar colours are set below.
        if (colorManager.isUsingWhiteTheme()) {
            getToolbar().getContext().setTheme(R.style.AppTheme_Toolbar_White);
            getToolbar().setPopupTheme(R.style.AppTheme_Toolbar_White_Popup);
        }

        setDarkBackArrow();

        colorizeToolbar();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Runs after the activity state is restored, so the indicator matches whether the drawer
        // is currently open or closed.
        super.onPostCreate(savedInstanceState);
        if (mActionBarDrawerToggle != null) {
            mActionBarDrawerToggle.syncState();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Lets the toggle reload its resources after a configuration change such as rotation.
        super.onConfigurationChanged(newConfig);
        if (mActionBarDrawerToggle != null) {
            mActionBarDrawerToggle.onConfigurationChanged(newConfig);
        }
    }

    protected void setupMenuDrawer() {

        // Passing the toolbar lets the toggle draw its indicator there and handle taps on it; the
        // overrides swap titles and forward each event to the protected hook methods.
        mActionBarDrawerToggle = new ActionBarDrawerToggle(
                this,
                mMenuDrawer,
                mToolbar,
                R.string.drawer_open,
                R.string.drawer_close) {

            @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            @Override
            public void onDrawerClosed(View view) {
                // Puts the screen title back once the drawer has fully closed.
                getSupportActionBar().setTitle(mTitle);
                // Rebuilding the options menu runs onPrepareOptionsMenu, which shows or hides the
                // refresh item according to the drawer state.
                if (Utils.isICS()) {
                    invalidateOptionsMenu();
                }
                onMenuDrawerClosed();
            }

            /**
             * Called when a drawer has settled in a completely open state.
             */
            @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            @Override
            public void onDrawerOpened(View drawerView) {
                // While the drawer is open the action bar shows mDrawerTitle, which setTitle keeps
                // equal to the screen title.
                getSupportActionBar().setTitle(mDrawerTitle);
                if (Utils.isICS()) {
                    invalidateOptionsMenu();
                }
                // Logged each time the drawer settles fully open, not when a drag starts.
                AnalyticsUtils.getInstance().trackEvent("UI", "ViewNavigationMenu", null, null);
                onMenuDrawerOpened();
            }

            /**
             * Called when the drawer motion state changes. The new state will be one of {@link DrawerLayout#STATE_IDLE},
             * {@link DrawerLayout#STATE_DRAGGING} or {@link DrawerLayout#STATE_SETTLING}.
             */
            @Override
            public void onDrawerStateChanged(int newState) {
                // The super call keeps the toggle's own state-change handling before the subclass
                // hook runs.
                super.onDrawerStateChanged(newState);
                onMenuDrawerStateChanged(newState);
            }
        };
        // The toggle itself listens to the drawer, which is how the open, close and state
        // callbacks above are delivered.
        mMenuDrawer.setDrawerListener(mActionBarDrawerToggle);

        // set drawer lock mode accordingly
        MenuDrawerOption option = getSelectedMenuDrawerOption();
        // Sets the first lock mode from whether a row is selected; showMenuDrawerIndicator in
        // onCreate then recomputes it from the back stack.
        if (option != null) {
            setMenuDrawerEnabled(true);
        } else {
            setMenuDrawerEnabled(false);
        }
    }

    protected void setupMenuView() {
        // Most rows are looked up inside menu_drawer, so they must be its descendants; lblTerms is
        // looked up on the whole activity instead.
        ViewGroup menu = (ViewGroup) findViewById(R.id.menu_drawer);
        // This container is shown or hidden together with the schedule pickup row, and it is
        // touched only when that row exists.
        LinearLayout layoutSchedulePickup = (LinearLayout) findViewById(R.id.layout_schedule_pickup);

        View menuFlashAuctions = menu.findViewById(R.id.lblFlashAuctions);
        // Flash auctions depend on a tenant rule, while most other rows below depend on
        // DefaultBuildRules; a hidden row gets no click listener.
        if (TenantBuildRules.getInstance().isFlashAuctionsEnabled()) {
            menuFlashAuctions.setOnClickListener(this);
        } else {
            menuFlashAuctions.setVisibility(View.GONE);
        }

        View menuUpcomingAuctions = menu.findViewById(R.id.lblUpcomingAuctions);
        menuUpcomingAuctions.setOnClickListener(this);

        View menuBrowse = menu.findViewById(R.id.lblBrowse);
        menuBrowse.setOnClickListener(this);

        View menuCalendar = menu.findViewById(R.id.lblCalendar);
        menuCalendar.setOnClickListener(this);

        View menuAuctionResults = menu.findViewById(R.id.lblAuctionResults);
        menuAuctionResults.setOnClickListener(this);

        View menuDepartments = menu.findViewById(R.id.lblDepartments);
        menuDepartments.setOnClickListener(this);

        View menuAboutUs = menu.findViewById(R.id.lblAboutUs);
        menuAboutUs.setOnClickListener(this);

        View row = menu.findViewById(R.id.lblLogin);
        row.setOnClickListener(this);

        View menuConsign = menu.findViewById(R.id.lblSell);
        menuConsign.setOnClickListener(this);

        View menuWatchedLots = menu.findViewById(R.id.lblWatchedLots);
        menuWatchedLots.setOnClickListener(this);

        View schedulePickup  = menu.findViewById(R.id.lblSchedulePickup);
        View favouriteArtists = menu.findViewById(R.id.lblWatchedArtists);

        // The schedule pickup row is optional in the layout; when present, its visibility follows
        // the build rule and it gets a click listener even when hidden.
        DefaultBuildRules rules = DefaultBuildRules.getInstance();
        if (schedulePickup  != null) {
            schedulePickup .setOnClickListener(this);
            boolean schedulePickupEnabled = rules.isSchedulePickupEnabled();
            
            schedulePickup .setVisibility(schedulePickupEnabled? View.VISIBLE : View.GONE);
            layoutSchedulePickup.setVisibility(schedulePickupEnabled? View.VISIBLE : View.GONE);
        }

        // Read here but used only further down, where a real-estate hybrid build hides the
        // calendar row even when the calendar is enabled.
        boolean realEstateHybrid = rules.isRealEstateHybrid();
        // The watched artists row is required in the layout, since it is dereferenced without a
        // null check.
        if (DefaultBuildRules.getInstance().isArtistsEnabled()) {
            favouriteArtists.setOnClickListener(this);
        } else {
            favouriteArtists.setVisibility(View.GONE);
        }
        
        View menuHelp = menu.findViewById(R.id.lblHelp);
        menuHelp.setOnClickListener(this);

        // The bids rows may be absent; when present, both need live sales enabled to stay visible.
        View menuBids = menu.findViewById(R.id.lblMyBids);
        if (menuBids != null) {
            if (DefaultBuildRules.getInstance().isLiveSalesEnabled()) {
                menuBids.setOnClickListener(this);
            } else {
                menuBids.setVisibility(View.GONE);
            }
        }

        View menuPastBids = menu.findViewById(R.id.lblMyPastBids);
        if (menuPastBids != null) {
            if (DefaultBuildRules.getInstance().isLiveSalesEnabled()) {
                menuPastBids.setOnClickListener(this);
            } else {
                menuPastBids.setVisibility(View.GONE);
            }
        }

        View terms = findViewById(R.id.lblTerms);
        // The terms row gets its listener whether or not it is visible.
        terms.setVisibility(DefaultBuildRules.getInstance().isTermsAvailable() ? View.VISIBLE : View.GONE);
        terms.setOnClickListener(this);

        // set selected item
        MenuDrawerOption activeOption = getSelectedMenuDrawerOption();
        if (activeOption != null) {
            setActiveItem(activeOption);
        }

        // Each remaining block maps one build rule to VISIBLE or GONE for one row; each row
        // already has its click listener, so only visibility changes.
        boolean browseEnabled = rules.isBrowseEnabled();
        if (browseEnabled) {
            menuBrowse.setVisibility(View.VISIBLE);
        } else {
            menuBrowse.setVisibility(View.GONE);
        }

        boolean calendarEnabled = rules.isCalendarEnabled();
        if (calendarEnabled && !realEstateHybrid) {
            menuCalendar.setVisibility(View.VISIBLE);
        } else {
            menuCalendar.setVisibility(View.GONE);
        }
        boolean departmentsSectionEnabled = rules.isDepartmentsEnabled();
        if (departmentsSectionEnabled) {
            menuDepartments.setVisibility(View.VISIBLE);
        } else {
            menuDepartments.setVisibility(View.GONE);
        }

        boolean consignmentEnabled = rules.isConsignmentEnabled();
        if (consignmentEnabled) {
            menuConsign.setVisibility(View.VISIBLE);
        } else {
            menuConsign.setVisibility(View.GONE);
        }

        // The optional help divider follows the help row, so no divider is left behind when help
        // is hidden.
        boolean helpEnabled = rules.isMenuDrawerHelpEnabled();
        if (helpEnabled) {
            menuHelp.setVisibility(View.VISIBLE);

            View v = menu.findViewById(R.id.dividerHelp);
            if (v != null) {
                v.setVisibility(View.VISIBLE);
            }
        } else {
            menuHelp.setVisibility(View.GONE);

            View v = menu.findViewById(R.id.dividerHelp);
            if (v != null) {
                v.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // Both titles are set, so the drawer keeps showing the screen title when it opens; the
        // title must not be null, since toString is called on it.
        mTitle = title.toString();
        mDrawerTitle =  title.toString();
        getSupportActionBar().setTitle(title);

    }

    @Override
    public void setTitle(int titleId) {
        // The resource overload does the same, resolving the string once for each field.
        mTitle = getString(titleId);
        mDrawerTitle =  getString(titleId);
        getSupportActionBar().setTitle(titleId);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only mTitle is saved; mDrawerTitle is rebuilt in onCreate as the app name unless the
        // subclass calls setTitle again.
        outState.putString(EXTRA_SELECTED_SCREEN_TITLE, mTitle);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The super call restores view state, including whether the drawer is open, before the
        // title is chosen from it.
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            mTitle = savedInstanceState.getString(EXTRA_SELECTED_SCREEN_TITLE);
        }
        // Chooses the title the drawer callbacks would have set: mDrawerTitle if the drawer is
        // open, otherwise the restored screen title.
        if (mMenuDrawer != null && mMenuDrawer.isDrawerOpen(Gravity.LEFT)) {
            getSupportActionBar().setTitle(mDrawerTitle);
        } else {
            getSupportActionBar().setTitle(mTitle);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only a second press reaches the normal back handling.
        if (mMenuDrawer != null && mMenuDrawer.isDrawerOpen(Gravity.LEFT)) {
            mMenuDrawer.closeDrawer(Gravity.LEFT);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // If the nav drawer is open, hide action items related to the content view
        boolean drawerOpen = (mMenuDrawer != null) ? mMenuDrawer.isDrawerOpen(Gravity.LEFT) : false;
        MenuItem item = menu.findItem(R.id.menu_refresh);
        if (item != null) {
            item.setVisible(!drawerOpen);
        }

        // Re-colours the toolbar each time the menu is prepared, so newly shown items pick up the
        // branding colours.
        colorizeToolbar();

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The subclass hook sees every home tap, but it does not consume the event; the toggle
        // below still handles it.
        if(item.getItemId() == android.R.id.home) {
            onMenuDrawerToggleClick(item);
        }

        // When the indicator is enabled the toggle consumes home taps and opens or closes the
        // drawer; otherwise the event goes to the superclass.
        if (mActionBarDrawerToggle!= null && mActionBarDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        // Refreshes the login row's label on every resume, so a login or logout done on another
        // screen shows when returning here.
        super.onResume();
        // refresh our menu title according to logged in status
        prepareLoginMenuItem();
    }

    @Override
    public void onClick(View v) {
        // close menu first
        if (mMenuDrawer != null) {
            mMenuDrawer.closeDrawers();
        }

        int id = v.getId();
        // ignore clicks on the currently selected item
        if (mSelectedMenuDrawerId != id) {
            switch (id) {
                case R.id.lblSchedulePickup:
                    // When the external-link flag is set, the link opens in a browser with no
                    // analytics event and without finishing this activity.
                    if(getResources().getBoolean(R.bool.feature_schedule_pickup_external_link)) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(getString(R.string.schedule_pickup_external_link)));
                        startActivity(browserIntent);
                        break;
                    }

                    AnalyticsUtils.getInstance().trackEvent("UI", "NavigationMenu", "SchedulePickup", null);
                    // Scheduling a pickup needs both a registered user and a loaded profile; after
                    // a login the pickup screen opens (onActivityResult).
                    if (AuthController.getInstance().isRegistered() && getUserProfile() != null) {
                        showSchedulePickupScreen();
                    } else {
                        showNeedToLoginDialog(SCHEDULE_PICKUP_ACTIVITY_REQUEST, R.string.dialog_login_required_to_schedule_pickup);
                    }
                break;
                case R.id.lblUpcomingAuctions: {
                    AnalyticsUtils.getInstance().trackEvent("UI", "NavigationMenu", "UpcomingSales", null);

                    // launchHome decides on its own whether to start the home screen and whether
                    // to finish this one.
                    launchHome();
                }
                break;
                case R.id.lblBrowse: {
                    AnalyticsUtils.getInstance().trackEvent("UI", "NavigationMenu", "Browse", null);
                    Intent i = new Intent(this, BrowseActivity.class);
                    // The intent comes back unchanged from wrapActivityIntentWithFlags; the
                    // transition override runs at once, not after the delay.
                    i = wrapActivityIntentWithFlags(i);
                    startActivityWithDelay(i);
                    overridePendingTransition(0, 0);
                }
                break;
                case R.id.lblAuctionResults:
                    showPastSales();
                    break;
                case R.id.lblFlashAuctions: {
                    AnalyticsUtils.getInstance().trackEvent("UI", "NavigationMenu", "FlashAuctions", null);
                    Intent i = new Intent(this, FlashAuctionsActivity.class);
                    i = wrapActivityIntentWithFlags(i);
                    startActivityWithDelay(i);
                    overridePendingTransition(0, 0);
                }
                break;

                case R.id.lblCalendar: {
                    AnalyticsUtils.getInstance().trackEvent("UI", "NavigationMenu", "Calendar", null);
                    Intent i = new Intent(this, CalendarActivity.class);
                    i = wrapActivityIntentWithFlags(i);
                    startActivityWithDelay(i);
                    overridePendingTransition(0, 0);
                }
                break;
                case R.id.lblDepartments: {
                    AnalyticsUtils.getInstance().trackEvent("UI", "NavigationMenu", "Departments", null);
                    Intent i = new Intent(this, WebViewActivity.class);
                    // WebViewActivity chooses its content from the ARG_PAGE key; this value and
                    // the others below are page names.
                    i = wrapActivityIntentWithFlags(i);
                    i.putExtra(WebViewActivity.ARG_PAGE, "departments");
                    startActivityWithDelay(i);
                    overridePendingTransition(0, 0);
                }
                break;
                case R.id.lblLogin: {
                    String page;
                    // Both branches open AuthActivity; only the analytics label differs between a
                    // registered user and a guest.
                    if (AuthController.getInstance().isRegistered()) {
                        page = "UserProfile";
                    } else {
                        page = "Login";
                    }
                    AnalyticsUtils.getInstance().trackEvent("UI", "NavigationMenu", page, null);

                    Intent i = new Intent(this, AuthActivity.class);
                    i = wrapActivityIntentWithFlags(i);
                    startActivityWithDelay(i);
                }
                break;
                case R.id.lblSell:
                    AnalyticsUtils.getInstance().trackEvent("UI", "NavigationMenu", "ConsignAnItem", null);

                    Intent i = new Intent(this, SellProcessActivity.class);
                    i = wrapActivityIntentWithFlags(i);
                    startActivityWithDelay(i);
                    break;
                case R.id.lblWatchedLots:
                    AnalyticsUtils.getInstance().trackEvent("UI", "NavigationMenu", "WatchedLots", null);
                    if (AuthController.getInstance().isRegistered()) {
                        showWatchedLotsScreen();
                    } else {
                        showNeedToLoginDialog(WATCHED_LOTS_ACTIVITY_REQUEST, R.string.dialog_login_required_watch_list);
                    }
                    break;
                case R.id.lblMyBids:
                    AnalyticsUtils.getInstance().trackEvent("UI", "NavigationMenu", "User bids", null);
                    // My bids also needs a loaded profile with a non-null registrations list;
                    // otherwise even a registered user gets the login dialog.
                    if (AuthController.getInstance().isRegistered() && getUserProfile() != null && getUserProfile().getRegistrations() != null) {
                        showUserBidsScreen();
                    } else {
                        showNeedToLoginDialog(USER_BIDS_ACTIVITY_REQUEST, R.string.dialog_login_required_user_bids);
                    }
                    break;
                case R.id.lblMyPastBids:
                    AnalyticsUtils.getInstance().trackEvent("UI", "NavigationMenu", "User past bids", null);
                    if (AuthController.getInstance().isRegistered()) {
                        showUserPastBidsScreen();
                    } else {
                        showNeedToLoginDialog(USER_PAST_BIDS_ACTIVITY_REQUEST, R.string.dialog_login_required_user_past_bids);
                    }
                    break;
                case R.id.lblWatchedArtists:
                    AnalyticsUtils.getInstance().trackEvent("UI", "NavigationMenu", "WatchedArtists", null);
                    if (AuthController.getInstance().isRegistered()) {
                        showWatchedArtistsScreen();
                    } else {
                        showNeedToLoginDialog(WATCHED_ARTISTS_ACTIVITY_REQUEST, R.string.dialog_login_required_watch_artists);
                    }
                    break;
                case R.id.lblTerms:
                    AnalyticsUtils.getInstance().trackEvent("UI", "NavigationMenu", "terms and conditions", null);
                    // Terms goes through startActivityWithDelay without
                    // wrapActivityIntentWithFlags or a transition override.
                    Intent intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra(WebViewActivity.ARG_PAGE, "terms-and-conditions-root");
                    startActivityWithDelay(intent);
                    break;
                case R.id.lblAboutUs:
                    showAboutUs();
                    break;
                case R.id.lblHelp:
                    AnalyticsUtils.getInstance().trackEvent("UI", "NavigationMenu", "Help", null);
                    
                    // A build rule can replace the help web page with its own activity; the break
                    // inside the if skips the web view fallback.
                    Class<?> helpActivityClass = DefaultBuildRules.getInstance().getHelpActivityClass();
                    if(helpActivityClass != null) {
                        Intent intent2 = new Intent(this, helpActivityClass);
                        startActivityWithDelay(intent2);
                        break;
                    }

                    Intent i2 = new Intent(this, WebViewActivity.class);
                    // The fallback help page asks WebViewActivity to keep its drawer enabled.
                    i2.putExtra(WebViewActivity.ARG_MENU_DRAWER_ENABLED, true);
                    i2.putExtra(WebViewActivity.ARG_PAGE, "how-bidding-works");
                    startActivityWithDelay(i2);
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK acts, which happens when the login dialog's AuthActivity returns OK; the
        // screen the user first asked for then opens.
        if (resultCode == RESULT_OK) {
            if (requestCode == WATCHED_LOTS_ACTIVITY_REQUEST) {
                showWatchedLotsScreen();
            } else if (requestCode == WATCHED_ARTISTS_ACTIVITY_REQUEST) {
                showWatchedArtistsScreen();
            } else if (requestCode == USER_BIDS_ACTIVITY_REQUEST) {
                showUserBidsScreen();
            } else if (requestCode == USER_PAST_BIDS_ACTIVITY_REQUEST) {
                showUserPastBidsScreen();
            } else if (requestCode == SCHEDULE_PICKUP_ACTIVITY_REQUEST) {
                showSchedulePickupScreen();
            }
        }
    }

    /**
     * Protected so subclasses can change what About Us opens; the click handler calls it with no
     * further checks.
     */
    protected void showAboutUs() {
        AnalyticsUtils.getInstance().trackEvent("UI", "NavigationMenu", "AboutUs", null);
        Intent i = new Intent(this, WebViewActivity.class);
        i.putExtra(WebViewActivity.ARG_PAGE, "about-us");
        startActivityWithDelay(i);
    }

    /**
     * Protected for the same reason; its transition override runs right away, before the delayed
     * start.
     */
    protected void showPastSales() {
        AnalyticsUtils.getInstance().trackEvent("UI", "NavigationMenu", "PastSales", null);
        Intent i = new Intent(this, PastAuctionsActivity.class);
        i = wrapActivityIntentWithFlags(i);
        startActivityWithDelay(i);
        overridePendingTransition(0, 0); // hide transition animation
    }

    /**
     * Each private show helper below builds an intent, passes it through
     * wrapActivityIntentWithFlags and starts it with the 300 ms delay, so this activity is
     * finished unless it is the home screen.
     */
    private void showSchedulePickupScreen() {
        Intent intent = new Intent(this, SchedulePickupActivity.class);
        intent = wrapActivityIntentWithFlags(intent);
        startActivityWithDelay(intent);
    }

    private void showWatchedLotsScreen() {
        Intent intent = new Intent(this, WatchedLotsActivity.class);
        intent = wrapActivityIntentWithFlags(intent);
        startActivityWithDelay(intent);
    }

    private void showWatchedArtistsScreen() {
        Intent intent = new Intent(this, WatchedArtistsActivity.class);
        intent = wrapActivityIntentWithFlags(intent);
        startActivityWithDelay(intent);
    }

    private void showUserBidsScreen() {
        Intent intent = new Intent(this, UserBidsAuctionsActivity.class);
        // The same activity serves both bids screens; ARG_MODE picks current auction events here
        // and past ones in showUserPastBidsScreen.
        intent.putExtra(ClassicAuctionQueryFragment.ARG_MODE, ClassicAuctionQueryFragment.MODE_AUCTION_EVENTS);
        intent = wrapActivityIntentWithFlags(intent);
        startActivityWithDelay(intent);
        overridePendingTransition(0, 0); // hide transition animation
    }

    private void showUserPastBidsScreen() {
        Intent intent = new Intent(this, UserBidsAuctionsActivity.class);
        intent.putExtra(ClassicAuctionQueryFragment.ARG_MODE, ClassicAuctionQueryFragment.MODE_PAST_AUCTION_EVENTS);
        intent = wrapActivityIntentWithFlags(intent);
        startActivityWithDelay(intent);
        overridePendingTransition(0, 0); // hide transition animation
    }

    /**
     * Maps the option to its row id; if the layout lacks that row, v stays null and neither the
     * highlight nor mSelectedMenuDrawerId changes.
     */
    public void setActiveItem(MenuDrawerOption menuOption) {
        View v = null;
        switch (menuOption) {
            case FLASH_AUCTIONS:
                v = findViewById(R.id.lblFlashAuctions);
                break;
            case UPCOMING_AUCTIONS:
                v  = findViewById(R.id.lblUpcomingAuctions);
                break;
            case PAST_AUCTIONS:
                v  = findViewById(R.id.lblAuctionResults);
                break;
            case BROWSE:
                v  = findViewById(R.id.lblBrowse);
                break;
            case CALENDAR:
                v   = findViewById(R.id.lblCalendar);
                break;
            case DEPARTMENTS:
                v   = findViewById(R.id.lblDepartments);
                break;
            case LOGIN:
                v = findViewById(R.id.lblLogin);
                break;
            case CONSIGN:
                v = findViewById(R.id.lblSell);
                break;
            case WATCHED_LOTS:
                v = findViewById(R.id.lblWatchedLots);
                break;
            case USER_BIDS:
                v = findViewById(R.id.lblMyBids);
                break;
            case USER_PAST_BIDS:
                v = findViewById(R.id.lblMyPastBids);
                break;
            case WATCHED_ARTISTS:
                v = findViewById(R.id.lblWatchedArtists);
                break;
            case TERMS:
                v = findViewById(R.id.lblTerms);
                break;
            case ABOUT_US:
                v = findViewById(R.id.lblAboutUs);
                break;
            case HELP:
                v = findViewById(R.id.lblHelp);
                break;
            case SCHEDULEPICKUP:
                v = findViewById(R.id.lblSchedulePickup);
            default:
                break;
        }

        if (v != null) {
            setActiveView(v);
            mSelectedMenuDrawerId = v.getId();
        }
    }

    private void prepareLoginMenuItem() {
        // The row text comes from the user's full name: a null name means logged out and shows the
        // login label.
        UserController userController = getUserController();

        String name;
        View view = findViewById(R.id.lblLogin);
        // MenuItemView rows are checked first and may show a generic account label instead of the
        // name when the tenant rule turns off names in the drawer; plain TextView rows always show
        // the name.
        if (view instanceof MenuItemView) {
            MenuItemView tv = (MenuItemView) view;
            name = userController.getUserFullName();
            if (name != null) {
                if(!TenantBuildRules.getInstance().isShowingNameInMenuDrawer()) {
                    name = getString(R.string.menudrawer_my_account);
                }

                tv.setText(name);
            } else {
                tv.setText(R.string.menudrawer_login);
            }
        } else if (view instanceof TextView) {
            TextView tv = (TextView) view;
            name = userController.getUserFullName();

            if (name != null) {
                tv.setText(name);
            } else {
                tv.setText(R.string.menudrawer_login);
            }
        }
    }

    /**
     * sets the active state of the menu item within the view.
     * @param v
     */
    private void setActiveView(View v) {
        // Only direct children of containerMenuDrawer are cleared, so a row nested deeper would
        // stay selected after another row is activated.
        ViewGroup group = (ViewGroup) findViewById(R.id.containerMenuDrawer);

        for (int i = 0; i < group.getChildCount(); i++) {
            group.getChildAt(i).setSelected(false);
        }
        v.setSelected(true);
    }

    /**
     * The message may contain artist wording; it is rewritten with the configured artist title
     * when one exists.
     */
    private void showNeedToLoginDialog(final int requestCode, int dialogMsgId) {
        String message = getString(dialogMsgId);

        BrandedString artistTitle = BaseApplication.getAppInstance().getBrandingController().
                getConfigurationManager().getTitleForArtist();

        if (artistTitle != null) {
            message = BrandingController.transformArtistText(message, artistTitle);
        }

        // The login button starts AuthActivity with ARG_RETURN_TO_CALLER, so it returns a result
        // under requestCode; Cancel just dismisses the dialog.
        new AlertDialog.Builder(this)
                .setTitle(R.string.error_title_unknown)
                .setMessage(message)
                .setPositiveButton(R.string.btnLogin, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent i = new Intent(MenuDrawerActivity.this, AuthActivity.class);
                        i.putExtra(AuthActivity.ARG_RETURN_TO_CALLER, true);
                        startActivityForResult(i, requestCode);
                    }
                })
                .setNeutralButton(R.string.btnCancel, null)
                .show();
    }

    /**
     * Reads the selected flag that setActiveView sets.
     */
    public boolean isActiveView(View v) {
        return v.isSelected();
    }

    /**
     * Starts HomeActivity with CLEAR_TOP at most once, and only from the auth screen when the app
     * starts with the auth activity; the home-started flag in UserController prevents a second
     * start. Any screen other than home then finishes, for example BrowseActivity just finishes
     * and reveals the activity below it.
     */
    protected void launchHome() {
        if(!getUserController().isHomeActivityStarted() && isAuthActivity()
                && TenantBuildRules.getInstance().isApplicationStartsWithAuthActivity()) {
            getUserController().setHomeActivityStarted(true);

            Class<? extends Activity> activityToStart = HomeActivity.class;

            Intent i = new Intent(this, activityToStart);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
        if(!isHomeActivity()) {
            finish();
            overridePendingTransition(0, 0); // hide transition animation
        }
    }


    /**
     * Sets whether the drawer indicator icon can be set
     * @param value
     */
    protected void setActionBarDrawerIndicatorEnabled(boolean value) {
        // A no-op when there is no drawer.
        if(mActionBarDrawerToggle != null) {
            mActionBarDrawerToggle.setDrawerIndicatorEnabled(value);
        }
    }

    /**
     * False when there is no drawer.
     */
    protected boolean isActionBarDrawerIndicatorEnabled() {
        return mActionBarDrawerToggle != null && mActionBarDrawerToggle.isDrawerIndicatorEnabled();
    }

    /**
     * @return Action drawer toggle that holds drawer indicator
     */
    protected ActionBarDrawerToggle getActionBarDrawerToggle() {
        return mActionBarDrawerToggle;
    }

    /**
     * Open the menu drawer
     */
    protected void openMenuDrawer() {
        // Uses START while most other drawer checks use LEFT; the two match in left-to-right
        // layouts.
        mMenuDrawer.openDrawer(Gravity.START);
    }

    /**
     * Closes menu drawer
     */
    protected void closeMenuDrawer() {
        mMenuDrawer.closeDrawer(Gravity.START);
    }

    /**
     * @return true if menu drawer is shown
     */
    protected boolean isMenuDrawerVisible() {
        return mMenuDrawer.isDrawerVisible(Gravity.START);
    }

    /**
     * Called when the drawer toggle on the action bar is clicked
     */
    protected void onMenuDrawerToggleClick(MenuItem item) {}

    /**
     * Called when the drawer motion state changes. The new state will be one of {@link DrawerLayout#STATE_IDLE},
     * {@link DrawerLayout#STATE_DRAGGING} or {@link DrawerLayout#STATE_SETTLING}.
     */
    protected void onMenuDrawerStateChanged(int newState) {}

    /**
     * Called when a drawer has settled in a completely open state.
     */
    protected void onMenuDrawerOpened() {}

    /**
     * Called when a drawer has settled in a completely closed state.
     */
    protected void onMenuDrawerClosed() {}

    /**
     * Enabled shows the drawer indicator and unlocks the drawer. Disabled swaps in the theme's up
     * arrow, sets the action bar again, reapplies the dark arrow and locks the drawer closed.
     * Either way the arrow drawable is coloured with the navigation bar text colour, which needs
     * mActionBarDrawerToggle to be non-null at that last step.
     */
    protected void setMenuDrawerEnabled(boolean enabled) {
        if (mActionBarDrawerToggle != null) {
            mActionBarDrawerToggle.setDrawerIndicatorEnabled(enabled);
            mMenuDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }

        if(!enabled) {
            if(mActionBarDrawerToggle != null) {
                mActionBarDrawerToggle.setHomeAsUpIndicator(getDrawerToggleDelegate().getThemeUpIndicator());
            }
            setSupportActionBar(mToolbar);
            setDarkBackArrow();

            mMenuDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }

        BrandingController brandingController = BaseApplication.getAppInstance().getBrandingController();
        ColorManager colorManager = brandingController.getColorManager();
        int toolbarIconsColor = colorManager.getNavigationBarTextColor();
        mActionBarDrawerToggle.getDrawerArrowDrawable().setColor(toolbarIconsColor);
    }

    /**
     * An empty back stack means a top-level screen with the drawer enabled; any pushed fragment
     * shows the up arrow and locks the drawer.
     */
    protected void showMenuDrawerIndicator() {
        if (isTopLevel()) {
            setMenuDrawerEnabled(true);
        } else {
            setMenuDrawerEnabled(false);
        }
    }

    protected boolean isTopLevel() {
        FragmentManager fm = getSupportFragmentManager();
        // Counts entries in the support fragment manager only.
        return fm.getBackStackEntryCount() == 0;
    }

    @Override
    @Deprecated
    public void setToolbarProgressBarVisibility(boolean visibility) {

    }

    /**
     * Returns the same intent it receives; callers use the returned value.
     */
    private Intent wrapActivityIntentWithFlags(Intent intent) {
        return intent;
    }

    /**
     * The Handler is bound to the calling thread's looper, the UI thread for the click paths here,
     * so the runnable runs there 300 ms later, after the drawer has had time to close.
     */
    private void startActivityWithDelay(final Intent intent) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Finishing before the start replaces non-home screens instead of stacking them,
                // so the home screen stays at the bottom of the stack.
                if(!isHomeActivity()) {
                    finish();
                    overridePendingTransition(0, 0); // hide transition animation
                }
                startActivity(intent);
            }
        }, 300);
    }

    /**
     * Subclasses for the home screen return true, so navigating away keeps them in the stack.
     */
    protected boolean isHomeActivity() {
        return false;
    }

    /**
     * Subclasses for the auth screen return true, which lets launchHome start HomeActivity from
     * there.
     */
    protected boolean isAuthActivity() {
        return false;
    }

    /**
     * @return Gets the toolbar
     */
    @Override
    public Toolbar getToolbar() {
        return mToolbar;
    }


//*********************************************************************************************************************
// TYPES
//*********************************************************************************************************************

    public enum MenuDrawerOption {
        /**
         * Each constant carries an explicit number from 0 to 15, exposed by getValue; the
         * numbering does not follow the order of the rows in the drawer, for example CALENDAR is 3
         * and BROWSE is 4.
         */
        FLASH_AUCTIONS(0), UPCOMING_AUCTIONS(1), PAST_AUCTIONS(2), CALENDAR(3), BROWSE(4), DEPARTMENTS(5),
        LOGIN(6), CONSIGN(7), WATCHED_LOTS(8), WATCHED_ARTISTS(9), USER_BIDS(10), USER_PAST_BIDS(11), TERMS(12), ABOUT_US(13),
        HELP(14), SCHEDULEPICKUP(15);

        private int value;

        MenuDrawerOption(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
