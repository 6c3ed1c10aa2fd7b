/*
 * Binds the root of the view_live_now layout and paints its background with the overlay colour
 * from a ColorManager. The constructor maps the single root view and calls invalidateAll, and
 * setColorManager stores the manager and schedules a rebind. executeBindings clears the dirty bits
 * under the object's lock and sets the root background to a drawable of that colour.
 */
package com.fentazo.auctions.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentazo.auctions.BR;
import com.fentazo.auctions.automation.ColorManager;

public class ViewLiveNowBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No views are looked up by id; the root is the only bound view.
        sViewsWithIds = null;
    }
    // views
    private final android.widget.LinearLayout mboundView0;
    // variables
    private ColorManager mColorManager;

    public ViewLiveNowBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // One slot is enough because only the root, index 0, is mapped.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Links this binding to the root view so it can be recovered from that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the invalidate bit; it replaces the all-ones start value and is caught by
                // the 0x3 mask in executeBindings.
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
            // The only variable this layout accepts; any other id returns false, and a
            // non-ColorManager value throws ClassCastException.
            case BR.colorManager :
                setColorManager((ColorManager) variable);
                break;
            default:
                variableSet = false;
        }
            return variableSet;
    }

    public void setColorManager(ColorManager ColorManager) {
        this.mColorManager = ColorManager;
        synchronized(this) {
            // Bit 0 is set under the lock that executeBindings uses, so the change is picked up by
            // the next pass.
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
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reads and clears the flags in one locked step; bits set later trigger a new pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Stays 0 when no manager is set.
        int colorManagerOverlayNow = 0;
        com.fentazo.auctions.automation.ColorManager colorManager = mColorManager;

        if ((dirtyFlags & 0x3L) != 0) {

                if (colorManager != null) {
                    // read colorManager.overlayNow
                    colorManagerOverlayNow = colorManager.getOverlayNow();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The colour int is wrapped in a drawable for the background; with a null manager the
            // colour is 0, so the background is fully transparent.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView0, android.databinding.adapters.Converters.convertColorToDrawable(colorManagerOverlayNow));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): colorManager
        flag 1 (0x2L): null
    flag mapping end*/
    public static ViewLiveNowBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ViewLiveNowBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ViewLiveNowBinding)DataBindingUtil.<ViewLiveNowBinding>inflate(inflater, com.fentazo.auctions.R.layout.view_live_now, root, attachToRoot, bindingComponent);
    }
    public static ViewLiveNowBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ViewLiveNowBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.fentazo.auctions.R.layout.view_live_now, null, false), bindingComponent);
    }
    public static ViewLiveNowBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ViewLiveNowBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        // A root whose tag belongs to any other layout throws RuntimeException.
        if (!"layout/view_live_now_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewLiveNowBinding(bindingComponent, view);
    }
}
