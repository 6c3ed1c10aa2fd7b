/*
 * Turns any Throwable into a user-facing title and message taken from string resources or the
 * error itself, then shows them as a dialog, toast or crouton. Each static helper builds a wrapper
 * from the context's resources and reads its two strings. Dialog and toast pass the text through
 * Html.fromHtml; the crouton gets the plain string.
 */
package com.fentazo.auctions.svc.err;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.Html;
import android.text.TextUtils;
import android.widget.Toast;

import com.fentazo.auctions.R;
import com.fentazo.auctions.util.CroutonWrapper;
import com.google.gson.JsonParseException;

import java.io.IOException;

public class ClientErrorWrapper {

    private String mErrorTitle;
    private String mErrorMessage;

    public static Dialog showErrorDialog(Context context, Throwable throwable) {
        return showErrorDialog(context, throwable, null);
    }

    /**
     * The dialog is already shown when returned. Because it is not cancelable, back and outside
     * taps do not dismiss it, so the neutral OK button is the way out; a null listener still lets
     * OK close it.
     */
    public static Dialog showErrorDialog(Context context, Throwable throwable, DialogInterface.OnClickListener onOkClickListener) {
        ClientErrorWrapper clientErrorHandler = new ClientErrorWrapper(context.getResources(), throwable);
        AlertDialog dlg = new AlertDialog.Builder(context)
        .setTitle(Html.fromHtml(clientErrorHandler.getUserErrorTitle()))
        .setMessage(Html.fromHtml(clientErrorHandler.getUserErrorMessage()))
        .setNeutralButton(R.string.btnOK, onOkClickListener)
        .setCancelable(false)
        .create();
        dlg.show();
        return dlg;
    }

    public static void showErrorToast(Context context, Throwable throwable) {
        ClientErrorWrapper clientErrorHandler = new ClientErrorWrapper(context.getResources(), throwable);
        Toast.makeText(context, Html.fromHtml(clientErrorHandler.getUserErrorMessage()), Toast.LENGTH_SHORT).show();
    }

    public static void showErrorCrouton(Activity activity, Throwable throwable) {
        ClientErrorWrapper clientErrorHandler = new ClientErrorWrapper(activity.getResources(), throwable);
        CroutonWrapper.showAlert(activity, clientErrorHandler.getUserErrorMessage());
    }

    /**
     * Types are tested in order and the first match wins; the throwable must not be null, since
     * the message branch calls getMessage on it.
     */
    public ClientErrorWrapper(Resources res, Throwable throwable) {
        // ServerException extends IOException, so it must be tested before the IOException branch
        // or server errors would all get the generic IO texts.
        if (throwable instanceof ServerException) {
            this.mErrorTitle = ((ServerException)throwable).getUserErrorTitle(res);
            this.mErrorMessage = ((ServerException)throwable).getUserErrorMessage(res);
        } else if (throwable instanceof IOException) {
            this.mErrorTitle = res.getString(R.string.error_title_serverIOException);
            this.mErrorMessage = res.getString(R.string.error_serverIOException);
        } else if (throwable instanceof JsonParseException) {
            this.mErrorTitle = res.getString(R.string.error_title_unknown);
            this.mErrorMessage = res.getString(R.string.error_unknown);
        } else if (throwable instanceof UserAuthError) {
            this.mErrorTitle = res.getString(R.string.error_title_unknown);
            this.mErrorMessage = res.getString(R.string.error_exception_userauth);
        } else if (!TextUtils.isEmpty(throwable.getMessage())) {
        	this.mErrorTitle = res.getString(R.string.error_title_unknown);
            this.mErrorMessage = throwable.getMessage();
        } else {
            this.mErrorTitle = res.getString(R.string.error_title_unknown);
            this.mErrorMessage = res.getString(R.string.error_unknown);
        }
    }

    /**
     * For a ServerException whose title resource id is not positive this is an empty string, never
     * null.
     */
    public String getUserErrorTitle() {
        return this.mErrorTitle;
    }

    public String getUserErrorMessage() {
        return this.mErrorMessage;
    }
}
