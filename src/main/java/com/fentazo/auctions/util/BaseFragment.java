/*
 * Base for screen fragments: it requires the host activity to implement NavigationRequestListener,
 * keeps that activity as the listener from onAttach to onDetach, and routes fragment replacement,
 * adding, dialogs and startActivity through it instead of doing the transactions itself. Each
 * onStart reports the subclass's analytics screen name. Other helpers reach the BaseApplication's
 * request queue, image loader and controllers, the host's toolbar and the soft keyboard.
 * Navigation calls only work while attached, because the listener is null outside that window.
 */
package com.fentazo.auctions.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.fentazo.auctions.controller.LotController;
import com.fentazo.auctions.controller.UserController;

/**
 * This is a common class that all fragments inherit from.
 * It tracks the screen view, forwards navigation requests to the hosting activity and gives access to
 * the toolbar, the application controllers and some UI helpers.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * The host activity itself, seen through the interface; set in onAttach and cleared in
     * onDetach so a detached fragment does not hold on to the activity.
     */
    private NavigationRequestListener mNavigationRequestListener;

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        Log.v("NAW_MANAGEMENT", this.getClass().getSimpleName() + " was attached");
        // A host that does not implement the interface fails here, at attach time, with a message
        // naming the activity, rather than later at the first navigation call.
        try {
            mNavigationRequestListener = (NavigationRequestListener) activity;
        } catch (final ClassCastException ex) {
            throw new RuntimeException(activity.getClass().getSimpleName() + " must implement " + NavigationRequestListener.class.getSimpleName());
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the fragment take part in the host's options menu callbacks.
        setHasOptionsMenu(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsUtils.getInstance().trackView(getAnalyticsScreenName());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After this any navigation call, including startActivity, throws NullPointerException.
        mNavigationRequestListener = null;
    }

    public MenuDrawerActivity getMenuDrawerActivity() {
        Activity activity = getActivity();
        if (activity instanceof MenuDrawerActivity) {
            activity = (MenuDrawerActivity) activity;
        } else {
            activity = null;
        }
        return (MenuDrawerActivity) activity;
    }

    public BaseActivity getBaseActivity() {
        Activity activity = getActivity();
        if (activity instanceof BaseActivity) {
            activity = (BaseActivity) activity;
        } else {
            activity = null;
        }
        return (BaseActivity) activity;
    }

    protected BaseApplication getBaseApplication() {
        return (BaseApplication) getActivity().getApplication();
    }

    protected RequestQueue getRequestQueue() {
        return getBaseApplication().getRequestQueue();
    }

    protected ImageLoaderWrapper getImageLoader() {
        return getBaseApplication().getImageLoader();
    }

    protected UserController getUserController() {
        return getBaseApplication().getUserController();
    }

    protected LotController getLotController() {
        final Activity activity = getActivity();
        // Unlike the other controller getters this one returns null instead of throwing when the
        // fragment is detached, so callers may receive null.
        if ((activity != null) && (activity.getApplication() != null)) {
            return getBaseApplication().getLotController();
        }
        return null;
    }

    public void replaceFragment(final Fragment fragment, final boolean toBackStack) {
        // The host decides how the swap is done; toBackStack is passed through unchanged.
        mNavigationRequestListener.onReplaceFragment(fragment, toBackStack);
    }

    public void addFragment(final Fragment fragment, final boolean toBackStack) {
        mNavigationRequestListener.onAddFragment(fragment, toBackStack);
    }

    public void showAsDialog(final BaseDialogFragment dialogFragment) {
        mNavigationRequestListener.showDialogFragment(dialogFragment);
    }

    /**
     * Overrides Fragment.startActivity so every launch from a fragment goes through the host's
     * onStartActivity.
     */
    @Override
    public void startActivity(final Intent intent) {
        mNavigationRequestListener.onStartActivity(intent);
    }

    public Toolbar getSupportActionBar() {
        // Casts without checking, so a host that is not a BaseActivity throws ClassCastException.
        return ((BaseActivity) getActivity()).getToolbar();
    }

    public View findViewById(final int resourceId) {
        // Returns null when the view has not been created yet or has been destroyed.
        return getView() == null ? null : getView().findViewById(resourceId);
    }

    public void showToast(final int msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    public void showToast(final String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    public void hideKeyboard() {
        if (getView() != null) {
            final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
    }

    public void showKeyboard() {
        if (getView() != null) {
            final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // toggleSoftInput flips the keyboard's state, so calling this while the keyboard is
            // already up can hide it; SHOW_FORCED keeps a shown keyboard open until it is hidden
            // explicitly.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    protected boolean isLiveSalesEnabled() {
        // Read from the tenant build rules on every call, not cached.
        return TenantBuildRules.getInstance().isLiveSalesEnabled();
    }

    protected abstract String getAnalyticsScreenName();

    /**
     * Handles navigation requests coming from a Fragment
     */
    public interface NavigationRequestListener {
        /**
         * To replace a Fragment with a different Fragment
         *
         * @param fragment      to replace current fragment with
         * @param addToBackStack which is a flag to determine if it needs to be added to BackStack or not
         */
        void onReplaceFragment(Fragment fragment, boolean addToBackStack);

        /**
         * To add a Fragment
         *
         * @param fragment      to add
         * @param addToBackStack which is a flag to determine if it needs to be added to BackStack or not
         */
        void onAddFragment(Fragment fragment, boolean addToBackStack);

        /**
         * Lets the host launch the intent on the fragment's behalf.
         */
        void onStartActivity(Intent intent);

        /**
         * Called by BaseFragment.showAsDialog; the host shows the dialog.
         */
        void showDialogFragment(BaseDialogFragment dialogFragment);
    }

}
