package com.fentazo.auctions.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentazo.auctions.BR;
import com.fentazo.auctions.R;

/**
 * Binding for activity_menudrawer_premium: the menu drawer activity frame (drawer layout, toolbar,
 * content and crouton containers) with the menu_drawer_premium include, to which the ColorManager
 * and IconManager are forwarded.
 */
public class ActivityMenudrawerPremiumBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0,
            new String[] {"menu_drawer_premium"},
            new int[] {1},
            new int[] {R.layout.menu_drawer_premium});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.root_content, 3);
        sViewsWithIds.put(R.id.croutonContainer, 4);
    }

    @NonNull
    private final android.support.v4.widget.DrawerLayout rootDrawer;
    @NonNull
    public final android.widget.FrameLayout croutonContainer;
    @NonNull
    public final MenuDrawerPremiumBinding menuDrawer;
    @NonNull
    public final android.widget.FrameLayout rootContent;
    @NonNull
    public final android.support.v7.widget.Toolbar toolbar;
    @Nullable
    private com.fentazo.auctions.automation.ColorManager mColorManager;
    @Nullable
    private com.fentazo.auctions.automation.IconManager mIconManager;
    private long mDirtyFlags = -1L;

    public ActivityMenudrawerPremiumBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.rootDrawer = (android.support.v4.widget.DrawerLayout) bindings[0];
        this.rootDrawer.setTag(null);
        this.croutonContainer = (android.widget.FrameLayout) bindings[4];
        this.menuDrawer = (MenuDrawerPremiumBinding) bindings[1];
        setContainedBinding(this.menuDrawer);
        this.rootContent = (android.widget.FrameLayout) bindings[3];
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        menuDrawer.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (menuDrawer.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        switch (variableId) {
            case BR.colorManager:
                setColorManager((com.fentazo.auctions.automation.ColorManager) variable);
                return true;
            case BR.iconManager:
                setIconManager((com.fentazo.auctions.automation.IconManager) variable);
                return true;
            default:
                return false;
        }
    }

    public void setColorManager(@Nullable com.fentazo.auctions.automation.ColorManager colorManager) {
        this.mColorManager = colorManager;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.colorManager);
        super.requestRebind();
    }

    @Nullable
    public com.fentazo.auctions.automation.ColorManager getColorManager() {
        return mColorManager;
    }

    public void setIconManager(@Nullable com.fentazo.auctions.automation.IconManager iconManager) {
        this.mIconManager = iconManager;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.iconManager);
        super.requestRebind();
    }

    @Nullable
    public com.fentazo.auctions.automation.IconManager getIconManager() {
        return mIconManager;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.fentazo.auctions.automation.ColorManager colorManager = mColorManager;
        com.fentazo.auctions.automation.IconManager iconManager = mIconManager;
        if ((dirtyFlags & 0x5L) != 0) {
            menuDrawer.setColorManager(colorManager);
            // The toolbar takes the branded toolbar color, as activity_toolbar's binding does.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.toolbar,
                android.databinding.adapters.Converters.convertColorToDrawable(colorManager != null ? colorManager.getToolbarColor() : 0));
        }
        if ((dirtyFlags & 0x6L) != 0) {
            menuDrawer.setIconManager(iconManager);
        }
        executeBindingsOn(menuDrawer);
    }

    @NonNull
    public static ActivityMenudrawerPremiumBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityMenudrawerPremiumBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityMenudrawerPremiumBinding>inflate(inflater, R.layout.activity_menudrawer_premium, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityMenudrawerPremiumBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityMenudrawerPremiumBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_menudrawer_premium, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityMenudrawerPremiumBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityMenudrawerPremiumBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/activity_menudrawer_premium_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMenudrawerPremiumBinding(bindingComponent, view);
    }
}
