package com.fentazo.auctions.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.provider.CalendarContract;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.fentazo.auctions.ClassicAuctionInfoFragmentPremiumImpl;
import com.fentazo.auctions.R;
import com.fentazo.auctions.adapter.lots.LotImagesRecyclerAdapterDefaultImpl;
import com.fentazo.auctions.adapter.lots.LotListRecyclerAdapter;
import com.fentazo.auctions.adapter.lots.LotListRecyclerAdapterHeadersImpl;
import com.fentazo.auctions.tools.AppDriver;
import com.fentazo.auctions.ui.AuctionLotsActivity;
import com.fentazo.auctions.ui.BrowseActivity;
import com.fentazo.auctions.ui.CalendarActivity;
import com.fentazo.auctions.ui.CatalogResultsActivity;
import com.fentazo.auctions.ui.CatalogTwoPaneActivity;
import com.fentazo.auctions.ui.FlashAuctionsActivity;
import com.fentazo.auctions.ui.ItemReviewSinglePaneActivity;
import com.fentazo.auctions.ui.OverlayActivity;
import com.fentazo.auctions.ui.PastAuctionsActivity;
import com.fentazo.auctions.ui.SearchFiltersActivity;
import com.fentazo.auctions.util.AuctionLotsActivityPhonePresenterPremiumImpl;
import com.fentazo.auctions.util.TestBaseApplication;

import backend.Store;

