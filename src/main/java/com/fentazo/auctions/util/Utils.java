package com.fentazo.auctions.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * General utility methods
 */
public final class Utils {
    public static final String TAG = Utils.class.getSimpleName();

    public static boolean isJellyBean17() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    public static boolean isJellyBean() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    @Deprecated
    public static boolean isICS() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    @Deprecated
    public static boolean isGingerbread() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    /**
     * @param dp a density-independent pixel size.
     * @return the actual pixel size on the current device.
     * For example:<br/>
     * On a device with an initial screen density of <strong>320dpi </strong>,<br/>
     * dp = 2:<br/>
     * 2 * 320 / 160 = 4 (actual pixel rendering of the screen).
     */
    public static int convertDpToPx(int dp) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // Truncates toward zero, so fractional results round down: dp = 3 at density 1.5 gives
        // 4.5, returned as 4. Uses the system display metrics, not those of any particular
        // Context.
        int actualPixels = (int) (dp * metrics.density);
        return actualPixels;
    }

    public static String convertStreamToString(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            // Every line, including the last, gets a trailing newline, so the result can end with
            // one more "\n" than the stream had. An empty stream yields "".
            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Only the passed stream is closed; the caller must not reuse it after this call.
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * Gets the encryption key.
     *
     * @return The encryption key.
     */
    public static String getEncryptionKey() {
        byte[] decode = Base64.decode("abcdef".getBytes(), Base64.NO_PADDING | Base64.NO_WRAP);
        // Every newline is stripped from the decoded text.
        return new String(decode).replaceAll("\\n", "");
    }

    /**
     * Method is used to hide the on screen keyboard
     *
     * @param activity active Activity
     */
    public static void hideSoftKeyboard(final Activity activity) {
        InputMethodManager inputMgr = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        try {
            // If nothing has focus, getCurrentFocus() is null and the resulting exception is
            // caught and logged, so the call does nothing.
            inputMgr
                    .hideSoftInputFromWindow(activity.getCurrentFocus()
                                    .getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (final Exception ex) {
            Log.e(TAG, "Failed to hide the softKeyboard: " + ex);
        }
    }

    /**
     * Method is used to hide the on screen keyboard
     *
     * @param activity    active Activity
     * @param viewInFocus view that is in focus but needs to be hidden
     */
    public static void hideSoftKeyboard(final Activity activity, final View viewInFocus) {
        InputMethodManager inputMgr = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        try {
            // Throws inside the try if viewInFocus is null; that is logged, not rethrown.
            inputMgr.hideSoftInputFromWindow(viewInFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (final Exception ex) {
            Log.e(TAG, "Failed to hide the softKeyboard: " + ex);
        }
    }

    /**
     * Returns the cache directory for camera images, preferring the external cache.
     *
     * @param context from which getExternalCacheDir is called
     * @return the File object
     */
    public static File getCameraCacheDir(Context context) {
        File storageDir = null;

        storageDir = context.getExternalCacheDir();
        // Falls back to internal cache when external storage is unavailable; the result can still
        // be null.
        if (storageDir == null) {
            storageDir = context.getCacheDir();
        }

        return storageDir;
    }

    /**
     * Converts a measurements from inches to centimetres
     */
    public static float convertInchesToCentimetres(float inches) {
        return inches * 2.54f;
    }

    /**
     * Converts a measurements from centimetres to inches
     */
    public static float convertCentimetresToInches(float centimetres) {
        // 0.3937 is an approximation of 1 / 2.54, so a round trip is not exact: 1 inch becomes
        // 2.54 cm, then 0.999998 inch.
        return 0.3937f * centimetres;

    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connMgr =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // A null active network means no connection at all.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Returns true if the build is a testing build, or false otherwise.
     */
    public static boolean isTestBuild() {
        return false;
    }

    public static ImageView.ScaleType getThumbnailScaleType(boolean disableCroppingForAuctionImage) {
        // CENTER_INSIDE shows the whole image, possibly letterboxed; CENTER_CROP fills the view
        // and may trim edges.
        return disableCroppingForAuctionImage ? ImageView.ScaleType.CENTER_INSIDE : ImageView.ScaleType.CENTER_CROP;
    }

    public static String toSentenceCase(String str) {
        if (!TextUtils.isEmpty(str)) {
            // Uses the default locale for case mapping. "hELLO" becomes "Hello". Null and "" are
            // returned unchanged.
            return str.substring(0, 1).toUpperCase() + str.substring(1).toLowerCase();
        }
        return str;
    }

    public static CharSequence makeBoldTextUpToColon(String str) {
        CharSequence result = str;
        if (!TextUtils.isEmpty(str)) {
            if (str.contains(":")) {
                int pos = str.indexOf(":");
                SpannableStringBuilder builder = new SpannableStringBuilder(str);
                // The end index is exclusive, so pos + 1 makes the first colon itself bold: "Lot:
                // 5" bolds "Lot:".
                builder.setSpan(new StyleSpan(Typeface.BOLD), 0, pos + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                result = builder;
            }
        }
        return result;
    }

    public static boolean equals(String s1, String s2) {
        // Unlike Objects.equals, two nulls compare as not equal.
        return s1 != null && s2 != null && s1.equals(s2);
    }

    public static Drawable changeDrawableTint(Drawable drawable, int color) {
        // The wrapped drawable, not the argument, carries the tint, so callers must use the return
        // value.
        Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        ColorStateList colorStateList = ColorStateList.valueOf(color);
        DrawableCompat.setTintList(wrappedDrawable, colorStateList);
        return wrappedDrawable;
    }

}
