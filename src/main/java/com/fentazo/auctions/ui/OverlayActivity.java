/*
 * Shows the jump-to-lot overlay layout, bound through data binding to the branding color manager,
 * with the menu drawer disabled. The overlay closes through dismissOverlayClick or Up. Toolbar
 * progress calls do nothing here.
 */
package com.fentazo.auctions.ui;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.databinding.ActivityOverlayJumpToLotBinding;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.MenuDrawerActivity;

public class OverlayActivity extends MenuDrawerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setMenuDrawerEnabled(false);
    }

    @Override
    protected boolean useDataBinding(ViewGroup view) {
        // The overlay layout is inflated into the supplied container so its bound colors follow
        // the current branding.
        final ActivityOverlayJumpToLotBinding binding = DataBindingUtil.inflate(getLayoutInflater(),
                R.layout.activity_overlay_jump_to_lot, view, true);
        final BaseApplication application = BaseApplication.getAppInstance();
        final ColorManager colorManager = application.getBrandingController().getColorManager();
        binding.setColorManager(colorManager);
        return true;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_overlay_jump_to_lot;
    }

    /**
     * Left empty, so base-class calls that would show or hide toolbar progress have no effect on
     * this screen.
     */
    @Override
    public void setToolbarProgressBarVisibility(boolean visibility){
        // Intentionally a no-op
    }

    /**
     * The public method taking a single View matches the signature that a layout's android:onClick
     * attribute requires.
     */
    public void dismissOverlayClick(View view){
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {

        // Home finishes the activity, but control still falls through to super, and super's result
        // is what gets returned.
        switch (item.getItemId()) {

            // Respond to the action bar's Up/Home button
            case android.R.id.home: {
                finish();
            }
        }

        return super.onOptionsItemSelected(item);

    }

}
