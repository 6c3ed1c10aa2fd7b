/*
 * Binds a LinearLayout root that holds a finish button, an ExpandedGridView and two TextViews.
 * Only btnFinish is styled, by a ColorManager supplied through setColorManager or setVariable. The
 * grid and the text views are only located and exposed as fields for the calling code to fill.
 * Setters raise bits in mDirtyFlags and request a rebind, and executeBindings consumes those bits
 * under the instance lock to set the button's text color and background.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentazo.auctions.BR;
import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.automation.adapter.ColorBindingAdapter;
import com.fentazo.auctions.ui.widget.ExpandedGridView;

public class FragmentSellprocessResultsBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps the view ids of the grid and the two text views to slots 2, 3 and 4. These views take
     * part in no binding expression and are found by id instead of by tag.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.gridImages, 2);
        sViewsWithIds.put(R.id.txtDimension, 3);
        sViewsWithIds.put(R.id.txtDescription, 4);
    }


    public final Button btnFinish;
    public final ExpandedGridView gridImages;
    public final TextView txtDescription;
    public final TextView txtDimension;
    private final LinearLayout mboundView0;
    // variables
    private ColorManager mColorManager;

    /**
     * -1 leaves every bit set, so the binding counts as pending from the start. Later, 0x1 marks a
     * new ColorManager and 0x2 marks invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public FragmentSellprocessResultsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five slots: 0 is the root, 1 the button, and 2 to 4 the id-mapped views. Only the root
        // and the button get setTag(null) below.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.btnFinish = (Button) bindings[1];
        this.btnFinish.setTag(null);
        this.gridImages = (ExpandedGridView) bindings[2];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.txtDescription = (TextView) bindings[4];
        this.txtDimension = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Replaces all flags with 0x2, which executeBindings handles the same way as a
            // ColorManager change because both fall under mask 0x3.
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
     * Returns true only for BR.colorManager; any other id leaves the binding unchanged.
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
        // The manager is stored before the flag is raised, so the rebind that follows sees the new
        // value.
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
        // No observed fields exist here, so a field change never marks the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reads and zeroes the flags in one locked step, so a setter racing with this pass
            // leaves its bit for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field element values
        ColorManager colorManager = mColorManager;
        // field element colors
        int colorManagerGetBtnTextColor = 0;

        // The text color defaults to 0 when there is no ColorManager, and the background adapter
        // still receives the null.
        if ((dirtyFlags & 0x3L) != 0) { if (colorManager != null) { colorManagerGetBtnTextColor = colorManager.getBtnTextColor(); }  }

        if ((dirtyFlags & 0x3L) != 0) {
            this.btnFinish.setTextColor(colorManagerGetBtnTextColor);
            ColorBindingAdapter.setThemedBackground(this.btnFinish, colorManager);
        }
    }
    public static FragmentSellprocessResultsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentSellprocessResultsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (FragmentSellprocessResultsBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, com.fentazo.auctions.R.layout.fragment_sellprocess_results, root, attachToRoot, bindingComponent);
    }
    public static FragmentSellprocessResultsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentSellprocessResultsBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and passes the root to bind, which checks its tag.
        return bind(inflater.inflate(com.fentazo.auctions.R.layout.fragment_sellprocess_results, null, false), bindingComponent);
    }
    public static FragmentSellprocessResultsBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentSellprocessResultsBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        // Guards the constructor's casts: any other root, or one with no tag, throws here.
        if (!"layout/fragment_sellprocess_results_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentSellprocessResultsBinding(bindingComponent, view);
    }
}
