/*
 * Holds the signed-in customer's profile and a few app-wide settings, and turns user actions into
 * background jobs. Jobs are queued on a JobManager, and results come back over the default
 * EventBus. Its main-thread handlers store the refreshed profile and the currency list, and the
 * registration and bid lookups read that stored profile. Settings live in SharedPreferences: image
 * display per user email, payment processor type, websocket and branding URLs, and NDA signatures
 * in their own preference file. The constructor registers with the bus, so cleanup must be called
 * to unregister.
 */
package com.fentazo.auctions.controller;

import android.content.Context;
import android.content.SharedPreferences;

import com.fentazo.auctions.event.GetCurrencySuccessEvent;
import com.fentazo.auctions.event.UserProfileRefreshedEvent;
import com.fentazo.auctions.svc.job.GetCurrencyJob;
import com.fentazo.auctions.svc.job.PaymentProcessorTypeJob;
import com.fentazo.auctions.svc.job.user.AddShippingAddressJob;
import com.fentazo.auctions.svc.job.user.DeleteCreditCardJob;
import com.fentazo.auctions.svc.job.user.RefreshUserDetailsJob;
import com.fentazo.auctions.svc.job.user.RegisterCreditCardJob;
import com.fentazo.auctions.svc.job.user.UpdateCreditCardJob;
import com.fentazo.auctions.svc.job.user.UpdateRegistrationEntryJob;
import com.fentazo.auctions.svc.job.user.UpdateUserJob;
import com.fentazo.auctions.svc.job.user.UserChangePasswordJob;
import com.fentazo.auctions.svc.job.user.UserLoginJob;
import com.fentazo.auctions.svc.job.user.UserRegistrationJob;
import com.fentazo.auctions.svc.job.user.UserResetPasswordJob;
import com.fentazo.auctions.svc.node.AddressEntry;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.BidEntry;
import com.fentazo.auctions.svc.node.BrandingEntry;
import com.fentazo.auctions.svc.node.CreditCardEntry;
import com.fentazo.auctions.svc.node.CurrencyEntry;
import com.fentazo.auctions.svc.node.CustomerDetailRecord;
import com.fentazo.auctions.svc.node.EditCreditCardRequest;
import com.fentazo.auctions.svc.node.RegistrationEntry;
import com.fentazo.auctions.svc.node.UpdateCustomerRequest;
import com.fentazo.auctions.svc.node.UserRegistrationRequest;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.ObjectCacheWrapper;
import com.fentazo.auctions.util.Prefs;
import com.google.gson.reflect.TypeToken;
import com.path.android.jobqueue.JobManager;
import com.stripe.android.model.Card;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.List;

public class UserController {
    /**
     * Used only for the NDA preference file; the other preference methods take their own Context
     * argument.
     */
    private final Context context;

    /**
     * Name of the preference file that holds one entry per signed NDA row id; clearNdaPreferences
     * empties the whole file.
     */
    private static final String PREFS_NDA_DATA = "PREFS_NDA_DATA";
    /**
     * Set by a refreshed-profile event or onUserProfileUpdated and read by every lookup below;
     * null before the first profile and after logout.
     */
    private CustomerDetailRecord mUserProfile;
    /**
     * True from onStartUserProfileUpdates until a profile arrives. While it is set, the non-forced
     * refreshUserProfile queues nothing, so repeated calls do not stack refresh jobs.
     */
    private boolean mPendingUserProfileRefresh;
    private ObjectCacheWrapper mCacheManager;
    /**
     * Set by logout and cleared when a profile arrives; while true, getBidForLotId does not reload
     * the cached profile.
     */
    private boolean mLoggedOut;
    private List<CurrencyEntry> mCurrencyEntryList;
    private boolean mIsHomeActivityStarted;
    private static final String IMAGES_KEY = "imagesEnabled";
    private static final String BRANDINGURL_KEY = "brandingUrl";
    private static final String TIMEDSOCKETURL_KEY = "timedSocket";
    private static final String CARDPROCESSOR_KEY = "processorType";
    /**
     * In-memory copy of the timed websocket URL, used when the preference holds none.
     */
    private String mTimedSocketUrl;
    private BrandingEntry brandingEntry;

