/*
 * Binds the watch-lot-list layout to a ColorManager and paints the sliding tab strip's background
 * with the manager's toolbar color. Setters and invalidateAll only set bits in mDirtyFlags and
 * request a rebind. executeBindings later takes and clears those bits under the lock, then applies
 * the color. Every static inflate and bind overload ends in the constructor, which maps the views
 * and forces a first full pass.
 */
package com.fentazo.auctions.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentazo.auctions.BR;
import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;

public class ActivityWatchLotListBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views found by id rather than by binding tag. Each value is a slot in the array that
     * mapBindings returns, so viewPager lands in slot 2.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.viewPager, 2);
    }
    // views
    private final android.widget.LinearLayout boundView0;
    public final com.fentazo.auctions.ui.widget.FixedSlidingTabLayout slidingTabs;
    public final android.support.v4.view.ViewPager viewPager;
    // variables
    private ColorManager mColorManager;
    // dirty flag
    private long mDirtyFlags = -1L;

    public ActivityWatchLotListBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 tells the base class that this layout observes no fields, which is why
        // onFieldChange has no cases.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.boundView0 = (android.widget.LinearLayout) bindings[0];
        // Views reached through binding tags have their tag cleared. viewPager, found by id, is
        // left untouched.
        this.boundView0.setTag(null);
        this.slidingTabs = (com.fentazo.auctions.ui.widget.FixedSlidingTabLayout) bindings[1];
        this.slidingTabs.setTag(null);
        this.viewPager = (android.support.v4.view.ViewPager) bindings[2];
        setRootTag(root);
        // Leaves the flags at 0x2, so the first pass sets the background even if no ColorManager
        // is ever supplied.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch(variableId) {
        case BR.colorManager :
            setColorManager((ColorManager) variable);
            break;
        default:
            // An unknown id returns false, which tells the caller that the variable does not
            // belong to this layout.
            variableSet = false;
            break;
        }
        return variableSet;
    }

    public void setColorManager(ColorManager ColorManager) {
        this.mColorManager = ColorManager;
        synchronized(this) {
            // OR keeps any pending invalidation bit. For example, flags of 0x2 become 0x3, and the
            // next pass still runs once.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.colorManager);
        super.requestRebind();
    }
    public ColorManager getColorManager() {
        return mColorManager;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing under the lock matters: a setter that runs while the views are being
        // updated re-marks its bit and gets another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int ColorManagerToolbarColor = 0;
        ColorManager colorManager = mColorManager;

        // Mask 0x3 covers both bits. After construction, 0x2 & 0x3 = 2; after setColorManager, 0x1
        // & 0x3 = 1. Either path reads and applies the color.
        if ((dirtyFlags & 0x3L) != 0) {

                // With no manager the color stays 0, which as an ARGB int is fully transparent.
                if (colorManager != null) {
                    // read ColorManager.toolbarColor
                    ColorManagerToolbarColor = colorManager.getToolbarColor();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.ViewBindingAdapter.setBackground(this.slidingTabs, android.databinding.adapters.Converters.convertColorToDrawable(ColorManagerToolbarColor));
        }
    }

    public static ActivityWatchLotListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityWatchLotListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ActivityWatchLotListBinding)DataBindingUtil.<ActivityWatchLotListBinding>inflate(inflater, com.fentazo.auctions.R.layout.activity_watch_lot_list, root, attachToRoot, bindingComponent);
    }
    public static ActivityWatchLotListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityWatchLotListBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and goes through bind, so the tag check runs on this path too.
        return bind(inflater.inflate(com.fentazo.auctions.R.layout.activity_watch_lot_list, null, false), bindingComponent);
    }
    public static ActivityWatchLotListBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityWatchLotListBinding bind(View view, DataBindingComponent bindingComponent) {
        // After inflation, the root of this layout carries this tag. Any other view fails here,
        // with its actual tag in the message.
        if (!"layout/activity_watch_lot_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityWatchLotListBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): colorManager
        flag 1 (0x2L): null
    flag mapping end*/
}
