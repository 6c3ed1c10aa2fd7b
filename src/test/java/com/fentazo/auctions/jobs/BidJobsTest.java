package com.fentazo.auctions.jobs;

import static com.fentazo.auctions.tools.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.svc.node.BidTableEntry;
import com.fentazo.auctions.svc.node.CurrencyValue;
import com.fentazo.auctions.svc.node.TenantEntry;
import com.fentazo.auctions.util.BidTableEntryParserUtil;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.TestBaseApplication;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import backend.Store;

/** Absentee/proxy bids, either/or groups, register to bid, my bids and spending limit, past bids. */
@RunWith(RobolectricTestRunner.class)
public class BidJobsTest {

    private static Store state() {
        return TestBaseApplication.server().state();
    }

    private static String me() {
        return state().customerIdByEmail("collector@example.com");
    }

    /** Launches the app and signs the seed customer in through the app's login job. */
    private static Activity signedInHome() throws Exception {
        Activity home = next(launch());
        BaseApplication.getAppInstance().getUserController().loginByEmail("collector@example.com", "bidder123");
        waitUntil(() -> AuthController.getInstance().isRegistered()
                && BaseApplication.getAppInstance().getUserController().getUserProfile() != null, "the sign-in and the profile");
        return home;
    }

    /** Scrolls a list to an adapter position and taps that row. */
    private static void tapRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        settle(300);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static void tapGridRow(AdapterView<?> grid, int position) {
        grid.setSelection(position);
        settle(300);
        grid.performItemClick(grid.getChildAt(position - grid.getFirstVisiblePosition()), position, grid.getAdapter().getItemId(position));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** My max bid on a lot of a1 as the server stores it, or null. */
    private static String myMaxBid(String lotId) {
        return myMaxBid("a1", lotId);
    }

    private static String myMaxBid(String auctionId, String lotId) {
        for (JsonObject b : state().bidsOnLot(lotId)) {
            if (b.get("registration_id").getAsString().equals(state().registration(me(), auctionId).get("row_id").getAsString())) {
                return b.get("max_bid").getAsString();
            }
        }
        return null;
    }

    private static void bid(Activity placeBid, String amount) {
        ((EditText) placeBid.findViewById(R.id.view_placebid_bid_edittext)).setText(amount);
        placeBid.findViewById(R.id.view_placebid_button).performClick();
    }

    /** Lot page -> place an absentee bid (refused below the table and over the limit), see it, raise it. */
    @Test
    public void placeAndRaiseAbsenteeBid() throws Exception {
        String lotId = "l104";
        JsonObject lot = state().lot(lotId);
        String start = lot.get("starting_price").getAsString();
        try {
            Activity home = signedInHome();
            tapGridRow(home.findViewById(R.id.list), 0);
            Activity lots = next(home);
            waitUntil(() -> ((RecyclerView) lots.findViewById(R.id.list)).getAdapter().getItemCount() > 5, "the lots");
            while (shadowOf(lots).getNextStartedActivity() != null) {
                // the catalogue's first-visit tip screen
            }
            tapRow(lots.findViewById(R.id.list), 5);
            Activity page = next(lots);
            waitUntil(() -> shows(page, lot.get("title").getAsString()), "the lot page");

            page.findViewById(R.id.absenteeBidView).findViewById(R.id.view_item_placebid_button).performClick();
            Activity placeBid = next(page);
            bid(placeBid, String.valueOf(Integer.parseInt(start) - 1));
            waitUntil(() -> shows(placeBid, "too low"), "the server's refusal of a bid below the opening");
            bid(placeBid, start);
            waitUntil(() -> start.equals(myMaxBid(lotId)), "the bid stored");
            bid(placeBid, "25000");
            waitUntil(() -> shows(placeBid, "exceed your spending limit"), "the spending limit refusal");
            assertEquals(start, myMaxBid(lotId));
            placeBid.onBackPressed();
            back(placeBid, page);

            View bidView = page.findViewById(R.id.absenteeBidView);
            waitUntil(() -> text(bidView, R.id.view_item_placebid_bid_textview).equals("$" + start), "my bid on the lot page");
            String price = state().lot(lotId).getAsJsonObject("timed_auction_bid").get("amount").getAsString();
            assertEquals("Winning bid $" + price, text(page.getWindow().getDecorView(), R.id.lblValue));

            // Edit: the leader raises to the next step of the tenant's table (100 upwards by 25).
            bidView.findViewById(R.id.view_item_placebid_edit_button).performClick();
            Activity edit = next(page);
            String raised = String.valueOf(Integer.parseInt(start) + 25);
            bid(edit, raised);
            waitUntil(() -> raised.equals(myMaxBid(lotId)), "the raised bid stored");
        } finally {
            if (myMaxBid(lotId) != null) {
                state().deleteBid(me(), "a1", lotId);
            }
        }
    }

    /** Premium lot page of a live sale -> absentee bid -> edit -> delete (the tenant allows it): gone on the server and the page. */
    @Test
    public void deleteAbsenteeBid() throws Exception {
        String lotId = "l303"; // the live sale's last lot: the room never reaches it (LiveAuctionJobsTest moves it on once)
        String title = state().lot(lotId).get("title").getAsString();
        state().setVariant("premium");
        try {
            Activity home = signedInHome();
            Activity sale = openAuction(home, "a3");
            waitUntil(() -> shows(sale, "Lots"), "the premium tabs");
            find(sale.findViewById(R.id.slidingTabs), "Lots").performClick();
            RecyclerView list = sale.findViewById(R.id.viewPager).findViewById(R.id.list);
            waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 3, "the lots");
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            waitUntil(() -> shows(sale, title), "the lot row");
            BrowseJobsTest.tapText(sale, title);
            Activity page = next(sale);
            View placeButton = page.findViewById(R.id.view_item_placebid_button);
            waitUntil(() -> placeButton.isShown(), "the place-bid button");
            placeButton.performClick();
            Activity placeBid = next(page);
            ListView amounts = placeBid.findViewById(R.id.listViewPrices);
            waitUntil(() -> amounts.getCount() > 0, "the bid amounts");
            String amount = String.valueOf(amounts.getItemAtPosition(0));
            amounts.performItemClick(amounts.getChildAt(0), 0, 0);
            placeBid.findViewById(R.id.btnPlaceBid).performClick();
            waitUntil(() -> myMaxBid("a3", lotId) != null, "the bid stored");
            assertEquals(amount, myMaxBid("a3", lotId));
            waitUntil(placeBid::isFinishing, "the place-bid screen to close");
            back(placeBid, page);

            View editButton = page.findViewById(R.id.view_item_editbid_button);
            waitUntil(() -> editButton.isShown(), "the edit button");
            editButton.performClick();
            Activity edit = next(page);
            View delete = edit.findViewById(R.id.btnDeleteBid);
            assertTrue(delete.isShown());
            delete.performClick();
            waitUntil(() -> myMaxBid("a3", lotId) == null, "the bid deleted");
            waitUntil(edit::isFinishing, "the edit screen to close");
            back(edit, page);
            waitUntil(() -> placeButton.isShown() && !editButton.isShown(), "the page without my bid");
        } finally {
            state().setVariant("default");
            if (myMaxBid("a3", lotId) != null) {
                state().deleteBid(me(), "a3", lotId);
            }
        }
    }

