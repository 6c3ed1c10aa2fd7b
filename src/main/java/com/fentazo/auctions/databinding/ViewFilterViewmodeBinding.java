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
import com.fentazo.auctions.automation.adapter.ColorBindingAdapter;

/**
 * Binding for the view-mode filter layout; both buttons get a themed background from the
 * ColorManager, and the flag mapping at the end of the class names each dirty bit.
 */
public class ViewFilterViewmodeBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    public final android.widget.Button btnViewModeGrid;
    public final android.widget.Button btnViewModeList;
    public final android.widget.LinearLayout layoutViewMode;
    // variables
    private com.fentazo.auctions.automation.ColorManager mColorManager;
    /**
     * Starts with every bit set so the object reads as dirty before the constructor runs;
     * invalidateAll then narrows it to the single "invalidate all" bit.
     */
    private long mDirtyFlags = -1L;

    public ViewFilterViewmodeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots: index 0 is the root LinearLayout, 1 the list button and 2 the grid button;
        // a layout with fewer tagged views would fail the casts below.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.btnViewModeGrid = (android.widget.Button) bindings[2];
        // Tags are cleared once the views are mapped so the layout's binding tags do not stay on
        // the views.
        this.btnViewModeGrid.setTag(null);
        this.btnViewModeList = (android.widget.Button) bindings[1];
        this.btnViewModeList.setTag(null);
        this.layoutViewMode = (android.widget.LinearLayout) bindings[0];
        this.layoutViewMode.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
                // Assigned, not OR-ed, so this drops any pending colorManager bit; the 0x3 mask in
                // executeBindings still covers both cases.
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
     * Only id 7 is accepted; any other id returns false so the caller knows the variable was not
     * applied, and a wrong type at id 7 throws ClassCastException.
     */
    public boolean setVariable(int variableId, Object variable) {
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

    public void setColorManager(com.fentazo.auctions.automation.ColorManager colorManager) {
        this.mColorManager = colorManager;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // The notify is done outside the lock so listeners never run while this binding is held.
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local so both buttons get the same manager even if setColorManager runs
        // during the rebind; it may be null.
        com.fentazo.auctions.automation.ColorManager colorManager = mColorManager;

        // 0x3 covers both the colorManager bit and the invalidate-all bit, so a full refresh also
        // reapplies the backgrounds.
        if ((dirtyFlags & 0x3L) != 0) {
            ColorBindingAdapter.setThemedBackground(this.btnViewModeGrid, colorManager, true);
            ColorBindingAdapter.setThemedBackground(this.btnViewModeList, colorManager, true);
        }
    }

    /**
     * Creates, inflates, and binds a view.
     *
     * @param inflater The LayoutInflater used to inflate the view.
     * @param root An optional parent view for the inflated binding. If root is not null, the view is
     * both added to the root as a child (if attachToRoot is true) and returned as the binding's root.
     * @param attachToRoot Whether the inflated view should be added as a child of root. If false,
     * root is only used to get LayoutParams when inflating the view.
     */
    public static ViewFilterViewmodeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Creates, inflates, and binds a view.
     *
     * @param inflater The LayoutInflater used to inflate the view.
     * @param root An optional parent view for the inflated binding. If root is not null, the view is
     * both added to the root as a child (if attachToRoot is true) and returned as the binding's root.
     * @param attachToRoot Whether the inflated view should be added as a child of root. If false,
     * root is only used to get LayoutParams when inflating the view.
     * @param bindingComponent The DataBindingComponent to use with the binding
     */
    public static ViewFilterViewmodeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ViewFilterViewmodeBinding>inflate(inflater, R.layout.view_filter_viewmode, root, attachToRoot, bindingComponent);
    }
    public static ViewFilterViewmodeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Creates, inflates, and binds a view.
     *
     * @param inflater The LayoutInflater used to inflate the view.
     * @param bindingComponent The DataBindingComponent to use with the binding
     */
    public static ViewFilterViewmodeBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflated with no parent, so the root gets no LayoutParams from a container.
        return bind(inflater.inflate(R.layout.view_filter_viewmode, null, false), bindingComponent);
    }

    public static ViewFilterViewmodeBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Binds to a view and returns the binding.
     *
     * @param view The view to bind to.
     * @param bindingComponent The DataBindingComponent to use with the binding
     */
    public static ViewFilterViewmodeBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag is set on the root during inflation of this layout; binding any other view would
        // map the wrong children, so it is rejected.
        if (!"layout/view_filter_viewmode_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewFilterViewmodeBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): colorManager
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
