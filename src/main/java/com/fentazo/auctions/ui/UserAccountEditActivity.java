/*
 * Hosts a single account-editing fragment, chosen from the mode passed in the launching intent,
 * and turns that fragment's callbacks into user-controller requests. While a request runs, a
 * progress panel replaces the fragment container. Each outcome arrives as an onEventMainThread
 * event: failures hide the panel and show an error dialog so the user can retry, and most
 * successes update the local profile and close the screen. Saving an address together with a
 * customer update is chained: the address is saved, then the customer update is sent, then the
 * profile is refreshed, and the refresh event finishes the activity.
 */
package com.fentazo.auctions.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentazo.auctions.AuthListener;
import com.fentazo.auctions.CreditCardRegistrationFragment;
import com.fentazo.auctions.EditCardFragment;
import com.fentazo.auctions.EditShippingAddressFragment;
import com.fentazo.auctions.R;
import com.fentazo.auctions.event.AddAddressFailedEvent;
import com.fentazo.auctions.event.AddAddressSuccessEvent;
import com.fentazo.auctions.event.DeleteCreditCardErrorEvent;
import com.fentazo.auctions.event.DeleteCreditCardSuccessEvent;
import com.fentazo.auctions.event.EditCardFailedEvent;
import com.fentazo.auctions.event.EditCardSuccessEvent;
import com.fentazo.auctions.event.RegisterCreditCardFailedEvent;
import com.fentazo.auctions.event.RegisterCreditCardSuccessEvent;
import com.fentazo.auctions.event.UpdateUserFailedEvent;
import com.fentazo.auctions.event.UpdateUserSuccessEvent;
import com.fentazo.auctions.event.UserProfileRefreshedEvent;
import com.fentazo.auctions.svc.err.ClientErrorWrapper;
import com.fentazo.auctions.svc.node.AddressEntry;
import com.fentazo.auctions.svc.node.CustomerDetailRecord;
import com.fentazo.auctions.svc.node.EditCreditCardRequest;
import com.fentazo.auctions.svc.node.UpdateCustomerRequest;
import com.fentazo.auctions.util.BaseDialogFragment;
import com.stripe.android.model.Card;

import io.card.payment.CardIOActivity;

