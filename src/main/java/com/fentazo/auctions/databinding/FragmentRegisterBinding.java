/*
 * Binds the register screen: a root LinearLayout, an app logo image and an included register
 * sub-layout that has its own binding. Two variables drive it: setting iconManager raises bit 1,
 * setting colorManager raises bit 2, and a full invalidate sets bit 4. executeBindings passes the
 * color manager down to the child binding, sets the logo through ColorBindingAdapter, and then
 * runs the child's pending bindings in the same pass. invalidateAll and hasPendingBindings both
 * reach into the child, so the parent and child rebind and report together.
 */
package com.fentazo.auctions.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fentazo.auctions.BR;
import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.automation.IconManager;
import com.fentazo.auctions.automation.adapter.ColorBindingAdapter;

public class FragmentRegisterBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1;
    private final LinearLayout rootLayout;
    private final ViewRegisterBinding viewRegister;
    public final ImageView signinAppLogo;

    static {
        // Three slots in all. The root in slot 0 includes view_register, and its binding is placed
        // in slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, new String[]{"view_register"}, new int[]{2}, new int[]{R.layout.view_register});
        // Every view used here is bound or included, so no id-only table is needed.
        sViewsWithIds = null;
    }

    public FragmentRegisterBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 means this binding observes no fields of its own, which is why onFieldChange
        // always returns false.
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.viewRegister = (ViewRegisterBinding) bindings[2];
        // Registers the included binding as a child of this one, so executeBindingsOn below can
        // flush it as part of this binding's pass.
        setContainedBinding(this.viewRegister);
        this.signinAppLogo = (ImageView) bindings[1];
        this.signinAppLogo.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 is the full-invalidate bit and passes both masks used in executeBindings (6
            // and 5).
            this.mDirtyFlags = 4;
        }
        // Invalidating the child as well makes the whole tree rebind, not only the logo and color
        // hand-off.
        this.viewRegister.invalidateAll();
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // The parent's own flags are checked first; if they are clear, the child's pending
            // state decides the result.
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return this.viewRegister.hasPendingBindings();
    }

    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case BR.colorManager:
                setColorManager((ColorManager) variable);
                break;
            case BR.iconManager:
                setIconManager((IconManager) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * Bit 1 marks the logo as needing an update, which mask 5 in executeBindings picks up.
     */
    public void setIconManager(IconManager IconManager) {
        this.mIconManager = IconManager;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.iconManager);
        super.requestRebind();
    }

    public IconManager getIconManager() {
        return this.mIconManager;
    }

    private IconManager mIconManager;

    /**
     * Bit 2 marks the color manager as needing to go to the child, which mask 6 in executeBindings
     * picks up.
     */
    public void setColorManager(ColorManager ColorManager) {
        this.mColorManager = ColorManager;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(BR.colorManager);
        super.requestRebind();
    }

    public ColorManager getColorManager() {
        return this.mColorManager;
    }

    private ColorManager mColorManager;

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags;
        // Taking and clearing the flags under the lock keeps a setter that races with this pass
        // from being lost; it simply sets a bit for the next pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        IconManager iconManager = this.mIconManager;
        ColorManager colorManager = this.mColorManager;
        // Mask 6 is bit 2 (colorManager) plus bit 4 (full). For example, flags 2 gives 2 & 6 = 2,
        // so the child gets the manager, while 2 & 5 = 0 leaves the logo untouched.
        if ((dirtyFlags & 6) != 0) {
            this.viewRegister.setColorManager(colorManager);
        }
        // Mask 5 is bit 1 (iconManager) plus bit 4 (full). The manager is passed on even when it
        // is null, and the adapter decides what that does.
        if ((dirtyFlags & 5) != 0) {
            ColorBindingAdapter.setLogo(this.signinAppLogo, iconManager);
        }
        // Runs after the manager is handed down, so the child applies the new colors in this same
        // pass rather than a later one.
        executeBindingsOn(this.viewRegister);
    }

    public static com.fentazo.auctions.databinding.FragmentRegisterBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static com.fentazo.auctions.databinding.FragmentRegisterBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (com.fentazo.auctions.databinding.FragmentRegisterBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_register, root, attachToRoot, bindingComponent);
    }

    public static com.fentazo.auctions.databinding.FragmentRegisterBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static com.fentazo.auctions.databinding.FragmentRegisterBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_register, null, false), bindingComponent);
    }

    public static com.fentazo.auctions.databinding.FragmentRegisterBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static com.fentazo.auctions.databinding.FragmentRegisterBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout is accepted. Any other tag, including null, ends in a
        // RuntimeException.
        if ("layout/fragment_register_0".equals(view.getTag())) {
            return new FragmentRegisterBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
