/*
 * Binds a layout of a ScrollView root holding one button, btnLogin, whose text color and themed
 * background come from a ColorManager. An instance is built by inflate or bind. setColorManager or
 * setVariable stores the manager, raises a dirty bit and asks for a rebind, and executeBindings
 * applies the pending change to the button. mDirtyFlags, guarded by synchronizing on the instance,
 * is the state that links the setters and the binding pass.
 */
package com.fentazo.auctions.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import com.fentazo.auctions.BR;
import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.automation.adapter.ColorBindingAdapter;

public class FragmentSellprocessNoaccessBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    public final Button btnLogin;
    private final ScrollView mboundView0;
    // variables
    private ColorManager mColorManager;

    /**
     * All bits are set at first. Later, bit 0x1 stands for a changed ColorManager and bit 0x2 for
     * a full invalidation.
     */
    private long mDirtyFlags = -1L;

    public FragmentSellprocessNoaccessBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slot 0 is the root and slot 1 is btnLogin, matching the casts below.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.btnLogin = (Button) bindings[1];
        this.btnLogin.setTag(null);
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Only 0x2 is needed here because executeBindings reacts to either bit through mask
            // 0x3.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // The only variable id this layout accepts; the default branch reports any other id as
            // not set.
            case BR.colorManager:
                setColorManager((ColorManager) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * Setting null is allowed: executeBindings then uses text color 0 and passes null to
     * setThemedBackground.
     */
    public void setColorManager(ColorManager ColorManager) {
        this.mColorManager = ColorManager;
        synchronized (this) {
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
        // Always false, since this binding registers no observable fields.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies the flags and clears them under the lock, so a bit raised by a concurrent setter
        // lands in the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field element values
        ColorManager colorManager = mColorManager;
        // field element colors
        int colorManagerGetBtnTextColor = 0;

        if ((dirtyFlags & 0x3L) != 0) { if (colorManager != null) { colorManagerGetBtnTextColor = colorManager.getBtnTextColor(); }  }

        if ((dirtyFlags & 0x3L) != 0) {
            // Example: after setColorManager the flags are 0x1, and 0x1 & 0x3 is nonzero, so both
            // the text color and the background are reapplied.
            this.btnLogin.setTextColor(colorManagerGetBtnTextColor);
            ColorBindingAdapter.setThemedBackground(this.btnLogin, colorManager);
        }
    }
    public static FragmentSellprocessNoaccessBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentSellprocessNoaccessBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (FragmentSellprocessNoaccessBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, com.fentazo.auctions.R.layout.fragment_sellprocess_noaccess, root, attachToRoot, bindingComponent);
    }
    public static FragmentSellprocessNoaccessBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentSellprocessNoaccessBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and hands the root to bind, which checks its tag.
        return bind(inflater.inflate(com.fentazo.auctions.R.layout.fragment_sellprocess_noaccess, null, false), bindingComponent);
    }
    public static FragmentSellprocessNoaccessBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentSellprocessNoaccessBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        // Throws for a root whose tag is not this layout's tag, including a root with no tag at
        // all.
        if (!"layout/fragment_sellprocess_noaccess_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentSellprocessNoaccessBinding(bindingComponent, view);
    }
}