    /** Drawer "My bids" -> the auctions I bid in -> my bids there; set the spending limit, which the next bid meets. */
    @Test
    public void myBidsAndSpendingLimit() throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("max_bid", "300");
        state().placeBid(me(), "a1", "l104", body);
        try {
            Activity home = signedInHome();
            tap(home.findViewById(R.id.lblMyBids));
            Activity auctions = next(home);
            waitUntil(() -> shows(auctions, "1 bid"), "the auction I bid in");
            assertTrue(shows(auctions, state().auction("a1").get("title").getAsString()));
            tapGridRow(auctions.findViewById(R.id.bids_auctions_grid), 0);
            Activity bids = next(auctions);
            waitUntil(() -> shows(bids, state().lot("l104").get("title").getAsString()), "my bid's lot");
            assertTrue(shows(bids, "Total spent: $300"));

            bids.findViewById(R.id.btnEdit).performClick();
            ((EditText) bids.findViewById(R.id.inputMaxSpendable)).setText("-5");
            bids.findViewById(R.id.btnSave).performClick();
            waitUntil(() -> shows(bids, "The spending limit must be a positive amount."), "the refused limit's message");
            ((EditText) bids.findViewById(R.id.inputMaxSpendable)).setText("310");
            bids.findViewById(R.id.btnSave).performClick();
            waitUntil(() -> "310".equals(state().registration(me(), "a1").get("max_spendable").getAsString()), "the limit stored");
            waitUntil(() -> text(bids.getWindow().getDecorView(), R.id.lblMaxSpendable).equals("310"), "the limit shown");

            tapRow(bids.findViewById(R.id.recyclerView), 2);
            Activity page = next(bids);
            waitUntil(() -> text(page.getWindow().getDecorView(), R.id.view_item_placebid_bid_textview).equals("$300"), "my bid on the lot page");
            page.findViewById(R.id.absenteeBidView).findViewById(R.id.view_item_placebid_edit_button).performClick();
            Activity placeBid = next(page);
            bid(placeBid, "325");
            waitUntil(() -> shows(placeBid, "exceed your spending limit of 310"), "the new limit enforced");
            assertEquals("300", myMaxBid("l104"));
        } finally {
            JsonObject limit = new JsonObject();
            limit.addProperty("max_spendable", "20000");
            state().register(me(), "a1", limit);
            state().deleteBid(me(), "a1", "l104");
        }
    }

    /** Taps an auction on the home list and returns its screen. */
    private static Activity openAuction(Activity home, String auctionId) throws Exception {
        AdapterView<?> grid = home.findViewById(R.id.list);
        int[] position = {-1};
        waitUntil(() -> {
            for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
                Object item = grid.getAdapter().getItem(i);
                position[0] = item instanceof AuctionSummaryEntry && ((AuctionSummaryEntry) item).getId().equals(auctionId) ? i : position[0];
            }
            return position[0] >= 0;
        }, "the auction on the home list");
        tapGridRow(grid, position[0]);
        return next(home);
    }

    /** An auction's "Register to bid" -> personal details -> card and terms -> the server's registration, shown pending, then approved or declined as the server decides. */
    @Test
    public void registerToBid() throws Exception {
        assertNull(state().registration(me(), "a2"));
        int addresses = state().customer(me()).getAsJsonArray("addresses").size();
        try {
            Activity home = signedInHome();
            Activity lots = openAuction(home, "a2");
            waitUntil(() -> shows(lots, "Register to bid"), "the register button");
            while (shadowOf(lots).getNextStartedActivity() != null) {
                // the catalogue's first-visit tip screen
            }
            find(lots.getWindow().getDecorView(), "Register to bid").performClick();
            Activity register = next(lots);
            waitUntil(() -> shows(register, "12 Elm Street"), "my details filled in");
            register.findViewById(R.id.btnNext).performClick();
            waitUntil(() -> shows(register, "4242"), "my card");
            find(register.getWindow().getDecorView(), "4242").performClick();
            ((CheckBox) register.findViewById(R.id.registrationCheckboxTerms)).setChecked(true);
            register.findViewById(R.id.registrationBtnRegister).performClick();
            waitUntil(() -> state().registration(me(), "a2") != null, "the registration stored");
            JsonObject stored = state().registration(me(), "a2");
            assertEquals("cc1", stored.get("credit_card_id").getAsString());
            assertFalse(stored.get("approved").getAsBoolean());
            waitUntil(register::isFinishing, "the registration screen to close");
            back(register, lots);
            waitUntil(() -> shows(lots, "Registration pending"), "the pending state on the auction");

            // the house decides; the auction, opened again, shows the decision
            state().approveRegistration(me(), "a2");
            back(lots, home);
            Activity approved = openAuction(home, "a2");
            String paddle = state().registration(me(), "a2").get("paddle").getAsString();
            waitUntil(() -> shows(approved, "Registration approved Your paddle number is " + paddle), "the approved state");
            state().declineRegistration(me(), "a2");
            back(approved, home);
            Activity declined = openAuction(home, "a2");
            waitUntil(() -> shows(declined, "Your registration for this auction was declined."), "the declined state");
            assertFalse(shows(declined, "Register to bid"));
        } finally {
            state().unregister(me(), "a2");
            // the registration also stores the addresses of its first step
            JsonArray stored = state().customer(me()).getAsJsonArray("addresses");
            for (int i = stored.size() - 1; i >= addresses; i--) {
                state().deleteAddress(me(), stored.get(i).getAsJsonObject().get("row_id").getAsString());
            }
        }
    }

    private static EditText editTextIn(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editTextIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** a1's l103 (list row 4): lot page "Add to group" -> the place-bid screen with the opening bid -> its group choice. */
    private static Activity chooseGroup() throws Exception {
        Activity home = signedInHome();
        tapGridRow(home.findViewById(R.id.list), 0);
        Activity lots = next(home);
        waitUntil(() -> ((RecyclerView) lots.findViewById(R.id.list)).getAdapter().getItemCount() > 5, "the lots");
        while (shadowOf(lots).getNextStartedActivity() != null) {
            // the catalogue's first-visit tip screen
        }
        tapRow(lots.findViewById(R.id.list), 4);
        Activity page = next(lots);
        waitUntil(() -> shows(page, state().lot("l103").get("title").getAsString()), "the lot page");
        page.findViewById(R.id.absenteeBidView).findViewById(R.id.view_item_placebid_addtogroup_button).performClick();
        Activity placeBid = next(page);
        ((EditText) placeBid.findViewById(R.id.view_placebid_bid_edittext)).setText(state().lot("l103").get("starting_price").getAsString());
        placeBid.findViewById(R.id.view_placebid_chosengroup_button).performClick();
        waitUntil(() -> shows(placeBid, "Choose group"), "the group choice");
        return placeBid;
    }

    /** Lot page "Add to group" -> new either/or group -> bid in it -> group details -> delete the group. */
    @Test
    public void eitherOrGroup() throws Exception {
        String lotId = "l103";
        try {
            Activity placeBid = chooseGroup();
            placeBid.findViewById(R.id.view_placebid_chosengroup_button).performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            editTextIn(dialog.getWindow().getDecorView()).setText("Prints");
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitUntil(() -> shows(placeBid, "Group Prints"), "the chosen group");
            placeBid.findViewById(R.id.view_placebid_button).performClick();

            Activity group = next(placeBid);
            waitUntil(() -> shows(group, "Group Prints") && shows(group, state().lot(lotId).get("title").getAsString()), "the group's details");
            JsonObject bid = state().bidsOnLot(lotId).get(0);
            assertEquals("Prints", bid.get("group_id").getAsString());
            assertEquals(1, state().registration(me(), "a1").getAsJsonObject("either_or").getAsJsonArray("groups").size());

            group.findViewById(R.id.btnGroupDelete).performClick();
            waitUntil(() -> state().registration(me(), "a1").getAsJsonObject("either_or").getAsJsonArray("groups").size() == 0, "the group deleted");
            assertTrue(state().bidsOnLot(lotId).get(0).get("group_id").isJsonNull());
            waitUntil(group::isFinishing, "the group screen to close");
        } finally {
            if (myMaxBid(lotId) != null) {
                state().deleteBid(me(), "a1", lotId);
            }
        }
    }

    /** Add the lot to my group that holds another lot, then want both (quantity 2): the server keeps it. */
    @Test
    public void eitherOrGroupQuantity() throws Exception {
        JsonObject earlier = new JsonObject();
        earlier.addProperty("max_bid", state().lot("l102").get("starting_price").getAsString());
        earlier.addProperty("group_id", "Drawings");
        state().placeBid(me(), "a1", "l102", earlier);
        try {
            Activity placeBid = chooseGroup();
            BrowseJobsTest.tapText(placeBid, "Group Drawings");
            waitUntil(() -> !shows(placeBid, "Choose group") && shows(placeBid, "Group Drawings"), "the chosen group");
            placeBid.findViewById(R.id.view_placebid_button).performClick();

            Activity group = next(placeBid);
            Spinner quantity = group.findViewById(R.id.spinnerGroupQuantity);
            waitUntil(() -> quantity.getCount() == 2, "a choice of 1 or 2 lots");
            quantity.setSelection(1);
            group.findViewById(R.id.btnGroupSave).performClick();
            waitUntil(() -> state().registration(me(), "a1").getAsJsonObject("either_or").getAsJsonArray("groups").get(0)
                    .getAsJsonObject().get("max_quantity").getAsString().equals("2"), "the quantity stored");
            assertEquals("Drawings", state().bidsOnLot("l103").get(0).get("group_id").getAsString());
            waitUntil(group::isFinishing, "the group screen to close");
        } finally {
            state().deleteGroup(me(), "a1", "Drawings");
            state().deleteBid(me(), "a1", "l102");
            if (myMaxBid("l103") != null) {
                state().deleteBid(me(), "a1", "l103");
            }
        }
    }

    /** Drawer "My past bids" -> the closed sale I bid in -> tabs all / won / lost as the server's results say. */
    @Test
    public void myPastBids() throws Exception {
        JsonObject registration = state().registration(me(), "a4");
        String wonLot = registration.getAsJsonArray("live_bids").get(0).getAsJsonObject().get("lot_id").getAsString();
        String lostLot = null;
        for (JsonElement b : registration.getAsJsonArray("bids")) {
            if (!b.getAsJsonObject().get("lot_id").getAsString().equals(wonLot)) {
                lostLot = b.getAsJsonObject().get("lot_id").getAsString();
            }
        }
        JsonObject won = state().lot(wonLot);
        JsonObject lost = state().lot(lostLot);

        Activity home = signedInHome();
        tap(home.findViewById(R.id.lblMyPastBids));
        Activity auctions = next(home);
        waitUntil(() -> shows(auctions, state().auction("a4").get("title").getAsString()), "the closed sale I bid in");
        assertTrue(shows(auctions, "2 bids"));
        tapGridRow(auctions.findViewById(R.id.bids_auctions_grid), 0);
        Activity bids = next(auctions);
        ViewPager pager = bids.findViewById(R.id.viewPager);
        waitUntil(() -> pager.getChildCount() == 3 && find(pager.getChildAt(1), won.get("title").getAsString()) != null, "the tabs");

        assertNotNull(find(pager.getChildAt(0), "2 lots"));
        assertNotNull(find(pager.getChildAt(0), lost.get("title").getAsString()));
        find(bids.findViewById(R.id.slidingTabs), "Won").performClick();
        assertEquals(1, pager.getCurrentItem());
        waitUntil(() -> find(pager.getChildAt(1), "Purchased for €" + won.get("sold_price").getAsString()) != null, "the won tab");
        assertNull(find(pager.getChildAt(1), lost.get("title").getAsString()));
        find(bids.findViewById(R.id.slidingTabs), "Lost").performClick();
        assertEquals(2, pager.getCurrentItem());
        waitUntil(() -> find(pager.getChildAt(2), "Sold for €" + lost.get("sold_price").getAsString()) != null, "the lost tab");
        assertNull(find(pager.getChildAt(2), won.get("title").getAsString()));
    }

    /** My past bids of the closed sale, then a refresh of my profile (as after a bid or back in the foreground): the screen takes it. */
    @Test
    public void pastBidsTakeAProfileRefresh() throws Exception {
        Activity home = signedInHome();
        tap(home.findViewById(R.id.lblMyPastBids));
        Activity auctions = next(home);
        waitUntil(() -> shows(auctions, state().auction("a4").get("title").getAsString()), "the closed sale I bid in");
        tapGridRow(auctions.findViewById(R.id.bids_auctions_grid), 0);
        Activity bids = next(auctions);
        ViewPager pager = bids.findViewById(R.id.viewPager);
        waitUntil(() -> pager.getChildCount() == 3 && find(pager.getChildAt(0), "2 lots") != null, "my past bids");

        Object profile = BaseApplication.getAppInstance().getUserController().getUserProfile();
        BaseApplication.getAppInstance().getUserController().refreshUserProfile();
        waitUntil(() -> BaseApplication.getAppInstance().getUserController().getUserProfile() != profile, "the refreshed profile");
        settle(300);
        for (ShadowLog.LogItem log : ShadowLog.getLogs()) {
            if (log.throwable != null && log.msg != null && log.msg.contains("BidListFragment")) {
                throw new AssertionError(log.msg, log.throwable);
            }
        }
        assertTrue(shows(bids, "2 lots"));
    }

    /** Bid table: the amounts the place-bid list offers (next steps, lower bids where allowed) are the ones the server takes. */
    @Test
    public void bidTableRules() {
        BidTableEntry[] table = new Gson().fromJson(state().tenantJson(), TenantEntry.class).getBidTable();
        CurrencyValue start = new CurrencyValue(state().lot("l104").get("starting_price").getAsString(), "USD");

        List<String> opening = BidTableEntryParserUtil.parseBidTableEntryArray(null, start, table, false);
        assertEquals(Arrays.asList("300", "325", "350"), opening.subList(0, 3));
        int at5000 = opening.indexOf("5000");
        assertEquals(Arrays.asList("5000", "5250", "5500", "6000", "6250"), opening.subList(at5000, at5000 + 5));

        // with my bid of 300 the list starts one step above it; where lower bids are allowed it starts at the opening again
        assertEquals("325", BidTableEntryParserUtil.parseBidTableEntryArray("300", start, table, false).get(0));
        assertEquals("300", BidTableEntryParserUtil.parseBidTableEntryArray("1000", start, table, true).get(0));

        JsonObject body = new JsonObject();
        try {
            body.addProperty("max_bid", "310");
            try {
                state().placeBid(me(), "a1", "l104", body);
                fail("an amount off the table was taken");
            } catch (Store.ApiError expected) {
                assertTrue(expected.getMessage(), expected.getMessage().contains("try 325"));
            }
            body.addProperty("max_bid", opening.get(0));
            state().placeBid(me(), "a1", "l104", body);
            body.addProperty("max_bid", BidTableEntryParserUtil.parseBidTableEntryArray(opening.get(0), start, table, false).get(0));
            state().placeBid(me(), "a1", "l104", body);
            assertEquals("325", myMaxBid("l104"));
        } finally {
            if (myMaxBid("l104") != null) {
                state().deleteBid(me(), "a1", "l104");
            }
        }
    }
}