public class UserAccountEditActivity extends ToolbarActivity implements
        CreditCardRegistrationFragment.Callbacks,
        EditCardFragment.EditCardListener,
        AuthListener
{
    /**
     * Intent extra keys read in onCreate: the card to edit, the customer record, and the mode.
     */
    public static final String ARG_CARD_ID = "cardId";
    public static final String ARG_USER_RECORD = "com.fentazo.auctions.ui.UserRecord";
    public static final String ARG_FRAGMENT_TYPE = "fragmentType";

    /**
     * Mode values read from ARG_FRAGMENT_TYPE, each selecting one fragment in initFragment.
     */
    public static final int MODE_EDIT_CARD = 1;
    public static final int MODE_EDIT_ADDRESS = 2;
    public static final int MODE_REGISTER_CARD = 3;
    public static final int MODE_EDIT_ADDRESS_ONLY = 4;
    public static final int MODE_EDIT_USER_ONLY = 5;
    public static final int MODE_EDIT_IDENTIFICATION_ONLY = 6;


    /**
     * Fields stay null and mMode stays 0 when the intent carries no extras.
     */
    private CustomerDetailRecord mUserRecord;
    private String mCardId;
    private int mMode;

    /**
     * A customer update waiting for its shipping address to be saved first. It is non-null only
     * between onUpdateCustomerAndAddShippingAddress and the following AddAddressSuccessEvent.
     */
    private UpdateCustomerRequest mUpdateCustomerRequest;

    /**
     * Looked up after initFragment. showProgressIndicator and hideProgressIndicator use them to
     * swap the fragment for the progress panel.
     */
    private FrameLayout mFragmentContainer;
    private TextView mProgressTextView;
    private LinearLayout mProgressView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mUserRecord = extras.getParcelable(ARG_USER_RECORD);
            // getInt returns 0 for a missing key. Mode 0 matches no case in initFragment, so no
            // fragment is added.
            mMode = extras.getInt(ARG_FRAGMENT_TYPE);
            mCardId = extras.getString(ARG_CARD_ID);
        }

        // The fragment transaction commits asynchronously, so fragment callbacks can only arrive
        // after onCreate has finished and the views below are assigned.
        initFragment();

        setToolbarVisible(true);
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
        }

        mFragmentContainer = (FrameLayout) findViewById(R.id.fragment);
        mProgressTextView = (TextView) findViewById(R.id.lblProgress);
        mProgressView = (LinearLayout) findViewById(R.id.containerLoginStatus);

        colorizeToolbar();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_account_edit;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        int id = item.getItemId();

        switch (id) {
            // The toolbar's up arrow simply finishes this activity.
            case android.R.id.home:
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public void onScanCreditCardClick() {
        // card.io scan that requires the expiry date, does not require CVV or postal code, and
        // hides manual entry. Request code 100 must match the check in onActivityResult.
        Intent scanIntent = new Intent(this, CardIOActivity.class);

        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, true);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, false);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_POSTAL_CODE, false);
        scanIntent.putExtra(CardIOActivity.EXTRA_SUPPRESS_MANUAL_ENTRY, true);

        startActivityForResult(scanIntent, 100);
    }

    /**
     * The scan above is started by this activity, so its result (request 100) comes here: it is
     * handed to the card fragment, which fills its fields from it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment);
        if (requestCode == 100 && fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onSubmitCreditCardClick(AddressEntry addressEntry, final Card creditCard) {
        // Only the card is sent. The result arrives as a RegisterCreditCardSuccessEvent or
        // RegisterCreditCardFailedEvent.
        showProgressIndicator(R.string.progress_registering);
        getUserController().registerCreditCard(creditCard);
    }

    @Override
    public void onUpdateCard(EditCreditCardRequest request, String cardId) {
        showProgressIndicator(R.string.progress_registering);
        getUserController().updateCreditCard(request, cardId);
    }

    @Override
    public void onRemoveCard(final String cardId) {
        // Deletion runs only after the user confirms. Yes shows progress and deletes, with the
        // result arriving as a DeleteCreditCard event; Cancel just dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.credit_card_delete_confirmation))
                .setPositiveButton(getString(R.string.btnYes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        showProgressIndicator(R.string.progress_updating_user_data);
                        getUserController().deleteCreditCard(cardId);
                    }
                })
                .setNegativeButton(getString(R.string.btnCancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onUpdateCustomerAndAddShippingAddress(UpdateCustomerRequest updateCustomerRequest, AddressEntry addressEntry) {
        // Kept so AddAddressSuccessEvent can chain the customer update after the address is saved,
        // and cleared there once sent.
        mUpdateCustomerRequest = updateCustomerRequest;
        // The progress panel stays up until AddAddressSuccessEvent or AddAddressFailedEvent
        // arrives.
        showProgressIndicator(R.string.progress_registering);
        getUserController().addShippingAddress(addressEntry);
    }

    @Override
    public void onUpdateCustomer(UpdateCustomerRequest updateCustomerRequest) {
        // Success leads to UpdateUserSuccessEvent, then a profile refresh, then
        // UserProfileRefreshedEvent, which closes the screen.
        showProgressIndicator(R.string.updating_user_information);
        getUserController().updateUserData(updateCustomerRequest);
    }

    @Override
    public void onUpdateAddressEntry(AddressEntry addressEntry) {
        // This reuses addShippingAddress. With no pending customer request, success only hides the
        // panel and the screen stays open.
        showProgressIndicator(R.string.updating_address);
        getUserController().addShippingAddress(addressEntry);
    }

    //<editor-fold desc="Unused auth listener methods">
    @Override
    public void onRegisterClick(String firstName, String lastName, String phoneNumber, String email, String password) {
        // Not used
    }

    @Override
    public void onLoginClick(String email, String password) {
        // Not used
    }

    @Override
    public void onChangePassword(String email, String currentPassword, String newPassword) {
        // Not used
    }

    @Override
    public void onResetPassword(String email) {
        // Not used
    }
    //</editor-fold>

    public void showProgressIndicator(int progressMessageResourceId) {
        // If a dialog fragment with TAG_DIALOG is already showing, nothing changes and the
        // fragment container stays visible.
        Fragment dialog = getSupportFragmentManager().findFragmentByTag(BaseDialogFragment.TAG_DIALOG);
        if(dialog == null) {
            mFragmentContainer.setVisibility(View.GONE);
            mProgressView.setVisibility(View.VISIBLE);
            mProgressTextView.setText(progressMessageResourceId);
        }
    }

    public void hideProgressIndicator() {
        // This restores the fragment container every time, whether or not showProgressIndicator
        // actually hid it.
        mProgressView.setVisibility(View.GONE);
        mFragmentContainer.setVisibility(View.VISIBLE);
    }

    public void onEventMainThread(RegisterCreditCardSuccessEvent event) {
        // The local profile is updated with the new card before the screen closes, so other
        // screens see it without a refetch.
        getUserProfile().updateCreditCard(event.creditCardEntry);

        hideProgressIndicator();
        // closing the activity
        onBackPressed();
    }

    public void onEventMainThread(RegisterCreditCardFailedEvent event) {
        // The activity stays open on failure, so the fragment's input remains for another attempt.
        hideProgressIndicator();
        ClientErrorWrapper.showErrorDialog(this, event.getError());
    }

    public void onEventMainThread(EditCardSuccessEvent event) {
        //Update user data with new credit card
        getUserProfile().updateCreditCard(event.entry);

        hideProgressIndicator();
        onBackPressed();
    }

    public void onEventMainThread(EditCardFailedEvent event) {
        hideProgressIndicator();
        ClientErrorWrapper.showErrorDialog(this, event.getError());
    }

    public void onEventMainThread(DeleteCreditCardSuccessEvent event) {
        // The card is removed from the local profile by the id returned in the event.
        getUserProfile().removeCreditCard(event.getCardId());
        hideProgressIndicator();
        // closing the activity
        onBackPressed();
    }

    public void onEventMainThread(DeleteCreditCardErrorEvent event) {
        hideProgressIndicator();

        ClientErrorWrapper.showErrorDialog(this, event.getError());
    }

    public void onEventMainThread(AddAddressSuccessEvent event) {
        // Hidden first because a pending update immediately shows the panel again with a different
        // message.
        hideProgressIndicator();

        if (mUpdateCustomerRequest != null) {
            showProgressIndicator(R.string.progress_updating_user_data);
            // Chains the stored customer update. Clearing it means a later address save alone does
            // not resend it.
            getUserController().updateUserData(mUpdateCustomerRequest);
            mUpdateCustomerRequest = null;
        }
    }

    public void onEventMainThread(AddAddressFailedEvent event) {
        hideProgressIndicator();
        ClientErrorWrapper.showErrorDialog(this, event.getError());
    }

    public void onEventMainThread(UpdateUserSuccessEvent event) {
        hideProgressIndicator();

        // The refreshed profile answers with UserProfileRefreshedEvent, which closes the screen.
        getUserController().refreshUserProfile();
    }

    public void onEventMainThread(UpdateUserFailedEvent event) {
        hideProgressIndicator();
        ClientErrorWrapper.showErrorDialog(this, event.getError());
    }

    /**
     * This closes the screen on any profile refresh, including one not started here.
     */
    @Override
    public void onEventMainThread(UserProfileRefreshedEvent event) {
        // closing the activity
        finish();
    }

    private void initFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The ADDRESS_ONLY, USER_ONLY and IDENTIFICATION_ONLY modes all show
        // EditShippingAddressFragment, passing 2, 3 and 4 respectively. For example,
        // MODE_EDIT_USER_ONLY (5) passes 3.
        switch (mMode) {
            case MODE_EDIT_CARD:
                // Every mode except MODE_REGISTER_CARD dereferences mUserRecord, so those modes
                // need the record extra.
                ft.replace(R.id.fragment,
                        EditCardFragment.newInstance(mUserRecord.getCreditCard(mCardId),
                                mUserRecord.getShippingAddress()));
                break;
            case MODE_EDIT_ADDRESS:
                ft.replace(R.id.fragment, EditShippingAddressFragment.newInstance(mUserRecord));
                break;
            case MODE_EDIT_IDENTIFICATION_ONLY:
                ft.replace(R.id.fragment, EditShippingAddressFragment.newInstance(mUserRecord,
                                4));
                break;
            case MODE_REGISTER_CARD:
                // Looks for and returns the user's shipping address if present
                // If not, looks for the user's home address
                // If neither is found, passes the address along as 'null'
                AddressEntry addressEntry = null;
                // Shipping address wins when present, otherwise the home address; with no record
                // the address is null.
                if (mUserRecord != null) {
                    addressEntry = mUserRecord.getShippingAddress() == null
                            ? mUserRecord.getHomeAddress()
                            : mUserRecord.getShippingAddress();
                }

                // At this point, called from onCreate, no callback has set mUpdateCustomerRequest
                // yet.
                ft.replace(R.id.fragment, CreditCardRegistrationFragment.newInstance(mUpdateCustomerRequest, addressEntry));
                break;
            case MODE_EDIT_ADDRESS_ONLY:
                ft.replace(R.id.fragment, EditShippingAddressFragment.newInstance(mUserRecord, 2));
                break;
            case MODE_EDIT_USER_ONLY:
                ft.replace(R.id.fragment, EditShippingAddressFragment.newInstance(mUserRecord, 3));
                break;
        }
        // Committed even when no case matched, which leaves the container empty.
        ft.commit();
    }
}
