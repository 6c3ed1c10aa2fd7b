package com.fentazo.auctions.jobs;

import static com.fentazo.auctions.tools.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.TestBaseApplication;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Store;

/** Issue 9: absentee/proxy bids, either/or groups, register to bid, my bids and spending limit, past bids. */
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
        waitUntil(() -> BaseApplication.getAppInstance().getUserController().getUserProfile() != null, "the profile");
        return home;
    }

    /** Scrolls a list to an adapter position and taps that row. */
    private static void tapRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        settle(300);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static void tapGridRow(AdapterView<?> grid, int position) {
        grid.performItemClick(grid.getChildAt(position), position, grid.getAdapter().getItemId(position));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** My max bid on a lot as the server stores it, or null. */
    private static String myMaxBid(String lotId) {
        for (JsonObject b : state().bidsOnLot(lotId)) {
            if (b.get("registration_id").getAsString().equals(state().registration(me(), "a1").get("row_id").getAsString())) {
                return b.get("max_bid").getAsString();
            }
        }
        return null;
    }

    private static void bid(Activity placeBid, String amount) {
        ((EditText) placeBid.findViewById(R.id.view_placebid_bid_edittext)).setText(amount);
        placeBid.findViewById(R.id.view_placebid_button).performClick();
    }

    /** J11: lot page -> place an absentee bid (refused below the table and over the limit), see it, raise it. */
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

            page.findViewById(R.id.absenteeBidView).findViewById(R.id.view_item_placebid_edit_button).performClick();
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
}
