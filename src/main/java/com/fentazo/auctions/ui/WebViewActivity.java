/*
 * Hosts a single web page inside a fragment, picking the page from intent extras and building its
 * address from a base URL chosen by the signed-in profile and the tenant cluster number. onCreate
 * resolves the page name or raw URL into a full address, appends the Android suffix and, for
 * non-English locales, a lang parameter, then adds a WebViewFragment once. The fragment reports
 * page loads back through the Listener callbacks, and onWebViewPageFinished uses them to switch
 * between the menu drawer and a back arrow. Back presses go to the fragment first so it can
 * navigate its own history.
 */
package com.fentazo.auctions.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import com.fentazo.auctions.R;
import com.fentazo.auctions.WebViewFragment;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.MenuDrawerActivity;
import com.fentazo.auctions.util.RESTServerPrefs;
import com.fentazo.auctions.util.TenantBuildRules;
import com.fentazo.auctions.util.Utils;

import java.util.Locale;

public class WebViewActivity extends MenuDrawerActivity implements WebViewFragment.Listener {

    public static final String TAG = WebViewActivity.class.getSimpleName();

    /**
     * Intent extra keys, each prefixed with the class name so they cannot clash with extras used
     * by other screens.
     */
    public static final String ARG_MENU_DRAWER_ENABLED = TAG + ".menuDrawerEnabled";
    public static final String ARG_PAGE = TAG + ".pageOrUrl";
    public static final String ARG_TOP_LEVEL = TAG + ".topLevel";
    public static final String ARG_MENU_DRAWER_OPTION = TAG + ".menuDrawerOption";

    /**
     * Page names accepted in ARG_PAGE; any other value starting with "http" is loaded as a full
     * URL instead.
     */
    public final static String PAGE_ABOUT_US = "about-us";
    public final static String PAGE_DEPARTMENTS = "departments";
    public final static String PAGE_DEPARTMENTS_SUFFIX = ".html";
    public final static String PAGE_TERMS_AND_CONDITIONS = "terms-and-conditions-root";
    public final static String PAGE_HOW_BIDDING_WORKS = "how-bidding-works";

    private MenuItem mHomeMenuItem;
    /**
     * Both flags keep their defaults when the intent has no extras: top level, with the menu
     * drawer allowed.
     */
    private boolean isTopLevel = true;
    private boolean isForcedBackButton = false;

    @Override
    protected int getContentView() {
        return R.layout.activity_webview;
    }

