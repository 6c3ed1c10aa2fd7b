package com.fentazo.auctions.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fentazo.auctions.svc.node.PushNotification;
import com.fentazo.auctions.util.NotificationUtil;

/**
 * Receives the app's push notification broadcasts and shows each as a notification.
 */
public class GcmDefaultReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getExtras() != null) {
            NotificationUtil.sendNotification(context, new PushNotification(intent.getExtras()));
        }
    }
}
