/*
 * Lists the artists the user watches on a menu drawer screen and opens an artist's lots when one
 * is tapped. onCreate builds an artists API URL with the watched-artist filter and adds an
 * ArtistQueryFragment to the layout's container, unless the fragment manager already holds one.
 * The fragment reports taps through its Callbacks interface. An artist click starts
 * WatchedArtistLotsActivity with the artist id, and choosing to browse lots closes this screen.
 */
package com.fentazo.auctions.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.fentazo.auctions.ArtistQueryFragment;
import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.BrandedString;
import com.fentazo.auctions.automation.BrandingController;
import com.fentazo.auctions.svc.BooleanQueryValue;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiURLs;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiUrlParamBuilder;
import com.fentazo.auctions.svc.node.ArtistSummaryEntry;
import com.fentazo.auctions.util.AnalyticsUtils;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.MenuDrawerActivity;

public class WatchedArtistsActivity extends MenuDrawerActivity
        implements ArtistQueryFragment.Callbacks {

    @Override
    protected int getContentView() {
        return R.layout.activity_watched_artists;
    }

    @Override
    protected MenuDrawerOption getSelectedMenuDrawerOption() {
        return MenuDrawerOption.WATCHED_ARTISTS;
    }

    @Override
    protected boolean shouldOverlayMenuDrawer() {
        // The drawer is reported as overlaying only when this bool resource is false, so resource
        // sets that turn the static sidebar on get a non-overlaid drawer.
        boolean shouldDisplayAsStaticSidebar =
                getResources().getBoolean(R.bool.watched_artists_menu_static_sidebar);
        return !shouldDisplayAsStaticSidebar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The same branded-title rule as the artist lots screen: the artist title from branding
        // configuration, when present, rewrites the default string.
        String title = getString(R.string.activity_title_watched_artists);
        BrandedString brandedTitle =
                BaseApplication.getAppInstance().getBrandingController().getConfigurationManager().getTitleForArtist();
        if (brandedTitle != null) {
            title = BrandingController.transformArtistText(title, brandedTitle);
        }

        setTitle(title);

        final FragmentManager fm = getSupportFragmentManager();
        ArtistQueryFragment artistQueryFragment =
                (ArtistQueryFragment) fm.findFragmentById(R.id.fragmentArtistQuery);

        // After recreation the fragment manager restores the fragment into its container, so a new
        // one is added only on a first create; adding it every time would stack a second list.
        if (artistQueryFragment == null) {
            final String apiUrl = AuctionsApiURLs.getArtistsURL();
            final AuctionsApiUrlParamBuilder builder =
                new AuctionsApiUrlParamBuilder(apiUrl);
            // The query is limited to watched artists before the URL is built.
            builder.setWatchedArtist(BooleanQueryValue.ALWAYS_TRUE);
            final String url = builder.build();

            artistQueryFragment = ArtistQueryFragment.createInstance(url);

            final FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.fragmentArtistQuery, artistQueryFragment);
            ft.commit();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsUtils.getInstance().trackView("WatchedArtistsScreen");
    }

    @Override
    public void onArtistRecordClick(int position, ArtistSummaryEntry artistSummaryEntry) {
        Intent intent = new Intent(this, WatchedArtistLotsActivity.class);
        // The id travels under WatchedArtistLotsActivity.ARG_ARTIST, the key that activity reads
        // in its onCreate.
        intent.putExtra(WatchedArtistLotsActivity.ARG_ARTIST, artistSummaryEntry.getId());
        startActivity(intent);
    }

    @Override
    public void onBrowseLotsSelected() {
        // Closes this screen rather than starting another one.
        finish();
    }
}
