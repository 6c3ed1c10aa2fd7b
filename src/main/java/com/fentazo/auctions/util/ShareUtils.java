/*
 * Builds share text for an auction or lot and hands it to an Android share target. launchShare
 * picks the title, link and message bodies, preferring custom text from DefaultBuildRules over
 * string resources, then branches on a SHARE_TYPE constant to one of the launch helpers. Each
 * helper builds an Intent and starts it from the given Activity, mostly through a chooser.
 * isIntentAvailable and isSMSIntentSupported let callers check for a handler before launching.
 */
package com.fentazo.auctions.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.support.v4.app.ShareCompat;
import android.text.TextUtils;
import android.util.Log;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.BrandingController;
import com.fentazo.auctions.automation.BrandingResponse;
import com.fentazo.auctions.svc.node.AuctionLotDetailEntry;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class ShareUtils {
    public static final String TAG = ShareUtils.class.getSimpleName();

    /**
     * Share target codes for launchShare; any value outside 1 to 4 falls through to the generic
     * chooser.
     */
    public static final int SHARE_TYPE_GENERIC = 0;
    public static final int SHARE_TYPE_EMAIL = 1;
    public static final int SHARE_TYPE_TWITTER = 2;
    public static final int SHARE_TYPE_GOOGLE_PLUS = 3;
    public static final int SHARE_TYPE_FACEBOOK = 4;

    /**
     * When lot is null the title comes from the auction, so auction must then be non-null; a lot
     * title takes precedence over the auction title.
     */
    public static void launchShare(
            Resources res,
            Activity activityContext,
            int shareType,
            AuctionSummaryEntry auction,
            AuctionLotDetailEntry lot) {

        String itemTitle;

        if (lot != null) {
            itemTitle = lot.getTitle();
        } else {
            itemTitle = auction.getTitle();
        }

        String auctionHouse = res.getString(R.string.app_name);

        BrandingController brandingController = BaseApplication.getAppInstance()
                .getBrandingController();
        BrandingResponse brandingResponse = brandingController.getBrandingResponse();

        // A lot link, built from the branding web module URL and the lot identity, is used only
        // when branding has loaded and a lot is given; otherwise the app download link is shared.
        String shareUrl;
        if(brandingResponse != null && lot != null) {
            shareUrl = String.format(
                    res.getString(R.string.share_link),
                    brandingResponse.getWebmoduleUrl(),
                    lot.getLotIdentity()
            );
        } else {
            shareUrl = String.format(
                    res.getString(R.string.app_download_link_prefix),
                    "com.fentazo.auctions.rogallery"
            );
        }

        // Short form of the title: first 20 characters followed by an ellipsis.
        String shortItemTitle = itemTitle.substring(0, Math.min(20, itemTitle.length())).trim() + "...";
        // Either custom text may be null, and each blurb below then falls back to a string
        // resource. The short form receives the shortened title: a 9-character title such as Gold
        // Ring still gains the suffix and becomes Gold Ring..., while a 30-character title is cut
        // to its first 20 characters, trimmed, then suffixed.
        String customText = DefaultBuildRules.getInstance().getCustomShareText(res, shareType,
                auction, lot, itemTitle);
        String shortformCustomText = DefaultBuildRules.getInstance().getCustomShareShortFormText(res,
                shareType, auction, lot, shortItemTitle);

        // The email body always carries the app download link, even when shareUrl holds a lot
        // link.
        String personalBlurb;
        if(customText != null) {
            personalBlurb = customText;
        } else {
            personalBlurb = res.getString(
                    R.string.details_sharing_body_personal,
                    auctionHouse,
                    itemTitle,
                    auctionHouse,
                    String.format(
                            res.getString(R.string.app_download_link_prefix),
                            "com.fentazo.auctions.rogallery"
                    )
            );
        }

        // Used for Google Plus and the generic chooser; it embeds shareUrl, so it carries the lot
        // link when one was built.
        String fullLinkBlurb;
        if(customText != null) {
            fullLinkBlurb = customText;
        } else {
            fullLinkBlurb = res.getString(
                    R.string.details_sharing_body_generic,
                    auctionHouse,
                    itemTitle,
                    shareUrl
            );
        }

        // Uses the short title, since the link is sent to Twitter separately as the url parameter.
        String twitterBlurb;

        if(shortformCustomText != null) {
            twitterBlurb = shortformCustomText;
        } else {
            twitterBlurb = res.getString(
                    R.string.details_sharing_body_twitter,
                    auctionHouse,
                    shortItemTitle
            );
        }

        // An empty link disables sharing for every share type.
        if (TextUtils.isEmpty(shareUrl)) {
            Log.i(TAG, "Ignoring Share Click -- Disabled for demo (no URL supplied)");
        } else if (shareType == SHARE_TYPE_EMAIL) {
            String emailSubject = res.getString(R.string.details_sharing_subject, auctionHouse);
            launchEmailIntent(activityContext, emailSubject, personalBlurb);
        } else if (shareType == SHARE_TYPE_TWITTER) {
            launchTwitterIntent(activityContext, twitterBlurb, shareUrl);
        } else if (shareType == SHARE_TYPE_GOOGLE_PLUS) {
            launchGooglePlusIntent(activityContext, fullLinkBlurb);
        } else if (shareType == SHARE_TYPE_FACEBOOK) {
            // Facebook sharing is not handled here.
        } else {
            launchGenericShareIntent(activityContext, fullLinkBlurb);
        }
    }

    /**
     * MATCH_DEFAULT_ONLY counts only activities accepting the DEFAULT category, the ones an
     * implicit startActivity can reach; true means at least one matched.
     */
    public static boolean isIntentAvailable(Context context, Intent intent) {
        final PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
                        PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    public static void launchGenericShareIntent(
            Activity act,
            String text) {
        launchGenericShareIntent(act, "text/plain", text);
    }

    /**
     * Null text becomes an empty string so the builder always gets a value; the chooser lets the
     * user pick the app.
     */
    public static void launchGenericShareIntent(
            Activity act,
            String mimeType,
            String text) {
        if (text == null) text = "";
        Intent shareIntent = ShareCompat.IntentBuilder.from(act)
                .setText(text)
                .setType(mimeType)
                .createChooserIntent();

        act.startActivity(shareIntent);
    }

    /**
     * Subject and body are set only when non-null. The message/rfc822 type narrows the chooser to
     * apps that handle email messages.
     */
    public static void launchEmailIntent(
            Activity activity,
            String subject,
            String body) {
        ShareCompat.IntentBuilder builder = ShareCompat.IntentBuilder.from(activity);

        if (subject != null) builder.setSubject(subject);
        if (body != null) builder.setText(body);

        builder.setType("message/rfc822");

        activity.startActivity(builder.createChooserIntent());
    }

    /**
     * Shared by isSMSIntentSupported and launchSMSIntent so the availability check tests the same
     * Intent that is launched.
     */
    private static Intent getSMSIntent() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setType("vnd.android-dir/mms-sms");
        return intent;
    }

    public static boolean isSMSIntentSupported(Context context) {
        Intent smsIntent = getSMSIntent();
        return isIntentAvailable(context, smsIntent);
    }

    /**
     * The sms_body extra prefills the message text in the chosen messaging app.
     */
    public static void launchSMSIntent(Activity activity, String smsBody) {
        Intent smsIntent = getSMSIntent();

        smsIntent.putExtra("sms_body", smsBody);

        activity.startActivity(Intent.createChooser(smsIntent, "Share via SMS"));
    }

    /**
     * Opens the Twitter tweet composer web address with text and url URL-encoded as query
     * parameters, so spaces or ampersands in the text cannot break the query string.
     */
    public static void launchTwitterIntent(
            Activity activity,
            String text,
            String url) {
        StringBuilder launchUrl = new StringBuilder();
        launchUrl.append("https://twitter.com/intent/tweet?text=");
        try {
            launchUrl.append(URLEncoder.encode(text, "UTF-8"));
            launchUrl.append("&url=");
            launchUrl.append(URLEncoder.encode(url, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            Log.w(TAG, "Unable to encode share body text:" + e);
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(launchUrl.toString()));

        activity.startActivity(Intent.createChooser(intent, "Share Via Twitter"));
    }

    @SuppressWarnings("deprecation")
    public static void launchGooglePlusIntent(
            Activity act,
            String text) throws ActivityNotFoundException {

        if (text == null) text = "";
        ShareCompat.IntentBuilder builder = ShareCompat.IntentBuilder.from(act).setText(text)
                .setType(
                "text/plain");

        // setPackage limits the targets to the Google Plus app, so the chooser offers only that
        // app.
        Intent intent = builder.getIntent().setPackage("com.google.android.apps.plus");

        intent = Intent.createChooser(intent, "Share via Google Plus");

        act.startActivity(intent);
    }
}
