package com.fentazo.auctions.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.JsonObject;

import backend.Store;

import com.fentazo.auctions.LotItemReviewFragmentDefaultImpl;
import com.fentazo.auctions.LotItemReviewFragmentHybridImpl;
import com.fentazo.auctions.LotItemReviewFragmentPremiumImpl;
import com.fentazo.auctions.R;
import com.fentazo.auctions.YoutubeFragment;
import com.fentazo.auctions.tools.AppDriver;
import com.fentazo.auctions.LotQueryFragment;
import com.fentazo.auctions.adapter.lots.LotListRecyclerAdapter;
import com.fentazo.auctions.ui.AuctionLotsActivity;
import com.fentazo.auctions.ui.AuthActivity;
import com.fentazo.auctions.ui.WatchedArtistLotsActivity;
import com.fentazo.auctions.ui.WatchedArtistsActivity;
import com.fentazo.auctions.ui.WatchedLotsActivity;
import com.fentazo.auctions.ui.DocumentActivity;
import com.fentazo.auctions.ui.ItemReviewSinglePaneActivity;
import com.fentazo.auctions.ui.MapActivity;
import com.fentazo.auctions.ui.NdaActivity;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.TestBaseApplication;

/**
 * A lot's page, watching lots and artists, the watched lists, share, contact and the
 * hybrid lot's map, NDA and documents, each from the launcher as a user goes.
 */
@RunWith(RobolectricTestRunner.class)
public class LotPageJobsTest {

    private static Store store() {
        return TestBaseApplication.server().state();
    }

    /** Home screen, then the catalogue of the auction titled so, then the lot titled so. */
    private static Activity openLot(String auction, String lot) throws Exception {
        return openLot(AppDriver.next(AppDriver.launch()), auction, lot);
    }

    private static Activity openLot(Activity home, String auction, String lot) throws Exception {
        tap(home, auction);
        Activity lots = AppDriver.next(home);
        tap(lots, lot);
        Intent page = started(lots, ItemReviewSinglePaneActivity.class);
        AppDriver.leave(lots);
        return AppDriver.start(page);
    }

    /** The next intent that starts the given screen (others started meanwhile are passed over). */
    private static Intent started(Activity a, Class<?> screen) {
        Intent[] i = new Intent[1];
        AppDriver.waitUntil(() -> (i[0] = shadowOf(a).getNextStartedActivity()) != null
                && i[0].getComponent() != null && screen.getName().equals(i[0].getComponent().getClassName()), screen.getSimpleName());
        return i[0];
    }

