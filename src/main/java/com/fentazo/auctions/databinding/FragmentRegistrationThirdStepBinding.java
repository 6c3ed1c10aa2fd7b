/*
 * Binds the third registration step layout to a ColorManager and owns the nested binding of an
 * included layout_add_credit_card. A set manager or invalidateAll marks dirty bits and requests a
 * rebind. executeBindings then tints the age and terms checkboxes, the shipping switch and the
 * next button, and hands the manager to the nested binding. Every pass then runs the nested
 * binding's own pending work. invalidateAll and hasPendingBindings also reach into the nested
 * binding, so the pair is always refreshed and reported together.
 */
package com.fentazo.auctions.databinding;

import android.view.View;

import com.fentazo.auctions.BR;
import com.fentazo.auctions.R;

public class FragmentRegistrationThirdStepBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Sized for the 11 binding slots. setIncludes says the view in slot 1, contentLayout,
        // contains one include of layout_add_credit_card whose binding goes in slot 6.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(1, 
            new String[] {"layout_add_credit_card"},
                        new int[] {6},
                        new int[] { com.fentazo.auctions.R.layout.layout_add_credit_card });
        // Slots 7 to 10 are views without binding tags, located by id.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.registrationPrefPaymentMethod, 7);
        sViewsWithIds.put(R.id.regAddressView, 8);
        sViewsWithIds.put(R.id.layoutTerms, 9);
        sViewsWithIds.put(R.id.terms_message, 10);
    }
    // views
    public final android.widget.CheckBox age;
    public final android.widget.LinearLayout layoutTerms;
    private final android.widget.ScrollView scrollView;
    private final android.widget.LinearLayout contentLayout;
    private final com.fentazo.auctions.databinding.LayoutAddCreditCardBinding addCreditCardBinding;
    public final com.fentazo.auctions.ui.widget.AddressView regAddressView;
    public final android.widget.Button regBtnNext;
    public final android.widget.Spinner registrationPrefPaymentMethod;
    public final android.widget.Switch registrationUseShippingAddress;
    public final android.widget.CheckBox terms;
    public final android.widget.TextView termsMessage;
    // variables
    private com.fentazo.auctions.automation.ColorManager mColorManager;

    public FragmentRegistrationThirdStepBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slots 0 to 5 are tagged views and slot 6 holds a binding object rather than a view.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.age = (android.widget.CheckBox) bindings[4];
        this.age.setTag(null);
        // Found by id, so unlike the tagged views its tag is not reset.
        this.layoutTerms = (android.widget.LinearLayout) bindings[9];
        this.scrollView = (android.widget.ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.contentLayout = (android.widget.LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.addCreditCardBinding = (com.fentazo.auctions.databinding.LayoutAddCreditCardBinding) bindings[6];
        // Registers the included binding as a child of this one.
        setContainedBinding(this.addCreditCardBinding);
        this.regAddressView = (com.fentazo.auctions.ui.widget.AddressView) bindings[8];
        this.regBtnNext = (android.widget.Button) bindings[5];
        this.regBtnNext.setTag(null);
        // The spinner, AddressView, terms layout and message view are only exposed here;
        // executeBindings never touches them.
        this.registrationPrefPaymentMethod = (android.widget.Spinner) bindings[7];
        this.registrationUseShippingAddress = (android.widget.Switch) bindings[2];
        this.registrationUseShippingAddress.setTag(null);
        this.terms = (android.widget.CheckBox) bindings[3];
        this.terms.setTag(null);
        this.termsMessage = (android.widget.TextView) bindings[10];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // The nested binding is invalidated too, so a full refresh also recolors the credit card
        // layout.
        addCreditCardBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Reports pending work if either this binding or the nested one still has dirty bits.
        if (addCreditCardBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        // Only BR.colorManager is handled; other ids return false, and a wrong value type throws
        // from the cast.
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

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so field changes are ignored.
        return false;
    }

    public void setColorManager(com.fentazo.auctions.automation.ColorManager ColorManager) {
        this.mColorManager = ColorManager;
        synchronized(this) {
            // Bit 0x1 is what executeBindings tests, together with 0x2, through mask 0x3.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.colorManager);
        super.requestRebind();
    }
    public com.fentazo.auctions.automation.ColorManager getColorManager() {
        return mColorManager;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Clearing inside the lock means a manager set during this pass leaves a new bit and
            // triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.fentazo.auctions.automation.ColorManager colorManager = mColorManager;
        int colorManagerBtnTextColor = 0;

        if ((dirtyFlags & 0x3L) != 0) {

                if (colorManager != null) {
                    // read colorManager.btnTextColor
                    colorManagerBtnTextColor = colorManager.getBtnTextColor();
                }
        }
        // Example: flags 0x1 from setColorManager give 0x1 & 0x3 = 0x1, so all four views are
        // tinted and the manager is forwarded; a null manager sets a text color of 0, transparent
        // in ARGB.
        if ((dirtyFlags & 0x3L) != 0) {

            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setCheckboxTint(this.age, colorManager);
            // Forwarded before executeBindingsOn below, so the nested pass sees this manager.
            this.addCreditCardBinding.setColorManager(colorManager);
            this.regBtnNext.setTextColor(colorManagerBtnTextColor);
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setThemedBackground(this.regBtnNext, colorManager);
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setSwitchTint(this.registrationUseShippingAddress, colorManager);
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setCheckboxTint(this.terms, colorManager);
        }
        // Runs on every pass, even when this binding's bits were zero, so changes made directly to
        // the nested binding are applied here too.
        executeBindingsOn(addCreditCardBinding);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    public static FragmentRegistrationThirdStepBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentRegistrationThirdStepBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragmentRegistrationThirdStepBinding>inflate(inflater, com.fentazo.auctions.R.layout.fragment_registration_third_step, root, attachToRoot, bindingComponent);
    }
    public static FragmentRegistrationThirdStepBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentRegistrationThirdStepBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent and then runs bind's tag check.
        return bind(inflater.inflate(com.fentazo.auctions.R.layout.fragment_registration_third_step, null, false), bindingComponent);
    }
    public static FragmentRegistrationThirdStepBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentRegistrationThirdStepBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not the one placed on this layout's root, including a null
        // tag.
        if (!"layout/fragment_registration_third_step_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentRegistrationThirdStepBinding(bindingComponent, view);
    }
}
