/*
 * Maps a server ErrorMessage to a ServerException subclass chosen by its errorClass string,
 * falling back through its listed superclasses and finally to a plain ServerException. Subclasses
 * choose user texts by overriding the two resource id hooks, and the final getters turn those ids
 * into strings, using the exception message when no message id is given.
 */
package com.fentazo.auctions.svc.err;

import android.content.res.Resources;
import android.text.TextUtils;

import com.fentazo.auctions.R;
import com.fentazo.auctions.svc.node.ErrorMessage;

import java.io.IOException;

public class ServerException extends IOException {

    private static final long serialVersionUID = -9149606060925472668L;

    public static ServerException createInstance(ErrorMessage errorMessage) {

        ServerException e = null;
        String errorClass = errorMessage.errorClass;
        int classesAvailable = 1;

        // One pass for errorClass plus one per superclass, so the last superclass is tried too
        // and an empty array still tries errorClass.
        if (errorMessage.superclasses != null)
            classesAvailable = errorMessage.superclasses.length + 1;

        // Try the error class first, then fall back through its superclasses
        for (int classesLeft = classesAvailable; classesLeft > 0 && e == null; classesLeft--) {

            // Example: errorClass "X" with superclasses ["SESSION-ERROR", "ERROR"] gives three
            // passes; "X" matches nothing, errorClass becomes superclasses[0], and the second pass
            // builds a SessionException, ending the loop before "ERROR" is tried.
            e = getAppropriateException(errorMessage, errorClass);

            try {

                // A null superclasses array throws here and is swallowed, as does the index past the
                // last superclass on the final pass; neither does harm.
                errorClass = errorMessage.superclasses[(classesAvailable - classesLeft)];
            } catch (NullPointerException | ArrayIndexOutOfBoundsException ex) {

            }
        }

        // Reached when no class string matched; the String constructor leaves mErrorMsg null, so
        // getInternalErrorMessage returns null for this instance.
        if (e == null)
            e = new ServerException(errorMessage.message);

        return e;
    }

    /**
     * Returns null for a null or empty class or one that no branch recognises. Matching uses
     * String.equals, so it is exact and case-sensitive. The last branch hands the whole
     * ErrorMessage to RTServerException for any class that type reports it handles.
     */
    private static ServerException getAppropriateException(ErrorMessage errorMessage, String errorClass) {

        ServerException e = null;

        if (!TextUtils.isEmpty(errorClass)) {

            if(errorClass.equals("ERROR")) {

                e = new ServerException(errorMessage);
            } else if (errorClass.equals("PROTOCOL-ERROR")) {

                e = new ProcotolException(errorMessage);
            } else if (errorClass.equals("SESSION-ERROR")) {

                e = new SessionException(errorMessage);
            } else if (errorClass.equals("INVALID-ACCESS-TOKEN")) {

                e = new InvalidAccessTokenException(errorMessage);
            } else if (errorClass.equals("EXPIRED-ACCESS-TOKEN")) {

                e = new ExpiredAccessTokenException(errorMessage);
            } else if (errorClass.equals("ACCESS-TOKEN-REQUIRED")) {

                e = new AccessTokenRequiredException(errorMessage);
            } else if (errorClass.equals("RESOURCE-NOT-FOUND")) {

                e = new ResourceNotFoundException(errorMessage);
            } else if (errorClass.equals("FACEBOOK-API-ERROR")) {

                e = new FacebookAPIError(errorMessage);
            } else if (errorClass.equals("FACEBOOK-LOGIN-REQUIRED")) {

                e = new FacebookLoginRequired(errorMessage);
            } else if (errorClass.equals("FACEBOOK-ACCESS-TOKEN-ERROR")) {

                e = new FacebookAccessTokenError(errorMessage);
            } else if (errorClass.equals("SIMPLE-ERROR")) {

                e = new SimpleException(errorMessage);
            } else if (errorClass.equals("INPUT-ERROR")) {

                e = new InputException(errorMessage);
            } else if (errorClass.equals("CLIENT-AUTHORIZATION-ERROR")) {

                e = new ClientAuthError(errorMessage);
            } else if (errorClass.equals("CLIENT-AUTHORIZATION-BLACKLISTED-ERROR")) {

                e = new ClientAuthBlacklistedError(errorMessage);
            } else if (errorClass.equals("NO-ASSOCIATED-CUSTOMER-ERROR")) {

                e = new NoAssociatedCustomerException(errorMessage);
            } else if (errorClass.equals("INVALID-CREDENTIALS")) {

                e = new InvalidCredentialsException(errorMessage);
            } else if (errorClass.equals("MAX_SPENDABLE")) {

                e = new MaxSpendableException(errorMessage);
            } else if (RTServerException.handlesErrorClass(errorClass)) {
                e = RTServerException.createInstance(errorMessage);
            }
        }

        return e;
    }

    /**
     * Set only by the ErrorMessage constructor; the String constructor leaves it null.
     */
    private ErrorMessage mErrorMsg;

    protected ErrorMessage getInternalErrorMessage() {
    	return this.mErrorMsg;
    }

    /**
     * errorMessage must not be null, since its message field is read before anything else.
     */
    public ServerException(ErrorMessage errorMessage) {

        super(errorMessage.message);
        this.mErrorMsg = errorMessage;
    }

    public ServerException(String errorMsg) {

        super(errorMsg);
    }

    /**
     * Zero means no message resource, so getUserErrorMessage uses the exception message instead;
     * subclasses return a positive id to supply their own text.
     */
    protected int getUserErrorMessageResId() {

        return 0;
    }

    protected int getUserErrorTitleResId() {

        return R.string.error_title_server_default;
    }

    public final String getUserErrorMessage(Resources res) {

        int id = this.getUserErrorMessageResId();

        // Calling super.getLocalizedMessage skips any override of getLocalizedMessage in
        // subclasses and returns the stored message, which can be null.
        return (id > 0) ? res.getString(id) : super.getLocalizedMessage();
    }

    public final String getUserErrorTitle(Resources res) {

        int id = this.getUserErrorTitleResId();

        // An empty string rather than null keeps callers such as Html.fromHtml working when a
        // subclass gives no title.
        return (id > 0) ? res.getString(id) : "";
    }
}
