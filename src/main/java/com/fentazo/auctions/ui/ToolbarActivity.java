/*
 * Builds the shell shared by toolbar screens: onCreate inflates a toolbar layout bound to the
 * branding ColorManager and installs its Toolbar as the support action bar. It then fills
 * root_content with the subclass's screen, applies the white toolbar themes when the branding asks
 * for them, and calls setDarkBackArrow last. Subclasses only supply getContentView().
 */
package com.fentazo.auctions.ui;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.databinding.ActivityToolbarBinding;
import com.fentazo.auctions.util.BaseActivity;
import com.fentazo.auctions.util.BaseApplication;

/**
 * Activity with inside {@link Toolbar}.
 */
public abstract class ToolbarActivity extends BaseActivity {

    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final ColorManager colorManager = BaseApplication.getAppInstance().getBrandingController().getColorManager();

        final ActivityToolbarBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_toolbar);

        binding.setColorManager(colorManager);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
        }

        final ViewGroup rootContent = (ViewGroup)findViewById(R.id.root_content);

        // When useDataBinding(rootContent) returns false, the layout id from getContentView() is
        // inflated as a child of root_content; when it returns true, nothing is inflated here.
        if(!useDataBinding(rootContent)) {
            View.inflate(this, getContentView(), rootContent);
        }

        // for white themes, set the toolbar theme to the corresponding toolbar theme
        if (colorManager.isUsingWhiteTheme()) {
            // The toolbar's own context and its overflow popup both get the white styles, so the
            // toolbar and its menu match a white theme.
            getToolbar().getContext().setTheme(R.style.AppTheme_Toolbar_White);
            getToolbar().setPopupTheme(R.style.AppTheme_Toolbar_White_Popup);
        }

        setDarkBackArrow();
    }

    protected void setToolbarVisible(boolean visible) {
        mToolbar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * An empty override, so calls to it have no effect on screens built on this class.
     */
    @Override
    @Deprecated
    public void setToolbarProgressBarVisibility(boolean visibility) {
    }

    protected abstract int getContentView();

    @Override
    public Toolbar getToolbar() {
        return mToolbar;
    }

}
