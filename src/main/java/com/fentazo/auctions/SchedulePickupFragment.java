/*
 * Collects the contact details, address and notes for a pickup and passes them to the host
 * activity. The name, phone and address fields are filled from the stored user profile when the
 * view is created. Schedule validates every required field and then sends an
 * UpdateCustomerRequest, the address and the notes through Callbacks. The host then calls
 * showInputs, showProgress or showResult to switch which of the three panes is visible.
 */
package com.fentazo.auctions;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fentazo.auctions.svc.node.AddressEntry;
import com.fentazo.auctions.svc.node.CustomerDetailRecord;
import com.fentazo.auctions.svc.node.UpdateCustomerRequest;
import com.fentazo.auctions.ui.widget.AddressView;
import com.fentazo.auctions.util.BaseFragment;
import com.fentazo.auctions.util.CroutonWrapper;

public class SchedulePickupFragment extends BaseFragment implements View.OnClickListener {

    private Callbacks mCallbacks;

    private EditText mFirstNameEditText;
    private EditText mLastNameEditText;
    private EditText mPhoneEditText;
    private AddressView mAddressView;
    private EditText mNotesEditText;

    public static SchedulePickupFragment createInstance() {
        return new SchedulePickupFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_schedule_pickup, container, false);

        mFirstNameEditText = (EditText) v.findViewById(R.id.lblName);
        mLastNameEditText = (EditText) v.findViewById(R.id.lblLastName);
        mPhoneEditText = (EditText) v.findViewById(R.id.lblPhone);
        mAddressView = (AddressView) v.findViewById(R.id.addressView);
        mNotesEditText = (EditText) v.findViewById(R.id.lblNotes);

        v.findViewById(R.id.btnSchedule).setOnClickListener(this);
        v.findViewById(R.id.btnBrowse).setOnClickListener(this);

        // Only a non-null home address is applied, so the AddressView keeps its own contents when
        // the profile has none.
        fillInputsWithData();

        return v;
    }

    @Override
    public void onAttach(Activity activity) {
        if (activity instanceof Callbacks) {
            mCallbacks = (Callbacks) activity;
        }
        super.onAttach(activity);
    }

    @Override
    protected String getAnalyticsScreenName() {
        return "SchedulePickupFragment";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSchedule:
                // The else branch covers both failed validation and a missing host, so either case
                // shows the fill-all-fields alert.
                if (mCallbacks != null && validate()) {
                    AddressEntry addressEntry = mAddressView.getAddressEntry();
                    UpdateCustomerRequest updateCustomerRequest = new UpdateCustomerRequest();
                    // Only the names and phone go into the request; the address and the notes are
                    // passed to onSchedule as separate arguments.
                    updateCustomerRequest.family_name = mLastNameEditText.getText().toString();
                    updateCustomerRequest.given_name = mFirstNameEditText.getText().toString();
                    updateCustomerRequest.phone_number = mPhoneEditText.getText().toString();

                    mCallbacks.onSchedule(addressEntry, updateCustomerRequest, mNotesEditText.getText().toString());
                } else {
                    CroutonWrapper.showAlert(getActivity(), R.string.fill_all_fields);
                }
                break;
            case R.id.btnBrowse:
                if (mCallbacks != null) {
                    mCallbacks.onBrowse();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Each show method makes exactly one of the three containers visible. It calls getView, so it
     * must run after onCreateView and while the view still exists.
     */
    public void showResult() {
        show(false, true, false);
    }

    public void showProgress() {
        show(false, false, true);
    }

    public void showInputs() {
        show(true, false, false);
    }

    private void show(boolean showContent, boolean showResult, boolean showProgress) {
        View content = getView().findViewById(R.id.containerContent);
        content.setVisibility(showContent ? View.VISIBLE : View.GONE);
        View result = getView().findViewById(R.id.containerInfo);
        result.setVisibility(showResult ? View.VISIBLE : View.GONE);
        View progress = getView().findViewById(R.id.progressBar);
        progress.setVisibility(showProgress ? View.VISIBLE : View.GONE);
    }

    private boolean validate() {
        // The && chain stops at the first failure: with an empty first name, neither the later
        // fields nor mAddressView.validateFields are checked.
        return validateEditText(mFirstNameEditText) &&
                validateEditText(mLastNameEditText) &&
                validateEditText(mPhoneEditText) &&
                mAddressView.validateFields();
    }

    private boolean validateEditText(EditText editText) {
        if (editText != null) {
            String text = editText.getText().toString();
            // Only a zero-length text fails, so a value of spaces passes; a null EditText counts
            // as invalid.
            return !text.isEmpty();
        }

        return false;
    }

    private void fillInputsWithData() {
        CustomerDetailRecord customerDetailRecord = getUserController().getUserProfile();
        mFirstNameEditText.setText(customerDetailRecord.getGivenName());
        mLastNameEditText.setText(customerDetailRecord.getFamilyName());
        mPhoneEditText.setText(customerDetailRecord.getPhoneNumber());
        if (customerDetailRecord.getHomeAddress() != null) {
            mAddressView.setAddressEntry(customerDetailRecord.getHomeAddress());
        }
    }

    /**
     * Implemented by the host activity; onSchedule receives already-validated input, and onBrowse
     * is sent without checking the form.
     */
    public interface Callbacks {
        void onBrowse();
        void onSchedule(AddressEntry addressEntry, UpdateCustomerRequest updateCustomerRequest, String notes);
    }
}
