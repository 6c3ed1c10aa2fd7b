package com.fentazo.auctions.util;

import android.content.Context;
import android.content.Intent;

/**
 * Opens the user's mail app on a new message.
 */
public class EmailUtil {

    private EmailUtil() {
    }

    /**
     * Lets the user pick a mail app for a message to the address with the subject filled in; the
     * chooser shows the given title. The message/rfc822 type limits the chooser to email apps.
     */
    public static void sendEmail(Context context, String emailAddress, String subject, String chooserTitle) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailAddress});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        context.startActivity(Intent.createChooser(intent, chooserTitle));
    }
}
