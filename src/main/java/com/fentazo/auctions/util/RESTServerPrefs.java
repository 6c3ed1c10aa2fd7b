/*
 * Holds the app's REST settings in a lazily created singleton: the server base URL, an optional
 * debug server URL and a User-Agent string. The constructor picks a production host from the
 * tenant's cluster number. init must then run once with a Context to build the User-Agent and, in
 * debuggable builds, let a .pwDebug file replace the server URL. For the server URL, the tenant
 * build rules take priority over these stored values.
 */
package com.fentazo.auctions.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;

public class RESTServerPrefs {

    private static final String PW_DEBUG_FILE = ".pwDebug";
    public static final String TAG = RESTServerPrefs.class.getSimpleName();

    private static RESTServerPrefs mInstance;
    private String mServerURL;
    private String mDebugServerURL;
    private String mUserAgentHeader;

    /**
     * Created on the first call and kept for the process; that first call reads the cluster number
     * from TenantBuildRules.
     */
    public static RESTServerPrefs getInstance(){
        if (mInstance != null){
            return mInstance;
        }
        mInstance = new RESTServerPrefs();

        return mInstance;
    }

    private RESTServerPrefs(){
        mServerURL = getProductionURL();
        constructServerURL();
    }

    private void constructServerURL() {
    }

    /**
     * Cluster 1 and any cluster not listed share the same host. Only 3 and 4 map to hosts of their
     * own, so cluster 2 ends up on the default.
     */
    private String getProductionURL() {
        String productionURL;
        int clusterNumber = TenantBuildRules.getInstance().getClusterNumber();
        switch (clusterNumber) {
            case 1: {
                productionURL = "https://production2-server.bidding.example";
                break;
            }
            case 3: {
                productionURL = "https://stacks-production-cluster.bidding.example";
                break;
            }
            case 4: {
                productionURL = "https://production4-server.bidding.example";
                break;
            }
            default: {
                productionURL = "https://production2-server.bidding.example";
                break;
            }
        }
        return productionURL;
    }

    private String getUATURL() {
        String uatURL;
        int clusterNumber = TenantBuildRules.getInstance().getClusterNumber();
        switch (clusterNumber) {
            case 1: {
                uatURL = "https://uat2-server.bidding.example";
                break;
            }
            case 3: {
                uatURL = "https://uat2-server.bidding.example";
                break;
            }
            case 4: {
                uatURL = "https://uat4-server.bidding.example";
                break;
            }
            default: {
                uatURL = "https://uat2-server.bidding.example";
                break;
            }
        }
        return uatURL;
    }

    private String getDEVURL() {
        String devURL;
        int clusterNumber = TenantBuildRules.getInstance().getClusterNumber();
        switch (clusterNumber) {
            default: {
                devURL = "https://dev-server.bidding.example";
                break;
            }
        }
        return devURL;
    }

    public void init(Context context){
        // Passing null means the User-Agent carries no trailing client agent; getUserAgentString
        // returns null until this runs.
        mUserAgentHeader = generateUserAgent(context, null);
        initServerURL(context);
    }

    private String generateUserAgent(Context context, String defaultHttpClientUserAgent){
        String versionName = null;
        try {
            versionName = context.getPackageManager().
                getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup is for the app's own package name, and a failure is rethrown unchecked.
            throw new RuntimeException(e);
        }

        // For example, package a.b at version 1.0 on Android 9 in en_US on product x gives
        // "a.b/1.0 (Linux; U; Android 9; en_US; x)".
        StringBuilder ret = new StringBuilder();
        ret.append(context.getPackageName());
        ret.append("/");
        ret.append(versionName);
        ret.append(" (");
        ret.append("Linux; U; Android ");
        ret.append(Build.VERSION.RELEASE);
        ret.append("; ");
        ret.append(Locale.getDefault());
        ret.append("; ");
        ret.append(Build.PRODUCT);
        ret.append(")");
        if (defaultHttpClientUserAgent != null){
            ret.append(" ");
            ret.append(defaultHttpClientUserAgent);
        }

        return ret.toString();
    }

    /**
     * In a debuggable build, a .pwDebug file in the app's external files directory points the app
     * at another server: its first line is the base url (e.g. http://127.0.0.1:8585, no trailing slash).
     */
    public void initServerURL(Context context){
        // Builds without the debuggable flag return here, keeping the URL the constructor chose.
        if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0) {
            return;
        }
        File externalDir = context.getExternalFilesDir(null);
        // getExternalFilesDir gives null when shared storage is not available.
        if (externalDir == null) {
            return;
        }
        // The filter matches only .pwDebug directly in this directory, so at most one file comes
        // back.
        File[] files = externalDir.listFiles(new PwDebugFileFilter(this, externalDir));
        if (files == null || files.length == 0) {
            return;
        }
        try {
            BufferedReader reader = new BufferedReader(new FileReader(files[0]));
            try {
                String url = reader.readLine();
                // An empty file or a blank first line leaves both URLs unchanged. Otherwise the
                // trimmed line becomes the server URL and also sets mDebugServerURL, which marks
                // debug mode.
                if (url != null && !url.trim().isEmpty()) {
                    mServerURL = url.trim();
                    mDebugServerURL = mServerURL;
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            // A read or close failure is logged and not rethrown.
            LogUtil.LOGE(TAG, e, "Cannot read %s", PW_DEBUG_FILE);
        }
    }

    public String getServerURL(){
        // A tenant URL from the build rules wins, so mServerURL, including any .pwDebug override,
        // is used only when that is null.
        String url = TenantBuildRules.getInstance().getServerUrl();
        if (url == null) {
            url = mServerURL;
        }
        return url;
    }

    /**
     * The server a .pwDebug file names, or null: it also stands in for the card processor's
     * tokeniser (CardConnect), so a debug run sends no card number to the processor's host.
     */
    public String getDebugServerURL() {
        return mDebugServerURL;
    }

    /**
     * The host of the static pages: the one given, unless the .pwDebug setting names a server,
     * which then serves the pages too (the given host's trailing slash, if any, is kept).
     */
    public String getStaticPagesURL(String pagesURL) {
        if (mDebugServerURL == null) {
            return pagesURL;
        }
        return pagesURL.endsWith("/") ? mDebugServerURL + "/" : mDebugServerURL;
    }

    public String getUserAgentString(){
        return mUserAgentHeader;
    }
}
