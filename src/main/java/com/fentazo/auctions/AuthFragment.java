package com.fentazo.auctions;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.fentazo.auctions.util.AuthController;

/**
 * Headless fragment kept by the sign-in activity across configuration changes. It holds the
 * activity as the listener for the outcome of a sign-in that is not a plain email login
 * (Facebook sign-in); email sign-in, registration and password results reach the activity as
 * EventBus events. The Facebook SDK is not part of this build (see stubs/), so no such sign-in
 * runs here.
 */
public class AuthFragment extends Fragment {

    public static final String TAG = AuthFragment.class.getSimpleName();

    /**
     * Implemented by the hosting activity.
     */
    public interface Listener {
        void onAuthSuccess(AuthController authController);

        void onAuthError(Throwable err);

        void onRegistrationSuccess(String signInId);

        void onVolleyError(Throwable err);

        void onResetPasswordSuccess();

        void onResetPasswordError(Throwable err);

        void onChangePasswordSuccess();

        void onChangePasswordError(Throwable err);
    }

    private Listener mListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!(activity instanceof Listener)) {
            throw new RuntimeException(activity.getClass().getSimpleName() + " must implement "
                    + Listener.class.getSimpleName());
        }
        mListener = (Listener) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
}
