package com.fentazo.auctions.jobs;

import static com.fentazo.auctions.tools.AppDriver.back;
import static com.fentazo.auctions.tools.AppDriver.find;
import static com.fentazo.auctions.tools.AppDriver.launch;
import static com.fentazo.auctions.tools.AppDriver.next;
import static com.fentazo.auctions.tools.AppDriver.settle;
import static com.fentazo.auctions.tools.AppDriver.shows;
import static com.fentazo.auctions.tools.AppDriver.tap;
import static com.fentazo.auctions.tools.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.fentazo.auctions.R;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.ui.SchedulePickupActivity;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.TestBaseApplication;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import backend.Store;

/** Account info, cards, addresses and personal details, shipping preference, pickup. */
@RunWith(RobolectricTestRunner.class)
public class AccountInfoJobsTest {

    private static final String EMAIL = "collector@example.com";

    private final Store mServer = TestBaseApplication.server().state();
    private final String mUser = mServer.customerIdByEmail(EMAIL);

    /** Launcher -> home, signed in through the app's login; the drawer's account row -> profile. */
    private ActivityController<?> profile() throws Exception {
        Activity home = next(launch());
        if (!AuthController.getInstance().isRegistered()) {
            BaseApplication.getAppInstance().getUserController().loginByEmail(EMAIL, "bidder123");
        }
        waitUntil(() -> BaseApplication.getAppInstance().getUserController().getUserProfile() != null, "sign in");
        tap(home.findViewById(R.id.lblLogin));
        return open(home);
    }

    /** The profile's "Account information" row. */
    private ActivityController<?> accountInfo() throws Exception {
        ActivityController<?> auth = profile();
        waitUntil(() -> auth.get().findViewById(R.id.profile_option_account_info) != null, "the profile");
        auth.get().findViewById(R.id.profile_option_account_info).performClick();
        settle(300);
        return auth;
    }