    @Override
    protected MenuDrawerOption getSelectedMenuDrawerOption() {

        // ABOUT_US is returned when neither extra is present or the page name matches none of the
        // four known pages.
        MenuDrawerOption option = MenuDrawerOption.ABOUT_US;

        if(getIntent().hasExtra(ARG_MENU_DRAWER_OPTION)) {

            // The int extra is used as an ordinal into MenuDrawerOption.values(), so callers must
            // pass a valid ordinal or the array lookup throws.
            option = MenuDrawerOption.values()[getIntent().getIntExtra(ARG_MENU_DRAWER_OPTION, 0)];

        } else {

            String page = getIntent().getStringExtra(ARG_PAGE);

            if(PAGE_ABOUT_US.equals(page)) {
                option = MenuDrawerOption.ABOUT_US;
            } else if(PAGE_DEPARTMENTS.equals(page)) {
                option = MenuDrawerOption.DEPARTMENTS;
            } else if(PAGE_TERMS_AND_CONDITIONS.equals(page)) {
                option = MenuDrawerOption.TERMS;
            } else if(PAGE_HOW_BIDDING_WORKS.equals(page)) {
                option = MenuDrawerOption.HELP;
            }
        }
        return option;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features have to be requested before any content is added, so this runs ahead of
        // super.onCreate.
        if(Utils.isICS()) {
            requestWindowFeature(Window.FEATURE_PROGRESS);
        }

        super.onCreate(savedInstanceState);

        setTitle(R.string.app_name);

        String pathUrl = null;
        String pageBaseUrl;

        // The profile flag picks between two families of base URLs, and the brand name is later
        // formatted into the automation page paths.
        boolean useProfileStaticPages = AuthController.getInstance().isAutomatedStaticPages();
        String profileBrandName = AuthController.getInstance().getBrandName();
        int cluster = TenantBuildRules.getInstance().getClusterNumber();

        if (useProfileStaticPages) {

            // Clusters 1, 3 and any unlisted number share one base URL; only cluster 4 gets its
            // own.
            switch (cluster) {

                case 1:
                    pageBaseUrl = "https://app-pages-v2-automation.site.example";
                    break;
                case 3:
                    pageBaseUrl = "https://app-pages-v2-automation.site.example";
                    break;
                case 4:
                    pageBaseUrl = "https://app-pages4-v2-automation.site.example";
                    break;
                default:
                    pageBaseUrl = "https://app-pages-v2-automation.site.example";
            }

        } else {

            switch (cluster) {

                case 1:
                    pageBaseUrl = "https://app-pages.site.example/";
                    break;
                case 3:
                    pageBaseUrl = "https://app-pages.site.example/";
                    break;
                case 4:
                    pageBaseUrl = "https://app-pages4.site.example/";
                    break;
                default:
                    pageBaseUrl = "https://app-pages.site.example/";
            }
        }

        // The .pwDebug setting, which points the app at another server, points the pages there too.
        pageBaseUrl = RESTServerPrefs.getInstance().getStaticPagesURL(pageBaseUrl);

        Bundle args = getIntent().getExtras();
        if(args != null) {
            isTopLevel = args.getBoolean(ARG_TOP_LEVEL, true);
            // The extra says whether the drawer is enabled, so false here forces a back arrow
            // instead of the drawer.
            isForcedBackButton = !args.getBoolean(ARG_MENU_DRAWER_ENABLED, true);

            String page = args.getString(ARG_PAGE);

            // A page value beginning with "http" bypasses the base URL and titles entirely and is
            // loaded as given.
            if(page != null && page.startsWith("http")) {
                pathUrl = page;
            } else {
                if(PAGE_ABOUT_US.equals(page)) {
                    StringBuilder sbUrl = new StringBuilder();
                    sbUrl.append(pageBaseUrl);

                    if (useProfileStaticPages) {
                        // In automated mode the string resource is a format pattern that takes the
                        // brand name, for example an about-us path per brand.
                        sbUrl.append(String.format(getString(R.string.app_about_us_automation), profileBrandName));
                    } else {
                        sbUrl.append(getString(R.string.app_about_us));
                    }
                    pathUrl = sbUrl.toString();
                    setTitle(R.string.menudrawer_about);
                } else if(PAGE_DEPARTMENTS.equals(page)) {
                    // Unlike the other named pages, the departments address is built from the page
                    // name plus ".html" alone, with no base URL prefixed.
                    pathUrl = page + PAGE_DEPARTMENTS_SUFFIX;
                    setTitle(R.string.menudrawer_departments);
                } else if(PAGE_TERMS_AND_CONDITIONS.equals(page)) {

                    StringBuilder sbUrl = new StringBuilder();
                    sbUrl.append(pageBaseUrl);

                    if (useProfileStaticPages) {
                        sbUrl.append(String.format(getString(R.string.app_terms_automation), profileBrandName));
                    } else {
                        sbUrl.append(getString(R.string.app_terms));
                    }

                    pathUrl = sbUrl.toString();
                    setTitle(R.string.terms_and_conditions);
                } else if(PAGE_HOW_BIDDING_WORKS.equals(page)) {

                    StringBuilder sbUrl = new StringBuilder();
                    sbUrl.append(pageBaseUrl);

                    if (useProfileStaticPages) {
                        sbUrl.append(String.format(getString(R.string.app_how_bidding_works_automation), profileBrandName));
                    } else {
                        sbUrl.append(getString(R.string.app_how_bidding_works));
                    }

                    pathUrl = sbUrl.toString();
                    setTitle(R.string.how_bidding_works);
                }
            }

            // If page is null or matches none of the names above, pathUrl is still null here,
            // and it stays null: no suffix or lang parameter is added.
            if(pathUrl != null) {
                pathUrl += getString(R.string.app_url_android_suffix);
            }

            // For a default locale such as fr_CA the underscore becomes a hyphen, so "&lang=fr-CA"
            // is appended after the suffix.
            if(pathUrl != null && Locale.getDefault() != Locale.ENGLISH) {
                String lang = Locale.getDefault().toString();
                lang = lang.replace('_', '-');
                pathUrl += "&lang=" + lang;
            }
        }

        if(pathUrl != null) {
            FragmentManager fm = getSupportFragmentManager();
            Fragment fragment = fm.findFragmentById(R.id.fragment);
            // On recreation the fragment manager already holds the fragment, so a new one is added
            // only when none is found, avoiding two stacked web views.
            if(fragment == null) {
                fragment = WebViewFragment.createInstance(pathUrl);
                FragmentTransaction ft = fm.beginTransaction();
                ft.add(R.id.fragment, fragment);
                ft.commit();
            }
        }

        // Override MenuDrawer visibility
        if(isForcedBackButton) {
            // Applied after super.onCreate so it overrides whatever drawer state the base activity
            // set up.
            setMenuDrawerEnabled(false);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Stores whatever view carries the home id and recolours the toolbar; returning true lets
        // the menu show.
        mHomeMenuItem = (MenuItem) findViewById(android.R.id.home);
        colorizeToolbar();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isConsumed = false;
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                // With the drawer indicator shown, the home button toggles the drawer in the base
                // class; otherwise it acts as back, which may step back through web history.
                if(isActionBarDrawerIndicatorEnabled()) {
                    super.onOptionsItemSelected(item);
                } else {
                    this.onBackPressed();
                }
                isConsumed = true;
                break;
            default:
                isConsumed = super.onOptionsItemSelected(item);
                break;
        }

        return isConsumed;
    }

    @Override
    public void onWebViewPageStarted(String url) {
    }

    @Override
    public void onWebViewPageFinished(String url) {
        // Each finished page load first hides the drawer indicator, then decides below whether the
        // drawer may come back.
        setActionBarDrawerIndicatorEnabled(false);

        WebViewFragment fragment = (WebViewFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
        getSupportActionBar();

        // The drawer returns only on a top-level screen that was not forced into back mode, with a
        // fragment present and no web history left to go back through.
        if(isTopLevel && !isForcedBackButton && fragment != null && !fragment.canGoBack() && getSelectedMenuDrawerOption() != null) {
            setMenuDrawerEnabled(true);
        } else {
            setMenuDrawerEnabled(false);
        }
    }

    @Override
    public void onBackPressed() {
        WebViewFragment fragment =
                (WebViewFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
        // The fragment gets the first chance to handle back; when it is absent or returns false,
        // the activity's default back handling runs.
        if (fragment == null || !fragment.handleBackButton()) {
            super.onBackPressed();
        }
    }

}
