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
import com.fentazo.auctions.automation.adapter.ColorBindingAdapter;

/**
 * Binding for one credit-card row; only the radio button's tint follows the ColorManager, the rest
 * are exposed views.
 */
public class ViewItemCreditcardBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids without binding expressions take slots 2 to 5; slot 0 is the root layout and 1 the radio
     * button.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.account_info_edit_c_card_info, 2);
        sViewsWithIds.put(R.id.account_info_c_card_divider, 3);
        sViewsWithIds.put(R.id.account_info_c_card, 4);
        sViewsWithIds.put(R.id.account_info_c_card_img, 5);
    }
    // views
    public final android.widget.TextView accountInfoCCard;
    public final android.view.View accountInfoCCardDivider;
    public final android.widget.ImageView accountInfoCCardImg;
    public final android.widget.RadioButton accountInfoCCardRadiobtn;
    public final android.widget.TextView accountInfoEditCCardInfo;
    public final android.widget.RelativeLayout accountInfoEditCCardInfoLayout;
    // variables
    private com.fentazo.auctions.automation.ColorManager mColorManager;
    private long mDirtyFlags = -1L;

    public ViewItemCreditcardBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Six slots; the radio button and root are the only tagged views, so only their tags are
        // cleared.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.accountInfoCCard = (android.widget.TextView) bindings[4];
        this.accountInfoCCardDivider = (android.view.View) bindings[3];
        this.accountInfoCCardImg = (android.widget.ImageView) bindings[5];
        this.accountInfoCCardRadiobtn = (android.widget.RadioButton) bindings[1];
        this.accountInfoCCardRadiobtn.setTag(null);
        this.accountInfoEditCCardInfo = (android.widget.TextView) bindings[2];
        this.accountInfoEditCCardInfoLayout = (android.widget.RelativeLayout) bindings[0];
        this.accountInfoEditCCardInfoLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
                // Assigns rather than ORs; a pending colorManager bit is lost, yet the 0x3 check
                // still reapplies the tint.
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
     * Id 7 is the only accepted variable; other ids return false without changing state.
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

    /**
     * Marks bit 0x1 and requests a rebind so the new tint is applied on the next frame.
     */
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
        // Local copy keeps the value stable during this rebind; a null manager is passed on to the
        // adapter as is.
        com.fentazo.auctions.automation.ColorManager colorManager = mColorManager;

        // Either the colorManager bit or the invalidate-all bit causes the tint to be reapplied.
        if ((dirtyFlags & 0x3L) != 0) {
            ColorBindingAdapter.setCheckboxTint(this.accountInfoCCardRadiobtn, colorManager);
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
    public static ViewItemCreditcardBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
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
    public static ViewItemCreditcardBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ViewItemCreditcardBinding>inflate(inflater, R.layout.view_item_creditcard, root, attachToRoot, bindingComponent);
    }
    public static ViewItemCreditcardBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Creates, inflates, and binds a view.
     *
     * @param inflater The LayoutInflater used to inflate the view.
     * @param bindingComponent The DataBindingComponent to use with the binding
     */
    public static ViewItemCreditcardBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflated without a parent, so no LayoutParams come from a container.
        return bind(inflater.inflate(R.layout.view_item_creditcard, null, false), bindingComponent);
    }

    public static ViewItemCreditcardBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Binds to a view and returns the binding.
     *
     * @param view The view to bind to.
     * @param bindingComponent The DataBindingComponent to use with the binding
     */
    public static ViewItemCreditcardBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects views not inflated from this layout, whose children would not match the slots.
        if (!"layout/view_item_creditcard_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewItemCreditcardBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): colorManager
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