    private JobManager mJobManager;

    /**
     * Registers with the default EventBus at once, so the onEventMainThread handlers receive
     * events from here on; pair with cleanup.
     */
    public UserController(Context context, JobManager jobManager, ObjectCacheWrapper cacheManager) {
        this.context = context;
        mJobManager = jobManager;
        mCacheManager = cacheManager;
        EventBus.getDefault().register(this);
    }

    /**
     * Call when the controller is discarded; otherwise the default bus keeps a reference to it and
     * keeps delivering events.
     */
    public void cleanup() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers this on the main thread. It takes the new profile and clears both flags,
     * so later non-forced refreshes are no longer suppressed.
     */
    public void onEventMainThread(UserProfileRefreshedEvent event) {
        mPendingUserProfileRefresh = false;
        mLoggedOut = false;
        mUserProfile = event.getUserDetails();
    }

    /**
     * Same state change as the refreshed-profile event, for callers that already hold the new
     * profile.
     */
    public void onUserProfileUpdated(CustomerDetailRecord userDetails) {
        mPendingUserProfileRefresh = false;
        mLoggedOut = false;
        mUserProfile = userDetails;

    }

    /**
     * Marks a refresh as in flight. Only an arriving profile clears the flag, so non-forced
     * refreshes stay suppressed until one comes.
     */
    public void onStartUserProfileUpdates() {
        mPendingUserProfileRefresh = true;
    }

    public CustomerDetailRecord getUserProfile() {
        return mUserProfile;
    }

    /**
     * Null when no profile is loaded.
     */
    public String getUserFullName() {
        String fullName;
        if (mUserProfile != null) {
            fullName = mUserProfile.getName();
        }
        else {
            fullName = null;
        }
        return fullName;
    }

    /**
     * Queues a refresh only when none is marked pending; this method does not set the pending flag
     * itself.
     */
    public void refreshUserProfile() {
        if (!mPendingUserProfileRefresh) {
            mJobManager.addJobInBackground(new RefreshUserDetailsJob());
        }
    }

    /**
     * A forced refresh skips the pending check; otherwise this behaves like the no-argument form.
     */
    public void refreshUserProfile(boolean forceRefresh) {
        if (forceRefresh) {
            mJobManager.addJobInBackground(new RefreshUserDetailsJob());
        }
        else {
            refreshUserProfile();
        }
    }

    public void refreshCurrencyList() {
        mJobManager.addJobInBackground(new GetCurrencyJob());
    }

    /**
     * Replaces the whole stored list with the latest successful results; getCurrencyList returns
     * null until the first success.
     */
    public void onEventMainThread(GetCurrencySuccessEvent event) {
        mCurrencyEntryList = event.getCurrencyResponse().getResults();
    }

    public List<CurrencyEntry> getCurrencyList() {
        return mCurrencyEntryList;
    }

    /**
     * Linear scan that returns the first registration whose auction id equals the argument.
     * Returns null for a null id, no profile or no match; the profile's registration array must be
     * non-null.
     */
    public RegistrationEntry getAuctionRegistration(String auctionId) {
        if (auctionId == null) {
            return null;
        }
        if (mUserProfile != null) {
            RegistrationEntry[] registrationEntries = mUserProfile.getRegistrations();
            for (RegistrationEntry registrationEntry : registrationEntries) {
                if (auctionId.equals(registrationEntry.getAuctionId())) {
                    return registrationEntry;
                }
            }
        }
        return null;
    }

