/*
 * Connects the registration steps header layout to a ColorManager and to three embedded step-item
 * bindings held inside one LinearLayout. A static include table tells mapBindings where the three
 * step items sit. Calling setColorManager or invalidateAll sets bits in mDirtyFlags and schedules
 * a rebind. executeBindings then hands the same ColorManager to all three steps and runs their own
 * pending bindings. Each step is also watched as an observable field, so a change inside one marks
 * this binding dirty as well.
 */
package com.fentazo.auctions.databinding;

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

/**
 * Dirty bits in mDirtyFlags: 0x1 step1, 0x2 step3, 0x4 step2, 0x8 colorManager, 0x10 full
 * invalidation.
 */
public class LayoutRegistrationStepsHeaderBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts with every bit set, so a binding counts as pending even before the constructor calls
     * invalidateAll.
     */
    private long mDirtyFlags = -1L;
    private ColorManager mColorManager;

    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    public final LayoutRegistrationStepHeaderItemBinding registrationStep1;

    @NonNull
    public final LayoutRegistrationStepHeaderItemBinding registrationStep2;

    @NonNull
    public final LayoutRegistrationStepHeaderItemBinding registrationStep3;

    static {
        // Five binding slots. Slot 1, the LinearLayout, holds the include entries, which fill
        // slots 2, 3 and 4 with the same step item layout.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(1,
                new String[]{"layout_registration_step_header_item", "layout_registration_step_header_item", "layout_registration_step_header_item"},
                new int[]{2, 3, 4},
                new int[]{R.layout.layout_registration_step_header_item, R.layout.layout_registration_step_header_item, R.layout.layout_registration_step_header_item});
        sViewsWithIds = null;
    }

    public LayoutRegistrationStepsHeaderBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 3 is the number of observable local fields; ids 0 to 2 are the ones onFieldChange
        // switches on.
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.registrationStep1 = (LayoutRegistrationStepHeaderItemBinding) bindings[2];
        // Registers the child as a contained binding, so this binding hears about the child's
        // changes and owns its rebind.
        setContainedBinding(this.registrationStep1);
        this.registrationStep2 = (LayoutRegistrationStepHeaderItemBinding) bindings[3];
        setContainedBinding(this.registrationStep2);
        this.registrationStep3 = (LayoutRegistrationStepHeaderItemBinding) bindings[4];
        setContainedBinding(this.registrationStep3);
        setRootTag(root);
        // Sets mDirtyFlags to 0x10 so the first executeBindings pushes the ColorManager (still
        // null at this point) to every step.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Assigns rather than ORs, so any earlier bits are replaced by the single
                // full-invalidation bit. The children are invalidated separately because their
                // flags live in their own bindings.
                mDirtyFlags = 0x10L;
        }
        registrationStep1.invalidateAll();
        registrationStep2.invalidateAll();
        registrationStep3.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Returns as soon as this binding is dirty; otherwise it asks each child in turn, so a
            // pending child alone makes this return true.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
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
        // Returns false for any variable id other than colorManager, which lets the caller know
        // this layout does not declare that variable.
        boolean variableSet = true;
        switch (variableId) {
            case BR.colorManager :
                setColorManager((ColorManager) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setColorManager(@Nullable ColorManager ColorManager) {
        this.mColorManager = ColorManager;
        synchronized(this) {
            // Bit 0x8 falls inside the 0x18 mask in executeBindings, so the next pass forwards the
            // new manager to all three steps.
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
        // The local field ids are not in step order: id 1 is step3 and id 2 is step2, which
        // matches the dirty bits 0x2 and 0x4 used below.
        switch (localFieldId) {
            case 0 :
                return onChangeRegistrationStep1((LayoutRegistrationStepHeaderItemBinding) object, fieldId);
            case 1 :
                return onChangeRegistrationStep3((LayoutRegistrationStepHeaderItemBinding) object, fieldId);
            case 2 :
                return onChangeRegistrationStep2((LayoutRegistrationStepHeaderItemBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeRegistrationStep1(LayoutRegistrationStepHeaderItemBinding RegistrationStep1, int fieldId) {
        switch (fieldId) {
            // Only a whole-object change (BR._all) dirties this binding; any other field id
            // returns false and sets no bit.
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeRegistrationStep3(LayoutRegistrationStepHeaderItemBinding RegistrationStep3, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeRegistrationStep2(LayoutRegistrationStepHeaderItemBinding RegistrationStep2, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags in one synchronized block, so a change that arrives
            // during the pass sets fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.fentazo.auctions.automation.ColorManager colorManager = mColorManager;
        // 0x18 is colorManager (0x8) plus full invalidation (0x10). For example, flags of 0x1 from
        // a step1 change give 0x1 & 0x18 = 0, so the manager is not pushed again, but the three
        // children still run their bindings below.
        if ((dirtyFlags & 0x18L) != 0) {
            registrationStep1.setColorManager(colorManager);
            registrationStep2.setColorManager(colorManager);
            registrationStep3.setColorManager(colorManager);
        }
        // Runs the children's pending bindings in the same pass, after they have received the
        // manager.
        executeBindingsOn(registrationStep1);
        executeBindingsOn(registrationStep2);
        executeBindingsOn(registrationStep3);
    }
    // Inflate
    @NonNull
    public static LayoutRegistrationStepsHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutRegistrationStepsHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (LayoutRegistrationStepsHeaderBinding)android.databinding.DataBindingUtil.<ViewDataBinding>inflate(inflater, com.fentazo.auctions.R.layout.layout_registration_steps_header, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static LayoutRegistrationStepsHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutRegistrationStepsHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through bind, so the root tag
        // check applies to this path as well.
        return bind(inflater.inflate(com.fentazo.auctions.R.layout.layout_registration_steps_header, null, false), bindingComponent);
    }
    @NonNull
    public static LayoutRegistrationStepsHeaderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutRegistrationStepsHeaderBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root view must carry the layout's tag. Any other view, or a null tag, throws a
        // RuntimeException instead of building a binding.
        if (!"layout/layout_registration_steps_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutRegistrationStepsHeaderBinding(bindingComponent, view);
    }
}
