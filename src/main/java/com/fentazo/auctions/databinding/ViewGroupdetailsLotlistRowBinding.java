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

/**
 * Binding for one row of the group-details lot list; only the bid text colour follows the theme,
 * the other views are just exposed.
 */
public class ViewGroupdetailsLotlistRowBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids listed here are views without binding expressions; they are found by id and land in
     * slots 2 to 5, after the root (0) and bid text (1).
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.view_groupdetails_row_imageview, 2);
        sViewsWithIds.put(R.id.view_groupdetails_row_lots_textview, 3);
        sViewsWithIds.put(R.id.view_groupdetails_row_author_textview, 4);
        sViewsWithIds.put(R.id.view_groupdetails_row_title_textview, 5);
    }
    // views
    private final android.widget.RelativeLayout mboundView0;
    public final android.widget.TextView viewGroupdetailsRowAuthorTextview;
    public final android.widget.TextView viewGroupdetailsRowBidTextview;
    public final android.widget.ImageView viewGroupdetailsRowImageview;
    public final android.widget.TextView viewGroupdetailsRowLotsTextview;
    public final android.widget.TextView viewGroupdetailsRowTitleTextview;
    // variables
    private com.fentazo.auctions.automation.ColorManager mColorManager;
    private long mDirtyFlags = -1L;

    public ViewGroupdetailsLotlistRowBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Six slots: root, bid text, then the four ids from the static table.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Only views whose tags were used for mapping have them cleared; the id-mapped views keep
        // their own tags.
        this.mboundView0.setTag(null);
        this.viewGroupdetailsRowAuthorTextview = (android.widget.TextView) bindings[4];
        this.viewGroupdetailsRowBidTextview = (android.widget.TextView) bindings[1];
        this.viewGroupdetailsRowBidTextview.setTag(null);
        this.viewGroupdetailsRowImageview = (android.widget.ImageView) bindings[2];
        this.viewGroupdetailsRowLotsTextview = (android.widget.TextView) bindings[3];
        this.viewGroupdetailsRowTitleTextview = (android.widget.TextView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
                // Assignment clears a pending colorManager bit, but the 0x3 check still triggers
                // the same update.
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
     * Variable id 7 is the only one this layout declares; anything else is reported as not set.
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
        com.fentazo.auctions.automation.ColorManager colorManager = mColorManager;
        // Defaults to 0, so with no ColorManager the bid text colour becomes 0, which is fully
        // transparent.
        int colorManagerGetThemeColor = 0;

        // Runs when either colorManager changed or everything was invalidated.
        if ((dirtyFlags & 0x3L) != 0) {
            if(colorManager != null)
                colorManagerGetThemeColor = colorManager.getThemeColor();
            this.viewGroupdetailsRowBidTextview.setTextColor(colorManagerGetThemeColor);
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
    public static ViewGroupdetailsLotlistRowBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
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
    public static ViewGroupdetailsLotlistRowBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ViewGroupdetailsLotlistRowBinding>inflate(inflater, R.layout.view_groupdetails_lotlist_row, root, attachToRoot, bindingComponent);
    }
    public static ViewGroupdetailsLotlistRowBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Creates, inflates, and binds a view.
     *
     * @param inflater The LayoutInflater used to inflate the view.
     * @param bindingComponent The DataBindingComponent to use with the binding
     */
    public static ViewGroupdetailsLotlistRowBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // No parent, so no LayoutParams are taken from a container.
        return bind(inflater.inflate(R.layout.view_groupdetails_lotlist_row, null, false), bindingComponent);
    }

    public static ViewGroupdetailsLotlistRowBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Binds to a view and returns the binding.
     *
     * @param view The view to bind to.
     * @param bindingComponent The DataBindingComponent to use with the binding
     */
    public static ViewGroupdetailsLotlistRowBinding bind(View view, DataBindingComponent bindingComponent) {
        // Guards against binding a view that was not inflated from this layout.
        if (!"layout/view_groupdetails_lotlist_row_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewGroupdetailsLotlistRowBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): colorManager
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
