/*
 * Connects the bids screen's tab strip to a ColorManager, using the manager's toolbar colour as
 * the tab strip's background. setColorManager records the manager, sets bit 0 and requests a
 * rebind. executeBindings consumes the flags under the lock and repaints the tabs. The fragment
 * frame is found by id and exposed for callers but has no binding. inflate and bind build an
 * instance from activity_user_auction_bids after checking the root's tag.
 */
package com.fentazo.auctions.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentazo.auctions.BR;
import com.fentazo.auctions.R;

public class ActivityUserAuctionBidsBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // The fragment frame is found by id into slot 2, after the root (slot 0) and the tab strip
        // (slot 1). It is not bound to data, so its tag is kept.
        sViewsWithIds.put(R.id.fragment, 2);
    }
    // views
    public final android.widget.FrameLayout fragment;
    private final android.widget.LinearLayout mboundView0;
    public final com.fentazo.auctions.ui.widget.FixedSlidingTabLayout slidingTabs;
    private com.fentazo.auctions.automation.ColorManager mColorManager;

    public ActivityUserAuctionBidsBinding(@android.support.annotation.NonNull android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        super(bindingComponent, root, 0);
        // There are three slots, matching the root layout, the sliding tabs and the fragment
        // frame.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.fragment = (android.widget.FrameLayout) bindings[2];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.slidingTabs = (com.fentazo.auctions.ui.widget.FixedSlidingTabLayout) bindings[1];
        this.slidingTabs.setTag(null);
        setRootTag(root);
        // invalidateAll leaves only bit 1 set, which the 0x3 mask catches, so the tab background
        // is applied on the first pass with whatever manager exists then.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 stands for "rebind everything" and belongs to no variable.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any remaining bit counts as pending, whether it was set by invalidateAll or by
            // setColorManager.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unknown ids fall through to false, and BR.colorManager is cast, so a value of another type
     * throws a ClassCastException.
     */
    public boolean setVariable(int variableId, @android.support.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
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
     * The tab strip is not touched here; it updates on the next executeBindings. Mutating the same
     * manager without calling this again changes nothing on screen.
     */
    public void setColorManager(@android.support.annotation.Nullable com.fentazo.auctions.automation.ColorManager ColorManager) {
        this.mColorManager = ColorManager;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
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
        // The flags are cleared inside the lock so a concurrent setter's bit survives for the
        // following pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int colorManagerToolbarColor = 0;
        com.fentazo.auctions.automation.ColorManager colorManager = mColorManager;

        // Both bits share the mask 0x3. For example, flags of 0x1 after setColorManager give 0x1 &
        // 0x3 = 1, so the colour is read and the tab background is set.
        if ((dirtyFlags & 0x3L) != 0) {
                // A null colorManager keeps the colour at 0, which is still turned into the tabs'
                // background drawable.
                if (colorManager != null) {
                    // read colorManager.toolbarColor
                    colorManagerToolbarColor = colorManager.getToolbarColor();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
                android.databinding.adapters.ViewBindingAdapter.setBackground(this.slidingTabs, android.databinding.adapters.Converters.convertColorToDrawable(colorManagerToolbarColor));
        }
    }

    public static ActivityUserAuctionBidsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityUserAuctionBidsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ActivityUserAuctionBidsBinding) DataBindingUtil.inflate(inflater, R.layout.activity_user_auction_bids, root, attachToRoot, bindingComponent);
    }
    public static ActivityUserAuctionBidsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityUserAuctionBidsBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // The layout is inflated detached from any parent and then passed through bind's tag
        // check.
        return bind(inflater.inflate(R.layout.activity_user_auction_bids, null, false), bindingComponent);
    }
    public static ActivityUserAuctionBidsBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityUserAuctionBidsBinding bind(View view, DataBindingComponent bindingComponent) {
        // This throws a RuntimeException that includes the tag it found when the view was not
        // inflated from this layout.
        if (!"layout/activity_user_auction_bids_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityUserAuctionBidsBinding(bindingComponent, view);
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): colorManager
        flag 1 (0x2L): null
    flag mapping end*/
}
