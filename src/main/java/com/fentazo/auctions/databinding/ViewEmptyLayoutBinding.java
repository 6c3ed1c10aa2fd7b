/*
 * Binds the empty-state layout to an icon manager and a color manager. The indicator image gets a
 * logo through ColorBindingAdapter.setLogo, and the action button gets the button text color and a
 * themed background. Setters set their own bit in a dirty mask under the instance lock (0x1 icon,
 * 0x2 color) and request a rebind. executeBindings clears the mask and reruns each part only when
 * its manager's bit or the full-rebind bit 0x4 is set. The constructor sets 0x4, so the first pass
 * runs both parts.
 */
package com.fentazo.auctions.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentazo.auctions.BR;
import com.fentazo.auctions.R;

public class ViewEmptyLayoutBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 3 to 5 come from view ids. Slots 0 to 2 (the scroll root, indicator and button) come
     * from layout tags, which the constructor clears.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.imgBackground, 3);
        sViewsWithIds.put(R.id.lblAction, 4);
        sViewsWithIds.put(R.id.lblExplanation, 5);
    }
    // views
    public final android.widget.Button btnAction;
    public final android.widget.ImageView imgBackground;
    public final android.widget.ImageView imgIndicator;
    public final android.widget.TextView lblAction;
    public final android.widget.TextView lblExplanation;
    private final android.widget.ScrollView mboundView0;
    // variables
    private com.fentazo.auctions.automation.IconManager mIconManager;
    private com.fentazo.auctions.automation.ColorManager mColorManager;
    // dirty flags: 0x1 iconManager, 0x2 colorManager, 0x4 full rebind
    private long mDirtyFlags = -1L;

    public ViewEmptyLayoutBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 6 slots cover indices 0 to 5, as used by the casts below.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.btnAction = (android.widget.Button) bindings[2];
        this.btnAction.setTag(null);
        this.imgBackground = (android.widget.ImageView) bindings[3];
        this.imgIndicator = (android.widget.ImageView) bindings[1];
        this.imgIndicator.setTag(null);
        this.lblAction = (android.widget.TextView) bindings[4];
        this.lblExplanation = (android.widget.TextView) bindings[5];
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the initial all-ones mask with bit 0x4 and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 alone is enough, because both the 0x5 and the 0x6 checks include it.
                mDirtyFlags = 0x4L;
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

    /**
     * Returns false for ids other than iconManager and colorManager, so a caller can see the
     * variable was not taken.
     */
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            if (BR.iconManager == variableId) {
                setIconManager((com.fentazo.auctions.automation.IconManager) variable);
            }
            else if (BR.colorManager == variableId) {
                setColorManager((com.fentazo.auctions.automation.ColorManager) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    /**
     * Sets bit 0x1, which reruns only the logo, and notifies observers. Null is passed on to
     * setLogo as is.
     */
    public void setIconManager(com.fentazo.auctions.automation.IconManager IconManager) {
        this.mIconManager = IconManager;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.iconManager);
        super.requestRebind();
    }
    public com.fentazo.auctions.automation.IconManager getIconManager() {
        return mIconManager;
    }
    /**
     * Sets bit 0x2, which reruns only the button styling. Null leaves the text color at 0 and is
     * passed to setThemedBackground.
     */
    public void setColorManager(com.fentazo.auctions.automation.ColorManager ColorManager) {
        this.mColorManager = ColorManager;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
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
            // Copying and clearing the mask together under the lock keeps a concurrent setter's
            // bit for a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.fentazo.auctions.automation.IconManager iconManager = mIconManager;
        com.fentazo.auctions.automation.ColorManager colorManager = mColorManager;
        int colorManagerBtnTextColor = 0;

        // The button color depends only on the color manager, so it is read under mask 0x6.
        if ((dirtyFlags & 0x6L) != 0) {

                if (colorManager != null) {
                    // read colorManager.btnTextColor
                    colorManagerBtnTextColor = colorManager.getBtnTextColor();
                }
        }
        // The logo depends only on the icon manager. For example, if only setColorManager ran, the
        // mask is 0x2: 0x2 & 0x5 is 0, so the logo is not touched, while 0x2 & 0x6 is nonzero and
        // the button is restyled.
        if ((dirtyFlags & 0x5L) != 0) {

            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setLogo(this.imgIndicator, iconManager);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.btnAction.setTextColor(colorManagerBtnTextColor);
            // The adapter receives the manager itself rather than a color, so it decides how a
            // null manager is handled.
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setThemedBackground(this.btnAction, colorManager);
        }
    }
    public static ViewEmptyLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ViewEmptyLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout, optionally attaches it to root, and builds the
        // binding.
        return android.databinding.DataBindingUtil.<ViewEmptyLayoutBinding>inflate(inflater, R.layout.view_empty_layout, root, attachToRoot, bindingComponent);
    }
    public static ViewEmptyLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ViewEmptyLayoutBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and passes the root to bind for the tag check.
        return bind(inflater.inflate(R.layout.view_empty_layout, null, false), bindingComponent);
    }
    public static ViewEmptyLayoutBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ViewEmptyLayoutBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Any view whose tag is not this layout's tag, null included, fails with a
        // RuntimeException.
        if (!"layout/view_empty_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewEmptyLayoutBinding(bindingComponent, view);
    }
}