    /** Scrolls the lists until the text shows, then taps it (its row, or the view that takes clicks). */
    private static void tap(Activity a, String text) {
        View[] found = new View[1];
        AppDriver.waitUntil(() -> (found[0] = AppDriver.find(a.getWindow().getDecorView(), text)) != null
                || scroll(a.getWindow().getDecorView()), text);
        View v = found[0];
        while (!v.hasOnClickListeners()) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int pos = list.getPositionForView(v);
                list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
                return;
            }
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private static boolean scroll(View v) {
        if (v instanceof RecyclerView && v.isShown()) {
            v.scrollBy(0, v.getHeight() / 2);
        } else if (v instanceof AbsListView && v.isShown()) {
            ((AbsListView) v).scrollListBy(v.getHeight() / 2);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                scroll(((ViewGroup) v).getChildAt(i));
            }
        }
        return false;
    }

    private static void click(Activity a, int id) {
        AppDriver.waitUntil(() -> a.findViewById(id) != null && a.findViewById(id).isShown(), "view " + id);
        a.findViewById(id).performClick();
    }

    /** Opens the menu drawer and taps its row. */
    private static void drawer(Activity a, int row) {
        ((DrawerLayout) a.findViewById(R.id.root_drawer)).openDrawer(GravityCompat.START);
        AppDriver.settle(300);
        AppDriver.tap(a.findViewById(R.id.menu_drawer).findViewById(row));
    }

    /** Signs in through the app's own login call, as the sign-in screen does. */
    private static String signIn() {
        BaseApplication.getAppInstance().getUserController().loginByEmail("collector@example.com", "bidder123");
        AppDriver.waitUntil(() -> AuthController.getInstance().isRegistered(), "sign-in");
        return store().customerIdByEmail("collector@example.com");
    }

    private static Intent started(Activity a) {
        Intent[] i = new Intent[1];
        AppDriver.waitUntil(() -> (i[0] = shadowOf(a).getNextStartedActivity()) != null, "an intent");
        return i[0];
    }

    @Test
    public void viewALot() throws Exception {
        Activity lot = openLot("Modern & Contemporary Online", "Harbor at Dusk");
        AppDriver.waitUntil(() -> AppDriver.shows(lot, "Estimate: $2000 - $3000"), "the lot's details");
        assertTrue(AppDriver.shows(lot, "Lot 1"));
        assertTrue(AppDriver.shows(lot, "Oil on canvas"));
        assertTrue(AppDriver.shows(lot, store().bidsOnLot("l101").isEmpty() ? "Starting bid $1000" : "$"));
        assertTrue(String.valueOf(((AppCompatActivity) lot).getSupportActionBar().getSubtitle()).endsWith("left"));
        Fragment page = ((AppCompatActivity) lot).getSupportFragmentManager().findFragmentById(R.id.fragment);
        assertTrue(page instanceof LotItemReviewFragmentDefaultImpl);
        assertFalse("no blank button under the lot", lot.findViewById(R.id.btnAction).isShown());
        assertTrue(page.getChildFragmentManager().findFragmentById(R.id.youtubePlayerContainer) instanceof YoutubeFragment);

        // an image full screen, zoomable
        View image = lot.findViewById(R.id.viewPager).findViewById(R.id.imgThumbnail);
        AppDriver.waitUntil(() -> ((ImageView) image).getDrawable() != null, "the lot's image");
        image.performClick();
        View full = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        assertEquals(ImageView.ScaleType.MATRIX, ((ImageView) ((ViewGroup) full).getChildAt(0)).getScaleType());
        ShadowDialog.getLatestDialog().dismiss();

        tap(lot, "Read more");
        Activity description = AppDriver.next(lot);
        AppDriver.waitUntil(() -> AppDriver.shows(description, "A quiet harbor scene in the late evening light."), "the description");
    }

    @Test
    public void shareALot() throws Exception {
        Activity lot = openLot("Modern & Contemporary Online", "Blue Study No. 4");
        AppDriver.waitUntil(() -> AppDriver.shows(lot, "Geometric blue study."), "the lot's details");
        click(lot, R.id.btnShare);
        Intent chooser = started(lot);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Have a look at Blue Study No. 4"));
        click(lot, R.id.btnShareViaTwitter);
        String tweet = ((Intent) started(lot).getParcelableExtra(Intent.EXTRA_INTENT)).getDataString();
        String web = store().tenantJson().get("webmodule_base_url").getAsString();
        assertTrue(tweet, tweet.contains(Uri.encode(web + "/lot/2")));
    }

    @Test
    public void contactTheHouse() throws Exception {
        Activity lot = openLot("Modern & Contemporary Online", "Paper Cranes");
        AppDriver.waitUntil(() -> AppDriver.shows(lot, "Screenprint in colours."), "the lot's details");
        JsonObject config = store().branding().getAsJsonObject("configurations");
        click(lot, R.id.btnFeedbackCall);
        Intent dial = started(lot).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + config.get("clientPhoneNumber").getAsString(), dial.getDataString());
        click(lot, R.id.btnFeedbackMail);
        Intent mail = started(lot).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(config.get("clientEmail").getAsString(), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void watchAndUnwatchALot() throws Exception {
        Activity home = AppDriver.next(AppDriver.launch());
        tap(home, "Modern & Contemporary Online");
        Activity lots = AppDriver.next(home);
        // a guest's tap on the star asks for a sign-in first
        row(lots, "Paper Cranes").findViewById(R.id.imgWatchIndicator).performClick();
        AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
        login.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        started(lots, AuthActivity.class);

        String me = signIn();
        ImageView star = row(lots, "Paper Cranes").findViewById(R.id.imgWatchIndicator);
        star.performClick();
        AppDriver.waitUntil(() -> store().watchedLots(me).contains("l103"), "the server's watch list");
        assertEquals(R.drawable.ic_watched_white, shadowOf(star.getDrawable()).getCreatedFromResId());

        // unwatched from the (premium) lot page, reached from the watched lots
        AppDriver.leave(lots);
        store().setVariant("premium");
        try {
            home = AppDriver.next(AppDriver.launch());
            drawer(home, R.id.lblWatchedLots);
            Activity watched = AppDriver.next(home);
            tap(watched, "Paper Cranes");
            Activity lot = AppDriver.next(watched);
            AppDriver.waitUntil(() -> AppDriver.shows(lot, "Watching"), "the watched state");
            assertTrue(((AppCompatActivity) lot).getSupportFragmentManager().findFragmentById(R.id.fragment)
                    instanceof LotItemReviewFragmentPremiumImpl);
            assertFalse("no blank button under the lot", lot.findViewById(R.id.btnAction).isShown());
            click(lot, R.id.btnWatch);
            AppDriver.waitUntil(() -> !store().watchedLots(me).contains("l103"), "the lot unwatched");
            assertTrue(AppDriver.shows(lot, "Watch"));
        } finally {
            store().setVariant("default");
        }
    }

    @Test
    public void hybridLotMapNdaAndDocuments() throws Exception {
        String me = signIn();
        store().setVariant("hybrid");
        try {
            Activity lot = openLot("Lakeside Villa", "Lakeside Villa, 4 Shore Road");
            AppDriver.waitUntil(() -> AppDriver.shows(lot, "4 Shore Road"), "the lot's address");
            assertTrue(((AppCompatActivity) lot).getSupportFragmentManager().findFragmentById(R.id.fragment)
                    instanceof LotItemReviewFragmentHybridImpl);
            JsonObject address = store().lot("l501").getAsJsonObject("address");

            // a property takes offers: a mail to the house naming the lot
            click(lot, R.id.btnOffer);
            Intent offer = started(lot).getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("Lakeside Villa, 4 Shore Road", offer.getStringExtra(Intent.EXTRA_SUBJECT));

            click(lot, R.id.btnMap);
            Activity map = AppDriver.start(started(lot, MapActivity.class));
            AppDriver.waitUntil(() -> AppDriver.shows(map, address.get("address_line_two").getAsString()), "the map's address");

            // the NDA: read it, then agree; the server records it and the documents open
            click(lot, R.id.btnOpen);
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
            Activity nda = AppDriver.start(started(lot, NdaActivity.class));
            assertTrue(AppDriver.shows(nda, "The bidder agrees to keep the property documents"));
            click(lot, R.id.btnOpen);
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Activity documents = AppDriver.start(started(lot, DocumentActivity.class));
            assertTrue(store().ndaSigned(me, "l501"));
            tap(documents, "Property disclosure");
            Intent open = started(documents);
            assertEquals(Intent.ACTION_VIEW, open.getAction());
            assertTrue(open.getDataString(), open.getDataString().contains("/files/l501-d1.pdf"));
        } finally {
            store().setVariant("default");
        }
    }

    /** The server's "already signed" answer to an NDA signed elsewhere still opens the documents. */
    @Test
    public void ndaSignedElsewhereStillOpensTheDocuments() throws Exception {
        String token = store().signIn("rival@example.com", "rival123").get("access_token").getAsString();
        HttpURLConnection sign = (HttpURLConnection) new URL(TestBaseApplication.server().getBaseUrl()
                + "/v1/auction-lot/l501/sign-nda").openConnection();
        sign.setRequestMethod("POST");
        sign.setRequestProperty("Authorization", "Bearer " + token);
        assertEquals(200, sign.getResponseCode());
        BaseApplication.getAppInstance().getUserController().loginByEmail("rival@example.com", "rival123");
        AppDriver.waitUntil(() -> AuthController.getInstance().isRegistered(), "sign-in");
        store().setVariant("hybrid");
        try {
            Activity lot = openLot("Lakeside Villa", "Lakeside Villa, 4 Shore Road");
            click(lot, R.id.btnOpen);
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Activity documents = AppDriver.start(started(lot, DocumentActivity.class));
            assertTrue(AppDriver.shows(documents, "Property disclosure"));
        } finally {
            store().setVariant("default");
        }
    }

    @Test
    public void watchAnArtistAndSeeTheirLots() throws Exception {
        String me = signIn();
        Activity home = AppDriver.next(AppDriver.launch());
        Activity lot = openLot(home, "Modern & Contemporary Online", "Paper Cranes");
        AppDriver.waitUntil(() -> AppDriver.shows(lot, "Aiko Tanabe"), "the lot's artist");
        if (store().watchedArtists(me).contains("ar3")) {
            click(lot, R.id.btnWatchArtist);
            AppDriver.waitUntil(() -> !store().watchedArtists(me).contains("ar3"), "the artist unwatched");
        }
        click(lot, R.id.btnWatchArtist);
        AppDriver.waitUntil(() -> store().watchedArtists(me).contains("ar3"), "the server's watched artists");
        assertEquals("Following", ((TextView) lot.findViewById(R.id.btnWatchArtist)).getText().toString());
        AppDriver.leave(lot);

        drawer(home, R.id.lblWatchedArtists);
        Activity artists = AppDriver.start(started(home, WatchedArtistsActivity.class));
        tap(artists, "Aiko Tanabe");
        Activity lots = AppDriver.start(started(artists, WatchedArtistLotsActivity.class));
        AppDriver.waitUntil(() -> AppDriver.shows(lots, "Paper Cranes"), "the artist's lots");
        row(lots, "Tokyo Rain");
    }

    /** The server refuses a follow (the session has ended): the button goes back to what it showed. */
    @Test
    public void aRefusedFollowPutsTheButtonBack() throws Exception {
        signIn();
        Activity lot = openLot("Modern & Contemporary Online", "Paper Cranes");
        AppDriver.waitUntil(() -> AppDriver.shows(lot, "Aiko Tanabe"), "the lot's artist");
        TextView follow = lot.findViewById(R.id.btnWatchArtist);
        String before = follow.getText().toString();
        store().expireToken(AuthController.getInstance().getAuthToken());
        click(lot, R.id.btnWatchArtist);
        assertFalse(before.equals(follow.getText().toString()));
        AppDriver.waitUntil(() -> before.equals(follow.getText().toString()), "the button as it was");
    }

    @Test
    public void seeMyWatchedLots() throws Exception {
        String me = signIn();
        Activity home = AppDriver.next(AppDriver.launch());
        tap(home, "Modern & Contemporary Online");
        Activity catalogue = AppDriver.start(started(home, AuctionLotsActivity.class));
        View row = row(catalogue, "Tokyo Rain");
        if (!store().watchedLots(me).contains("l104")) {
            row.findViewById(R.id.imgWatchIndicator).performClick();
            AppDriver.waitUntil(() -> store().watchedLots(me).contains("l104"), "the lot watched");
        }
        AppDriver.leave(catalogue);

        drawer(home, R.id.lblWatchedLots);
        Activity watched = AppDriver.start(started(home, WatchedLotsActivity.class));
        AppDriver.waitUntil(() -> AppDriver.shows(watched, "Tokyo Rain"), "the watched lots");
        Set<String> upcoming = new TreeSet<>();
        Set<String> past = new TreeSet<>();
        for (String id : store().watchedLots(me)) {
            (store().lotIds("a4").contains(id) ? past : upcoming).add(id);
        }
        for (Fragment tab : ((AppCompatActivity) watched).getSupportFragmentManager().getFragments()) {
            if (tab instanceof LotQueryFragment) {
                LotListRecyclerAdapter list = (LotListRecyclerAdapter) ((RecyclerView) tab.getView().findViewById(R.id.list)).getAdapter();
                Set<String> expected = ((LotQueryFragment) tab).getMode() == 100 ? upcoming : past;
                AppDriver.waitUntil(() -> {
                    Set<String> shown = new TreeSet<>();
                    list.getItems().forEach(l -> shown.add(l.getId()));
                    return shown.equals(expected);
                }, "the tab listing " + expected);
            }
        }
    }

    /** The list row that shows the text. */
    private static View row(Activity a, String text) {
        View[] found = new View[1];
        AppDriver.waitUntil(() -> (found[0] = AppDriver.find(a.getWindow().getDecorView(), text)) != null
                || scroll(a.getWindow().getDecorView()), text);
        View v = found[0];
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }
}