    /**
     * Swaps the stored registration for the same auction in place and writes the array back to the
     * profile. With no matching auction nothing changes and the entry is not added. Needs a loaded
     * profile and an entry with a non-null auction id.
     */
    public void setAuctionRegistration(RegistrationEntry registrationEntry) {
        RegistrationEntry[] registrationEntries = mUserProfile.getRegistrations();
        int counter = 0;
        for (RegistrationEntry storedEntry : registrationEntries) {
            if (registrationEntry.getAuctionId().equals(storedEntry.getAuctionId())) {
                registrationEntries[counter] = registrationEntry;
                mUserProfile.setRegistrations(registrationEntries);
                break;
            }
            counter++;
        }
    }


    /**
     * Needs a loaded profile, since it reads the profile without a null check.
     */
    public RegistrationEntry[] getRegistrationEntries() {
        return mUserProfile.getRegistrations();
    }


    /**
     * True only when the loaded profile has a registration for the auction; no profile gives
     * false.
     */
    public boolean isRegisteredToAuction(String auctionId) {
        RegistrationEntry registrationEntry = getAuctionRegistration(auctionId);
        return registrationEntry != null;
    }

    /**
     * Unlike the other lookups, this one loads the cached profile when none is in memory and no
     * logout has happened since the last profile arrived, and keeps it as the current profile.
     */
    public BidEntry getBidForLotId(String auctionId, String lotId) {
        if (mUserProfile == null && !mLoggedOut) {
            Type type = new TypeToken<CustomerDetailRecord>() {
            }.getType();
            // Fall back to the cached profile only when none is loaded
            mUserProfile = (CustomerDetailRecord) mCacheManager.get(CustomerDetailRecord.CACHE_TAG, CustomerDetailRecord.class, type);
        }
        if (mUserProfile == null) {
            return null;
        }
        RegistrationEntry registrationEntry = getAuctionRegistration(auctionId);
        if (registrationEntry != null) {
            BidEntry[] bids = registrationEntry.getBids();
            // The first bid whose lot id matches wins. lotId must be non-null, and a registration
            // with no bid for the lot yields null.
            for (int i = 0; i < bids.length; i++) {
                if (lotId.equals(bids[i].getLotId())) {
                    return bids[i];
                }
            }
        }
        return null;
    }

    /**
     * Reads the profile through the application's UserController instead of this instance's
     * fields, and unlike getBidForLotId it never loads the cached profile. Each bid's lot id is
     * compared with the lot's id, so bid lot ids must be non-null.
     */
    public BidEntry getBidEntryFromRegistrationEntries(AuctionLotSummaryEntry lotEntry) {
        com.fentazo.auctions.controller.UserController userController = BaseApplication.getAppInstance().getUserController();
        if (userController.getUserProfile() == null) {
            return null;
        }
        RegistrationEntry registrationEntry = userController.getAuctionRegistration(lotEntry.getAuction().getId());
        if (registrationEntry != null) {
            BidEntry[] bids = registrationEntry.getBids();
            for (BidEntry bid : bids) {
                if (bid.getLotId().equals(lotEntry.getId())) {
                    return bid;
                }
            }
        }
        return null;
    }

    /**
     * addJob inserts the job on the calling thread, while addJobInBackground does it off the
     * caller's thread. The methods from here on queue on the application's JobManager, not the
     * injected one.
     */
    public void registerCreditCard(Card cardToRegister) {
        RegisterCreditCardJob job = new RegisterCreditCardJob(cardToRegister);
        BaseApplication.getAppInstance().getJobManager().addJob(job);
    }

    public void updateCreditCard(EditCreditCardRequest creditCard, String cardId) {
        UpdateCreditCardJob job = new UpdateCreditCardJob(creditCard, cardId);
        BaseApplication.getAppInstance().getJobManager().addJob(job);

    }

    /**
     * Builds the update job from the card entry alone, unlike updateCreditCard, which passes a
     * request and a card id.
     */
    public void setCreditCardPreferred(CreditCardEntry creditCard) {
        UpdateCreditCardJob job = new UpdateCreditCardJob(creditCard);
        BaseApplication.getAppInstance().getJobManager().addJobInBackground(job);
    }

