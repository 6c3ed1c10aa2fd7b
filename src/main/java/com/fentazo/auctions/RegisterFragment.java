/*
 * Builds the sign-up form, checks it one field at a time and passes the entered values to the host
 * activity's AuthListener. The argument-taking createInstance pre-fills name, email and phone. A
 * non-null Facebook token hides the password field and moves the keyboard register action to the
 * email field. onCreateView wires the fields, onAttach captures the listener, and
 * onActivityCreated prepares the optional age and terms checkboxes. register runs from either the
 * button or the keyboard action. It stops at the first failing field; field errors are shown
 * inline, while checkbox failures appear in a dialog.
 */
package com.fentazo.auctions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.automation.IconManager;
import com.fentazo.auctions.databinding.FragmentRegisterBinding;
import com.fentazo.auctions.ui.WebViewActivity;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.BaseFragment;
import com.fentazo.auctions.util.DefaultBuildRules;
import com.fentazo.auctions.util.MenuDrawerActivity;
import com.fentazo.auctions.util.TenantBuildRules;
import com.fentazo.auctions.util.Utils;

import java.util.regex.Pattern;

public class RegisterFragment extends BaseFragment implements View.OnClickListener, TextView.OnEditorActionListener {

    public static final String TAG = RegisterFragment.class.getSimpleName();

    /**
     * Argument keys are prefixed with TAG, so each one is namespaced by the class name; onCreate
     * reads them back through the same constants.
     */
    private static final String ARG_FACEBOOK_TOKEN = TAG + ".facebookToken";
    private static final String ARG_PREFILL_EMAIL = TAG + ".email";
    private static final String ARG_PREFILL_FIRST_NAME = TAG + ".name";
    private static final String ARG_PREFILL_LAST_NAME = TAG + ".lastname";
    private static final String ARG_PREFILL_PHONENUM = TAG + ".phoneNum";

    /**
     * Sentinel returned by validateCheckboxes when nothing fails; any other return value is a
     * string resource id used as the dialog message, and Android resource ids are never 0, so the
     * two cannot collide.
     */
    private static final int REGISTRATION_VALIDATION_RESULT_OK = 0;

    /**
     * Non-null only when the fragment was created through the Facebook overload with a token; it
     * decides whether the password field is shown and whether the password length rule applies.
     */
    private String mFacebookToken;
    private String mPrefilledEmail;
    private String mPrefilledFirstName;
    private String mPrefilledLastName;
    private String mPrefilledPhoneNum;

    private AuthListener mAuthListener;

    private CheckBox mCheckboxAge;
    private CheckBox mCheckboxTerms;

    /**
     * With no arguments, onCreate leaves every pre-fill field and the token null, so nothing is
     * pre-filled and the password field is shown.
     */
    public static RegisterFragment createInstance() {
        return new RegisterFragment();
    }

