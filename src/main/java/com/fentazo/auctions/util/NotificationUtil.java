/*
 * Turns a push payload into a system notification. sendNotification ignores a null payload or
 * message and maps the event type to a numeric id. For lot events that carry an item id it builds
 * an intent for the single-pane lot review screen, and every other push opens the splash screen.
 * Each intent carries the payload inside an auto-cancelling PendingIntent, and the notification is
 * posted with the item id as tag together with the event id.
 */
package com.fentazo.auctions.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.fentazo.auctions.LotItemReviewFragment;
import com.fentazo.auctions.R;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiURLs;
import com.fentazo.auctions.svc.node.PushNotification;
import com.fentazo.auctions.ui.ItemReviewBaseActivity;
import com.fentazo.auctions.ui.ItemReviewSinglePaneActivity;
import com.fentazo.auctions.ui.SplashScreenActivity;

public class NotificationUtil {
    /**
     * Extra key under which lot intents pass the notification id to the screen they open.
     */
    public static final String ARG_NOTIFICATION_ID = "notificationID";
    /**
     * Used for any event type that getIdByEventType does not match.
     */
    public static final int DEFAULT_NOTIFICATION_ID = 1;

    public static int ID_NEW_UPCOMING_EVENT = 2;
    public static int ID_WATCHED_ITEM_UPCOMING =3;
    public static int ID_AUCTION_BEGINS = 4;
    public static int ID_AUCTION_REG_APPROVED = 5;
    public static int ID_AUCTION_LOT_WON = 6;
    public static int ID_AUCTION_LOT_LOST =7;
    public static int ID_AUCTION_LOT_ABSENTEE_BID =8;
    public static int ID_WATCHED_LOT_ON_SALE_SOON = 9;
    public static int ID_OUTBID_NOTIFICATION = 10;

    public static void sendNotification(final Context context, final PushNotification notification) {
        if (notification != null) {
            final String message = notification.getMessage();
            if (message != null) {

                final String eventType = notification.getEventType();
                final String itemID = notification.getAffectedRowId();
                final String title = notification.getTitle();

                final int id = getIdByEventType(eventType);
                final Intent activityIntent;
                // Outbid, auction-begins and other non-lot events open the splash screen even when
                // they carry an item id, because isPushRelatedToLot accepts only four lot events.
                if (itemID != null && isPushRelatedToLot(id)) {
                    activityIntent = new Intent(context, ItemReviewSinglePaneActivity.class);
                    activityIntent.putExtra(ItemReviewBaseActivity.ARG_ITEM_TYPE, ItemReviewBaseActivity.ARG_ITEM_TYPE_LOT);
                    activityIntent.putExtra(LotItemReviewFragment.ARG_URL, AuctionsApiURLs.getLotURL(itemID));
                    activityIntent.putExtra(LotItemReviewFragment.ARG_LOT_ITEM_ID, itemID);
                    activityIntent.putExtra(ARG_NOTIFICATION_ID, id);
                } else {
                    activityIntent = new Intent(context, SplashScreenActivity.class);
                }

                // Falls back to the app name when the push has no title.
                final String contentTitle = title != null ? title : context.getString(R.string.app_name);

                // DEFAULT_ALL applies the default sound, vibration and lights, and BigTextStyle
                // lets the full message show when the notification is expanded.
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "com.fentazo.auctions.rogallery")
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setSmallIcon(R.drawable.ic_notification)
                        .setContentTitle(contentTitle);
                if (message != null) {
                    builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
                }

                if (activityIntent != null) {
                    // The whole payload travels in the intent, so the opened screen receives it as
                    // an extra.
                    activityIntent.putExtra(PushNotification.ARG_NOTIFICATION, notification);
                    // The request code follows the item and event type, so each shown notification
                    // keeps its own PendingIntent; only a push for the same item and type updates it.
                    final int requestCode = itemID != null ? itemID.hashCode() * 31 + id : id;
                    PendingIntent resultPendingIntent = PendingIntent.getActivity(context, requestCode, activityIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT);

                    builder.setContentIntent(resultPendingIntent);
                    // Tapping the notification dismisses it.
                    builder.setAutoCancel(true);
                }

                NotificationManager notificationManager =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                // Android identifies a notification by its tag and id together. A new push for the
                // same item and event therefore replaces the one on screen, and pushes with no
                // item id use a null tag and replace one another per event type.
                notificationManager.notify(itemID, id, builder.build());
            }
        }
    }

    private static int getIdByEventType(final String eventType) {
        // The constant is on the left of each equals call, so a null event type fails every test
        // and falls to DEFAULT_NOTIFICATION_ID without throwing. An unknown type likewise maps to
        // 1, which is not a lot event, so it opens the splash screen.
        return PushNotification.MSG_AUCTION_BEGINS.equals(eventType) ? ID_AUCTION_BEGINS :
                PushNotification.MSG_NEW_UPCOMING_EVENT.equals(eventType) ? ID_NEW_UPCOMING_EVENT :
                PushNotification.MSG_WATCHED_ITEM_UPCOMING.equals(eventType) ? ID_WATCHED_ITEM_UPCOMING :
                PushNotification.MSG_AUCTION_REG_APPROVED.equals(eventType) ? ID_AUCTION_REG_APPROVED :
                PushNotification.MSG_AUCTION_LOT_WON.equals(eventType) ? ID_AUCTION_LOT_WON :
                PushNotification.MSG_AUCTION_LOT_LOST.equals(eventType) ? ID_AUCTION_LOT_LOST :
                PushNotification.MSG_AUCTION_LOT_ABSENTEE_BID.equals(eventType) ? ID_AUCTION_LOT_ABSENTEE_BID :
                PushNotification.MSG_WATCHED_LOT_ON_SALE_SOON.equals(eventType) ? ID_WATCHED_LOT_ON_SALE_SOON :
                        PushNotification.MSG_OUTBID_NOTIFICATION.equals(eventType) ? ID_OUTBID_NOTIFICATION :
                        DEFAULT_NOTIFICATION_ID;
    }

    /**
     * Only absentee bid, lost, won and watched-lot-on-sale-soon count as lot events.
     */
    private static boolean isPushRelatedToLot(int id) {
        return id == ID_AUCTION_LOT_ABSENTEE_BID || id == ID_AUCTION_LOT_LOST
                || id == ID_AUCTION_LOT_WON || id == ID_WATCHED_LOT_ON_SALE_SOON;
    }
}