    public void deleteCreditCard(String creditCardId) {
        DeleteCreditCardJob job = new DeleteCreditCardJob(creditCardId);
        BaseApplication.getAppInstance().getJobManager().addJobInBackground(job);
    }

    public void addShippingAddress(AddressEntry addressEntry) {
        AddShippingAddressJob job = new AddShippingAddressJob(addressEntry);
        BaseApplication.getAppInstance().getJobManager().addJob(job);
    }

    public void updateUserData(UpdateCustomerRequest updateRequest) {
        UpdateUserJob job = new UpdateUserJob(updateRequest);
        BaseApplication.getAppInstance().getJobManager().addJob(job);
    }

    public void loginByEmail(String email, String password) {
        UserLoginJob userLoginJob = new UserLoginJob(email, password);
        BaseApplication.getAppInstance().getJobManager().addJobInBackground(userLoginJob);
    }

    public void registerNewUser(UserRegistrationRequest userRegistrationRequest) {
        UserRegistrationJob userRegistrationJob = new UserRegistrationJob(userRegistrationRequest);
        BaseApplication.getAppInstance().getJobManager().addJob(userRegistrationJob);
    }

    /**
     * The auction id is read from the entry and passed alongside it.
     */
    public void updateAuctionRegistration(RegistrationEntry registrationEntry) {
        UpdateRegistrationEntryJob job = new UpdateRegistrationEntryJob(registrationEntry.getAuctionId(), registrationEntry);
        BaseApplication.getAppInstance().getJobManager().addJobInBackground(job);
    }

    public boolean areImagesEnabled(Context context) {
        SharedPreferences settings = Prefs.get(context);
        return mUserProfile != null && settings.getBoolean(mUserProfile.getEmail() + IMAGES_KEY, false);
    }

    /**
     * Does nothing without a profile, since the key needs the email; commit writes synchronously,
     * unlike the apply calls elsewhere.
     */
    public void setImagesEnabled(Context context, boolean imagesEnabled) {
        if (mUserProfile != null) {
            SharedPreferences settings = Prefs.get(context);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean(mUserProfile.getEmail() + IMAGES_KEY, imagesEnabled);
            editor.commit();
        }
    }

    public interface UserProfileCallback {
        void onSuccess(CustomerDetailRecord userDetails);

        void onError(Exception ex);
    }

    /**
     * The request wraps only the email; the job is queued and this returns at once.
     */
    public void resetPassword(String email) {
        UserResetPasswordJob.UserResetPasswordRequest userResetPasswordRequest = new UserResetPasswordJob.UserResetPasswordRequest(email);
        UserResetPasswordJob userResetPasswordJob = new UserResetPasswordJob(userResetPasswordRequest);
        BaseApplication.getAppInstance().getJobManager().addJobInBackground(userResetPasswordJob);
    }

    public void changePassword(String email, String currentPassword, String newPassword) {
        UserChangePasswordJob.UserChangePasswordRequest userChangePasswordRequest = new UserChangePasswordJob.UserChangePasswordRequest(email, currentPassword, newPassword);
        UserChangePasswordJob userChangePasswordJob = new UserChangePasswordJob(userChangePasswordRequest);
        BaseApplication.getAppInstance().getJobManager().addJobInBackground(userChangePasswordJob);
    }

    public boolean isHomeActivityStarted() {
        return mIsHomeActivityStarted;
    }

    public void setHomeActivityStarted(boolean homeActivityStarted) {
        mIsHomeActivityStarted = homeActivityStarted;
    }

    /**
     * Clears the in-memory profile and every NDA flag; cached profile data and other preferences
     * are left as they are, but getBidForLotId does not reload the cached profile until a new one
     * arrives.
     */
    public void logout() {
        mLoggedOut = true;
        mUserProfile = null;
        clearNdaPreferences();
    }

