package com.fentazo.auctions.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The app's version name, and the one saved when the push registration was last made.
 */
public final class AppVersion {

    private static final String PREF_APP_VERSION_NAME = "app_version_name";

    private AppVersion() {
    }

    public static String getSavedAppVersionName(Context context) {
        return Prefs.get(context).getString(PREF_APP_VERSION_NAME, null);
    }

    /**
     * Never null: an unknown version reads as "".
     */
    public static String getCurrentVersionAppName(Context context) {
        try {
            String name = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            return name != null ? name : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static void saveCurrentVersionName(Context context) {
        Prefs.get(context).edit()
                .putString(PREF_APP_VERSION_NAME, getCurrentVersionAppName(context))
                .apply();
    }
}
