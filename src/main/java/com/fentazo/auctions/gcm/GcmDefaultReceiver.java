package com.fentazo.auctions.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fentazo.auctions.svc.node.PushNotification;
import com.fentazo.auctions.util.LogUtil;

/**
 * Receives the app's push notification broadcasts and shows each as a notification.
 */
public class GcmDefaultReceiver extends BroadcastReceiver {

    private static final String TAG = GcmDefaultReceiver.class.getSimpleName();
    private static final String NOTIFICATION_UTIL = "com.fentazo.auctions.util.NotificationUtil";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getExtras() != null) {
            PushNotification notification = new PushNotification(intent.getExtras());
            // NotificationUtil is reached by name: it opens screens that are built separately,
            // and the application (which registers this receiver) must not need them to start.
            try {
                Class.forName(NOTIFICATION_UTIL)
                        .getMethod("sendNotification", Context.class, PushNotification.class)
                        .invoke(null, context, notification);
            } catch (Exception e) {
                LogUtil.LOGE(TAG, e, "Cannot show the push notification");
            }
        }
    }
}
