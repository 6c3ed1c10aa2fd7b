/*
 * Binds one step header item, made of a background image, a tick image and a number label, to a
 * ColorManager. It colors the number label's text with the manager's theme color.
 * LayoutConsignmentStepsHeaderBinding includes three of these, sets the color manager on each and
 * runs their bindings. Changes go through mDirtyFlags: setColorManager and invalidateAll set bits
 * and request a rebind, and executeBindings reads and clears them before applying the color.
 */
package com.fentazo.auctions.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentazo.auctions.BR;
import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;

public class LayoutConsignmentStepHeaderItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // stepHItemBg and stepHItemTick are found by id in slots 2 and 3, since no binding
        // expression touches them.
        sViewsWithIds.put(R.id.stepHItemBg, 2);
        sViewsWithIds.put(R.id.stepHItemTick, 3);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    public final android.widget.ImageView stepHItemBg;
    public final android.widget.TextView stepHItemNumber;
    public final android.widget.ImageView stepHItemTick;
    // variables
    private ColorManager mColorManager;
    /**
     * Bit 0x1 is colorManager and bit 0x2 a full invalidate; -1L keeps everything dirty until
     * invalidateAll in the constructor sets 0x2.
     */
    private long mDirtyFlags = -1L;

    public LayoutConsignmentStepHeaderItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Four slots: the root at 0, the tagged stepHItemNumber at 1, and the two id-found image
        // views at 2 and 3.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.stepHItemBg = (android.widget.ImageView) bindings[2];
        this.stepHItemNumber = (android.widget.TextView) bindings[1];
        this.stepHItemNumber.setTag(null);
        this.stepHItemTick = (android.widget.ImageView) bindings[3];
        setRootTag(root);
        // After this the flags are 0x2, so the number color is applied on the first pass even if
        // no color manager has been set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            case BR.colorManager :
                setColorManager((ColorManager) variable);
                break;
            default :
                // Ids other than BR.colorManager return false, telling the caller this variable is
                // not part of the layout.
                variableSet = false;
                break;
        }
            return variableSet;
    }

    public void setColorManager(@Nullable ColorManager colorManager) {
        // Inside the steps header, the parent's executeBindings calls this setter on each of its
        // three items with the same manager.
        this.mColorManager = colorManager;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.colorManager);
        // Only schedules a rebind; the color itself is applied in executeBindings.
        super.requestRebind();
    }
    @Nullable
    public ColorManager getColorManager() {
        return mColorManager;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable was registered, so this always reports no change.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock so changes made during the pass survive as dirty
            // bits for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ColorManager colorManager = mColorManager;
        if ((dirtyFlags & 0x3L) != 0) {
            // A null colorManager leaves this at 0, a fully transparent ARGB color, which is what
            // stepHItemNumber receives until a manager is set.
            int viewJavaLangIntegerColorManagerGetThemeColor = 0;

            if (colorManager != null) {
                // Example: the parent passes its manager down, the flags become 0x1, 0x1 & 0x3 is
                // nonzero, and the number label takes getThemeColor().
                viewJavaLangIntegerColorManagerGetThemeColor = colorManager.getThemeColor();
            }
            if ((dirtyFlags & 0x3L) != 0) {
                this.stepHItemNumber.setTextColor(viewJavaLangIntegerColorManagerGetThemeColor);
            }
        }
    }
    @NonNull
    public static LayoutConsignmentStepHeaderItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutConsignmentStepHeaderItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (LayoutConsignmentStepHeaderItemBinding)DataBindingUtil.<LayoutConsignmentStepHeaderItemBinding>inflate(inflater, R.layout.layout_consignment_step_header_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static LayoutConsignmentStepHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutConsignmentStepHeaderItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, then bind checks the tag.
        return bind(inflater.inflate(R.layout.layout_consignment_step_header_item, null, false), bindingComponent);
    }
    @NonNull
    public static LayoutConsignmentStepHeaderItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutConsignmentStepHeaderItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any root tag other than this layout's tag string makes bind throw, so a view from
        // another layout cannot be wrapped.
        if (!"layout/layout_consignment_step_header_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutConsignmentStepHeaderItemBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): colorManager
        flag 1 (0x2L): null
    flag mapping end*/
}
