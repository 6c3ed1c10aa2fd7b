package com.fentazo.auctions.svc.node;

import android.content.Context;

import com.fentazo.auctions.R;
import com.fentazo.auctions.util.BaseApplication;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Arrays;

public class ErrorMessage implements Serializable {

    private static final long serialVersionUID = -1613969906175547625L;

    public String message;
    /**
     * "class" is a Java keyword, so the JSON key is mapped onto errorClass.
     */
    @SerializedName("class")
    public String errorClass;
    public String[] superclasses;

    public String phone_number;
    public String email_address;
    public String given_name;
    public String family_name;
    public String facebook_uid;

    @Override
    public String toString() {
        return "ErrorMessage{" +
                "message='" + message + '\'' +
                ", errorClass='" + errorClass + '\'' +
                ", superclasses=" + Arrays.toString(superclasses) +
                ", phone_number='" + phone_number + '\'' +
                ", email_address='" + email_address + '\'' +
                ", name='" + given_name + " " + family_name + '\'' +
                ", facebook_uid='" + facebook_uid + '\'' +
                '}';
    }

    /**
     * Returns the server message unchanged except for BID_LOW, which is replaced with a localized
     * string from the application context.
     */
    public String getMessage(){
        String errorMessage;

        errorMessage = message;

        if("BID_LOW".equals(errorClass)){
            final Context applicationContext = BaseApplication.getAppInstance().getApplicationContext();
            errorMessage = applicationContext.getString(R.string.error_bid_low);
        }

        return errorMessage;
    }
}
