/*
 * Shows the pickup form fragment and forwards its schedule request to the bid controller, putting
 * the form into a progress state. The outcome arrives through two event handlers: success switches
 * the form to its result view, while an error shows the error's message as an alert and brings the
 * inputs back. Each of these steps also hides the soft keyboard.
 */
package com.fentazo.auctions.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.fentazo.auctions.R;
import com.fentazo.auctions.SchedulePickupFragment;
import com.fentazo.auctions.event.ConsignItemErrorEvent;
import com.fentazo.auctions.event.ConsignItemSuccessEvent;
import com.fentazo.auctions.svc.node.AddressEntry;
import com.fentazo.auctions.svc.node.UpdateCustomerRequest;
import com.fentazo.auctions.util.CroutonWrapper;
import com.fentazo.auctions.util.MenuDrawerActivity;

/*
 ****************************************
 * Activity to submit schedule pickup   *
 ****************************************
 */
public class SchedulePickupActivity extends MenuDrawerActivity
        implements SchedulePickupFragment.Callbacks
{
    private SchedulePickupFragment mSchedulePickupFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(getString(R.string.menudrawer_schedulepickup));

        // A new fragment is created and replaced into the container on every onCreate, so
        // mSchedulePickupFragment always refers to the one now shown.
        mSchedulePickupFragment = SchedulePickupFragment.createInstance();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragmentContainer, mSchedulePickupFragment);
        ft.commit();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_schedule_pickup;
    }

    @Override
    protected MenuDrawerOption getSelectedMenuDrawerOption() {
        return MenuDrawerOption.SCHEDULEPICKUP;
    }

    @Override
    public void onBrowse() {
        finish();
    }

    @Override
    public void onSchedule(AddressEntry addressEntry, UpdateCustomerRequest updateCustomerRequest, String notes)
    {
        getBidController().schedulePickup(addressEntry, updateCustomerRequest, notes);
        // The form stays in progress until one of the onEventMainThread handlers below runs.
        mSchedulePickupFragment.showProgress();

        hideKeyboard();
    }

    public void onEventMainThread(ConsignItemSuccessEvent event) {
        mSchedulePickupFragment.showResult();

        hideKeyboard();
    }

    public void onEventMainThread(ConsignItemErrorEvent event) {
        CroutonWrapper.showAlert(this, event.getError().getMessage());
        // Inputs are shown again so the user can correct them and resubmit.
        mSchedulePickupFragment.showInputs();

        hideKeyboard();
    }

    private void hideKeyboard() {
        // getCurrentFocus returns null when no view holds focus; then there is no window token and
        // nothing is hidden.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
