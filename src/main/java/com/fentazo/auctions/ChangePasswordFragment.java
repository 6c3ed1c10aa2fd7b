/*
 * Collects the current, new and repeated new password in a dialog, checks them locally and hands a
 * valid set to the host's AuthListener together with the email from the user record. onCreateView
 * binds the layout to the brand ColorManager, onActivityCreated looks up and sets up the three
 * masked fields and restores their text after recreation, and onSaveInstanceState writes that text
 * back out. A click on the change button runs passwordValid, and only when it passes is
 * onChangePassword called.
 */
package com.fentazo.auctions;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.databinding.FragmentChangePasswordBinding;
import com.fentazo.auctions.svc.node.CustomerDetailRecord;
import com.fentazo.auctions.util.BaseActivity;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.BaseDialogFragment;
import com.fentazo.auctions.util.Utils;

public class ChangePasswordFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Bundle keys: the first holds the user record argument, the other three hold field text
     * across recreation.
     */
    private static final String ARG_USER_RECORD = "user_record";
    private static final String KEY_OLD_PASSWORD = "old_password";
    private static final String KEY_NEW_PASSWORD = "new_password";
    private static final String KEY_NEW_PASSWORD_CONFIRM = "new_password_confirm";

    public static final String SCREEN_NAME = "ChangePasswordScreen";

    private AuthListener mAuthListener;
    private CustomerDetailRecord mUserRecord;

    private EditText mOldPasswordField;
    private EditText mNewPasswordField;
    private EditText mConfirmNewPasswordField;

    private static final int MIN_PASSWORD_LENGTH = 6;
    private static final int MAX_PASSWORD_LENGTH = 1000;

    /**
     * A null record is simply not stored, so getParcelable later returns null for it.
     */
    public static ChangePasswordFragment newInstance(CustomerDetailRecord userRecord) {
        ChangePasswordFragment fragment = new ChangePasswordFragment();
        Bundle args = new Bundle();
        if (userRecord != null) {
            args.putParcelable(ARG_USER_RECORD, userRecord);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getAnalyticsScreenName() {
        return SCREEN_NAME;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops the dialog title and applies the app's dialog theme.
        setStyle(STYLE_NO_TITLE, R.style.AppTheme_Dialog);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // A host without AuthListener causes a RuntimeException naming the activity class and the
        // interface.
        try {
            mAuthListener = (AuthListener) activity;
        } catch (ClassCastException e) {
            throw new RuntimeException(activity.getClass().getSimpleName() + " must implement " + AuthListener.class.getSimpleName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentChangePasswordBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_change_password, container, false);
        ColorManager colorManager = BaseApplication.getAppInstance().getBrandingController().getColorManager();
        binding.setColorManager(colorManager);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ((BaseActivity) getActivity()).getSupportActionBar().setTitle(R.string.change_password);

        mUserRecord = getArguments().getParcelable(ARG_USER_RECORD);

        mOldPasswordField = getField(R.id.change_password_old);
        mNewPasswordField = getField(R.id.change_password_new);
        mConfirmNewPasswordField = getField(R.id.change_password_confirm_new);

        mOldPasswordField.setHint(R.string.change_password_current);
        mNewPasswordField.setHint(R.string.change_password_new);
        mConfirmNewPasswordField.setHint(R.string.change_password_confirm_new);

        TextView changePasswordView = (TextView) findViewById(R.id.change_password_btn);
        changePasswordView.setText(getString(R.string.change_password).toUpperCase());
        changePasswordView.setOnClickListener(this);

        // Text saved by onSaveInstanceState is put back only when the fragment is being recreated.
        if (savedInstanceState != null) {
            restoreFieldsState(savedInstanceState);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_OLD_PASSWORD, mOldPasswordField.getText().toString());
        outState.putString(KEY_NEW_PASSWORD, mNewPasswordField.getText().toString());
        outState.putString(KEY_NEW_PASSWORD_CONFIRM, mConfirmNewPasswordField.getText().toString());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the activity so the detached fragment holds no reference to it.
        mAuthListener = null;
    }

    @Override
    public void onClick(View view) {
        // The keyboard is hidden on any click, before the view ID is checked.
        Utils.hideSoftKeyboard(getActivity(), view);
        switch (view.getId()) {
            case R.id.change_password_btn: {
                changePassword();
                break;
            }
        }
    }

    /**
     * Each ID names a container whose inner view with change_password_field is the EditText; it
     * gets the default typeface and a password transformation that masks the typed characters.
     */
    private EditText getField(int fieldId) {
        EditText field = (EditText) findViewById(fieldId).findViewById(R.id.change_password_field);
        field.setTypeface(Typeface.DEFAULT);
        field.setTransformationMethod(new PasswordTransformationMethod());
        return field;
    }

    private void restoreFieldsState(Bundle bundle) {
        mOldPasswordField.setText(bundle.getString(KEY_OLD_PASSWORD));
        mNewPasswordField.setText(bundle.getString(KEY_NEW_PASSWORD));
        mConfirmNewPasswordField.setText(bundle.getString(KEY_NEW_PASSWORD_CONFIRM));
    }

    /**
     * Reads all three fields on each press, so edits made after a failed attempt are checked
     * again.
     */
    private void changePassword() {
        String oldPassword = mOldPasswordField.getText().toString();
        String newPassword = mNewPasswordField.getText().toString();
        String newPasswordConfirm = mConfirmNewPasswordField.getText().toString();

        if (passwordValid(oldPassword, newPassword, newPasswordConfirm)) {
            mAuthListener.onChangePassword(mUserRecord.getEmail(), oldPassword, newPassword);
        }

    }

    /**
     * Rules are checked in order and only the first failure shows a toast: any empty field, then a
     * new password under six characters, then a new password equal to the old one, then a
     * mismatched confirmation. For example, new password "abc12" with a different confirmation
     * reports only the length error.
     */
    private boolean passwordValid(String oldPassword, String password, String confirmPassword) {
        boolean valid = true;
        int passwordLength = password.length();

        if (TextUtils.isEmpty(oldPassword)) {
            showToast(getString(R.string.change_password_field_not_filled_msg));
            valid =  false;

        }else if (TextUtils.isEmpty(password) ) {
            showToast(getString(R.string.change_password_field_not_filled_msg));
            valid =  false;

        }  else if (TextUtils.isEmpty(confirmPassword)) {
            showToast(getString(R.string.change_password_field_not_filled_msg));
            valid =  false;

        } else if (passwordLength < MIN_PASSWORD_LENGTH) {
            showToast(getString(R.string.change_password_small_password_msg, MIN_PASSWORD_LENGTH));
            valid =  false;

        }  else if (oldPassword.equals(password)) {
            showToast(R.string.change_password_old_pwd_and_new_pwd_the_same);
            valid =  false;
        }

        else if (!password.equals(confirmPassword)) {
            showToast(R.string.change_password_pwd_and_confirm_pwd_not_match);
            valid =  false;
        }

        return valid;


    }


}
