/*
 * Binds a header that holds three step header items, included from the item layout inside a
 * LinearLayout, and passes one ColorManager down to all three. The parent observes each included
 * binding as a local field. It keeps one dirty bit per item, one for the color manager and one for
 * a full invalidate. invalidateAll and hasPendingBindings both reach into the three children.
 * executeBindings pushes the color manager to them when its bit or the invalidate bit is set, then
 * runs each child's pending bindings in the same pass. The constructor maps the view tree and
 * registers the children as contained bindings before the first invalidate.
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

public class LayoutConsignmentStepsHeaderBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Five slots in total; slot 1, the LinearLayout, holds three includes of the step header
        // item layout, whose bindings land in slots 2, 3 and 4 in that order.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(1, 
            new String[] {"layout_consignment_step_header_item", "layout_consignment_step_header_item", "layout_consignment_step_header_item"},
            new int[] {2, 3, 4},
            new int[] {com.fentazo.auctions.R.layout.layout_consignment_step_header_item,
                com.fentazo.auctions.R.layout.layout_consignment_step_header_item,
                com.fentazo.auctions.R.layout.layout_consignment_step_header_item});
        // No view in this layout is located only by id.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    public final LayoutConsignmentStepHeaderItemBinding registrationStep1;
    public final LayoutConsignmentStepHeaderItemBinding registrationStep2;
    public final LayoutConsignmentStepHeaderItemBinding registrationStep3;
    // variables
    private ColorManager mColorManager;
    /**
     * -1L marks every bit dirty until the constructor's invalidateAll sets the flags to 0x10.
     */
    private long mDirtyFlags = -1L;

    public LayoutConsignmentStepsHeaderBinding(DataBindingComponent bindingComponent, View root) {
        // 3 reserves one observed local field per included item binding; onFieldChange maps field
        // ids 0, 1 and 2 to them.
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.registrationStep1 = (LayoutConsignmentStepHeaderItemBinding) bindings[2];
        // Registers the child as contained in this binding, so the child's rebind requests are
        // handled through this binding rather than scheduled on their own.
        setContainedBinding(this.registrationStep1);
        this.registrationStep2 = (LayoutConsignmentStepHeaderItemBinding) bindings[3];
        setContainedBinding(this.registrationStep2);
        this.registrationStep3 = (LayoutConsignmentStepHeaderItemBinding) bindings[4];
        setContainedBinding(this.registrationStep3);
        setRootTag(root);
        // Must follow the three child assignments, because invalidateAll calls invalidateAll on
        // each child.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the 0x10 bit here, then invalidates the children so each one also
                // refreshes its own views on the next pass.
                mDirtyFlags = 0x10L;
        }
        this.registrationStep1.invalidateAll();
        this.registrationStep2.invalidateAll();
        this.registrationStep3.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending change in any child counts as pending for the whole header, even when this
        // binding's own flags are zero.
        if (registrationStep1.hasPendingBindings()) {
            return true;
        }
        if (registrationStep2.hasPendingBindings()) {
            return true;
        }
        if (registrationStep3.hasPendingBindings()) {
            return true;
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
                variableSet = false;
                break;
        }
            return variableSet;
    }

    public void setColorManager(@Nullable ColorManager colorManager) {
        this.mColorManager = colorManager;
        synchronized(this) {
            // Bit 0x8 is the colorManager bit; together with the invalidate bit 0x10 it forms the
            // 0x18 mask used in executeBindings.
            mDirtyFlags |= 0x8L;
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
        // Field ids follow registration order, not item order: 0 is step 1, 1 is step 3 and 2 is
        // step 2, matching bits 0x1, 0x2 and 0x4.
        switch (localFieldId) {
            case 0 :
                return onChangeRegistrationStep1((LayoutConsignmentStepHeaderItemBinding) object, fieldId);
            case 1 :
                return onChangeRegistrationStep3((LayoutConsignmentStepHeaderItemBinding) object, fieldId);
            case 2 :
                return onChangeRegistrationStep2((LayoutConsignmentStepHeaderItemBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeRegistrationStep1(LayoutConsignmentStepHeaderItemBinding RegistrationStep1, int fieldId) {
        switch (fieldId) {
            // Only a whole-binding change (BR._all) of the child marks a bit and returns true; any
            // other field id returns false and leaves the flags unchanged.
            case BR._all:
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeRegistrationStep3(LayoutConsignmentStepHeaderItemBinding RegistrationStep3, int fieldId) {
        switch (fieldId) {
            case BR._all:
                synchronized(this) {
                    // Step 3 owns bit 0x2 because it is local field 1.
                    mDirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeRegistrationStep2(LayoutConsignmentStepHeaderItemBinding RegistrationStep2, int fieldId) {
        switch (fieldId) {
            case BR._all:
                synchronized(this) {
                    // Step 2 owns bit 0x4 because it is local field 2.
                    mDirtyFlags |= 0x4L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot and clear under the lock so changes arriving during this pass are kept for
            // the next one.
            mDirtyFlags = 0;
        }
        ColorManager colorManager = mColorManager;
        // Item bits 0x1, 0x2 and 0x4 are outside this mask, so a change inside a child does not
        // push the manager again. Example: setColorManager sets 0x8, 0x8 & 0x18 is nonzero, and
        // all three items receive the same manager.
        if ((dirtyFlags & 0x18L) != 0) {
            // views
            this.registrationStep1.setColorManager(colorManager);
            this.registrationStep2.setColorManager(colorManager);
            this.registrationStep3.setColorManager(colorManager);
        }
        // Runs each child's pending bindings now, so a manager just passed down is applied to the
        // item number labels within this same pass.
        executeBindingsOn(registrationStep1);
        executeBindingsOn(registrationStep2);
        executeBindingsOn(registrationStep3);
    }
    @NonNull
    public static LayoutConsignmentStepsHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutConsignmentStepsHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Hands the layout id to DataBindingUtil, which inflates into root and attaches the result
        // when attachToRoot is true.
        return (LayoutConsignmentStepsHeaderBinding)DataBindingUtil.<LayoutConsignmentStepsHeaderBinding>inflate(inflater, R.layout.layout_consignment_steps_header, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static LayoutConsignmentStepsHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutConsignmentStepsHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and routes the result through bind so the tag check applies.
        return bind(inflater.inflate(R.layout.layout_consignment_steps_header, null, false), bindingComponent);
    }
    @NonNull
    public static LayoutConsignmentStepsHeaderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutConsignmentStepsHeaderBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws when the root tag is not this layout's tag string, for example a view from
        // another layout or one with no tag.
        if (!"layout/layout_consignment_steps_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutConsignmentStepsHeaderBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): registrationStep1
        flag 1 (0x2L): registrationStep3
        flag 2 (0x4L): registrationStep2
        flag 3 (0x8L): colorManager
        flag 4 (0x10L): null
    flag mapping end*/
}