    /**
     * Queues a fetch when no type is stored or the caller forces one. This method does not write
     * the preference itself; savePaymentProcessorType does.
     */
    public void updatePaymentProcessorInformation(Context context, boolean updatePaymentType) {
        if (getPaymentProcessorType(context) == null || updatePaymentType) {
            BaseApplication.getAppInstance().getJobManager().addJobInBackground(new PaymentProcessorTypeJob());
        }
    }

    /**
     * Each check compares the stored type with a lowercase literal, so a missing type or different
     * casing gives false for all three.
     */
    public boolean isUsingCardConnect(Context context) {
        return "cardconnect".equals(getPaymentProcessorType(context));
    }

    public boolean isUsingNMI(Context context) {
        return "nmi".equals(getPaymentProcessorType(context));
    }

    public boolean isUsingStripe(Context context) {
        return "stripe".equals(getPaymentProcessorType(context));
    }

    /**
     * Null until a type has been saved.
     */
    private String getPaymentProcessorType(Context context) {
        SharedPreferences settings = Prefs.get(context);
        return settings.getString(CARDPROCESSOR_KEY, null);
    }

    /**
     * apply writes to disk asynchronously, but later reads in this process see the new value at
     * once.
     */
    public void savePaymentProcessorType(Context context, String type) {
        SharedPreferences settings = Prefs.get(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(CARDPROCESSOR_KEY, type);
        editor.apply();
    }

    /**
     * Returns the stored URL, falling back to the in-memory copy when none is stored. With nothing
     * stored and no set in this process, the result is null.
     */
    public String getTimedWebsocketServerUrl(Context context) {
        SharedPreferences settings = Prefs.get(context);
        String timedSocket = settings.getString(TIMEDSOCKETURL_KEY, mTimedSocketUrl);
        if (timedSocket == null) {
            timedSocket = mTimedSocketUrl;
        }
        return timedSocket;
    }

    /**
     * Updates memory and preferences together, so the in-memory fallback matches what was last
     * written.
     */
    public void setTimedWebsocketServerUrl(Context context, String timedWebsocketServerUrl) {
        mTimedSocketUrl = timedWebsocketServerUrl;
        SharedPreferences settings = Prefs.get(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(TIMEDSOCKETURL_KEY, timedWebsocketServerUrl);
        editor.apply();
    }

    /**
     * Only the URL is persisted; the branding entry below is kept in memory alone and is lost with
     * this instance.
     */
    public void setBrandingUrl(Context context, String brandingUrl) {
        SharedPreferences settings = Prefs.get(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(BRANDINGURL_KEY, brandingUrl);
        editor.apply();
    }

    public String getBrandingUrl(Context context) {
        SharedPreferences settings = Prefs.get(context);
        return settings.getString(BRANDINGURL_KEY, null);
    }

    public void setBrandingEntry(BrandingEntry brandingEntry) {
        this.brandingEntry = brandingEntry;
    }

    public BrandingEntry getBrandingEntry() {
        return brandingEntry;
    }

    /**
     * Call this function when the user signs the NDA for the specified row id
     */
    public final void ndaSigned(String rowId) {
        // Store the fact that the user has signed the NDA for this row id.
        context.getSharedPreferences(PREFS_NDA_DATA, Context.MODE_PRIVATE).edit().putBoolean(rowId, true).apply();
    }

    /**
     * Checks if user has already signed the NDA for the specified row id
     */
    public final boolean isNdaSigned(String rowId) {

        // Look up in preference if user has already signed the NDA for the specified row id
        return context.getSharedPreferences(PREFS_NDA_DATA, Context.MODE_PRIVATE).contains(rowId);

    }

    /**
     * Empties the whole NDA preference file, so isNdaSigned is false for every row id until
     * ndaSigned runs again.
     */
    private void clearNdaPreferences() {
        context.getSharedPreferences(PREFS_NDA_DATA, Context.MODE_PRIVATE).edit().clear().apply();
    }

}
