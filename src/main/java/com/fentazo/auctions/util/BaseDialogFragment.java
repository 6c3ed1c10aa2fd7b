/*
 * Base for dialog fragments: each onStart reports the subclass's analytics screen name, and the
 * helpers reach the host activity, the BaseApplication's request queue, image loader and
 * controllers, show toasts or hide the keyboard. The application getters all go through
 * getActivity(), so they only work while the dialog is attached to an activity.
 */
package com.fentazo.auctions.util;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.fentazo.auctions.controller.LotController;
import com.fentazo.auctions.controller.UserController;

/**
 * This is a common class that dialog fragments inherit from.
 * It tracks the screen view and gives access to the activity, the application controllers and some UI helpers.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    public static final String TAG_DIALOG = "dialogs";


    @Override
    public void onStart() {
        super.onStart();
        // Runs every time the dialog becomes visible, so a dialog brought back to the foreground
        // is tracked again.
        AnalyticsUtils.getInstance().trackView(getAnalyticsScreenName());
    }

    public MenuDrawerActivity getMenuDrawerActivity() {
        Activity activity = getActivity();
        // Returns null instead of throwing when the host is some other activity, so callers must
        // check the result.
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
        // Needs an attached activity, since getActivity() is null before attach and after detach,
        // and the cast requires the app's Application object to be a BaseApplication.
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
        return getBaseApplication().getLotController();
    }

    protected abstract String getAnalyticsScreenName();


    public void hideKeyboard() {
        if (getView() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
    }

    public View findViewById(int id) {
        // Unlike BaseFragment's version there is no null check, so this may only be called while
        // the dialog's view exists.
        return getView().findViewById(id);
    }

    public void showToast(int id) {
        Toast.makeText(getActivity(), id, Toast.LENGTH_SHORT).show();
    }


    public void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }


}
