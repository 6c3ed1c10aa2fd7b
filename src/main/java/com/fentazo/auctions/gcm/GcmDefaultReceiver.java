package com.fentazo.auctions.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fentazo.auctions.svc.node.PushNotification;
import com.fentazo.auctions.util.NotificationUtil;

/**
 * Receives the app's push notification broadcasts. Each push goes first, as the in-app ordered
 * broadcast (action PushNotification's class name), to the open screens, which register for it
 * at priority 100 and take an outbid notice for what they show (refresh, abort); this receiver
 * gets it last and shows the push as a notification.
 */
public class GcmDefaultReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getExtras() == null) {
            return;
        }
        if (PushNotification.class.getName().equals(intent.getAction())) {
            PushNotification notification = intent.getParcelableExtra(PushNotification.ARG_NOTIFICATION);
            NotificationUtil.sendNotification(context, notification);
        } else {
            Intent inApp = new Intent(PushNotification.class.getName());
            inApp.setPackage(context.getPackageName());
            inApp.putExtra(PushNotification.ARG_NOTIFICATION, new PushNotification(intent.getExtras()));
            context.sendOrderedBroadcast(inApp, null);
        }
    }
}
