/*
 * Binds the bidder registration add-card layout to a color manager. It gives the view in slot 2
 * the theme color as its background, and gives the add-card button the button text color and a
 * themed background through ColorBindingAdapter. setColorManager sets bit 0x1 in a dirty mask
 * under the instance lock and requests a rebind. executeBindings clears the mask and reapplies all
 * three values when bit 0x1 or the full-rebind bit 0x2 is set. The constructor sets the
 * full-rebind bit, so the first pass always styles both views.
 */
package com.fentazo.auctions.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentazo.auctions.BR;
import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.adapter.ColorBindingAdapter;

public class ViewBidderRegistrationAddcardBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 3 to 6 come from view ids. Slots 0 to 2 come from layout tags, which the constructor
     * clears.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.textView, 3);
        sViewsWithIds.put(R.id.registration_user_credit_card, 4);
        sViewsWithIds.put(R.id.registration_add_new_card_divider, 5);
        sViewsWithIds.put(R.id.lblCreditCardDisclaimer, 6);
    }
    // views
    public final android.widget.TextView lblCreditCardDisclaimer;
    private final android.widget.LinearLayout mboundView0;
    private final android.view.View mboundView2;
    public final android.widget.Button registrationAddNewCard;
    public final android.view.View registrationAddNewCardDivider;
    public final android.widget.LinearLayout registrationUserCreditCard;
    public final android.widget.TextView textView;
    // variables
    private com.fentazo.auctions.automation.ColorManager mColorManager;
    // dirty flags: 0x1 colorManager, 0x2 full rebind
    private long mDirtyFlags = -1L;

    public ViewBidderRegistrationAddcardBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 7 slots, indexed 0 to 6, matching the table above and the casts below.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.lblCreditCardDisclaimer = (android.widget.TextView) bindings[6];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.view.View) bindings[2];
        this.mboundView2.setTag(null);
        // The add-card button is found by tag in slot 1, not by id.
        this.registrationAddNewCard = (android.widget.Button) bindings[1];
        this.registrationAddNewCard.setTag(null);
        this.registrationAddNewCardDivider = (android.view.View) bindings[5];
        this.registrationUserCreditCard = (android.widget.LinearLayout) bindings[4];
        this.textView = (android.widget.TextView) bindings[3];
        setRootTag(root);
        // Sets the full-rebind bit and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is covered by the 0x3 checks, so every part runs on a full rebind.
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

    /**
     * Routes only colorManager and returns false for any other id. A value of another type throws
     * ClassCastException at the cast.
     */
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            if (BR.colorManager == variableId) {
                setColorManager((com.fentazo.auctions.automation.ColorManager) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    /**
     * Sets bit 0x1 and requests a rebind. Null is accepted: both colors then fall back to 0, and
     * the themed-background adapter receives null.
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
            // Taking and zeroing the mask under the lock means a setter that runs during this pass
            // is not lost but triggers a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.fentazo.auctions.automation.ColorManager colorManager = mColorManager;
        int colorManagerBtnTextColor = 0;
        int colorManagerThemeColor = 0;

        // With a manager, both colors are read from it. Without one, both stay 0.
        if ((dirtyFlags & 0x3L) != 0) {

                if (colorManager != null) {
                    // read colorManager.btnTextColor
                    colorManagerBtnTextColor = colorManager.getBtnTextColor();
                    // read colorManager.themeColor
                    colorManagerThemeColor = colorManager.getThemeColor();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // With no manager, the slot-2 view gets a ColorDrawable of 0, which is transparent.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView2, Converters.convertColorToDrawable(colorManagerThemeColor));
            // The text color is set before the adapter call, and the adapter receives the manager
            // itself, null included, rather than a color.
            this.registrationAddNewCard.setTextColor(colorManagerBtnTextColor);
            ColorBindingAdapter.setThemedBackground(this.registrationAddNewCard, colorManager);
        }
    }
    public static ViewBidderRegistrationAddcardBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ViewBidderRegistrationAddcardBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout, optionally attaches it to root, and creates the
        // binding.
        return android.databinding.DataBindingUtil.<ViewBidderRegistrationAddcardBinding>inflate(inflater, R.layout.view_bidder_registration_addcard, root, attachToRoot, bindingComponent);
    }
    public static ViewBidderRegistrationAddcardBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ViewBidderRegistrationAddcardBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, then relies on bind to check the root tag.
        return bind(inflater.inflate(R.layout.view_bidder_registration_addcard, null, false), bindingComponent);
    }
    public static ViewBidderRegistrationAddcardBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ViewBidderRegistrationAddcardBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a root tagged with this layout's tag is accepted. Anything else, including no tag,
        // throws before a binding is created.
        if (!"layout/view_bidder_registration_addcard_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewBidderRegistrationAddcardBinding(bindingComponent, view);
    }
}
