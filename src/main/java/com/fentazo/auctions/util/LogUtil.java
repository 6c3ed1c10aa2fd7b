package com.fentazo.auctions.util;

import android.util.Log;

/**
 * Logging helpers; the message is a String.format pattern applied to the arguments (used as is
 * when there are none).
 */
public final class LogUtil {

    private LogUtil() {
    }

    private static String format(String message, Object... args) {
        if (message == null || args == null || args.length == 0) {
            return message;
        }
        return String.format(message, args);
    }

    public static void LOGD(String tag, String message, Object... args) {
        Log.d(tag, format(message, args));
    }

    public static void LOGD(String tag, Throwable throwable, String message, Object... args) {
        Log.d(tag, format(message, args), throwable);
    }

    public static void LOGI(String tag, String message, Object... args) {
        Log.i(tag, format(message, args));
    }

    public static void LOGW(String tag, String message, Object... args) {
        Log.w(tag, format(message, args));
    }

    public static void LOGE(String tag, String message, Object... args) {
        Log.e(tag, format(message, args));
    }

    public static void LOGE(String tag, Throwable throwable, String message, Object... args) {
        Log.e(tag, format(message, args), throwable);
    }
}
