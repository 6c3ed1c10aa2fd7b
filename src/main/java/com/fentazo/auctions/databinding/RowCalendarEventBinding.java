/*
 * Binds a calendar event row layout to a ColorManager and exposes the row's seven views as fields.
 * The constructor maps the tree into seven slots and calls invalidateAll. After that,
 * setColorManager or invalidateAll sets a bit in mDirtyFlags and requests a rebind.
 * executeBindings then paints the time-left label in the manager's theme color. The static inflate
 * and bind methods build instances only for views tagged with this row layout.
 */
package com.fentazo.auctions.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.fentazo.auctions.BR;
import com.fentazo.auctions.R;

public class RowCalendarEventBinding extends ViewDataBinding {
    /**
     * Null because this row includes no other layouts.
     */
    private static final IncludedLayouts sIncludes = null;
    /**
     * Slots 0 and 1 are found by layout tag. Slots 2 to 6 come from these IDs and must match the
     * constructor indices.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.imgAuctionType, 2);
        sViewsWithIds.put(R.id.lblTitle, 3);
        sViewsWithIds.put(R.id.lblInfo, 4);
        sViewsWithIds.put(R.id.lblViewingInfo, 5);
        sViewsWithIds.put(R.id.timedAuctionBadge, 6);
    }
    // views
    public final android.widget.ImageView imgAuctionType;
    public final android.widget.TextView lblInfo;
    public final android.widget.TextView lblTimeLeft;
    public final android.widget.TextView lblTitle;
    public final android.widget.TextView lblViewingInfo;
    /**
     * Private because it is the root of the row and receives no bound value; callers reach it
     * through the binding's root.
     */
    private final android.widget.LinearLayout containerRow;
    public final android.view.View timedAuctionBadge;
    // variables
    private com.fentazo.auctions.automation.ColorManager mColorManager;
    /**
     * All bits set at start so work is pending immediately. 0x1 marks the color manager and 0x2 a
     * full rebind.
     */
    private long mDirtyFlags = -1L;


    public RowCalendarEventBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slots 0 to 6 give 7 views. The count must cover the highest slot number.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.imgAuctionType = (android.widget.ImageView) bindings[2];
        this.lblInfo = (android.widget.TextView) bindings[4];
        this.lblTimeLeft = (android.widget.TextView) bindings[1];
        // The two tag-located views (slots 0 and 1) have their tags cleared after capture;
        // setRootTag then tags the root.
        this.lblTimeLeft.setTag(null);
        this.lblTitle = (android.widget.TextView) bindings[3];
        this.lblViewingInfo = (android.widget.TextView) bindings[5];
        this.containerRow = (android.widget.LinearLayout) bindings[0];
        this.containerRow.setTag(null);
        this.timedAuctionBadge = (android.view.View) bindings[6];
        setRootTag(root);
        // Makes the first pass set the label color even when no color manager is ever assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x2, which the 0x3 mask in executeBindings accepts, so the label color
                // is rewritten.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True for any nonzero flag, including the initial -1.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch(variableId) {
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
     * Stores the manager, sets bit 0x1, notifies listeners and schedules a rebind. A null manager
     * leads to color 0.
     */
    public void setColorManager(com.fentazo.auctions.automation.ColorManager ColorManager) {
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
        synchronized(this) {
            // Snapshot and reset happen together under the lock, so a bit set meanwhile triggers a
            // later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.fentazo.auctions.automation.ColorManager colorManager = mColorManager;
        // Stays 0 without a color manager. Color 0 has zero alpha, so the label text becomes fully
        // transparent.
        int colorManagerThemeColor = 0;

        if ((dirtyFlags & 0x3L) != 0) {



                if (colorManager != null) {
                    // read colorManager.themeColor
                    colorManagerThemeColor = colorManager.getThemeColor();
                }
        }
        // Mask 0x3 covers both bits, so either a new color manager (0x1) or invalidateAll (0x2)
        // rewrites the label color.
        if ((dirtyFlags & 0x3L) != 0) {

            this.lblTimeLeft.setTextColor(colorManagerThemeColor);
        }
    }
    public static RowCalendarEventBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static RowCalendarEventBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // Uses DataBindingUtil to inflate the row layout into the given parent with the given
        // component.
        return (RowCalendarEventBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.row_calendar_event, root, attachToRoot, bindingComponent);
    }
    public static RowCalendarEventBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static RowCalendarEventBinding inflate(android.view.LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent, then passes through bind so the tag is checked.
        return bind(inflater.inflate(R.layout.row_calendar_event, null, false), bindingComponent);
    }
    public static RowCalendarEventBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static RowCalendarEventBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not the one this row layout sets, before slots are cast.
        if (!"layout/row_calendar_event_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RowCalendarEventBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): colorManager
        flag 1 (0x2L): null
    flag mapping end*/
}
