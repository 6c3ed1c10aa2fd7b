/*
 * Binds the second step of registering to bid: a scroll view, its content layout, a register
 * button, age and terms checkboxes, and two included layouts (preferred payment method and add
 * card) that each have their own binding. The two child bindings are observed as local fields 0
 * and 1, so a change to all of their properties raises bit 1 or 2. Setting the color manager
 * raises bit 4, and a full invalidate sets bit 8. When bit 4 or 8 is set, executeBindings pushes
 * the manager into both children and themes the button and checkboxes, and on every pass it
 * flushes both children.
 */
package com.fentazo.auctions.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fentazo.auctions.BR;
import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.automation.adapter.ColorBindingAdapter;
import com.fentazo.auctions.ui.widget.IdentificationReferencesView;

public class FragmentRegisterToBidSecondStepBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final TextView identificationReferencesDesc;
    public final IdentificationReferencesView identificationReferencesView;
    public final ViewBidderRegistrationAddcardBinding layoutAddCard;
    public final ViewPreferredPaymentMethodBinding layoutPrefPaymentMethod;
    public final Button registrationBtnRegister;
    public final CheckBox registrationCheckboxAge;
    public final CheckBox registrationCheckboxTerms;
    public final LinearLayout registrationLayoutTerms;
    public final TextView registrationTermsMessage;
    private long mDirtyFlags = -1;
    private final LinearLayout contentLayout;
    private final ScrollView scrollView;

    static {
        // Eleven slots in all. The content layout in slot 1 includes the payment-method layout at
        // slot 5 and the add-card layout at slot 6.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(1, new String[]{"view_preferred_payment_method", "view_bidder_registration_addcard"}, new int[]{5, 6}, new int[]{R.layout.view_preferred_payment_method, R.layout.view_bidder_registration_addcard});
        // Slots 7 to 10 are views reached only by id. Slots 2 to 4 are bound views found by tag
        // instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.identificationReferencesView, 7);
        sViewsWithIds.put(R.id.identificationReferencesDesc, 8);
        sViewsWithIds.put(R.id.registration_layout_terms, 9);
        sViewsWithIds.put(R.id.registration_terms_message, 10);
    }

    public FragmentRegisterToBidSecondStepBinding(DataBindingComponent bindingComponent, View root) {
        // The 2 is the number of locally observed fields, matching the two cases in onFieldChange.
        super(bindingComponent, root, 2);
        Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.identificationReferencesDesc = (TextView) bindings[8];
        this.identificationReferencesView = (IdentificationReferencesView) bindings[7];
        this.layoutAddCard = (ViewBidderRegistrationAddcardBinding) bindings[6];
        // Registers each included binding as a child, so executeBindingsOn can flush it at the end
        // of this binding's pass.
        setContainedBinding(this.layoutAddCard);
        this.layoutPrefPaymentMethod = (ViewPreferredPaymentMethodBinding) bindings[5];
        setContainedBinding(this.layoutPrefPaymentMethod);
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.contentLayout = (LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.registrationBtnRegister = (Button) bindings[4];
        this.registrationBtnRegister.setTag(null);
        this.registrationCheckboxAge = (CheckBox) bindings[3];
        this.registrationCheckboxAge.setTag(null);
        this.registrationCheckboxTerms = (CheckBox) bindings[2];
        this.registrationCheckboxTerms.setTag(null);
        this.registrationLayoutTerms = (LinearLayout) bindings[9];
        this.registrationTermsMessage = (TextView) bindings[10];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 8 is the full-invalidate bit and passes the mask 12 in executeBindings.
            this.mDirtyFlags = 8;
        }
        // Both children are invalidated as well, so a full invalidate redraws the whole screen.
        this.layoutPrefPaymentMethod.invalidateAll();
        this.layoutAddCard.invalidateAll();
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Checks the payment-method child first, and checks add card only if that one has nothing
        // pending.
        return this.layoutPrefPaymentMethod.hasPendingBindings() || this.layoutAddCard.hasPendingBindings();
    }

    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case BR.colorManager:
                setColorManager((ColorManager) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * Bit 4 makes the next pass re-theme the controls and re-send the manager to both children.
     */
    public void setColorManager(ColorManager ColorManager) {
        this.mColorManager = ColorManager;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(BR.colorManager);
        super.requestRebind();
    }

    public ColorManager getColorManager() {
        return this.mColorManager;
    }

    private ColorManager mColorManager;

    /**
     * Local field 0 is the add-card binding and field 1 is the payment-method binding, in the
     * slots the superclass was sized for.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeLayoutAddCard((ViewBidderRegistrationAddcardBinding) object, fieldId);
            case 1:
                return onChangeLayoutPrefPaymentMethod((ViewPreferredPaymentMethodBinding) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeLayoutAddCard(ViewBidderRegistrationAddcardBinding layoutAddCard, int fieldId) {
        switch (fieldId) {
            // BR._all reports that every property of the child changed. Setting bit 1 keeps
            // mDirtyFlags nonzero so a pass counts as pending, and returning true tells the caller
            // the change was handled.
            case BR._all:
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onChangeLayoutPrefPaymentMethod(ViewPreferredPaymentMethodBinding layoutPrefPaymentMethod, int fieldId) {
        switch (fieldId) {
            // Same as the add-card case, but this one raises bit 2.
            case BR._all:
                synchronized (this) {
                    this.mDirtyFlags |= 2;
                }
                return true;
            default:
                return false;
        }
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // This stays 0 when the manager is null, which setTextColor treats as fully transparent.
        int colorManagerGetBtnTextColor = 0;
        ColorManager colorManager = this.mColorManager;
        // Mask 12 is bit 4 (colorManager) plus bit 8 (full). For example, flags 4 gives 4 & 12 =
        // 4, so the button color is read. Flags 1 from an add-card change gives 1 & 12 = 0, so
        // only the children are flushed.
        if ((dirtyFlags & 12) != 0 && colorManager != null) {
            colorManagerGetBtnTextColor = colorManager.getBtnTextColor();
        }
        if ((dirtyFlags & 12) != 0) {
            // The manager is handed to the children before they are flushed below, so their colors
            // update in this same pass.
            this.layoutAddCard.setColorManager(colorManager);
            this.layoutPrefPaymentMethod.setColorManager(colorManager);
            this.registrationBtnRegister.setTextColor(colorManagerGetBtnTextColor);
            // The null manager is passed to the adapters as it is, and they decide how to handle
            // it.
            ColorBindingAdapter.setThemedBackground(this.registrationBtnRegister, colorManager);
            ColorBindingAdapter.setCheckboxTint(this.registrationCheckboxAge, colorManager);
            ColorBindingAdapter.setCheckboxTint(this.registrationCheckboxTerms, colorManager);
        }
        // Both children run their own pending bindings on every pass, whatever this binding's bits
        // were.
        executeBindingsOn(this.layoutPrefPaymentMethod);
        executeBindingsOn(this.layoutAddCard);
    }

    public static com.fentazo.auctions.databinding.FragmentRegisterToBidSecondStepBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static com.fentazo.auctions.databinding.FragmentRegisterToBidSecondStepBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (com.fentazo.auctions.databinding.FragmentRegisterToBidSecondStepBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_register_to_bid_second_step, root, attachToRoot, bindingComponent);
    }

    public static com.fentazo.auctions.databinding.FragmentRegisterToBidSecondStepBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static com.fentazo.auctions.databinding.FragmentRegisterToBidSecondStepBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_register_to_bid_second_step, null, false), bindingComponent);
    }

    public static com.fentazo.auctions.databinding.FragmentRegisterToBidSecondStepBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static com.fentazo.auctions.databinding.FragmentRegisterToBidSecondStepBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout is accepted. Any other tag, including null, ends in a
        // RuntimeException.
        if ("layout/fragment_register_to_bid_second_step_0".equals(view.getTag())) {
            return new FragmentRegisterToBidSecondStepBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
