package com.fentazo.auctions.ui;

import android.os.Bundle;
import android.view.MenuItem;

import com.fentazo.auctions.LotDescriptionFragment;
import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.BrandingController;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.util.MenuDrawerActivity;

/**
 * A lot's full description on its own screen, opened from the lot's description row.
 */
public class DescriptionActivity extends MenuDrawerActivity {

    public static final String ARG_LOT_DETAIL = LotDescriptionFragment.ARG_LOT_DETAIL;
    public static final String ARG_ANIM_TOP_POS = LotDescriptionFragment.ARG_ANIM_TOP_POS;

    @Override
    protected int getContentView() {
        return R.layout.activity_base;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMenuDrawerEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        AuctionLotSummaryEntry lot = getIntent().getParcelableExtra(ARG_LOT_DETAIL);
        int topPos = getIntent().getIntExtra(ARG_ANIM_TOP_POS, -1);

        setTitle(lot != null && lot.getLotNumber() != null
                ? BrandingController.transformToHybridText(getString(R.string.activity_title_description)) + " - " + lot.getLotNumber()
                : getString(R.string.activity_title_description));

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment, LotDescriptionFragment.newInstance(lot, topPos))
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
