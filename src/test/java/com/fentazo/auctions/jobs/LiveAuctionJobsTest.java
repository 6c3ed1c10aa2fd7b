package com.fentazo.auctions.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.svc.api.live.LiveAuctionService;
import com.fentazo.auctions.svc.api.timed.TimedAuctionService;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.svc.node.JoinRoomResponse;
import com.fentazo.auctions.tools.AppDriver;
import com.fentazo.auctions.ui.LiveSalesActivity;
import com.fentazo.auctions.ui.OverlayActivity;
import com.fentazo.auctions.ui.widget.SlideActionView;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.JsonParser;
import com.fentazo.auctions.util.TestBaseApplication;
import com.fentazo.auctions.util.TimedResponseCache;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import backend.Store;

import de.greenrobot.event.EventBus;

/**
 * Joining the live sale room, bidding live and following timed auctions as
 * they change, each from the launcher, with a second bidder (u2) acting through the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h1280dp") // a tall phone: the room's pager gets room below its header
public class LiveAuctionJobsTest {

    private static final String LIVE = "a3";
    private static final String TIMED = "a1";

    private final Store mStore = TestBaseApplication.server().state();

    @After
    public void closeSockets() {
        AppDriver.stopServices();
    }

    /** a3's live badge → join → the room shows the server's lot and follows its bids and lots. */
    @Test
    public void joinLiveRoomAndFollowTheSale() throws Exception {
        Activity room = enterLiveRoom();
        JsonObject state = mStore.liveState(LIVE);
        String lot = state.get("auction_lot_id").getAsString();
        AppDriver.waitUntil(() -> AppDriver.shows(room, title(lot)), "the room's current lot");
        ViewGroup video = room.findViewById(R.id.containerVideo);
        AppDriver.waitUntil(() -> video.isShown() && video.getChildCount() > 0, "the video pane (local OpenTok stand-in)");

        int asking = state.get("asking_price").getAsInt();
        ensureHighBidder("u2", asking);
        AppDriver.waitUntil(() -> AppDriver.shows(room, "Current bid: $" + high()), "u2's bid on screen");
        AppDriver.find(room.getWindow().getDecorView(), "Bid history").performClick();
        AppDriver.waitUntil(() -> AppDriver.find(listIn(room.findViewById(R.id.viewPager)), "Current bid: $" + high()) != null,
                "u2's bid in the bid history");

        mStore.liveAdvance(LIVE);
        String next = mStore.liveState(LIVE).get("auction_lot_id").getAsString();
        AppDriver.waitUntil(() -> AppDriver.shows(room, title(next))
                && AppDriver.shows(room, "Lot " + mStore.lot(next).get("lot_number").getAsString() + " of 3"), "the next lot");
        // the footer holds the next lot's bid, not u2's on the lot before
        TextView footerBid = room.findViewById(R.id.auctionInfoFooterView).findViewById(R.id.lblFooterBid);
        AppDriver.waitUntil(() -> footerBid.getText().toString().equals("Current bid: $" + high()), "the next lot's bid in the footer");
    }

    /** A bid slid at a stale price is rejected; one at the asking price makes u1 the high bidder. */
    @Test
    public void bidLiveWithTheSlider() throws Exception {
        Activity room = enterLiveRoom();
        if ("u1".equals(highBidder())) {
            ensureHighBidder("u2", mStore.liveState(LIVE).get("asking_price").getAsInt());
        }
        AppDriver.waitUntil(() -> AppDriver.shows(room, "Lot "), "the room's state");
        AppDriver.settle(500);

        // u2 takes the asking price first; u1's slide, still at that price, is rejected by the room
        int stale = mStore.liveState(LIVE).get("asking_price").getAsInt();
        mStore.liveBid(LIVE, "u2", BigDecimal.valueOf(stale));
        slide(room);
        AppDriver.waitUntil(() -> AppDriver.shows(room, "An unknown error occurred."), "the rejected bid");
        AppDriver.waitUntil(() -> AppDriver.shows(room, "Current bid: $" + stale), "u2's bid on screen");
        assertEquals("u2", highBidder());
        String number = mStore.liveState(LIVE).get("lot_number").getAsString();
        assertEquals("Lot " + number + ": current bid $" + stale,
                ((TextView) room.findViewById(R.id.messagePopupView).findViewById(R.id.lblStaticLabel)).getText().toString());

        // at the new asking price the room accepts it
        int asking = mStore.liveState(LIVE).get("asking_price").getAsInt();
        AppDriver.settle(2500); // the slider comes back after the rejection
        slide(room);
        AppDriver.waitUntil(() -> AppDriver.shows(room, "You are the highest bidder at $" + asking), "u1 as high bidder");
        assertEquals("u1", highBidder());
        assertEquals(asking, high());
        // the label reads on its own background; no reconnect button while connected
        TextView info = room.findViewById(R.id.lblInfo);
        assertNotEquals(info.getCurrentTextColor(), ((ColorDrawable) info.getBackground()).getColor());
        assertFalse(room.findViewById(R.id.containerReconnect).findViewById(R.id.btnReconnect).isShown());
    }

    /**
     * Premium, whose branding turns the half increment on: auction info → Bid live → the room on
     * the sale's current lot; the auctioneer allows off-increment bidding, and u1's slide at half an
     * increment over u2's bid lands on the server.
     */
    @Test
    public void bidAHalfIncrement() throws Exception {
        mStore.setVariant("premium");
        try {
            Activity room = enterPremiumRoom();
            String lot = mStore.liveState(LIVE).get("auction_lot_id").getAsString();
            AppDriver.waitUntil(() -> AppDriver.shows(room, title(lot)), "the room's current lot");
            View half = room.findViewById(R.id.btnHalfIncrement);
            mStore.liveAllowOffIncrement(LIVE, true);
            AppDriver.waitUntil(half::isShown, "the half-increment button");

            // u2 holds the high bid with half an increment open above it (u1 outbids u2 where none is)
            while (!"u2".equals(highBidder()) || mStore.liveState(LIVE).getAsJsonArray("allowed_off_increment_bids").size() == 0) {
                mStore.liveBid(LIVE, "u2".equals(highBidder()) ? "u1" : "u2",
                        BigDecimal.valueOf(mStore.liveState(LIVE).get("asking_price").getAsInt()));
            }
            JsonObject state = mStore.liveState(LIVE);
            int bid = state.get("asking_price").getAsInt() - state.get("increment").getAsInt() / 2;
            half.performClick();
            AppDriver.waitUntil(() -> sliderText(room).equals("Slide to bid $" + bid), "the half-increment price on the slider");
            slide(room);
            AppDriver.waitUntil(() -> AppDriver.shows(room, "You are the highest bidder at $" + bid), "u1 as high bidder");
            assertEquals("u1", highBidder());
            assertEquals(bid, high());
        } finally {
            mStore.liveAllowOffIncrement(LIVE, false);
            mStore.setVariant("default");
        }
    }

    /**
     * Timed: on the timed socket, a1's lot page follows u2's bid over u1's; back on the catalogue,
     * the row shows u1 outbid at the new price.
     */
    @Test
    public void followTimedAuctionAsItChanges() throws Exception {
        String lot = "l104"; // the catalogue's last row
        JsonObject mine = new JsonObject();
        mine.addProperty("max_bid", "3000");
        mStore.placeBid("u1", TIMED, lot, mine);
        try {
            followTimedLot(lot);
        } finally { // other tests bid on this lot from its opening price; the app stops listening first
            AppDriver.stopServices();
            for (String bidder : new String[]{"u2", "u1"}) {
                try {
                    mStore.deleteBid(bidder, TIMED, lot);
                } catch (backend.Store.ApiError none) {
                    // that bidder's bid was never placed
                }
            }
        }
    }

    private void followTimedLot(String lot) throws Exception {
        String price = mStore.lot(lot).getAsJsonObject("timed_auction_bid").get("amount").getAsString();
        Activity lots = enterLots(TIMED);
        AppDriver.runServices(); // the timed socket, started on resume
        RecyclerView rows = lots.findViewById(R.id.list);
        AppDriver.waitUntil(() -> rows.getAdapter().getItemCount() > 4, "the lot rows");
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        AppDriver.waitUntil(() -> AppDriver.shows(lots, "Winning bid $" + price + " (your max $3000)"), "u1 winning");

        View row = AppDriver.find(lots.getWindow().getDecorView(), "Tokyo Rain");
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        row.performClick();
        Activity page = AppDriver.next(lots);
        AppDriver.waitUntil(() -> AppDriver.shows(page, "Your max bid"), "u1's bid on the lot page");
        AppDriver.settle(500); // its detail requests answered before u2's bid changes the lot
        JsonObject theirs = new JsonObject();
        theirs.addProperty("max_bid", "4000");
        mStore.placeBid("u2", TIMED, lot, theirs);
        String now = mStore.lot(lot).getAsJsonObject("timed_auction_bid").get("amount").getAsString();
        AppDriver.waitUntil(() -> AppDriver.shows(page, "Current bid $" + now), "the lot page's new price");

        page.finish(); // back: the catalogue catches up from the cached socket messages
        AppDriver.back(page, lots);
        AppDriver.waitUntil(() -> AppDriver.shows(lots, "Outbid $" + now), "the catalogue row: u1 outbid at the new price");
    }

    /**
     * Timed: a1 ends on the server while one of its lot pages is open; back on the catalogue, the
     * end it missed is replayed from the cached socket messages and its rows show the lots ended.
     */
    @Test
    public void timedAuctionEndsWhileALotPageIsOpen() throws Exception {
        Activity lots = enterLots(TIMED);
        AppDriver.runServices(); // the timed socket, started on resume
        String title = title("l101");
        AppDriver.waitUntil(() -> AppDriver.shows(lots, title), "the lot rows");
        View row = AppDriver.find(lots.getWindow().getDecorView(), title);
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        row.performClick();
        Activity page = AppDriver.next(lots);
        AppDriver.waitUntil(() -> AppDriver.shows(page, "Estimate"), "the lot page");
        AppDriver.settle(500);
        assertFalse(AppDriver.shows(lots, "Ended"));
        Runnable reopen = endAuction(TIMED);
        try {
            AppDriver.waitUntil(() -> AppDriver.shows(page, "Ended"), "the lot page: the lot ended");
            page.finish();
            AppDriver.back(page, lots);
            AppDriver.waitUntil(() -> AppDriver.shows(lots, "Ended"), "the catalogue rows: the lots ended");
        } finally {
            AppDriver.stopServices();
            reopen.run();
        }
    }

    /**
     * How the live room's messages are classified: each frame, in order, and the LiveSales events
     * the room service posts for it (u1 is this user).
     */
    @Test
    public void liveRoomMessagesAreClassifiedByTheRoomState() throws Exception {
        JoinRoomResponse join = JsonParser.getInstance().fromJson(
                "{\"response\":{\"ws_url\":null,\"user\":{\"row_id\":\"u1\"}}}", JoinRoomResponse.class);
        LiveAuctionService room = Robolectric.buildService(LiveAuctionService.class,
                new Intent().putExtra(LiveAuctionService.JOIN_ROOM_RESPONSE_KEY, join)).create().startCommand(0, 1).get();
        AppDriver.settle(300); // no socket here: its connection error is posted first
        Recorder listener = new Recorder();
        List<String> posted = listener.posted;
        EventBus bus = BaseApplication.getAppInstance().getLiveSalesEventBus();
        bus.register(listener);
        String open = "\"active\":true,\"ended_at\":null,\"ending_at\":null,\"asking_price\":\"1000\",\"increment\":\"100\"";
        String[][] frames = {
                {"lot", "{\"item\":{\"row_id\":\"l9\"}}", "LotMessageEvent"},
                {"state", "{" + open + ",\"rxts\":\"2024-01-01T00:00:00Z\",\"highbid\":{\"bid\":0}}", "AskingPriceChangedEvent"},
                {"bid", "{\"bid\":1000,\"user_id\":\"u2\"}", "NewBidEvent"},
                {"state", "{\"active\":false,\"asking_price\":\"1100\",\"highbid\":{\"bid\":1000,\"user_id\":\"u2\"}}", "LotPausedEvent"},
                {"state", "{" + open.replace("1000", "1200") + ",\"highbid\":{\"bid\":1100,\"user_id\":\"u1\"}}",
                        "LotResumedEvent AskingPriceChangedEvent HighestBidderEvent"},
                {"state", "{" + open.replace("1000", "1200") + ",\"message\":\"Fair Warning\",\"highbid\":{\"bid\":1100,\"user_id\":\"u2\"}}", "FairWarningEvent"},
                {"state", "{\"active\":false,\"ended_at\":\"2024-01-01T00:00:00Z\",\"asking_price\":\"1200\",\"highbid\":{\"bid\":1100,\"user_id\":\"u1\"}}", "WonLotEvent"},
                {"state", "{\"active\":false,\"ended_at\":\"2024-01-01T00:00:00Z\",\"asking_price\":\"1200\",\"highbid\":{\"bid\":1100,\"user_id\":\"u2\"}}", "LotClosedEvent"},
                {"state", "{\"active\":false,\"ended_at\":\"2024-01-01T00:00:00Z\",\"asking_price\":\"1200\",\"highbid\":{\"bid\":0}}", "LotPassedEvent"},
                {"pending-bid", "{\"bid\":1200,\"user_id\":\"u1\"}", "PendingBidsEvent"},
                {"rejected-bid", "{\"bid\":1200,\"user_id\":\"u1\"}", "RejectedBidEvent"},
        };
        try {
            for (String[] frame : frames) {
                posted.clear();
                room.onStringAvailable("{\"type\":\"" + frame[0] + "\",\"message\":" + frame[1] + "}");
                assertEquals(frame[0] + " " + frame[1], frame[2], String.join(" ", posted));
            }
        } finally {
            bus.unregister(listener);
        }
    }

    /**
     * How the timed socket's messages are classified and kept: each type becomes its
     * TimedAuctionEvent (an outbid not also a bid), the cache keeps the newest bid per lot, and a
     * lot's end drops its cached bids and outbids.
     */
    @Test
    public void timedMessagesBecomeEventsAndCachedUpdates() {
        long threads = socketThreads();
        ServiceController<TimedAuctionService> service = Robolectric.buildService(TimedAuctionService.class).create();
        TimedAuctionService socket = service.get(); // not started: the frames are fed in as if received
        Recorder listener = new Recorder();
        EventBus bus = BaseApplication.getAppInstance().getTimedAuctionSocketEventBus();
        bus.register(listener);
        String bid = "{\"id\":\"%s\",\"bid\":{\"amount\":\"%s\"},\"auction_lot\":{\"row_id\":\"%s\"}}";
        String[][] frames = {
                {"bid", String.format(bid, "t1", "100", "l9"), "Bid"},
                {"bid", String.format(bid, "t2", "110", "l9"), "Bid"},
                {"bid", String.format(bid, "t3", "50", "l8"), "Bid"},
                {"outbid", String.format(bid, "t2", "110", "l9"), "Outbid"},
                {"auction-lot-group-extended-end-time", "{\"id\":\"x1\",\"lots\":[{\"row_id\":\"l8\"}]}", "AuctionLotGroupExtendedEndTime"},
                {"auction-lot-end", "{\"id\":\"e1\",\"row_id\":\"l9\",\"status\":\"sold\"}", "AuctionLotEnd"},
                {"auction-end", "{\"id\":\"ae1\",\"row_id\":\"a9\"}", "AuctionEnd"},
                {"state", "{}", ""},
        };
        try {
            for (String[] frame : frames) {
                listener.posted.clear();
                socket.onStringAvailable("{\"type\":\"" + frame[0] + "\",\"message\":" + frame[1] + "}");
                assertEquals(frame[0], frame[2], String.join(" ", listener.posted));
            }
        } finally {
            bus.unregister(listener);
            service.destroy();
        }
        AppDriver.waitUntil(() -> socketThreads() == threads, "the destroyed service's thread to end");
        TimedResponseCache cache = TimedResponseCache.getInstance();
        assertEquals("only l8's bid is left", 1, cache.getRTTimedBidList().size());
        assertEquals("l8", cache.getRTTimedBid().getAuctionLot().getId());
        assertEquals(0, cache.getRTOutbidList().size());
        assertEquals("l9", cache.getRTAuctionLotEnd().getRowId());
        assertEquals("x1", cache.getRTAuctionLotGroupExtendedEndTime().getId());
    }

    // ------------------------------------------------------------------ helpers

    /** The timed socket services' handler threads still running. */
    private static long socketThreads() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.isAlive() && "TimedAuctionSocketService".equals(t.getName())).count();
    }

    /**
     * Ends the auction on the server; the step returned puts the server's records of the auction
     * and its lots back as they were (the other tests bid on its open lots).
     */
    @SuppressWarnings("unchecked")
    private Runnable endAuction(String auctionId) throws ReflectiveOperationException {
        java.lang.reflect.Field auctionsField = Store.class.getDeclaredField("auctions");
        java.lang.reflect.Field lotsField = Store.class.getDeclaredField("lots");
        auctionsField.setAccessible(true);
        lotsField.setAccessible(true);
        Map<String, JsonObject> auctions = (Map<String, JsonObject>) auctionsField.get(mStore);
        Map<String, JsonObject> lots = (Map<String, JsonObject>) lotsField.get(mStore);
        Map<String, JsonObject> savedLots = new LinkedHashMap<>();
        JsonObject savedAuction;
        synchronized (mStore) {
            savedAuction = auctions.get(auctionId).deepCopy();
            lots.forEach((id, lot) -> {
                if (auctionId.equals(lot.get("auction_id").getAsString())) {
                    savedLots.put(id, lot.deepCopy());
                }
            });
        }
        mStore.endAuction(auctionId);
        return () -> {
            synchronized (mStore) {
                auctions.put(auctionId, savedAuction);
                lots.putAll(savedLots);
            }
        };
    }

    /** Records the simple class names of the events posted on a bus. */
    public static class Recorder {
        final List<String> posted = new ArrayList<>();

        public void onEvent(Object event) {
            posted.add(event.getClass().getSimpleName());
        }
    }

    /** Launcher → home (signed in as u1, as the sign-in screen does) → a3's lots → live badge → room. */
    private Activity enterLiveRoom() throws Exception {
        Activity lots = enterLots(LIVE);
        AppDriver.waitUntil(() -> lots.findViewById(R.id.live_now_clickable_badge).getVisibility() == View.VISIBLE, "the live badge");
        lots.findViewById(R.id.live_now_clickable_badge).performClick();
        Activity room = AppDriver.next(lots);
        assertEquals(LiveSalesActivity.class, room.getClass());
        AppDriver.runServices();
        return room;
    }

    /** Premium: launcher → home (signed in as u1) → a3's auction info → Bid live → room. */
    private Activity enterPremiumRoom() throws Exception {
        Activity info = enterLots(LIVE);
        AppDriver.waitUntil(() -> info.findViewById(R.id.btnBidLive) != null && info.findViewById(R.id.btnBidLive).isShown(), "Bid live");
        info.findViewById(R.id.btnBidLive).performClick();
        Activity room = AppDriver.next(info);
        assertEquals(LiveSalesActivity.class, room.getClass());
        AppDriver.runServices();
        return room;
    }

    /** Launcher → home (signed in as u1, as the sign-in screen does) → the auction's row → its lots. */
    private Activity enterLots(String auction) throws Exception {
        Activity home = AppDriver.next(AppDriver.launch());
        BaseApplication.getAppInstance().getUserController().loginByEmail("collector@example.com", "bidder123");
        AppDriver.waitUntil(() -> AuthController.getInstance().isRegistered()
                && BaseApplication.getAppInstance().getUserController().isRegisteredToAuction(auction), "u1 signed in");
        AbsListView list = home.findViewById(R.id.list);
        AppDriver.waitUntil(() -> position(list, auction) >= 0, "the auction on the home screen");
        int row = position(list, auction);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        Activity lots = AppDriver.next(home);
        Intent overlay = shadowOf(lots).peekNextStartedActivity();
        if (overlay != null && overlay.getComponent().getClassName().equals(OverlayActivity.class.getName())) {
            Activity help = AppDriver.next(lots);
            AppDriver.find(help.getWindow().getDecorView(), "Got it").performClick();
            AppDriver.back(help, lots);
        }
        return lots;
    }

    /** The first list view under the view (the room pager's bid history page). */
    private static View listIn(View view) {
        if (view instanceof ListView) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = listIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static int position(AbsListView list, String auctionId) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof AuctionSummaryEntry && auctionId.equals(((AuctionSummaryEntry) item).getId())) {
                return i;
            }
        }
        return -1;
    }

    /** Drags the slide-to-bid button from its start to the end of the track, as a finger does. */
    private static void slide(Activity room) {
        View slider = room.findViewById(R.id.slideActionView);
        slider.draw(new Canvas(Bitmap.createBitmap(slider.getWidth(), slider.getHeight(), Bitmap.Config.ARGB_8888)));
        float y = slider.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, y, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, slider.getWidth(), y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, slider.getWidth(), y, 0));
    }

    /** The text on the slider's track ("Slide to bid $…"), which it draws itself. */
    private static String sliderText(Activity room) {
        try {
            java.lang.reflect.Field text = SlideActionView.class.getDeclaredField("mActiveTextView");
            text.setAccessible(true);
            return ((TextView) text.get(room.findViewById(R.id.slideActionView))).getText().toString();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Has the customer hold the high bid on the current lot (bidding at the asking price if not). */
    private void ensureHighBidder(String customer, int asking) {
        if (!customer.equals(highBidder())) {
            mStore.liveBid(LIVE, customer, BigDecimal.valueOf(asking));
        }
    }

    private String highBidder() {
        JsonObject highbid = mStore.liveState(LIVE).getAsJsonObject("highbid");
        return highbid.get("user_id").isJsonNull() ? null : highbid.get("user_id").getAsString();
    }

    private int high() {
        return mStore.liveState(LIVE).getAsJsonObject("highbid").get("bid").getAsInt();
    }

    private String title(String lotId) {
        return mStore.lot(lotId).get("title").getAsString();
    }
}
