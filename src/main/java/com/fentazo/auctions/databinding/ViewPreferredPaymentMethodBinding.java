/*
 * Binds the view_preferred_payment_method layout, tinting its spinner and painting its underline
 * from one ColorManager variable. setColorManager sets dirty bit 0x1 and invalidateAll sets 0x2.
 * On either bit, executeBindings takes and clears the bits under the object lock, reads the theme
 * color and wraps it in a drawable for the underline background. It also passes the manager to
 * setViewTint for the spinner. The header and description are only looked up by id and receive no
 * bindings, and static inflate and bind methods create instances, with bind refusing views tagged
 * for another layout.
 */
package com.fentazo.auctions.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentazo.auctions.BR;
import com.fentazo.auctions.R;

public class ViewPreferredPaymentMethodBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // The header and description sit in slots 3 and 4 by id. Slots 0 to 2, the root, spinner
        // and underline, aren't listed and have their tags cleared in the constructor.
        sViewsWithIds.put(R.id.registrationPrefPaymentMethodHeader, 3);
        sViewsWithIds.put(R.id.registrationPrefPaymentMethodDesc, 4);
    }

    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.widget.Spinner registrationPrefPaymentMethod;
    @NonNull
    public final android.widget.TextView registrationPrefPaymentMethodDesc;
    @NonNull
    public final android.widget.TextView registrationPrefPaymentMethodHeader;
    @NonNull
    public final android.view.View registrationPrefPaymentMethodUnderline;
    // variables
    private com.fentazo.auctions.automation.ColorManager mColorManager;

    /**
     * All bits are set at first; the constructor's invalidateAll cuts this to 0x2 before any pass
     * runs.
     */
    private long mDirtyFlags = -1L;

    public ViewPreferredPaymentMethodBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Five slots, indexes 0 to 4, one past the highest slot used.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.registrationPrefPaymentMethod = (android.widget.Spinner) bindings[1];
        this.registrationPrefPaymentMethod.setTag(null);
        this.registrationPrefPaymentMethodDesc = (android.widget.TextView) bindings[4];
        this.registrationPrefPaymentMethodHeader = (android.widget.TextView) bindings[3];
        this.registrationPrefPaymentMethodUnderline = (android.view.View) bindings[2];
        this.registrationPrefPaymentMethodUnderline.setTag(null);
        setRootTag(root);
        // Sets bit 0x2 and asks for the first executeBindings, so the spinner tint and underline
        // are set without any setColorManager call.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwriting the flags is enough, since 0x2 satisfies every 0x3 test in
            // executeBindings.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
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
                // Any other id gives false; a value that isn't a ColorManager fails the cast with
                // ClassCastException.
                setColorManager((com.fentazo.auctions.automation.ColorManager) variable);
                return true;
            default :
                variableSet = false;
        }
        return variableSet;
    }

    /**
     * Null is allowed; executeBindings then builds the underline drawable from color 0 and passes
     * null to setViewTint.
     */
    public void setColorManager(@Nullable com.fentazo.auctions.automation.ColorManager ColorManager) {
        this.mColorManager = ColorManager;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.colorManager);
        super.requestRebind();
    }
    @Nullable
    public com.fentazo.auctions.automation.ColorManager getColorManager() {
        return mColorManager;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, because the super constructor was given 0, so this
        // never reports a change.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing under one lock means a setColorManager during this pass leaves its
        // own bit for a later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.fentazo.auctions.automation.ColorManager colorManager = mColorManager;
        int colorManagerGetThemeColor = 0;
        android.graphics.drawable.Drawable registrationPrefPaymentMethodUnderlineAndroidViewBacgroundColor = null;

        // The color read and the drawable conversion both run for either dirty bit. The conversion
        // runs even with a null manager, and then uses color 0, which is transparent.
        if ((dirtyFlags & 0x3L) != 0) {

            if(colorManager != null) {
                // read colorManager.getThemeColor()
                colorManagerGetThemeColor = colorManager.getThemeColor();
            }


            // read Converters.convertColorToDrawable(colorManager.getThemeColor())
            registrationPrefPaymentMethodUnderlineAndroidViewBacgroundColor = Converters.convertColorToDrawable(colorManagerGetThemeColor);
        }
        if ((dirtyFlags & 0x3L) != 0) {
                    // The spinner is styled by handing over the manager itself, null included,
                    // rather than a color.
                    com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setViewTint(this.registrationPrefPaymentMethod, colorManager);
        }
        if ((dirtyFlags & 0x3L) != 0) {
                    // The underline's background is replaced by the drawable built above, so on
                    // every pass its color follows the manager's theme color.
                    android.databinding.adapters.ViewBindingAdapter.setBackground(this.registrationPrefPaymentMethodUnderline, registrationPrefPaymentMethodUnderlineAndroidViewBacgroundColor);
        }
    }

    public static ViewPreferredPaymentMethodBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ViewPreferredPaymentMethodBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // The cast expects DataBindingUtil to return this class for view_preferred_payment_method.
        return (ViewPreferredPaymentMethodBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.view_preferred_payment_method, root, attachToRoot, bindingComponent);
    }
    public static ViewPreferredPaymentMethodBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ViewPreferredPaymentMethodBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, then runs the tag check in bind.
        return bind(inflater.inflate(R.layout.view_preferred_payment_method, null, false), bindingComponent);
    }
    public static ViewPreferredPaymentMethodBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ViewPreferredPaymentMethodBinding bind(@NonNull View view, @NonNull DataBindingComponent bindingComponent) {
        // A null or mismatched tag fails equals and throws a RuntimeException naming the tag
        // found.
        if (!"layout/view_preferred_payment_method_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewPreferredPaymentMethodBinding(bindingComponent, view);
    }
}