/** Browsing auctions and lots from the launcher; a tall screen lays out every row. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class BrowseJobsTest {

    private static final String[] AUCTIONS = {"a1", "a2", "a3", "a4", "a5", "a6", "a7"};

    private static Store state() {
        return TestBaseApplication.server().state();
    }

    /** The server's open auctions with one of the publication states. */
    static List<JsonObject> upcoming(String... publication) {
        return Stream.of(AUCTIONS).map(id -> state().auction(id))
                .filter(a -> !a.get("is_closed").getAsBoolean()
                        && List.of(publication).contains(a.get("publication_status").getAsString()))
                .sorted(Comparator.comparing(a -> a.get("time_start").getAsString()))
                .collect(Collectors.toList());
    }

    static List<JsonObject> lots(String auctionId, Predicate<JsonObject> filter) {
        return state().lotIds(auctionId).stream().map(id -> state().lot(id)).filter(filter).collect(Collectors.toList());
    }

    static boolean inCategory(JsonObject lot, String categoryId) {
        for (JsonElement c : lot.getAsJsonArray("categories")) {
            if (categoryId.equals(c.getAsJsonObject().get("row_id").getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** Launcher -> splash -> home screen with its auction rows. */
    static Activity home() throws Exception {
        Activity home = AppDriver.next(AppDriver.launch());
        String first = upcoming("full", "header_only").get(0).get("title").getAsString();
        AppDriver.waitUntil(() -> AppDriver.shows(home, first), "the home list");
        return home;
    }

    /** Taps the list row (or the clickable view) that shows the text. */
    static void tapText(Activity a, String text) {
        View v = AppDriver.find(a.getWindow().getDecorView(), text);
        assertNotNull("shows " + text, v);
        while (!v.isClickable() && !(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        if (v.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int p = list.getPositionForView(v);
            list.performItemClick(v, p, list.getItemIdAtPosition(p));
        } else {
            v.performClick();
        }
    }

    static Activity drawer(Activity from, int row) throws Exception {
        AppDriver.tap(from.findViewById(row));
        return AppDriver.next(from);
    }

    /** The home row of the auction (the view around its title that holds the view with the id). */
    static View row(Activity home, JsonObject auction, int id) {
        View row = AppDriver.find(root(home), auction.get("title").getAsString());
        while (row.findViewById(id) == null) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** The texts of the visible views with the id, in screen order. */
    static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        collect(root, id, out);
        return out;
    }

    private static void collect(View v, int id, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v.getId() == id && v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, out);
            }
        }
    }

    static List<String> titles(List<JsonObject> entries) {
        return entries.stream().map(e -> e.get("title").getAsString()).collect(Collectors.toList());
    }

    /** Lot rows show "title, year". */
    static List<String> lotTitles(List<JsonObject> lots) {
        return lots.stream().map(l -> l.get("title").getAsString()
                + (l.has("when_produced") ? ", " + l.get("when_produced").getAsString() : "")).collect(Collectors.toList());
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** Taps the sale's home row; waits for its info header and every lot row. */
    static Activity openLots(Activity home, JsonObject auction) throws Exception {
        tapText(home, auction.get("title").getAsString());
        Activity lots = AppDriver.next(home);
        assertTrue(lots instanceof AuctionLotsActivity);
        AppDriver.waitUntil(() -> texts(root(lots), R.id.lblLotNumber).size() == auction.get("lot_count").getAsInt()
                && AppDriver.shows(lots, auction.get("description").getAsString()), "the lot rows");
        return lots;
    }

    /** The titles of the last n rows of the list (after the info header). */
    static List<String> lastTitles(Activity a, int n) {
        List<String> all = texts(a.findViewById(R.id.list), R.id.lblTitle);
        return all.subList(Math.max(0, all.size() - n), all.size());
    }

    @Test
    public void browseUpcomingAuctions() throws Exception {
        Activity home = home();
        List<JsonObject> expected = upcoming("full", "header_only");
        assertEquals(titles(expected), texts(root(home), R.id.lblTitle));
        List<String> types = texts(root(home), R.id.lblAuctionType);
        for (int i = 0; i < expected.size(); i++) {
            boolean live = expected.get(i).get("auction_type").getAsString().equals("live");
            assertEquals(live ? "Live auction" : "Timed auction", types.get(i));
            // a running live sale (the server gives it a realtime URL) is badged "live now"
            assertEquals(live, AppDriver.find(row(home, expected.get(i), R.id.imgThumbnail), "LIVE NOW") != null);
        }
        // the rows load the server's cover image
        ImageView image = root(home).findViewById(R.id.imgThumbnail);
        AppDriver.waitUntil(() -> image.getDrawable() != null
                && image.getDrawable().getClass().getName().equals("com.squareup.picasso.PicassoDrawable"), "the cover image");

        Activity lots = openLots(home, expected.get(0));
        assertEquals("Lots (" + expected.get(0).get("lot_count").getAsInt() + ")",
                ((Toolbar) lots.findViewById(R.id.toolbar)).getTitle().toString());
    }

    @Test
    public void viewAuctionInfo() throws Exception {
        JsonObject a1 = state().auction("a1");
        Activity lots = openLots(home(), a1);
        assertTrue(AppDriver.shows(lots, a1.get("description").getAsString()));
        assertTrue(AppDriver.shows(lots, a1.get("viewing_information").getAsString()));
        assertTrue(AppDriver.shows(lots, a1.get("lot_count").getAsInt() + " lots: "));
        // an anonymous visitor of an open sale is offered registration
        assertEquals(View.VISIBLE, lots.findViewById(R.id.btnRegisterToBid).getVisibility());
    }

    @Test
    public void viewPremiumAuctionInfo() throws Exception {
        state().setVariant("premium");
        try {
            JsonObject a3 = state().auction("a3");
            Activity home = home();
            tapText(home, a3.get("title").getAsString());
            Activity premium = AppDriver.next(home);
            AppDriver.waitUntil(() -> AppDriver.shows(premium, a3.get("description").getAsString()), "the premium info page");
            Fragment info = null;
            for (Fragment f : ((AuctionLotsActivity) premium).getSupportFragmentManager().getFragments()) {
                info = f instanceof ClassicAuctionInfoFragmentPremiumImpl ? f : info;
            }
            assertNotNull("the premium info page", info);
            java.lang.reflect.Field presenter = AuctionLotsActivity.class.getDeclaredField("mAuctionLotsActivityPresenter");
            presenter.setAccessible(true);
            assertTrue(presenter.get(premium) instanceof AuctionLotsActivityPhonePresenterPremiumImpl);
            // the premium presenter's two tabs, the live sale's location and its bid-live button
            assertTrue(AppDriver.shows(premium, "Details") && AppDriver.shows(premium, "Lots"));
            assertTrue(AppDriver.shows(premium, a3.get("location_name").getAsString()));
            assertTrue(AppDriver.shows(premium, a3.get("location_description").getAsString()));
            assertEquals(View.VISIBLE, premium.findViewById(R.id.btnBidLive).getVisibility());
            // the Lots tab lists the sale's lots
            AppDriver.find(premium.findViewById(R.id.slidingTabs), "Lots").performClick();
            View pager = premium.findViewById(R.id.viewPager);
            String title = lots("a3", l -> true).get(0).get("title").getAsString();
            AppDriver.waitUntil(() -> AppDriver.find(pager, title) != null, "a lot row of the premium list");
            assertTrue(AppDriver.find(pager, title).getHeight() > 0);
        } finally {
            state().setVariant("default");
        }
    }

    @Test
    public void browseLotCatalogue() throws Exception {
        Activity lots = openLots(home(), state().auction("a1"));
        List<JsonObject> expected = lots("a1", l -> true);
        View list = lots.findViewById(R.id.list);
        assertEquals(lotTitles(expected), lastTitles(lots, expected.size()));
        List<String> numbers = texts(list, R.id.lblLotNumber);
        List<String> estimates = texts(list, R.id.lblEstimate);
        List<String> bids = texts(list, R.id.lblBid);
        List<String> left = texts(list, R.id.lblTimeLeft);
        for (int i = 0; i < expected.size(); i++) {
            JsonObject l = expected.get(i);
            assertEquals("LOT " + l.get("lot_number").getAsString()
                    + (l.has("lot_number_extension") ? l.get("lot_number_extension").getAsString() : ""), numbers.get(i));
            assertEquals("Estimate: $" + l.get("estimate_low").getAsString() + " - $" + l.get("estimate_high").getAsString(),
                    estimates.get(i));
            JsonElement bid = l.get("timed_auction_bid");
            String amount = bid == null || bid.isJsonNull() ? l.get("starting_price").getAsString()
                    : bid.getAsJsonObject().get("amount").getAsString();
            assertTrue(bids.get(i), bids.get(i).contains("$" + amount));
            assertTrue(left.get(i), left.get(i).endsWith(" left"));
        }
    }

    @Test
    public void filterAndSortLots() throws Exception {
        Activity lots = openLots(home(), state().auction("a1"));
        shadowOf(lots).getNextStartedActivity(); // the jump-to-lot overlay (see jumpToLot)
        Activity filters = filters(lots);
        tickCategories(filters, "Paintings");
        android.widget.Spinner sort = filters.findViewById(R.id.spinnerSortBy);
        String lowest = filters.getString(R.string.searchfilters_sortby_lowestimate);
        for (int i = 0; i < sort.getCount(); i++) {
            if (lowest.equals(sort.getItemAtPosition(i))) {
                sort.setSelection(i);
            }
        }
        AppDriver.settle(300);
        apply(lots, filters);
        // the server's Paintings of the sale, lowest estimate first
        List<JsonObject> expected = lots("a1", l -> inCategory(l, "c1"));
        expected.sort(Comparator.comparing(l -> Double.parseDouble(l.get("estimate_low").getAsString())));
        AppDriver.waitUntil(() -> texts(lots.findViewById(R.id.list), R.id.lblLotNumber).size() == expected.size(), "the filtered lots");
        assertEquals(lotTitles(expected), lastTitles(lots, expected.size()));

        // Paintings taken out again, Prints in: only the Prints
        Activity swap = filters(lots);
        tickCategories(swap, "Paintings", "Prints");
        apply(lots, swap);
        List<JsonObject> prints = lots("a1", l -> inCategory(l, "c2"));
        AppDriver.waitUntil(() -> lastTitles(lots, prints.size()).equals(lotTitles(prints))
                && texts(lots.findViewById(R.id.list), R.id.lblLotNumber).size() == prints.size(), "the Prints alone");

        Activity again = filters(lots);
        shadowOf(again).clickMenuItem(R.id.menu_reset);
        apply(lots, again);
        List<JsonObject> all = lots("a1", l -> true);
        AppDriver.waitUntil(() -> texts(lots.findViewById(R.id.list), R.id.lblLotNumber).size() == all.size(), "all lots again");
        assertEquals(lotTitles(all), lastTitles(lots, all.size()));
    }

    /** Opens the filters' category list, taps each named row (ticks or unticks it) and applies the list. */
    private static void tickCategories(Activity filters, String... names) {
        filters.findViewById(R.id.containerCategories).performClick();
        AppDriver.waitUntil(() -> AppDriver.shows(filters, names[names.length - 1]), "the auction's categories");
        for (String name : names) {
            tapText(filters, name);
        }
        filters.findViewById(R.id.btnApply).performClick();
        AppDriver.settle(300);
    }

    private static Activity filters(Activity lots) throws Exception {
        shadowOf(lots).clickMenuItem(R.id.menu_filters);
        Activity filters = AppDriver.next(lots);
        assertTrue(filters instanceof SearchFiltersActivity);
        return filters;
    }

    private static void apply(Activity lots, Activity filters) {
        filters.findViewById(R.id.btnApply).performClick();
        assertTrue(filters.isFinishing());
        // the result reaches the catalogue parcelled, as between two activities
        Parcel parcel = Parcel.obtain();
        shadowOf(filters).getResultIntent().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        filters.setResult(shadowOf(filters).getResultCode(), Intent.CREATOR.createFromParcel(parcel));
        AppDriver.back(filters, lots);
    }

    @Test
    public void jumpToLot() throws Exception {
        Activity lots = openLots(home(), state().auction("a1"));
        // the first catalogue shown explains the jump-to-lot search once
        assertEquals(OverlayActivity.class.getName(), shadowOf(lots).getNextStartedActivity().getComponent().getClassName());
        jump(lots, "3");
        AppDriver.settle(1500);
        assertFalse(AppDriver.shows(lots, "Jump to lot"));
        assertTrue(texts(lots.findViewById(R.id.list), R.id.lblLotNumber).contains("LOT 3"));
        // a number the sale lacks opens nothing and leaves the catalogue listed
        jump(lots, "99");
        AppDriver.settle(1500);
        assertNull(shadowOf(lots).getNextStartedActivity());
        assertEquals(lotTitles(lots("a1", l -> true)), lastTitles(lots, 4));
    }

    @Test
    public void pastAuctionsAndTheirLots() throws Exception {
        Activity past = drawer(home(), R.id.lblAuctionResults);
        assertTrue(past instanceof PastAuctionsActivity);
        List<JsonObject> expected = Stream.of(AUCTIONS).map(id -> state().auction(id))
                .filter(a -> a.get("is_closed").getAsBoolean()).collect(Collectors.toList());
        AppDriver.waitUntil(() -> !texts(root(past), R.id.lblTitle).isEmpty(), "the past auctions");
        assertEquals(titles(expected), texts(root(past), R.id.lblTitle));
        tapText(past, expected.get(0).get("title").getAsString());
        Activity catalog = AppDriver.next(past);
        assertTrue(catalog instanceof CatalogTwoPaneActivity);
        List<JsonObject> sold = lots(expected.get(0).get("row_id").getAsString(), l -> true);
        AppDriver.waitUntil(() -> texts(root(catalog), R.id.lblBid).size() == sold.size(), "the past lots");
        assertEquals(titles(sold), texts(root(catalog), R.id.lblTitle));
        // past lots come under a header row naming their sale
        RecyclerView list = catalog.findViewById(R.id.list);
        assertTrue(list.getAdapter() instanceof LotListRecyclerAdapterHeadersImpl);
        assertEquals(LotListRecyclerAdapter.ITEM_TYPE_HEADER, list.getAdapter().getItemViewType(0));
        assertNotNull(AppDriver.find(list, expected.get(0).get("title").getAsString()));
        List<String> results = texts(root(catalog), R.id.lblBid);
        for (int i = 0; i < sold.size(); i++) {
            assertEquals("sold".equals(sold.get(i).get("status").getAsString())
                    ? "Sold for €" + sold.get(i).get("sold_price").getAsString() : "Ended", results.get(i));
        }
    }

    @Test
    public void lotCatalogueAsGrid() throws Exception {
        Activity lots = openLots(home(), state().auction("a1"));
        shadowOf(lots).getNextStartedActivity(); // the jump-to-lot overlay (see jumpToLot)
        Activity filters = filters(lots);
        filters.findViewById(R.id.btnViewModeGrid).performClick();
        apply(lots, filters);
        RecyclerView list = lots.findViewById(R.id.list);
        List<String> numbers = lots("a1", l -> true).stream().map(l -> l.get("lot_number").getAsString()
                + (l.has("lot_number_extension") ? l.get("lot_number_extension").getAsString() : "")).collect(Collectors.toList());
        AppDriver.waitUntil(() -> list.getAdapter() instanceof LotImagesRecyclerAdapterDefaultImpl
                && texts(list, R.id.lblLotNumber).equals(numbers), "the image grid of " + numbers);
    }

    /** A sale of more lots than the server's first page (the app asks no page size): a jump shows a lot not in view; scrolling to the end loads the rest. */
    @Test
    public void lotCatalogueBeyondOnePage() throws Exception {
        JsonObject a2 = state().auction("a2");
        Activity home = home();
        tapText(home, a2.get("title").getAsString());
        Activity lots = AppDriver.next(home);
        RecyclerView list = lots.findViewById(R.id.list);
        List<String> ids = state().lotIds("a2");
        AppDriver.waitUntil(() -> items(list).size() == ids.size() && !items(list).get(0).isFake(), "the first page");
        assertTrue(items(list).get(ids.size() - 1).isFake());
        // jumping to a lot below the screen brings its whole row into view
        assertNull(AppDriver.find(list, "LOT 10"));
        jump(lots, "10");
        AppDriver.waitUntil(() -> inView(list, "LOT 10"), "lot 10 in view");
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppDriver.waitUntil(() -> items(list).stream().noneMatch(l -> l.isFake()), "the next page");
        assertEquals(ids, items(list).stream().map(l -> l.getId()).collect(Collectors.toList()));
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppDriver.settle(300);
        assertNotNull(AppDriver.find(list, state().lot(ids.get(ids.size() - 1)).get("title").getAsString()));
    }

    static void jump(Activity lots, String number) {
        shadowOf(lots).clickMenuItem(R.id.menu_jump_to_lot);
        ((SearchView) ((Toolbar) lots.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_search).getActionView()).setQuery(number, false);
        AppDriver.waitUntil(() -> AppDriver.shows(lots, "Jump to lot " + number), "the jump popup");
        tapText(lots, "Jump to lot " + number);
    }

    /** The row showing the text lies wholly on the list's screen. */
    static boolean inView(RecyclerView list, String text) {
        View row = AppDriver.find(list, text);
        while (row != null && row.getParent() != list) {
            row = (View) row.getParent();
        }
        return row != null && row.getTop() >= 0 && row.getBottom() <= list.getHeight();
    }

    static List<com.fentazo.auctions.svc.node.AuctionLotSummaryEntry> items(RecyclerView list) {
        return ((LotListRecyclerAdapter) list.getAdapter()).getItems();
    }

    /** Hybrid tenant: a past single-lot sale opens its lot page instead of a catalogue. */
    @Test
    public void pastSingleLotAuction() throws Exception {
        state().setVariant("hybrid");
        try {
            JsonObject a7 = state().auction("a7");
            Activity past = drawer(home(), R.id.lblAuctionResults);
            AppDriver.waitUntil(() -> AppDriver.shows(past, a7.get("title").getAsString()), "the past auctions");
            tapText(past, a7.get("title").getAsString());
            Activity lot = AppDriver.next(past);
            assertTrue(lot instanceof ItemReviewSinglePaneActivity);
            JsonObject l701 = state().lot(state().lotIds("a7").get(0));
            AppDriver.waitUntil(() -> AppDriver.shows(lot, l701.get("title").getAsString())
                    && AppDriver.shows(lot, l701.getAsJsonObject("address").get("address_line_one").getAsString()), "the lot page");
        } finally {
            state().setVariant("default");
        }
    }

    @Test
    public void auctionCalendar() throws Exception {
        Activity home = home();
        Activity calendar = drawer(home, R.id.lblCalendar);
        assertTrue(calendar instanceof CalendarActivity);
        List<JsonObject> expected = upcoming("full", "header_only", "calendar_only");
        AppDriver.waitUntil(() -> texts(root(calendar), R.id.lblTitle).size() == expected.size(), "the calendar rows");
        assertEquals(titles(expected), texts(root(calendar), R.id.lblTitle));

        // "add to calendar" on a home row hands the device calendar the sale's title and times
        JsonObject a2 = state().auction("a2");
        row(home, a2, R.id.btnAddToCalendar).findViewById(R.id.btnAddToCalendar).performClick();
        Intent insert = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals(a2.get("title").getAsString(), insert.getStringExtra(CalendarContract.Events.TITLE));
        long begin = Instant.parse(a2.get("time_start").getAsString()).toEpochMilli();
        assertEquals(begin, insert.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0), 1000);
        assertEquals(Duration.parse(a2.get("duration").getAsString()).toMillis(),
                insert.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0) - insert.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
    }

    @Test
    public void browseAndFlashAuctions() throws Exception {
        Activity home = home();
        assertEquals(View.GONE, home.findViewById(R.id.lblDepartments).getVisibility());
        List<JsonObject> open = new ArrayList<>();
        upcoming("full", "header_only").forEach(a -> open.addAll(lots(a.get("row_id").getAsString(), l -> true)));
        // flash auctions: every open lot, the soonest to end first
        Activity flash = drawer(home, R.id.lblFlashAuctions);
        assertTrue(flash instanceof FlashAuctionsActivity);
        AppDriver.waitUntil(() -> AppDriver.shows(flash, open.size() + " lots")
                && !texts(root(flash), R.id.lblTitle).isEmpty(), "the flash lots");
        List<String> shown = texts(root(flash), R.id.lblTitle);
        open.sort(Comparator.comparing(l -> l.has("extended_end_time") ? l.get("extended_end_time").getAsString()
                : l.getAsJsonObject("auction").get("effective_end_time").getAsString()));
        assertEquals(lotTitles(open).subList(0, shown.size()), shown);
        AppDriver.back(flash, home);

        Activity browse = drawer(home, R.id.lblBrowse);
        assertTrue(browse instanceof BrowseActivity);
        for (JsonObject lot : open) {
            for (JsonElement c : lot.getAsJsonArray("categories")) {
                String name = c.getAsJsonObject().get("name").getAsString();
                AppDriver.waitUntil(() -> AppDriver.shows(browse, name), "the category " + name);
            }
        }
        tapText(browse, "Paintings");
        Activity paintings = AppDriver.next(browse);
        List<String> expected = lotTitles(open.stream().filter(l -> inCategory(l, "c1")).collect(Collectors.toList()));
        AppDriver.waitUntil(() -> texts(root(paintings), R.id.lblTitle).size() == expected.size(), "the category's lots");
        assertEquals(expected.stream().sorted().collect(Collectors.toList()),
                texts(root(paintings), R.id.lblTitle).stream().sorted().collect(Collectors.toList()));
    }

    @Test
    public void keywordSearch() throws Exception {
        Activity home = home();
        SearchView search = (SearchView) ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_search).getActionView();
        // an empty query is not submitted
        search.setQuery("", true);
        AppDriver.settle(300);
        assertNull(shadowOf(home).getNextStartedActivity());
        search.setQuery("harbor", true);
        Activity results = AppDriver.next(home);
        assertTrue(results instanceof CatalogResultsActivity);
        List<JsonObject> expected = new ArrayList<>();
        for (JsonObject a : upcoming("full", "header_only")) {
            expected.addAll(lots(a.get("row_id").getAsString(), l -> (l.get("title") + " " + l.get("description") + " "
                    + l.get("artist_records")).toLowerCase(Locale.ROOT).contains("harbor")));
        }
        AppDriver.waitUntil(() -> AppDriver.shows(results, expected.size() + " lots for")
                && texts(root(results), R.id.lblLotNumber).size() == expected.size(), "the results");
        assertEquals(lotTitles(expected), texts(root(results), R.id.lblTitle));
        assertTrue(AppDriver.shows(results, "UPCOMING") && AppDriver.shows(results, "PAST"));
    }
}
