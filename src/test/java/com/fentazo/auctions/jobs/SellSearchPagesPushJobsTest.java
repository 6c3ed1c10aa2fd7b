package com.fentazo.auctions.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;

import com.fentazo.auctions.LotItemReviewFragment;
import com.fentazo.auctions.R;
import com.fentazo.auctions.tools.AppDriver;
import com.fentazo.auctions.ui.AuthActivity;
import com.fentazo.auctions.ui.CatalogResultsActivity;
import com.fentazo.auctions.ui.ItemReviewSinglePaneActivity;
import com.fentazo.auctions.ui.SplashScreenActivity;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.TestBaseApplication;
import com.google.gson.JsonObject;

import backend.Store;

/** Consign an item, saved searches, static pages and help, push notifications, rate the app. */
@RunWith(RobolectricTestRunner.class)
public class SellSearchPagesPushJobsTest {

    private static final String EMAIL = "collector@example.com";

    private final Application mApp = RuntimeEnvironment.getApplication();
    private final Store mServer = TestBaseApplication.server().state();

    @Test
    public void consignAnItemWithPhotoAndDetails() throws Exception {
        handles(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), "com.example.camera");
        int before = mServer.consignments().size();
        Activity home = home();
        AppDriver.tap(home.findViewById(R.id.lblSell));
        Activity sell = AppDriver.next(home);
        AppDriver.settle(200);
        assertTrue(AppDriver.shows(sell, "Please log in to sell an item."));
        sell.findViewById(R.id.btnLogin).performClick();
        IntentForResult login = shadowOf(sell).getNextStartedActivityForResult();
        assertEquals(AuthActivity.class.getName(), login.intent.getComponent().getClassName());
        signIn();
        shadowOf(sell).receiveResult(login.intent, Activity.RESULT_OK, null);
        AppDriver.settle(200);
        assertEquals(View.GONE, sell.findViewById(R.id.consignmentHeader).getVisibility());

        sell.findViewById(R.id.btnNext).performClick();
        AppDriver.settle(200);
        assertEquals(View.VISIBLE, sell.findViewById(R.id.consignmentHeader).getVisibility());
        assertEquals("1", ((TextView) sell.findViewById(R.id.stepHItemNumber)).getText().toString()); // step 1 of 3
        sell.findViewById(R.id.btnNext).performClick();
        AppDriver.waitUntil(() -> AppDriver.shows(sell, "Add a photo of the front of the item"), "no photo refused");

