/*
 * Binds a layout made of a ScrollView root and a single button, btnNext, whose text color and
 * background follow a ColorManager. Callers get an instance from inflate or bind, then supply the
 * ColorManager through setColorManager or setVariable. Each setter sets a bit in mDirtyFlags and
 * requests a rebind. executeBindings later takes and clears those bits under the instance lock and
 * restyles the button.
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

public class FragmentSellprocessIntroBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    public final Button btnNext;
    private final ScrollView mboundView0;
    // variables
    private ColorManager mColorManager;

    /**
     * Bit 0x1 means a new ColorManager and 0x2 means invalidateAll. Starting at -1 sets every bit,
     * so hasPendingBindings is already true while the constructor is still running.
     */
    private long mDirtyFlags = -1L;

    public FragmentSellprocessIntroBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Two slots: index 0 holds the ScrollView root and index 1 the button. Their tags are
        // cleared once they are picked out.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.btnNext = (Button) bindings[1];
        this.btnNext.setTag(null);
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Schedules a first pass so the button is styled even if no ColorManager is ever set.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs. 0x2 alone is enough because executeBindings tests the
            // combined mask 0x3.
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

    /**
     * Returns false for any id other than BR.colorManager. A value of the wrong type fails in the
     * cast instead.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case BR.colorManager:
                setColorManager((ColorManager) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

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
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and resetting the flags in one locked step means a setter that runs during
            // the pass sets fresh bits for another pass, and its change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field element values
        ColorManager colorManager = mColorManager;
        // field element colors
        int colorManagerGetBtnTextColor = 0;

        // Mask 0x3 covers both a new ColorManager and invalidateAll. With a null ColorManager the
        // color stays 0, and null is still handed to setThemedBackground.
        if ((dirtyFlags & 0x3L) != 0) { if (colorManager != null) { colorManagerGetBtnTextColor = colorManager.getBtnTextColor(); }  }

        if ((dirtyFlags & 0x3L) != 0) {
            this.btnNext.setTextColor(colorManagerGetBtnTextColor);
            ColorBindingAdapter.setThemedBackground(this.btnNext, colorManager);
        }
    }
    public static FragmentSellprocessIntroBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentSellprocessIntroBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (FragmentSellprocessIntroBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, com.fentazo.auctions.R.layout.fragment_sellprocess_intro, root, attachToRoot, bindingComponent);
    }
    public static FragmentSellprocessIntroBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentSellprocessIntroBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, then goes through bind so the root tag check below still
        // applies.
        return bind(inflater.inflate(com.fentazo.auctions.R.layout.fragment_sellprocess_intro, null, false), bindingComponent);
    }
    public static FragmentSellprocessIntroBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentSellprocessIntroBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        // The root must carry this exact tag, so a view from any other layout, or one with no tag,
        // throws here before any cast.
        if (!"layout/fragment_sellprocess_intro_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentSellprocessIntroBinding(bindingComponent, view);
    }
}
