/*
 * Connects the credit-card row views to an optional ColorManager, so that the edit label and the
 * radio button follow its theme color. The constructor looks up the views, clears their binding
 * tags and calls invalidateAll. invalidateAll and setColorManager set bits in mDirtyFlags and then
 * request a rebind. executeBindings later takes those bits and repaints the two views. The static
 * inflate and bind methods are the only entry points here that build an instance, and each path
 * ends in a tag check or in DataBindingUtil.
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
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentazo.auctions.BR;
import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.automation.adapter.ColorBindingAdapter;

public class LayoutCreditCardItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Views that only need a field are found by id and placed in slots 3 and 4 of the bindings
        // array. Slots 0 to 2 hold the root, the radio button and the edit label, which the
        // constructor reads from the same array.
        sViewsWithIds.put(R.id.card_image, 3);
        sViewsWithIds.put(R.id.card_title, 4);
    }
    // views
    @NonNull
    public final TextView cardEdit;
    @NonNull
    public final ImageView cardImage;
    @NonNull
    public final RadioButton cardSelected;
    @NonNull
    public final TextView cardTitle;
    @NonNull
    private final RelativeLayout mboundView0;
    // variables
    private ColorManager mColorManager;

    /**
     * Bit 0x1 marks a new colorManager and bit 0x2 marks invalidateAll. The -1L start value never
     * survives, because the constructor's invalidateAll overwrites it with 0x2.
     */
    private long mDirtyFlags = -1L;
    public LayoutCreditCardItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The 5 is the array size and must cover the highest slot used, which is 4.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.cardEdit = (TextView) bindings[2];
        // Views that the bindings write to have their tag cleared once they are mapped. cardImage
        // and cardTitle are looked up by id and keep their tags.
        this.cardEdit.setTag(null);
        this.cardImage = (ImageView) bindings[3];
        this.cardSelected = (RadioButton) bindings[1];
        this.cardSelected.setTag(null);
        this.cardTitle = (TextView) bindings[4];
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so any pending bits are replaced by 0x2. Both
                // masks in executeBindings still match 0x2, so the next pass repaints everything.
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
            // colorManager is the only variable, the same id as the
            // notifyPropertyChanged call below. Any other id returns false so the caller knows
            // the variable does not belong to this layout.
            case BR.colorManager :
                setColorManager((ColorManager) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setColorManager(@Nullable ColorManager ColorManager) {
        // The field is written outside the lock and only the dirty bit is guarded.
        // notifyPropertyChanged tells observers about the change before the repaint is scheduled.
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
            // The bits are read and cleared in one locked step. A setter that runs while bindings
            // are being applied then leaves a fresh bit for the next pass, so its change is not
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int colorManagerThemeColor = 0;
        ColorManager colorManager = mColorManager;

        // Mask 0x3 matches either bit. For example, after setColorManager the flags are 0x1, and
        // 0x1 & 0x3 = 1, so the theme color is read again.
        if ((dirtyFlags & 0x3L) != 0) {



                // With no ColorManager the color stays 0, and cardEdit gets color int 0.
                if (colorManager != null) {
                    // read colorManager.themeColor
                    colorManagerThemeColor = colorManager.getThemeColor();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.cardEdit.setTextColor(colorManagerThemeColor);
            // The manager is passed on even when it is null, so what the tint looks like in that
            // case depends on ColorBindingAdapter.
            ColorBindingAdapter.setCheckboxTint(this.cardSelected, colorManager);
        }
    }
    // Methods
    @NonNull
    public static LayoutCreditCardItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutCreditCardItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The cast holds only if DataBindingUtil maps this layout resource to this class.
        return (LayoutCreditCardItemBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, com.fentazo.auctions.R.layout.layout_credit_card_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static LayoutCreditCardItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutCreditCardItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // The view is inflated with no parent and is not attached. bind then checks the root tag
        // before it wraps the view.
        return bind(inflater.inflate(com.fentazo.auctions.R.layout.layout_credit_card_item, null, false), bindingComponent);
    }
    @NonNull
    public static LayoutCreditCardItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutCreditCardItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The tag is a string ending in "_0" for versions for layout "layout_credit_card_item_0".
    	Object tag = view.getTag();
    	// Any other tag, including null, throws, and the exception message shows the tag that was
    	// found.
    	if(!"layout/layout_credit_card_item_0".equals(tag)) {
        	throw new RuntimeException("view tag isn't correct on view:"+tag);
    	}    return new LayoutCreditCardItemBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): colorManager
        flag 1 (0x2L): null
    flag mapping end*/
}
