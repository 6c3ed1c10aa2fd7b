package com.fentazo.auctions;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.fentazo.auctions.controller.UserController;
import com.fentazo.auctions.event.UserProfileRefreshErrorEvent;
import com.fentazo.auctions.event.UserProfileRefreshedEvent;
import com.fentazo.auctions.svc.node.CustomerDetailRecord;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.BaseApplication;

import de.greenrobot.event.EventBus;

/**
 * The purpose of this Fragment is to separate the state/process logic requesting
 * updates to the user's record and updating the listener about result so it can
 * focus on the UI/UX aspects.
 */
public class UserStateFragment extends Fragment {
    /**
     * Host activities can use this tag to find the retained fragment again after a configuration
     * change.
     */
    public static final String TAG = UserStateFragment.class.getSimpleName();

    // for breaking retry loops
    public static final int MAX_NUM_ATTEMPTS = 3;
    /**
     * Reset to 0 on every successful refresh; nothing in this class increments it.
     */
    private int mRetryAttempts = 0;

    // for protecting against accidental call sequences
    public static final int MIN_TIME_BETWEEN_ATTEMPTS = 3000;
    private Handler mHandler;

    public interface Listener {
        void onUserRecordUpdate(CustomerDetailRecord record);
        void onUserRecordError(Throwable error);
    }

    private Listener mListener;
    /**
     * Retained across configuration changes because of setRetainInstance(true), so a recreated
     * activity reads it without a new server call.
     */
    private CustomerDetailRecord mRecord;

    // for cancellation, purposely not a collection
    private Request<?> mRequestInFlight;

    public UserStateFragment() {
        mHandler = new Handler();
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setRetainInstance(true); // profile data is generally expected to survive even config changes
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails fast at attach time so the event handlers can cast-free call the listener later.
        if (!(activity instanceof Listener)) {
            throw new IllegalStateException("Owner Activity must implement UserStateFragment Listener");
        }
        mListener = (Listener) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so events arriving while no activity is attached are dropped, not delivered to a
        // destroyed activity.
        mListener = null;
    }

    @Override
    public void onActivityCreated(Bundle icicle) {
        super.onActivityCreated(icicle);
        // only fetch when no record is retained yet and the user is registered
        if (mRecord == null && AuthController.getInstance().isRegistered()) {
            queryServer();
        }
    }

    protected BaseApplication getBaseApplication() {
        return (BaseApplication) getActivity().getApplication();
    }

    protected RequestQueue getRequestQueue() {
        return getBaseApplication().getRequestQueue();
    }

    /**
     * Requests go through the UserController, and the answer comes back only as a
     * UserProfileRefreshedEvent or UserProfileRefreshErrorEvent. The in-flight check guards
     * against duplicate requests while one is outstanding.
     */
    private void queryServer() {
        if (mRequestInFlight == null) {
            UserController userController = BaseApplication.getAppInstance().getUserController();
            userController.refreshUserProfile();
        }
    }



    public void onEventMainThread(UserProfileRefreshedEvent userProfileRefreshedEvent) {
        // be sure to clear the in-flight flag
        mRequestInFlight = null;

        mRetryAttempts = 0;
        // and set the retained record
        mRecord = userProfileRefreshedEvent.getUserDetails();
        // The record is stored even with no listener attached, so the next activity can read it
        // through getRecord().
        if (mListener != null) {
            mListener.onUserRecordUpdate(mRecord);
        }
    }

    public void onEventMainThread(UserProfileRefreshErrorEvent userProfileRefreshErrorEvent) {
        // determining when to refrain from request attempts is ultimately up to each client
        if (mListener != null) {
            mListener.onUserRecordError(userProfileRefreshErrorEvent.getError());
        }
    }

    public void refresh() {
        refresh(false);
    }

    /**
     * The force flag is currently ignored; both overloads behave the same.
     */
    public void refresh(boolean force) {
        queryServer();
    }

    public CustomerDetailRecord getRecord() {
        return mRecord;
    }
}
