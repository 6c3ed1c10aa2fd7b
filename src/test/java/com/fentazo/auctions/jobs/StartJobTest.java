package com.fentazo.auctions.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.fentazo.auctions.R;
import com.fentazo.auctions.tools.AppDriver;
import com.fentazo.auctions.ui.HomeActivity;
import com.fentazo.auctions.ui.SplashScreenActivity;
import com.fentazo.auctions.util.DefaultBuildRules;
import com.fentazo.auctions.util.TestBaseApplication;

/**
 * The start: launcher -> splash -> home screen with the server's upcoming auctions and the drawer,
 * for each branding variant the server can send.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class StartJobTest {

    private static void start(String variant) throws Exception {
        TestBaseApplication.server().state().setVariant(variant);
        try {
            Activity splash = AppDriver.launch();
            assertTrue(splash instanceof SplashScreenActivity);
            Activity home = AppDriver.next(splash);
            assertTrue(home instanceof HomeActivity);
            // the server's branding config picked the variant
            assertEquals(variant.equals("premium"), DefaultBuildRules.getInstance().hasPremiumLayout());
            assertEquals(variant.equals("hybrid"), DefaultBuildRules.getInstance().isRealEstateHybrid());
            List<String> expected = BrowseJobsTest.titles(BrowseJobsTest.upcoming("full", "header_only"));
            AppDriver.waitUntil(() -> expected.equals(BrowseJobsTest.texts(home.getWindow().getDecorView(), R.id.lblTitle)),
                    "the server's upcoming auctions " + expected);
            // the toolbar in the branding's navigation bar colour (the server sends it without '#')
            String barColor = TestBaseApplication.server().state().branding().getAsJsonObject("colors").get("navigationBarColor").getAsString();
            Toolbar toolbar = home.findViewById(R.id.toolbar);
            assertEquals(Color.parseColor("#" + barColor), ((ColorDrawable) toolbar.getBackground()).getColor());
            // the menu drawer with its rows
            DrawerLayout drawer = home.findViewById(R.id.root_drawer);
            assertNotNull(drawer.findViewById(R.id.menu_drawer));
            assertEquals("upcoming auctions", label(drawer, R.id.lblUpcomingAuctions).toLowerCase(Locale.ROOT));
            assertEquals("auction results", label(drawer, R.id.lblAuctionResults).toLowerCase(Locale.ROOT));
        } finally {
            // the server is shared by the JVM's tests
            TestBaseApplication.server().state().setVariant("default");
        }
    }

    private static String label(DrawerLayout drawer, int row) {
        return ((TextView) drawer.findViewById(row).findViewById(R.id.lblMenuItem)).getText().toString();
    }

    @Test
    public void startDefault() throws Exception {
        start("default");
    }

    @Test
    public void startPremium() throws Exception {
        start("premium");
    }

    @Test
    public void startHybrid() throws Exception {
        start("hybrid");
    }
}
