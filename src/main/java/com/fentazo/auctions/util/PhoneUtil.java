/*
 * Opens a dial screen for a phone number through an app chooser, logging instead of failing when
 * no app can take the request.
 */
package com.fentazo.auctions.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public abstract class PhoneUtil {

    private static final String TAG = PhoneUtil.class.getSimpleName();

    public static void callPhone(Context ctx, String phone, String chooserTitle){
        Intent dialIntent = new Intent(Intent.ACTION_DIAL);
        // ACTION_DIAL only fills in the number; the user still places the call.
        dialIntent.setData(Uri.parse("tel:" + phone));
        try {
            ctx.startActivity(Intent.createChooser(dialIntent, chooserTitle));
        }
        catch(ActivityNotFoundException ex){
            LogUtil.LOGD(TAG, "Can open phone: " + ex.getMessage());
        }
    }
}
