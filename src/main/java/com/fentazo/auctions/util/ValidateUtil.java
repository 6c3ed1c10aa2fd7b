package com.fentazo.auctions.util;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * Form checks shared by the registration, address and card screens.
 */
public class ValidateUtil {

    private ValidateUtil() {
    }

    /**
     * True when the field holds something other than blanks.
     */
    public static boolean validateTextFieldNonEmpty(TextView textField) {
        return textField != null && !TextUtils.isEmpty(textField.getText().toString().trim());
    }

    /**
     * Marks the view as wrong: text fields get the error next to them and take the focus; any other
     * view (a spinner) gets the message as an alert on the screen.
     */
    public static void setError(Activity activity, View view, String message) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setError(message);
            textView.requestFocus();
        } else {
            if (view != null) {
                view.requestFocus();
            }
            if (activity != null) {
                CroutonWrapper.showAlert(activity, message);
            }
        }
    }
}