    /** Starts the activity that the given one starts; the starting one pauses meanwhile. */
    private static ActivityController<?> open(Activity from) throws Exception {
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null, "the next screen");
        Class<? extends Activity> cls = Class.forName(started[0].getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, started[0]).setup();
    }

    /** Runs the edit screen the account info opens until it closes, then returns to account info. */
    private static void finishEdit(ActivityController<?> auth, ActivityController<?> edit) {
        waitUntil(() -> edit.get().isFinishing(), "the edit screen to close");
        edit.pause().stop().destroy();
        auth.pause().resume();
        settle(300);
    }

    private static void fill(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private List<JsonObject> cards() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : mServer.customer(mUser).getAsJsonArray("credit_cards")) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    private JsonObject card(String id) {
        for (JsonObject c : cards()) {
            if (c.get("row_id").getAsString().equals(id)) {
                return c;
            }
        }
        return null;
    }

    private static String lastFour(JsonObject card) {
        return "**** " + card.get("last_four_digits").getAsString();
    }

    @Test
    public void accountInfoShowsCardsAndAddress() throws Exception {
        Activity auth = accountInfo().get();
        JsonObject customer = mServer.customer(mUser);
        JsonObject home = customer.getAsJsonArray("addresses").get(0).getAsJsonObject();
        assertTrue(shows(auth, home.get("street_address").getAsString()));
        assertTrue(shows(auth, home.get("postal_code").getAsString()));
        for (JsonObject c : cards()) {
            assertTrue(shows(auth, lastFour(c)));
        }
        View row = (View) find(auth.getWindow().getDecorView(), lastFour(cards().get(0))).getParent();
        assertTrue(((RadioButton) row.findViewById(R.id.account_info_c_card_radiobtn)).isChecked());
        assertTrue(((ImageView) row.findViewById(R.id.account_info_c_card_img)).getDrawable() != null);
    }

    @Test
    public void addCardThroughEachProcessor() throws Exception {
        String[][] runs = {{"stripe", "4242424242424242"}, {"cardconnect", "5555555555554444"}, {"nmi", "5454545454545454"}};
        String processor = mServer.tenantJson().get("payment_processor").getAsString();
        try {
            for (String[] run : runs) {
                mServer.setPaymentProcessor(run[0]);
                addCard(run[0], run[1]);
            }
        } finally {
            mServer.setPaymentProcessor(processor);
        }
    }

    private void addCard(String processor, String number) throws Exception {
        int before = cards().size();
        ActivityController<?> auth = accountInfo();
        auth.get().findViewById(R.id.account_info_add_c_card_layout).performClick();
        ActivityController<?> edit = open(auth.get());
        Activity screen = edit.get();
        fill(screen, R.id.txtCardholderName, "Ada Collector");
        fill(screen, R.id.txtCreditCardCVV, "123");
        if (processor.equals("nmi")) {
            // scanned: card.io's result comes back to the screen, the full number kept for the submission
            screen.findViewById(R.id.lblScanCreditCard).performClick();
            Intent scan = shadowOf(screen).getNextStartedActivityForResult().intent;
            int year = Calendar.getInstance().get(Calendar.YEAR) + 3;
            Intent result = new Intent().putExtra(CardIOActivity.EXTRA_SCAN_RESULT,
                    new CreditCard(number, 3, year, null, null, null));
            shadowOf(screen).receiveResult(scan, CardIOActivity.RESULT_CARD_INFO, result);
            assertTrue(((EditText) screen.findViewById(R.id.txtCreditCardNumber)).getText().toString().endsWith(number.substring(12)));
            assertEquals(2, ((Spinner) screen.findViewById(R.id.spinnerCreditCardExpirationMonth)).getSelectedItemPosition());
        } else {
            fill(screen, R.id.txtCreditCardNumber, number.substring(0, 15) + (number.charAt(15) - '0' + 1) % 10);
            screen.findViewById(R.id.btnAddCard).performClick();
            settle(300);
            assertEquals("a wrong number is refused", before, cards().size());
            fill(screen, R.id.txtCreditCardNumber, number);
            ((Spinner) screen.findViewById(R.id.spinnerCreditCardExpirationMonth)).setSelection(2);
            ((Spinner) screen.findViewById(R.id.spinnerCreditCardExpirationYear)).setSelection(3);
        }
        screen.findViewById(R.id.btnAddCard).performClick();
        waitUntil(() -> cards().size() == before + 1 || screen.isFinishing(), "the card stored");
        JsonObject added = cards().get(before);
        try {
            assertEquals(processor, added.get("payment_service").getAsString());
            assertEquals(3, added.get("expiration_month").getAsInt());
            if (!processor.equals("stripe")) {
                assertEquals(number.substring(12), added.get("last_four_digits").getAsString());
            }
            finishEdit(auth, edit);
            assertTrue(shows(auth.get(), lastFour(added)));
            if (!processor.equals("stripe")) { // the server reads the number behind a CardConnect or NMI token
                assertTrue(shows(auth.get(), "MasterCard **** **** **** " + number.substring(12)));
            }
        } finally {
            mServer.deleteCard(mUser, added.get("row_id").getAsString());
        }
    }

    /** The account info row that shows the card. */
    private static View row(Activity auth, JsonObject card) {
        return (View) find(auth.getWindow().getDecorView(), lastFour(card)).getParent();
    }

    /** A second card for u1, stored on the server as a tokenised CardConnect card. */
    private JsonObject addServerCard() {
        JsonObject data = new JsonObject();
        data.addProperty("cardholder_name", "Ada Collector");
        data.addProperty("expiration_month", "7");
        data.addProperty("expiration_year", "2031");
        JsonObject body = new JsonObject();
        body.addProperty("payment_service", "cardconnect");
        body.addProperty("card_id", "9401234567894444");
        body.add("customer_data", data);
        return mServer.addCard(mUser, body);
    }

    @Test
    public void editCardExpiryAndBillingAddress() throws Exception {
        JsonObject card = cards().get(0);
        ActivityController<?> auth = accountInfo();
        row(auth.get(), card).performClick();
        ActivityController<?> edit = open(auth.get());
        Activity screen = edit.get();
        try {
            ((Spinner) screen.findViewById(R.id.edit_card_spinner_month)).setSelection(5);
            fill(screen, R.id.txtAddressLine1, "1 Oak Road");
            fill(screen, R.id.txtCity, "");
            screen.findViewById(R.id.edit_card_btn_submit).performClick();
            settle(500);
            assertFalse("no city: refused", screen.isFinishing());
            assertEquals(card.get("expiration_month"), card(card.get("row_id").getAsString()).get("expiration_month"));

            fill(screen, R.id.txtCity, "Shelbyville");
            screen.findViewById(R.id.edit_card_btn_submit).performClick();
            finishEdit(auth, edit);
            JsonObject stored = card(card.get("row_id").getAsString());
            assertEquals(6, stored.get("expiration_month").getAsInt());
            assertEquals("1 Oak Road", stored.get("address_line_one").getAsString());
            assertEquals("Shelbyville", stored.get("address_city").getAsString());
        } finally {
            mServer.updateCard(mUser, card.get("row_id").getAsString(), card);
        }
    }

    @Test
    public void deleteCard() throws Exception {
        JsonObject card = addServerCard();
        try {
            ActivityController<?> auth = accountInfo();
            row(auth.get(), card).performClick();
            ActivityController<?> edit = open(auth.get());
            edit.get().findViewById(R.id.edit_card_btn_delete).performClick();
            settle(100);
            ((AlertDialog) ShadowDialog.getLatestDialog())
                    .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            finishEdit(auth, edit);
            assertEquals(null, card(card.get("row_id").getAsString()));
            assertFalse(shows(auth.get(), lastFour(card)));
        } finally {
            if (card(card.get("row_id").getAsString()) != null) {
                mServer.deleteCard(mUser, card.get("row_id").getAsString());
            }
        }
    }

    @Test
    public void choosePreferredCard() throws Exception {
        JsonObject card = addServerCard();
        try {
            Activity auth = accountInfo().get();
            RadioButton radio = row(auth, card).findViewById(R.id.account_info_c_card_radiobtn);
            assertFalse(radio.isChecked());
            radio.performClick();
            waitUntil(() -> card(card.get("row_id").getAsString()).get("preferred").getAsBoolean(), "the preferred card stored");
            settle(300);
            assertFalse(card(cards().get(0).get("row_id").getAsString()).get("preferred").getAsBoolean());
            assertTrue(((RadioButton) row(auth, card).findViewById(R.id.account_info_c_card_radiobtn)).isChecked());
            assertFalse(((RadioButton) row(auth, cards().get(0)).findViewById(R.id.account_info_c_card_radiobtn)).isChecked());
        } finally {
            mServer.deleteCard(mUser, card.get("row_id").getAsString());
        }
    }

    @Test
    public void editAddressAndPersonalDetails() throws Exception {
        JsonObject before = mServer.customer(mUser);
        JsonObject address = before.getAsJsonArray("addresses").get(0).getAsJsonObject();
        try {
            ActivityController<?> auth = accountInfo();
            auth.get().findViewById(R.id.account_info_edit_shipping_address_layout).performClick();
            ActivityController<?> edit = open(auth.get());
            Activity screen = edit.get();
            screen.findViewById(R.id.txtCountry).performClick();
            ShadowActivity.IntentForResult pick = shadowOf(screen).peekNextStartedActivityForResult();
            ActivityController<?> countries = open(screen);
            ListView list = countries.get().findViewById(android.R.id.list);
            int canada = 0;
            while (!list.getAdapter().getItem(canada).equals("Canada")) {
                canada++;
            }
            list.performItemClick(null, canada, canada);
            shadowOf(screen).receiveResult(pick.intent, shadowOf(countries.get()).getResultCode(), shadowOf(countries.get()).getResultIntent());
            Spinner states = screen.findViewById(R.id.spinnerState);
            for (int i = 1; i < states.getAdapter().getCount(); i++) {
                if ("Ontario".equals(String.valueOf(states.getAdapter().getItem(i)))) {
                    states.setSelection(i);
                }
            }
            fill(screen, R.id.txtAddressLine1, "40 King Street");
            fill(screen, R.id.txtCity, "Toronto");
            fill(screen, R.id.txtPostalCode, "M5H 1J9");
            fill(screen, R.id.edit_shipping_address_phone, "+1 416 555 0199");
            ((Spinner) screen.findViewById(R.id.edit_shipping_title_spinner)).setSelection(5);
            screen.findViewById(R.id.edit_shipping_address_save).performClick();
            finishEdit(auth, edit);

            JsonObject after = mServer.customer(mUser);
            JsonObject stored = after.getAsJsonArray("addresses").get(after.getAsJsonArray("addresses").size() - 1).getAsJsonObject();
            assertEquals("40 King Street", stored.get("street_address").getAsString());
            assertEquals("ON", stored.get("region").getAsString());
            assertEquals("CA", stored.get("country_code").getAsString());
            assertEquals("+1 416 555 0199", after.get("phone_number").getAsString());
            assertEquals("Dr", after.get("title").getAsString());
            assertTrue(shows(auth.get(), "40 King Street"));
            assertTrue(shows(auth.get(), "Canada"));
        } finally {
            JsonObject now = mServer.customer(mUser);
            for (JsonElement a : now.getAsJsonArray("addresses")) {
                String id = a.getAsJsonObject().get("row_id").getAsString();
                if (!id.equals(address.get("row_id").getAsString())) {
                    mServer.deleteAddress(mUser, id);
                }
            }
            mServer.updateAddress(mUser, address.get("row_id").getAsString(), address);
            mServer.updateCustomer(mUser, before);
        }
    }

    @Test
    public void setShippingPreferenceForAnAuction() throws Exception {
        JsonObject before = mServer.registration(mUser, "a1");
        String title = mServer.auction("a1").get("title").getAsString();
        try {
            ActivityController<?> auth = profile();
            auth.get().findViewById(R.id.profile_option_shipping).performClick();
            Activity screen = open(auth.get()).get();
            waitUntil(() -> shows(screen, title), "the auctions");
            ViewParent up = find(screen.getWindow().getDecorView(), title).getParent();
            while (!(up instanceof AbsListView)) {
                up = up.getParent();
            }
            AbsListView list = (AbsListView) up;
            int row = 0;
            while (!title.equals(((AuctionSummaryEntry) list.getAdapter().getItem(row)).getTitle())) {
                row++;
            }
            list.performItemClick(list.getChildAt(row), row, row);
            settle(100);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            dialog.getListView().performItemClick(null, 1, 1);
            waitUntil(() -> "local-pickup".equals(mServer.registration(mUser, "a1").get("shipping_method").isJsonNull() ? null
                    : mServer.registration(mUser, "a1").get("shipping_method").getAsString()), "the preference stored");
            settle(500);
            View shown = (View) find(screen.getWindow().getDecorView(), title).getParent();
            assertTrue(find(shown, "Local pickup") != null);
        } finally {
            JsonObject restore = new JsonObject();
            restore.add("shipping_method", before.get("shipping_method"));
            restore.add("max_spendable", before.get("max_spendable"));
            mServer.register(mUser, "a1", restore);
        }
    }

    @Test
    public void schedulePickup() throws Exception {
        JsonObject before = mServer.customer(mUser);
        int consignments = mServer.consignments().size();
        try {
            // signed out, the pickup row asks for a sign-in; the sign-in screen's result opens the pickup screen
            Activity home = next(launch());
            tap(home.findViewById(R.id.lblSchedulePickup));
            settle(100);
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Activity auth = next(home);
            fill(auth, R.id.txtEmail, EMAIL);
            fill(auth, R.id.txtPassword, "bidder123");
            auth.findViewById(R.id.btnSignIn).performClick();
            waitUntil(auth::isFinishing, "sign in");
            back(auth, home);
            Activity screen = next(home);
            assertTrue(screen instanceof SchedulePickupActivity);
            assertEquals(before.get("given_name").getAsString(), ((EditText) screen.findViewById(R.id.lblName)).getText().toString());
            fill(screen, R.id.lblPhone, "+1 555 0177");
            fill(screen, R.id.lblNotes, "Two framed prints, ring the bell");
            screen.findViewById(R.id.btnSchedule).performClick();
            waitUntil(() -> screen.findViewById(R.id.containerInfo).getVisibility() == View.VISIBLE, "the pickup scheduled");
            JsonObject pickup = mServer.consignments().get(consignments);
            assertEquals(mUser, pickup.get("customer_id").getAsString());
            assertEquals("Two framed prints, ring the bell", pickup.get("description").getAsString());
            JsonObject after = mServer.customer(mUser);
            assertEquals("+1 555 0177", after.get("phone_number").getAsString());
            assertTrue(after.has("shipping_address_id"));
        } finally {
            for (JsonElement a : mServer.customer(mUser).getAsJsonArray("addresses")) {
                String id = a.getAsJsonObject().get("row_id").getAsString();
                if (!id.equals(before.getAsJsonArray("addresses").get(0).getAsJsonObject().get("row_id").getAsString())) {
                    mServer.deleteAddress(mUser, id);
                }
            }
            mServer.updateCustomer(mUser, before);
        }
    }
}
