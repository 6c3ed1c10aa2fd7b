/*
 * Ties the filters screen's views to fields and passes a ColorManager down to an included
 * view-mode filter binding, without coloring any of its own views. setColorManager stores the
 * manager, sets a dirty bit and asks for a rebind. executeBindings forwards the manager when that
 * bit or the invalidate bit is set, then runs the child's pending bindings. invalidateAll and
 * hasPendingBindings cover the included child as well as this binding.
 */
package com.fentazo.auctions.databinding;

import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentazo.auctions.BR;
import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;

public class FragmentFiltersBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Four slots in all. The LinearLayout in slot 1 holds the view_filter_viewmode include,
        // whose binding goes to slot 2.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(1, 
            new String[] {"view_filter_viewmode"},
            new int[] {2},
            new int[] {R.layout.view_filter_viewmode});
        // The checkbox has an id but no binding expression, so it is found by id and given slot 3.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.checkboxWinesWithNoWintage, 3);
    }
    // views
    public final android.widget.CheckedTextView checkboxWinesWithNoWintage;
    private final android.widget.ScrollView mboundView0;
    private final android.widget.LinearLayout mboundView1;
    private final com.fentazo.auctions.databinding.ViewFilterViewmodeBinding
        mboundView11;
    // variables
    private ColorManager mColorManager;

    public FragmentFiltersBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        // Found by id, so unlike the tagged views its tag is not cleared.
        this.checkboxWinesWithNoWintage = (android.widget.CheckedTextView) bindings[3];
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (com.fentazo.auctions.databinding.ViewFilterViewmodeBinding) bindings[2];
        // Links the child to this binding so the child's rebind requests go through this parent.
        setContainedBinding(this.mboundView11);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 means rebind everything; bit 0x1, set by setColorManager, means the
                // manager changed.
                mDirtyFlags = 0x2L;
        }
        // The included child is marked dirty too, so its views are rebound in the next pass.
        mboundView11.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Also reports pending work that is left only in the included child.
        if (mboundView11.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Only colorManager is declared here; any other id returns false with nothing stored.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case BR.colorManager :
                setColorManager((ColorManager) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setColorManager(ColorManager colorManager) {
        this.mColorManager = colorManager;
        synchronized(this) {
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
        // The constructor passes 0 observable fields, so a field change never causes a rebind
        // here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // variables
        ColorManager colorManager = mColorManager;

        // Mask 0x3 is the manager bit combined with the invalidate bit. After construction the
        // flags are 0x2, and 0x2 & 0x3 = 2, so even a null manager is passed to the child on the
        // first pass.
        if ((dirtyFlags & 0x3L) != 0) {

                this.mboundView11.setColorManager(colorManager);
        }
        // Runs the child's bindings after the forward, so the child works with the manager just
        // set.
        executeBindingsOn(mboundView11);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public static FragmentFiltersBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentFiltersBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (FragmentFiltersBinding)DataBindingUtil.<FragmentFiltersBinding>inflate(inflater, R.layout.fragment_filters, root, attachToRoot, bindingComponent);
    }
    public static FragmentFiltersBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentFiltersBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_filters, null, false), bindingComponent);
    }
    public static FragmentFiltersBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentFiltersBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Rejects a root without this layout's tag with a RuntimeException that shows the tag
        // found.
        if (!"layout/fragment_filters_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentFiltersBinding(bindingComponent, view);
    }
}
