/*
 * Shows Crouton messages over an activity, placing them in the croutonContainer view when the
 * activity is a BaseActivity with a toolbar and leaving placement to Crouton otherwise. The alert
 * and text methods, each taking a string or a string resource, follow the same pattern and differ
 * only in style and in whether a string is parsed with Html.fromHtml. A null activity is logged
 * and the message dropped.
 */
package com.fentazo.auctions.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;

import com.fentazo.auctions.R;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

/**
 * Wrapper to handle crouton messages for us.
 * If the activity we're currently viewing has a toolbar, the crouton is shown in the crouton container
 * rather than over the entire screen
 */
public final class CroutonWrapper {

    private static final String TAG = CroutonWrapper.class.getSimpleName();
    /**
     * SuppressLint quiets the lint check that flags a color resource ID passed where a color value
     * may be expected.
     */
    @SuppressLint("ResourceAsColor")
    private final static Style sAlertStyle = new Style.Builder()
            .setBackgroundColor(R.color.black60)
            .setPaddingDimensionResId(R.dimen.element_spacing_normal)
            .setGravity(Gravity.CENTER)
            .build();

    /**
     * Built with the same settings as sAlertStyle, so texts and alerts look alike.
     */
    @SuppressLint("ResourceAsColor")
    private final static Style sInfoStyle = new Style.Builder()
            .setBackgroundColor(R.color.black60)
            .setPaddingDimensionResId(R.dimen.element_spacing_normal)
            .setGravity(Gravity.CENTER)
            .build();

    public static void showAlert(Activity activity, String message) {
        if (activity == null) {
            Log.w(TAG, "showAlert has no activity. dropping alert on the floor...");
        } else {
            Toolbar toolbar = extractToolbarFromActivity(activity);
            if (toolbar == null) {
                // The message is parsed as HTML, so tags in it are rendered rather than shown as
                // text.
                Crouton.makeText(activity, Html.fromHtml(message), sAlertStyle).show();
            } else {
                // The crouton is placed in the view with ID croutonContainer, so a BaseActivity
                // with a toolbar needs that view in its layout.
                Crouton.makeText(activity, Html.fromHtml(message), sAlertStyle, R.id.croutonContainer).show();
            }
        }
    }

    public static void showAlert(Activity activity, int resourceId) {
        if (activity == null) {
            Log.w(TAG, "showAlert has no activity. dropping alert on the floor...");
        } else {
            Toolbar toolbar = extractToolbarFromActivity(activity);
            if (toolbar == null) {
                Crouton.makeText(activity, resourceId, sAlertStyle).show();
            } else {
                Crouton.makeText(activity, resourceId, sAlertStyle, R.id.croutonContainer).show();
            }
        }
    }

    public static void showText(Activity activity, String message) {
        if (activity == null) {
            Log.w(TAG, "showText has no activity. dropping alert on the floor...");
        } else {
            Toolbar toolbar = extractToolbarFromActivity(activity);
            if (toolbar == null) {
                // Unlike showAlert(String), the text is shown as it is, without HTML parsing.
                Crouton.makeText(activity, message, sInfoStyle).show();
            } else {
                Crouton.makeText(activity, message, sInfoStyle, R.id.croutonContainer).show();
            }
        }
    }

    public static void showText(Activity activity, int resourceId) {
        if (activity == null) {
            Log.w(TAG, "showText has no activity. dropping alert on the floor...");
        } else {
            Toolbar toolbar = extractToolbarFromActivity(activity);
            if (toolbar == null) {
                Crouton.makeText(activity, resourceId, sInfoStyle).show();
            } else {
                Crouton.makeText(activity, resourceId, sInfoStyle, R.id.croutonContainer).show();
            }
        }
    }

    public static Toolbar extractToolbarFromActivity(Activity activity) {
        Toolbar toolbar = null;
        // Any other activity, or a BaseActivity whose getToolbar returns null, yields null, and
        // callers then fall back to Crouton's default placement.
        if (activity instanceof BaseActivity) {
            LogUtil.LOGD("TOOLBAR", "base activity");
            toolbar = ((BaseActivity) activity).getToolbar();
        }
        return toolbar;
    }

    public static void cleanup(Activity activity) {
        // Removes the croutons queued or shown for this activity.
        Crouton.clearCroutonsForActivity(activity);
    }
}