        sell.findViewById(R.id.containerImageFront).performClick();
        PermissionsRequest asked = shadowOf(sell).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        shadowOf(mApp).grantPermissions(asked.requestedPermissions);
        sell.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {0, 0});
        IntentForResult chooser = shadowOf(sell).getNextStartedActivityForResult();
        Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Intent capture = (Intent) chooser.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        File shot = mApp.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles()[0];
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", shot); // the camera's photo
        shadowOf(sell).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        AppDriver.settle(200);
        assertTrue(!AppDriver.shows(sell, "Front: tap here"));
        sell.findViewById(R.id.btnNext).performClick();
        AppDriver.settle(200);

        Activity details = AppDriver.recreate(sell); // rotated on the details step: the photo stays chosen
        details.findViewById(R.id.btnNext).performClick();
        AppDriver.waitUntil(() -> AppDriver.shows(details, "Describe the item"), "empty details refused");
        assertEquals(before, mServer.consignments().size());
        type(details, R.id.txtTitle, "Harbour at dusk");
        type(details, R.id.txtDescription, "Oil on canvas, signed");
        type(details, R.id.txtHeight, "60");
        type(details, R.id.txtWidth, "80");
        type(details, R.id.txtContactPhone, "555 0199");
        details.findViewById(R.id.btnNext).performClick();
        AppDriver.waitUntil(() -> AppDriver.shows(details, "Finish"), "the summary");

        List<JsonObject> all = mServer.consignments();
        assertEquals(before + 1, all.size());
        JsonObject stored = all.get(before);
        assertEquals(mServer.customerIdByEmail(EMAIL), stored.get("customer_id").getAsString());
        String description = stored.get("description").getAsString();
        assertTrue(description, description.contains("Harbour at dusk") && description.contains("60 x 80")
                && description.contains("555 0199"));
        assertEquals(1, stored.getAsJsonArray("images").size());
        assertTrue(stored.getAsJsonArray("images").get(0).getAsString().startsWith("data:image/jpeg;base64,"));
        Activity summary = AppDriver.recreate(details); // rotated on the summary: it still shows what was sent
        AppDriver.settle(200);
        assertTrue(AppDriver.shows(summary, "60 x 80"));
    }

    @Test
    public void saveEditRunAndDeleteSearches() throws Exception {
        Activity home = home();
        signIn();
        String me = mServer.customerIdByEmail(EMAIL);
        int before = mServer.savedSearches(me).size();
        MenuItem search = ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("Harbor", true);
        Activity results = AppDriver.next(home);
        AppDriver.waitUntil(() -> AppDriver.shows(results, "Harbor at Dusk"), "the search results");
        results.findViewById(R.id.btnSavedSearchesAction).performClick();
        AppDriver.waitUntil(() -> AppDriver.shows(results, "View Searches"), "the search saved");
        List<JsonObject> saved = mServer.savedSearches(me);
        assertEquals(before + 1, saved.size());
        String id = saved.get(before).get("row_id").getAsString();
        assertEquals("Harbor", saved.get(before).getAsJsonObject("query_params").get("q").getAsString());

        results.findViewById(R.id.btnSavedSearchesAction).performClick();
        Activity list = AppDriver.next(results);
        AppDriver.waitUntil(() -> listed(list, before + 1), "the saved searches");
        rows(list).getChildAt(before).performClick();
        AppDriver.settle(200);
        type(list, R.id.txtSearchTerm, "Harbor at Dusk");
        list.findViewById(R.id.btnSaveSearch).performClick();
        AppDriver.waitUntil(() -> AppDriver.shows(list, "New search") && AppDriver.shows(list, "Harbor at Dusk"), "the edited list");
        assertEquals("Harbor at Dusk", mServer.savedSearches(me).get(before).getAsJsonObject("query_params").get("q").getAsString());
        assertEquals(id, mServer.savedSearches(me).get(before).get("row_id").getAsString());

        rows(list).getChildAt(before).performClick();
        AppDriver.settle(200);
        list.findViewById(R.id.btnShowResults).performClick();
        Intent run = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(CatalogResultsActivity.class.getName(), run.getComponent().getClassName());
        assertEquals("Harbor at Dusk", run.getStringExtra(CatalogResultsActivity.ARG_SEARCH_QUERY));
        list.onBackPressed();
        AppDriver.waitUntil(() -> listed(list, before + 1), "the list again");

        swipeLeft(rows(list), rows(list).getChildAt(before));
        AppDriver.waitUntil(() -> mServer.savedSearches(me).size() == before, "the search deleted");
        assertEquals(before, rows(list).getAdapter().getItemCount());
    }

    @Test
    public void aboutHelpAndTermsPagesFromTheServer() throws Exception {
        String base = TestBaseApplication.server().getBaseUrl() + "/"
                + mServer.branding().getAsJsonObject("configurations").get("clientBaseUrlString").getAsString();
        Activity home = home();
        AppDriver.tap(home.findViewById(R.id.lblAboutUs));
        Activity about = page(home, base + "/about.html", "About", "About us");
        AppDriver.tap(about.findViewById(R.id.lblHelp));
        Activity help = page(about, base + "/how-bidding-works.html", "How bidding works", "How bidding works");
        AppDriver.tap(help.findViewById(R.id.lblTerms));
        Activity terms = page(help, base + "/terms.html", "Terms and conditions", "Terms and conditions");

        String outside = "https://www.example.org/art-market";
        handles(new Intent(Intent.ACTION_VIEW, Uri.parse(outside)), "com.example.browser");
        WebView web = (WebView) terms.findViewById(R.id.webView);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, outside));
        Intent browser = shadowOf(terms).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(outside, browser.getDataString());
    }

    @Test
    public void pushNoticesShowOpenAndRefresh() throws Exception {
        Activity home = home();
        signIn();
        AppDriver.settle(500);
        String me = mServer.customerIdByEmail(EMAIL);
        // No sender id in this build: the device is not registered.
        assertTrue(mServer.devices().stream().noneMatch(d -> me.equals(d.get("customer_id").getAsString())));

        String lotId = "l102";
        String title = mServer.lot(lotId).get("title").getAsString();
        push("auction_lot_won", lotId, "You won " + title);
        NotificationManager nm = (NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification won = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("You won " + title, won.extras.getString(Notification.EXTRA_BIG_TEXT));
        Intent open = shadowOf(won.contentIntent).getSavedIntent();
        assertEquals(ItemReviewSinglePaneActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(lotId, open.getStringExtra(LotItemReviewFragment.ARG_LOT_ITEM_ID));
        Activity lot = AppDriver.start(open);
        TextView value = (TextView) lot.findViewById(R.id.lblValue);
        AppDriver.waitUntil(() -> AppDriver.shows(lot, title) && value.getText().length() > 0, "the lot's page");
        AppDriver.settle(500); // its detail requests answered before the bid changes the lot

        JsonObject bid = new JsonObject();
        bid.addProperty("max_bid", "99000");
        mServer.placeBid(mServer.customerIdByEmail("rival@example.com"), "a1", lotId, bid);
        String amount = mServer.lot(lotId).getAsJsonObject("timed_auction_bid").get("amount").getAsString();
        push("timed_auction_outbid", lotId, "You were outbid");
        AppDriver.waitUntil(() -> value.getText().toString().replaceAll("[^0-9]", "").equals(amount.replaceAll("\\..*|[^0-9]", ""))
                && value.getText().toString().startsWith("Current bid"), "the page refreshed: " + amount);
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty()); // the open page took the outbid notice

        push("auction_begins", null, "The sale begins");
        Intent splash = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(SplashScreenActivity.class.getName(), splash.getComponent().getClassName());
    }

    @Test
    public void twoLotPushesEachOpenTheirOwnLot() throws Exception {
        home();
        signIn();
        String first = "l102";
        String second = "l103";
        push("auction_lot_won", first, "You won " + mServer.lot(first).get("title").getAsString());
        push("auction_lot_won", second, "You won " + mServer.lot(second).get("title").getAsString());
        NotificationManager nm = (NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(2, shown.size());
        for (Notification notice : shown) {
            String lotId = notice.extras.getString(Notification.EXTRA_BIG_TEXT).contains(mServer.lot(first).get("title").getAsString()) ? first : second;
            Intent open = shadowOf(notice.contentIntent).getSavedIntent();
            assertEquals(lotId, open.getStringExtra(LotItemReviewFragment.ARG_LOT_ITEM_ID));
        }
    }

    @Test
    public void rateTheAppOpensTheMarket() throws Exception {
        Activity home = home();
        Toolbar bar = (Toolbar) home.findViewById(R.id.toolbar);
        assertTrue(bar.getMenu().performIdentifierAction(R.id.menu_rateus, 0));
        Intent market = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=" + mApp.getPackageName(), market.getDataString());
    }

    @Test
    public void rateWithoutAStoreAppSaysSo() throws Exception {
        Activity home = home();
        shadowOf(mApp).checkActivities(true); // no app on the device takes market:// links
        assertTrue(((Toolbar) home.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_rateus, 0));
        AppDriver.settle(100);
        assertTrue(AppDriver.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                mApp.getString(R.string.no_google_play)) != null);
    }

    // --- helpers

    private static Activity home() throws Exception {
        Activity home = AppDriver.next(AppDriver.launch());
        AppDriver.settle(300);
        return home;
    }

    /** Signs in through the app's own login job, as the sign-in screen does. */
    private static void signIn() {
        BaseApplication.getAppInstance().getUserController().loginByEmail(EMAIL, "bidder123");
        AppDriver.waitUntil(() -> AuthController.getInstance().isRegistered(), "signed in");
    }

    private static void swipeLeft(RecyclerView list, View row) {
        long t = SystemClock.uptimeMillis();
        float y = row.getTop() + row.getHeight() / 2f;
        int w = list.getWidth();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w - 10, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, w - 10 - i * w / 10f, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 0, y, 0));
    }

    private static boolean listed(Activity activity, int count) {
        return rows(activity) != null && rows(activity).getChildCount() == count;
    }

    private static RecyclerView rows(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.list);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** An app on the device that handles the intent. */
    private void handles(Intent intent, String pkg) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Main";
        shadowOf(mApp.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    /** The page screen the activity opens: its title, the URL its web view loads, and the server's page there. */
    private static Activity page(Activity from, String url, String title, String heading) throws Exception {
        Activity page = AppDriver.next(from);
        AppDriver.settle(200);
        assertEquals(title, ((AppCompatActivity) page).getSupportActionBar().getTitle().toString());
        String loaded = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(url + "?platform=android"));
        HttpURLConnection http = (HttpURLConnection) new URL(loaded).openConnection();
        assertEquals(200, http.getResponseCode());
        assertTrue(new String(http.getInputStream().readAllBytes(), "UTF-8").contains("<h2>" + heading + "</h2>"));
        return page;
    }

    /** A push as the device delivers it: the broadcast the receiver is registered for. */
    private void push(String type, String rowId, String message) {
        Bundle data = new Bundle();
        data.putString("event_type", type);
        data.putString("affected_row_id", rowId);
        data.putString("message", message);
        mApp.sendBroadcast(new Intent("com.fentazo.auctions.rogallery.PushNotification").putExtras(data));
        AppDriver.settle(200);
    }
}
