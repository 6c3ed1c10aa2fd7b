package com.fentazo.auctions.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;

import com.google.gson.JsonObject;

import com.fentazo.auctions.AuthFragment;
import com.fentazo.auctions.R;
import com.fentazo.auctions.UserStateFragment;
import com.fentazo.auctions.tools.AppDriver;
import com.fentazo.auctions.ui.AuthActivity;
import com.fentazo.auctions.ui.HomeActivity;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.DefaultBuildRules;
import com.fentazo.auctions.util.TestBaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

/** Sign-in, guest, account creation, password reset and change, profile, log-out. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AccountJobsTest {

    private static final String EMAIL = "collector@example.com";

    private static final String PASSWORD = "bidder123";

    private final Store mServer = TestBaseApplication.server().state();

    /** Launcher -> home. */
    private static Activity home() throws Exception {
        Activity home = AppDriver.next(AppDriver.launch());
        assertTrue(home instanceof HomeActivity);
        return home;
    }

    /** Home -> drawer "Login": the sign-in screen, or the profile when signed in. */
    private static Activity openAuth(Activity from) throws Exception {
        AppDriver.tap(from.findViewById(R.id.lblLogin));
        Activity auth = AppDriver.next(from);
        assertTrue(auth instanceof AuthActivity);
        return auth;
    }

    private static void fill(Activity a, int id, String text) {
        fill(a.getWindow().getDecorView(), id, text);
    }

    private static void fill(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private static String userId() {
        return BaseApplication.getAppInstance().getUserController().getUserProfile().getId();
    }

    @Test
    public void signInWithEmailAndPassword() throws Exception {
        Activity auth = openAuth(home());
        // The headless AuthFragment is there for AuthActivity; the tenant keeps Facebook off.
        assertTrue(((FragmentActivity) auth).getSupportFragmentManager().findFragmentByTag(AuthFragment.TAG) instanceof AuthFragment);
        assertFalse(DefaultBuildRules.getInstance().isFacebookLoginEnabled());
        fill(auth, R.id.txtEmail, EMAIL);
        fill(auth, R.id.txtPassword, PASSWORD);
        auth.findViewById(R.id.btnSignIn).performClick();
        Activity home = AppDriver.next(auth);
        assertTrue(home instanceof HomeActivity);
        assertTrue(AuthController.getInstance().isRegistered());
        assertEquals(mServer.customerIdByEmail(EMAIL), userId());
    }

    @Test
    public void signInRefusesEmptyPasswordAndShowsTheServersError() throws Exception {
        Activity auth = openAuth(home());
        fill(auth, R.id.txtEmail, EMAIL);
        auth.findViewById(R.id.btnSignIn).performClick();
        assertNotNull(((EditText) auth.findViewById(R.id.txtPassword)).getError());

        fill(auth, R.id.txtPassword, "wrong-password");
        auth.findViewById(R.id.btnSignIn).performClick();
        AppDriver.waitUntil(() -> AppDriver.shows(auth, "The email address or password is incorrect."), "the server's error");
        assertFalse(AuthController.getInstance().isRegistered());
        assertFalse(auth.isFinishing());
    }

    @Test
    public void continueAsGuest() throws Exception {
        Activity auth = openAuth(home());
        auth.findViewById(R.id.lblSignInAsGuest).performClick();
        assertTrue(AppDriver.next(auth) instanceof HomeActivity);
        assertFalse(AuthController.getInstance().isRegistered());
    }

    @Test
    public void createAccount() throws Exception {
        String email = "new" + System.nanoTime() + "@example.com";
        Activity auth = openAuth(home());
        auth.findViewById(R.id.btnRegister).performClick();
        AppDriver.settle(100);
        fill(auth, R.id.txtFirstName, "Nora");
        fill(auth, R.id.txtLastName, "Field");
        fill(auth, R.id.txtEmail, email);
        fill(auth, R.id.txtPassword, "secret77");
        auth.findViewById(R.id.terms).performClick();
        auth.findViewById(R.id.btnRegister).performClick();
        Activity home = AppDriver.next(auth);
        assertTrue(home instanceof HomeActivity);
        assertTrue(AuthController.getInstance().isRegistered());
        String id = mServer.customerIdByEmail(email);
        assertNotNull(id);
        assertEquals("Nora Field", mServer.customer(id).get("name").getAsString());
        assertNotNull(mServer.signIn(email, "secret77").get("access_token"));
    }

    @Test
    public void createAccountInThreeSteps() throws Exception {
        mServer.setVariant("premium"); // its branding asks for the unified sign-in and registration
        try {
            String email = "steps" + System.nanoTime() + "@example.com";
            Activity auth = openAuth(home());
            auth.findViewById(R.id.btnRegister).performClick();
            AppDriver.settle(100);
            fill(auth, R.id.regEmail, email);
            fill(auth, R.id.regPassword, "secret77");
            fill(auth, R.id.regConfirmPassword, "secret77");
            fill(auth, R.id.regFirstName, "Ada");
            fill(auth, R.id.regLastName, "Steps");
            auth.findViewById(R.id.regCheckboxTerms).performClick();
            auth.findViewById(R.id.regBtnNext).performClick();
            AppDriver.settle(100);
            auth.findViewById(R.id.txtCountry).performClick();
            Activity countries = AppDriver.next(auth);
            ListView list = (ListView) countries.findViewById(android.R.id.list);
            int france = 0;
            while (!"France".equals(list.getItemAtPosition(france).toString())) {
                france++;
            }
            list.performItemClick(null, france, france);
            AppDriver.back(countries, auth);
            fill(auth, R.id.txtAddressLine1, "1 Main St");
            fill(auth, R.id.txtCity, "Springfield");
            fill(auth, R.id.txtPostalCode, "12345");
            fill(auth, R.id.txtState, "IL");
            auth.findViewById(R.id.regBtnNext).performClick();
            AppDriver.settle(100);
            fill(auth, R.id.txtCardholderName, "Ada Steps");
            fill(auth, R.id.txtCreditCardNumber, "4242424242424242");
            fill(auth, R.id.txtCreditCardCVV, "123");
            ((Switch) auth.findViewById(R.id.registrationUseShippingAddress)).setChecked(true);
            auth.findViewById(R.id.terms).performClick();
            auth.findViewById(R.id.regBtnNext).performClick();
            AppDriver.waitUntil(() -> AppDriver.shows(auth, "Registration complete"), "the success screen");
            JsonObject customer = mServer.customer(mServer.customerIdByEmail(email));
            assertEquals("Ada Steps", customer.get("name").getAsString());
            assertEquals("FR", customer.getAsJsonArray("addresses").get(0).getAsJsonObject().get("country_code").getAsString());
            assertEquals("Ada Steps", customer.getAsJsonArray("credit_cards").get(0).getAsJsonObject().get("cardholder_name").getAsString());
            assertTrue(AuthController.getInstance().isRegistered());
            auth.findViewById(R.id.registration_btn_continue).performClick();
            assertTrue(AppDriver.next(auth) instanceof HomeActivity);
        } finally {
            mServer.setVariant("default");
        }
    }

    @Test
    public void resetForgottenPassword() throws Exception {
        Activity auth = openAuth(home());
        fill(auth, R.id.txtEmail, "nobody@example.com");
        auth.findViewById(R.id.lblForgotPassword).performClick();
        AppDriver.settle(100);
        auth.findViewById(R.id.reset_password_btn_submit).performClick();
        AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && AppDriver.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "No account uses") != null, "the error");
        ShadowDialog.getLatestDialog().dismiss();
        int before = mServer.passwordResets().size();

        fill(auth, R.id.reset_password_email, EMAIL);
        auth.findViewById(R.id.reset_password_btn_submit).performClick();
        AppDriver.waitUntil(() -> auth.getString(R.string.reset_password_success).equals(ShadowToast.getTextOfLatestToast()),
                "the reset confirmed");
        assertEquals(EMAIL, mServer.passwordResets().get(before).get("uid").getAsString());
    }

    @Test
    public void viewMyProfile() throws Exception {
        Activity profile = openAuth(AppDriver.signIn(home(), EMAIL, PASSWORD));
        String id = mServer.customerIdByEmail(EMAIL);
        String name = mServer.customer(id).get("name").getAsString();
        AppDriver.waitUntil(() -> AppDriver.shows(profile, name), "the profile's name");
        assertTrue(AppDriver.shows(profile, EMAIL));
        UserStateFragment state = (UserStateFragment) ((FragmentActivity) profile).getSupportFragmentManager()
                .findFragmentByTag(UserStateFragment.TAG);
        AppDriver.waitUntil(() -> state.getRecord() != null, "the record the screen's state keeps");
        assertEquals(id, state.getRecord().getId());
    }

    @Test
    public void changeMyPassword() throws Exception {
        Activity profile = openAuth(AppDriver.signIn(home(), EMAIL, PASSWORD));
        profile.findViewById(R.id.profile_option_change_password).performClick();
        AppDriver.settle(100);
        try {
            fill(profile.findViewById(R.id.change_password_old), R.id.change_password_field, "not-my-password");
            fill(profile.findViewById(R.id.change_password_new), R.id.change_password_field, "fresh456");
            fill(profile.findViewById(R.id.change_password_confirm_new), R.id.change_password_field, "fresh456");
            profile.findViewById(R.id.change_password_btn).performClick();
            AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog() != null, "the server's refusal");
            ShadowDialog.getLatestDialog().dismiss();
            assertTrue(signsIn(EMAIL, PASSWORD));

            fill(profile.findViewById(R.id.change_password_old), R.id.change_password_field, PASSWORD);
            fill(profile.findViewById(R.id.change_password_confirm_new), R.id.change_password_field, "fresh457");
            profile.findViewById(R.id.change_password_btn).performClick();
            assertEquals(profile.getString(R.string.change_password_pwd_and_confirm_pwd_not_match), ShadowToast.getTextOfLatestToast());

            fill(profile.findViewById(R.id.change_password_confirm_new), R.id.change_password_field, "fresh456");
            profile.findViewById(R.id.change_password_btn).performClick();
            AppDriver.waitUntil(() -> profile.getString(R.string.change_password_success).equals(ShadowToast.getTextOfLatestToast()),
                    "the change confirmed");
            assertNotNull(mServer.signIn(EMAIL, "fresh456").get("access_token"));
        } finally {
            // The seed customer's password is shared by the other tests: set it back as the app does.
            BaseApplication.getAppInstance().getUserController().changePassword(EMAIL, "fresh456", PASSWORD);
            AppDriver.waitUntil(() -> signsIn(EMAIL, PASSWORD), "the password restored");
        }
    }

    private boolean signsIn(String email, String password) {
        try {
            return mServer.signIn(email, password) != null;
        } catch (RuntimeException e) {
            return false;
        }
    }

    @Test
    public void logOutAndSessionExpiry() throws Exception {
        Activity profile = openAuth(AppDriver.signIn(home(), EMAIL, PASSWORD));
        shadowOf(profile).clickMenuItem(R.id.menu_logout);
        Activity home = AppDriver.next(profile);
        assertTrue(home instanceof HomeActivity);
        assertFalse(AuthController.getInstance().isRegistered());
        assertNull(AuthController.getInstance().getAuthToken());

        // The server ends the session: the next request (the watched lots) signs the user out and opens sign-in.
        home = AppDriver.signIn(home, EMAIL, PASSWORD);
        mServer.expireToken(AuthController.getInstance().getAuthToken());
        AppDriver.tap(home.findViewById(R.id.lblWatchedLots));
        Activity signIn = AppDriver.next(AppDriver.next(home));
        assertTrue(signIn instanceof AuthActivity);
        assertNotNull(signIn.findViewById(R.id.btnSignIn));
        assertFalse(AuthController.getInstance().isRegistered());
    }
}
