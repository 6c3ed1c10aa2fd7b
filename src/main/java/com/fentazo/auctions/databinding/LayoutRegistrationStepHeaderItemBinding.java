/*
 * Sets the step-number text color in a registration step header from an optional ColorManager's
 * theme color. The constructor maps the four views, clears the tags on the root and the number,
 * and calls invalidateAll. setColorManager and invalidateAll mark dirty bits and request a rebind.
 * executeBindings then reads getThemeColor once and applies it to stepHItemNumber. The background
 * and tick images are exposed by id but no binding writes to them.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentazo.auctions.BR;
import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;

public class LayoutRegistrationStepHeaderItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The background and tick images are found by id in slots 2 and 3. The root and the number
        // text take slots 0 and 1.
        sViewsWithIds.put(R.id.stepHItemBg, 2);
        sViewsWithIds.put(R.id.stepHItemTick, 3);
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    public final ImageView stepHItemBg;
    @NonNull
    public final TextView stepHItemNumber;
    @NonNull
    public final ImageView stepHItemTick;
    // variables
    private ColorManager mColorManager;

    /**
     * Bit 0x1 is colorManager and 0x2 is invalidateAll. -1L is overwritten to 0x2 during
     * construction.
     */
    private long mDirtyFlags = -1L;
    public LayoutRegistrationStepHeaderItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The array of 4 covers slots 0 to 3.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.stepHItemBg = (ImageView) bindings[2];
        // Only the number text is a binding target, so it loses its tag and the two images keep
        // theirs.
        this.stepHItemNumber = (TextView) bindings[1];
        this.stepHItemNumber.setTag(null);
        this.stepHItemTick = (ImageView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x2 drops any pending 0x1, but 0x2 still passes the 0x3 checks, so
                // nothing is skipped.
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
            // The same id as notifyPropertyChanged(BR.colorManager). Other ids return false.
            case BR.colorManager :
                setColorManager((ColorManager) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setColorManager(@Nullable ColorManager ColorManager) {
        // The field is assigned before the lock, and only the flag update is synchronized.
        // Observers are notified before the rebind request.
        this.mColorManager = ColorManager;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.colorManager);
        super.requestRebind();
    }
    @Nullable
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
            dirtyFlags = mDirtyFlags;
            // Read and clear happen together under the lock, so a colorManager set during this
            // pass keeps its bit for the next pass.
            mDirtyFlags = 0;
        }
        int colorManagerThemeColor = 0;
        ColorManager colorManager = mColorManager;

        // Both bits fall in 0x3. For example, flags 0x2 after construction give 0x2 & 0x3 = 2, so
        // the theme color is read even when no manager has been set.
        if ((dirtyFlags & 0x3L) != 0) {



                // When no manager is set the color stays 0, and that 0 is written as the text
                // color.
                if (colorManager != null) {
                    // read colorManager.themeColor
                    colorManagerThemeColor = colorManager.getThemeColor();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The same 0x3 test as above, so the text color is written on every pass that has any
            // dirty bit.
            this.stepHItemNumber.setTextColor(colorManagerThemeColor);
        }
    }
    // Methods
    @NonNull
    public static LayoutRegistrationStepHeaderItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutRegistrationStepHeaderItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The cast assumes DataBindingUtil maps this layout resource to this class.
        return (LayoutRegistrationStepHeaderItemBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, com.fentazo.auctions.R.layout.layout_registration_step_header_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static LayoutRegistrationStepHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutRegistrationStepHeaderItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // The view is inflated detached, and bind validates the root tag before it constructs the
        // binding.
        return bind(inflater.inflate(com.fentazo.auctions.R.layout.layout_registration_step_header_item, null, false), bindingComponent);
    }
    @NonNull
    public static LayoutRegistrationStepHeaderItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutRegistrationStepHeaderItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The tag is a string ending in "_0" for versions for layout "layout_registration_step_header_item_0".
    	Object tag = view.getTag();
    	// A null or different tag throws a RuntimeException that includes the tag that was found.
    	if(!"layout/layout_registration_step_header_item_0".equals(tag)) {
        	throw new RuntimeException("view tag isn't correct on view:"+tag);
    	}    return new LayoutRegistrationStepHeaderItemBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): colorManager
        flag 1 (0x2L): null
    flag mapping end*/
}
