package com.fentazo.auctions.util;

import android.content.Context;
import android.content.SharedPreferences;

public class AuthController {

    // preferences file name and the keys of the values stored in it
    private static final String PREFS = "auth";
    private static final String PREFS_TYPE = "type";
    private static final String PREFS_TOKEN = "token";

    // values for the auth types
    private static final String TYPE_EMAIL = "email";
    private static final String TYPE_FACEBOOK = "facebook";

    private Context mContext;

    // types and values for the credentials loaded from the preferences
    private String mAuthType;
    private String mAuthToken;
    private boolean mIsAutomatedStaticPages;



    private String mBrandName;

    // lazily created singleton instance
    private static AuthController sInstance;

    public static AuthController getInstance() {
        return sInstance;
    }

    public static AuthController init(Context context) {
        // Not synchronized; the first call wins and later contexts are ignored. getInstance
        // returns null until this has run.
        return (sInstance != null ? sInstance : (sInstance = new AuthController(context)));
    }

    private AuthController(Context context) {
        // The application context is held so the singleton does not keep an activity alive.
        mContext = context.getApplicationContext();
        SharedPreferences prefs = getPrefs();

        // pull the old values for the credentials from the prefs
        mAuthType = prefs.getString(PREFS_TYPE, null);
        mAuthToken = prefs.getString(PREFS_TOKEN, null);
    }

    private SharedPreferences getPrefs() {
        return mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private SharedPreferences.Editor getEditor() {
        return getPrefs().edit();
    }

    /**
     * marks the current user as an email user in this instance and in the preferences;
     * the given email and password are not stored
     */
    public void saveCredentials(String email, String password) {

        // save the auth type in the instance
        mAuthType = TYPE_EMAIL;


        // save the auth type in the preferences
        SharedPreferences.Editor edit = getEditor();
        edit.putString(PREFS_TYPE, TYPE_EMAIL);
        // apply writes asynchronously; the in-memory fields are what the getters read right away.
        edit.apply();

    }

    /**
     * checks whether the credentials belong to a normal user
     */
    public boolean isRegularUser() {
        return TYPE_EMAIL.equals(mAuthType);
    }

    /**
     * checks whether the credentials belong to a facebook user
     */
    public boolean isFacebookUser() {
        return TYPE_FACEBOOK.equals(mAuthType);
    }

    /**
     * stores the login token; the expiration value must be a number
     */
    public void setAuthToken(String token, String expirationSeconds) {
        // throws NumberFormatException when the expiration value is not numeric
        Integer.valueOf(expirationSeconds);

        mAuthToken = token;

        SharedPreferences.Editor edit = getEditor();
        edit.putString(PREFS_TOKEN, token);
        edit.apply();
    }

    /**
     * gets the current login token
     */
    public String getAuthToken() {
        return mAuthToken;
    }

    /**
     * checks for the existence of an auth type.
     */
    public boolean isRegistered() {
        return mAuthType != null;
    }

    /**
     * clears all the tokens
     */
    public void clearTokens() {
        // Fields are cleared first so the getters report logged out even before the async write
        // finishes.
        mAuthType = null;
        mAuthToken = null;

        SharedPreferences.Editor edit = getEditor();
        edit.remove(PREFS_TOKEN);
        edit.remove(PREFS_TYPE);
        edit.apply();
    }

    public void setAutomatedStaticPages(boolean flag) {
        mIsAutomatedStaticPages = flag;
    }

    public boolean isAutomatedStaticPages() {
        return mIsAutomatedStaticPages;
    }

    public String getBrandName() {
        return mBrandName;
    }

    public void saveBrandName(String brandName) {
        mBrandName = brandName;
    }
}