    /**
     * Any argument may be null; onCreateView applies only non-null values, and a null token gives
     * the same form as createInstance().
     */
    public static RegisterFragment createInstance(String facebookToken, String email, String firstName, String lastName, String phoneNumber) {
        RegisterFragment fragment = new RegisterFragment();
        Bundle args = new Bundle();
        args.putString(ARG_FACEBOOK_TOKEN, facebookToken);
        args.putString(ARG_PREFILL_EMAIL, email);
        args.putString(ARG_PREFILL_FIRST_NAME, firstName);
        args.putString(ARG_PREFILL_LAST_NAME, lastName);
        args.putString(ARG_PREFILL_PHONENUM, phoneNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getAnalyticsScreenName() {
        return "RegisterScreen";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are kept when the fragment is re-created, so reading them here restores the
        // same pre-fill and token after a configuration change.
        Bundle args = getArguments();
        if (null != args) {
            mFacebookToken = args.getString(ARG_FACEBOOK_TOKEN);
            mPrefilledEmail = args.getString(ARG_PREFILL_EMAIL);
            mPrefilledFirstName = args.getString(ARG_PREFILL_FIRST_NAME);
            mPrefilledLastName = args.getString(ARG_PREFILL_LAST_NAME);
            mPrefilledPhoneNum = args.getString(ARG_PREFILL_PHONENUM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ColorManager colorManager = BaseApplication.getAppInstance().getBrandingController().getColorManager();
        IconManager iconManager = BaseApplication.getAppInstance().getBrandingController().getIconManager();

        FragmentRegisterBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_register, container, false);
        binding.setColorManager(colorManager);
        binding.setIconManager(iconManager);

        View root = binding.getRoot();

        // Attach a validator.
        TextView firstNameView = (TextView) root.findViewById(R.id.txtFirstName);
        // The watcher clears this field's error as soon as its text changes, so an error set by
        // register disappears once the user starts correcting it.
        firstNameView.addTextChangedListener(new RequiredTextWatcher(firstNameView));
        firstNameView.requestFocus();
        if (null != mPrefilledFirstName) {
            firstNameView.setText(mPrefilledFirstName);
        }

        TextView lastNameView = (TextView) root.findViewById(R.id.txtLastName);
        if (null != mPrefilledLastName) {
            lastNameView.setText(mPrefilledLastName);
        }

        TextView phoneView = (TextView) root.findViewById(R.id.txtPhoneNumber);

        if (null != mPrefilledPhoneNum) {
            phoneView.setText(mPrefilledPhoneNum);
        }

        TextView emailView = (TextView) root.findViewById(R.id.txtEmail);
        emailView.addTextChangedListener(new RequiredTextWatcher(emailView));
        if (null != mPrefilledEmail) {
            emailView.setText(mPrefilledEmail);
        }
        // With a token there is no password to type, so email becomes the last input and takes
        // over the register action that the password field gets otherwise.
        if (null != mFacebookToken) {
            emailView.setImeOptions(EditorInfo.IME_ACTION_DONE);
            // The custom action id from R.integer.action_register is the value onEditorAction
            // compares against, so the two must read the same resource.
            emailView.setImeActionLabel(getString(R.string.register_short), getResources().getInteger
                    (R.integer.action_register));
            emailView.setOnEditorActionListener(this);
        }

        TextView passwordView = (TextView) root.findViewById(R.id.txtPassword);
        passwordView.addTextChangedListener(new RequiredTextWatcher(passwordView));

        if (null != mFacebookToken) {
            passwordView.setVisibility(View.GONE);
        } else {
            passwordView.setImeOptions(EditorInfo.IME_ACTION_DONE);
            passwordView.setImeActionLabel(getString(R.string.register_short), getResources().getInteger
                    (R.integer.action_register));
            passwordView.setOnEditorActionListener(this);
            passwordView.setTypeface(Typeface.DEFAULT);
            passwordView.setTransformationMethod(new PasswordTransformationMethod());
        }

        View registerButton = root.findViewById(R.id.btnRegister);
        registerButton.setOnClickListener(this);

        return root;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The host activity must implement AuthListener; otherwise this cast throws
        // ClassCastException during attach.
        mAuthListener = (AuthListener) activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getActivity().setTitle(R.string.activity_title_register);

        // Runs here rather than in onCreateView because onActivityCreated comes after the view
        // exists, which the checkbox lookups need.
        prepareCheckboxes();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        getSupportActionBar().setTitle(R.string.activity_title_register);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnRegister:
                register();
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning true consumes the action; for any other action id false is returned so the
        // editor's default handling still happens.
        boolean processed = false;
        int registrationId = getResources().getInteger(R.integer.action_register);
        // react only to the register action or the "done" action
        if (actionId == registrationId || actionId == EditorInfo.IME_ACTION_DONE) {
            register();
            processed = true;
        }
        return processed;
    }

    /**
     * Fields are checked in the order first name, last name, email, password, checkboxes; the
     * first failure sets an error and focus and the later checks are skipped. The keyboard is
     * hidden and the listener called only when every check passes.
     */
    private void register() {
        EditText txtFirstName = (EditText) getView().findViewById(R.id.txtFirstName);
        EditText txtLastName = (EditText) getView().findViewById(R.id.txtLastName);
        EditText txtPhoneNum = (EditText) getView().findViewById(R.id.txtPhoneNumber);
        EditText txtEmail = (EditText) getView().findViewById(R.id.txtEmail);
        EditText txtPassword = (EditText) getView().findViewById(R.id.txtPassword);

        //validate first name
        String firstName = txtFirstName.getText().toString();
        if (TextUtils.isEmpty(firstName)) {
            txtFirstName.setError(getString(R.string.registration_validate_name_error));
            txtFirstName.requestFocus();
        } else {
            //validate last name
            String lastName = txtLastName.getText().toString();
            if (TextUtils.isEmpty(lastName)) {
                txtLastName.setError(getString(R.string.registration_validate_name_error));
                txtLastName.requestFocus();
            } else {
                //phone number isn't required so it might be null
                String phoneNumber = txtPhoneNum.getText().toString();
                // An empty phone number is turned into null, so the listener receives null rather
                // than an empty string.
                if (TextUtils.isEmpty(phoneNumber)) {
                    phoneNumber = null;
                }
                //validate email
                Pattern emailPattern = Patterns.EMAIL_ADDRESS;
                String email = txtEmail.getText().toString();
                if (TextUtils.isEmpty(email) || !emailPattern.matcher(email).matches()) {
                    txtEmail.setError(getString(R.string.registration_validate_email_error));
                    txtEmail.requestFocus();
                } else {
                    //validate password
                    String password = txtPassword.getText().toString();
                    // The minimum of 6 characters is enforced only when the form asks for a
                    // password and the tenant enables password-length validation. Otherwise an
                    // empty password passes.
                    if (null == mFacebookToken && password.length() < 6 && TenantBuildRules.getInstance().isValidatingPasswordLength()) {
                        txtPassword.setError(getString(R.string.registration_validate_password_error));
                        txtPassword.requestFocus();
                    } else {
                        // Returns either REGISTRATION_VALIDATION_RESULT_OK or a string resource id
                        // that is passed straight to setMessage below.
                        int validationCheckboxesResult = validateCheckboxes();

                        if (validationCheckboxesResult == REGISTRATION_VALIDATION_RESULT_OK) {
                            Utils.hideSoftKeyboard(getActivity());
                            mAuthListener.onRegisterClick(firstName, lastName, phoneNumber, email, password);
                        } else {
                            new AlertDialog.Builder(getActivity())
                                    .setTitle(R.string.error_title_unknown)
                                    .setMessage(validationCheckboxesResult)
                                    .setNeutralButton(R.string.btnOK, null)
                                    .show();
                        }
                    }
                }
            }
        }
    }

    /**
     * Both checkboxes must be in the layout; if either is missing the method returns early, and
     * validateCheckboxes then skips all checkbox checks. When the tenant rule turns off age
     * confirmation, the age box is only hidden, so the field stays non-null.
     */
    private void prepareCheckboxes() {
        mCheckboxAge = (CheckBox) findViewById(R.id.age);
        mCheckboxTerms = (CheckBox) findViewById(R.id.terms);

        if (mCheckboxAge == null || mCheckboxTerms == null) {
            //not all checkboxes are available
            return;
        }

        TextView termsMessage = (TextView) findViewById(R.id.terms_message);
        // LinkMovementMethod is needed for taps on the ClickableSpan set by getTermsMessage to
        // reach its onClick.
        termsMessage.setMovementMethod(LinkMovementMethod.getInstance());
        termsMessage.setText(getTermsMessage());

        if (!DefaultBuildRules.getInstance().hasUserRegistrationAgeConfirmation()) {
            mCheckboxAge.setVisibility(View.GONE);
        }
    }

    /**
     * The terms box is checked first. The age error is returned only when age confirmation is
     * enabled and the age box is unchecked. OK is returned when either checkbox is missing.
     */
    private int validateCheckboxes() {
        int errorMsg = REGISTRATION_VALIDATION_RESULT_OK;
        boolean isAgeConfirmation = DefaultBuildRules.getInstance().hasUserRegistrationAgeConfirmation();

        if (mCheckboxAge != null && mCheckboxTerms != null) {
            if (!mCheckboxTerms.isChecked()) {
                errorMsg = R.string.registration_confirm_terms_and_services;

            } else if (isAgeConfirmation && (!isAgeConfirmation || !mCheckboxAge.isChecked())) {
                errorMsg = R.string.registration_confirm_age;

            }
        }

        return errorMsg;
    }

    /**
     * Joins the checkbox text and the link text with one space; only when terms are available does
     * the link part become clickable and colored, otherwise the whole message is plain text.
     */
    private SpannableStringBuilder getTermsMessage() {
        String msg = getString(R.string.terms_and_conditions_checkbox);
        String link = getString(R.string.terms_and_conditions);
        SpannableStringBuilder ssb = new SpannableStringBuilder(String.format("%s %s", msg, link));
        if (DefaultBuildRules.getInstance().isTermsAvailable()) {
            int idx1 = msg.length() + 1;
            int idx2 = idx1 + link.length();
            ClickableSpan clickableSpan = new CustomClickableSpan() {
                public void onClick(View widget) {
                    Intent i = new Intent(getActivity(), WebViewActivity.class);
                    i.putExtra(WebViewActivity.ARG_PAGE, "terms-and-conditions-root");
                    i.putExtra(WebViewActivity.ARG_TOP_LEVEL, false);
                    i.putExtra(WebViewActivity.ARG_MENU_DRAWER_OPTION, MenuDrawerActivity.MenuDrawerOption.LOGIN.getValue());
                    startActivity(i);
                }
            };
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the clickable
            // range.
            ssb.setSpan(clickableSpan, idx1, idx2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_light)), idx1, idx2, 0);
        }
        return ssb;
    }

    /**
     * Turns off the underline a ClickableSpan draws by default; its empty onClick is replaced by
     * the anonymous subclass in getTermsMessage.
     */
    private static class CustomClickableSpan extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {

        }
    }

    /**
     * Keeps a reference to the field it watches; only afterTextChanged does anything.
     */
    public static class RequiredTextWatcher implements TextWatcher {
        private TextView mTextView;

        public RequiredTextWatcher(TextView txtView) {
            mTextView = txtView;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            //No impl.
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //No impl.
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Setting the error to null removes both the error message and its icon from the
            // field.
            mTextView.setError(null);
        }
    }
}
