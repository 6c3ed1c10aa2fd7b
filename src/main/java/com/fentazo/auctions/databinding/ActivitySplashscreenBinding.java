/*
 * Connects the splash screen layout's root frame and two image views to three manager objects, and
 * copies their values into those views. Each setter stores its manager, sets that manager's bit in
 * mDirtyFlags and asks for a rebind. Later, executeBindings takes the flags and clears them under
 * the object lock, then updates only the views whose inputs changed. The constructor maps the
 * views from the inflated root and calls invalidateAll, so the first pass applies every binding.
 * The static inflate and bind methods build an instance from the activity_splashscreen layout, and
 * bind rejects a view whose tag does not match it.
 */
package com.fentazo.auctions.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentazo.auctions.BR;
import com.fentazo.auctions.R;

public class ActivitySplashscreenBinding extends android.databinding.ViewDataBinding  {

    /**
     * There are no included layouts and no id-to-slot table, so all three slots in the bindings
     * array come from the layout's own tags.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;

    public final android.widget.ImageView imgBranding;
    public final android.widget.ImageView imgLogo;
    private final android.widget.FrameLayout mboundView0;
    /**
     * These manager fields are read only inside executeBindings, so a new value reaches the views
     * on the next pass, not when it is set.
     */
    private com.fentazo.auctions.automation.ConfigurationManager mConfigurationManager;
    private com.fentazo.auctions.automation.IconManager mIconManager;
    private com.fentazo.auctions.automation.ColorManager mColorManager;

    public ActivitySplashscreenBinding(@android.support.annotation.NonNull android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        super(bindingComponent, root, 0);
        // The count of 3 gives slot 0 to the root frame, slot 1 to the logo image and slot 2 to
        // the branding image.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.imgBranding = (android.widget.ImageView) bindings[2];
        this.imgBranding.setTag(null);
        this.imgLogo = (android.widget.ImageView) bindings[1];
        this.imgLogo.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Bit 3 is in every mask used by executeBindings (0xc, 0x9, 0xa), so the first pass runs
        // all three bindings even if no manager has been set yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns instead of OR-ing, because bit 3 alone already selects every
                // binding and makes any other pending bits redundant.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * An unknown id returns false so the caller can tell nothing was set, and an argument of the
     * wrong type fails at the cast.
     */
    public boolean setVariable(int variableId, @android.support.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            case BR.configurationManager :
                setConfigurationManager((com.fentazo.auctions.automation.ConfigurationManager) variable);
                break;
            case BR.iconManager :
                setIconManager((com.fentazo.auctions.automation.IconManager) variable);
                break;
            case BR.colorManager :
                setColorManager((com.fentazo.auctions.automation.ColorManager) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * The steps run in order: store the value, mark bit 0, notify listeners, then schedule a
     * rebind. The image view itself changes only when executeBindings runs.
     */
    public void setConfigurationManager(@android.support.annotation.Nullable com.fentazo.auctions.automation.ConfigurationManager ConfigurationManager) {
        this.mConfigurationManager = ConfigurationManager;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.configurationManager);
        super.requestRebind();
    }
    public com.fentazo.auctions.automation.ConfigurationManager getConfigurationManager() {
        return mConfigurationManager;
    }
    public void setIconManager(@android.support.annotation.Nullable com.fentazo.auctions.automation.IconManager IconManager) {
        this.mIconManager = IconManager;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.iconManager);
        super.requestRebind();
    }
    public com.fentazo.auctions.automation.IconManager getIconManager() {
        return mIconManager;
    }
    public void setColorManager(@android.support.annotation.Nullable com.fentazo.auctions.automation.ColorManager ColorManager) {
        this.mColorManager = ColorManager;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.colorManager);
        super.requestRebind();
    }
    public com.fentazo.auctions.automation.ColorManager getColorManager() {
        return mColorManager;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and reset inside one lock, so a setter that runs during this pass
        // sets its bit again for the next pass and the change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.fentazo.auctions.automation.ConfigurationManager configurationManager = mConfigurationManager;
        int colorManagerSplashscreenBackgroundColor = 0;
        com.fentazo.auctions.automation.IconManager iconManager = mIconManager;
        com.fentazo.auctions.automation.ColorManager colorManager = mColorManager;

        // The mask 0xc covers colorManager (bit 2) and invalidateAll (bit 3). For example, after
        // only setColorManager the flags are 0x4: 0x4 & 0xc is 4, so the colour is read, while 0x4
        // & 0x9 and 0x4 & 0xa are 0, so neither image is touched.
        if ((dirtyFlags & 0xcL) != 0) {
                // With a null colorManager the colour stays 0, and that 0 still becomes the frame
                // background below.
                if (colorManager != null) {
                    // read colorManager.splashscreenBackgroundColor
                    colorManagerSplashscreenBackgroundColor = colorManager.getSplashscreenBackgroundColor();
                }
        }
        // The mask 0x9 covers configurationManager (bit 0) and bit 3, and the adapter receives the
        // manager even when it is null.
        if ((dirtyFlags & 0x9L) != 0) {
                com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setAmLogo(this.imgBranding, configurationManager);
        }
        // The mask 0xa covers iconManager (bit 1) and bit 3.
        if ((dirtyFlags & 0xaL) != 0) {
                com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setSplashScreenLogo(this.imgLogo, iconManager);
        }
        if ((dirtyFlags & 0xcL) != 0) {
                // The colour int is wrapped as a drawable so it can be set as the root frame's
                // background.
                android.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView0, android.databinding.adapters.Converters.convertColorToDrawable(colorManagerSplashscreenBackgroundColor));
        }
    }

    public static ActivitySplashscreenBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // This overload and the other short ones fall back to the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ActivitySplashscreenBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ActivitySplashscreenBinding) DataBindingUtil.inflate(inflater, R.layout.activity_splashscreen, root, attachToRoot, bindingComponent);
    }
    public static ActivitySplashscreenBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ActivitySplashscreenBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // The layout is inflated with no parent and not attached, then checked and wrapped by
        // bind.
        return bind(inflater.inflate(R.layout.activity_splashscreen, null, false), bindingComponent);
    }
    public static ActivitySplashscreenBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivitySplashscreenBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view inflated from any other layout, or one with no tag, fails this check, and the
        // message includes the tag that was found.
        if (!"layout/activity_splashscreen_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySplashscreenBinding(bindingComponent, view);
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): configurationManager
        flag 1 (0x2L): iconManager
        flag 2 (0x4L): colorManager
        flag 3 (0x8L): null
    flag mapping end*/
}
