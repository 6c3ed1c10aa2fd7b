package com.fentazo.auctions.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;

import com.fentazo.auctions.CategoryQueryFragment;
import com.fentazo.auctions.LotQueryFragment;
import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.BrandingController;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiURLs;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiUrlParamBuilder;
import com.fentazo.auctions.svc.err.ClientErrorWrapper;
import com.fentazo.auctions.svc.node.CategorySummaryEntry;
import com.fentazo.auctions.util.AnalyticsUtils;
import com.fentazo.auctions.util.MenuDrawerActivity;

import java.util.Collections;

/**
 * Browse by category: the categories of the upcoming sales; a tap lists that category's upcoming
 * lots.
 */
public class BrowseActivity extends MenuDrawerActivity implements CategoryQueryFragment.Callbacks {

    @Override
    protected int getContentView() {
        return R.layout.activity_home;
    }

    @Override
    protected MenuDrawerOption getSelectedMenuDrawerOption() {
        return MenuDrawerOption.BROWSE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.activity_title_browse);

        if (getSupportFragmentManager().findFragmentById(R.id.fragment) == null) {
            onReplaceFragment(CategoryQueryFragment.createInstance(), false);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsUtils.getInstance().trackView("BrowseScreen");
    }

    @Override
    public void onCategoryClick(int position, CategorySummaryEntry item, SparseBooleanArray checkedMap) {
        if (item == null) {
            return;
        }
        AuctionsApiUrlParamBuilder builder = new AuctionsApiUrlParamBuilder(AuctionsApiURLs.getUpcomingLotsURL());
        builder.setCategories(Collections.singletonList(item));

        Intent intent = new Intent(this, CatalogTwoPaneActivity.class);
        intent.putExtra(CatalogTwoPaneActivity.ARG_TITLE, item.getName() != null ? item.getName()
                : BrandingController.transformToHybridText(getString(R.string.activity_title_browse)));
        intent.putExtra(CatalogTwoPaneActivity.ARG_LOTS_MODE, LotQueryFragment.MODE_AUCTION_LOTS);
        intent.putExtra(CatalogTwoPaneActivity.ARG_LOTS_TYPE, CatalogTwoPaneActivity.LotsType.UPCOMING.getValue());
        intent.putExtra(CatalogTwoPaneActivity.ARG_LOTS_URL, builder.build());
        startActivity(intent);
    }

    @Override
    public void onCategoryListEmpty() {
    }

    @Override
    public void onCategoryQueryError(Exception e) {
        ClientErrorWrapper.showErrorCrouton(this, e);
    }
}
