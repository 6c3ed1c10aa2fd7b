package com.fentazo.auctions.svc.api;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.fentazo.auctions.svc.BooleanQueryValue;
import com.fentazo.auctions.svc.OrderByField;
import com.fentazo.auctions.svc.OrderValue;
import com.fentazo.auctions.svc.StatusField;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiURLs;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiUrlParamBuilder;
import com.fentazo.auctions.svc.node.CategorySummaryEntry;
import com.fentazo.auctions.util.RESTServerPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AuctionsApiUrlsTest {

    private static CategorySummaryEntry category(String id) {
        CategorySummaryEntry entry = new CategorySummaryEntry();
        entry.setId(id);
        return entry;
    }

    @Test
    public void theUrlsStartAtTheServerOfThePwDebugFile() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        FileWriter writer = new FileWriter(new File(app.getExternalFilesDir(null), ".pwDebug"));
        writer.write("http://127.0.0.1:8585\n");
        writer.close();

        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        RESTServerPrefs.getInstance().init(app);

        assertEquals("http://127.0.0.1:8585", RESTServerPrefs.getInstance().getServerURL());
        assertEquals("http://127.0.0.1:8585/v1/auction/42/lots", AuctionsApiURLs.getAuctionLotsUrl("42"));
    }

    @Test
    public void aReleaseBuildIgnoresThePwDebugFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FileWriter writer = new FileWriter(new File(app.getExternalFilesDir(null), ".pwDebug"));
        writer.write("http://127.0.0.1:8585\n");
        writer.close();

        app.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        Field started = RESTServerPrefs.class.getDeclaredField("mInstance"); // a new process of the app
        started.setAccessible(true);
        started.set(null, null);
        RESTServerPrefs.getInstance().init(app);

        assertEquals("https://production2-server.bidding.example/v1/auction/42/lots", AuctionsApiURLs.getAuctionLotsUrl("42"));
    }

    @Test
    public void multiValuesAreJoinedWithARawPlus() {
        String url = new AuctionsApiUrlParamBuilder("http://127.0.0.1:8585/v1/auction-lot/upcoming", true)
                .orderBy(OrderByField.AUCTION_DATE, OrderValue.DESC)
                .setCategories(Arrays.asList(category("3"), category("7")))
                .setStatus(StatusField.SOLD)
                .setStatus(StatusField.RESERVE_NOT_MET)
                .setStatus(StatusField.SOLD)
                .setWatched(BooleanQueryValue.ALWAYS_TRUE)
                .setSearchQuery("oil on canvas")
                .build();

        assertEquals("http://127.0.0.1:8585/v1/auction-lot/upcoming?is_watched_lot=always&q=oil%20on%20canvas"
                + "&categories=3+7"
                + "&order_by=lot_number+auction_date&order=asc+desc"
                + "&status=sold+reserve_not_met", url);
    }
}
