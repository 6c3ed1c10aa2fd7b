/*
 * Binds the sign-in layout: a ScrollView root with a logo image, an inner LinearLayout that
 * includes the view_signin layout, and register views located by id. Two variables drive it. An
 * IconManager sets the logo through ColorBindingAdapter.setLogo, and a ColorManager is forwarded
 * to the included ViewSigninBinding. Setters mark bits in mDirtyFlags and request a rebind.
 * executeBindings applies whichever parts are dirty, then runs the included binding's pending work
 * in the same pass, and invalidateAll and hasPendingBindings also reach into that included
 * binding.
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.fentazo.auctions.BR;
import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.automation.IconManager;
import com.fentazo.auctions.automation.adapter.ColorBindingAdapter;

public class FragmentSigninBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final ImageView btnImage;
    public final LinearLayout btnRegister;
    public final TextView lblCreateAccount;
    public final TextView lblRegister;
    private final ScrollView mboundView0;
    private final LinearLayout mboundView2;
    private final ViewSigninBinding mboundView21;
    public final ImageView signinAppLogo;
    // variables
    private IconManager mIconManager;
    private ColorManager mColorManager;

    /**
     * Bit 0x1 means a new IconManager, 0x2 a new ColorManager and 0x4 invalidateAll. The value -1
     * sets all of them at first.
     */
    private long mDirtyFlags = -1;
    static {
        // Eight slots in total. The view_signin layout is included inside slot 2, and its binding
        // occupies slot 3.
        sIncludes = new IncludedLayouts(8);
        sIncludes.setIncludes(2, 
            new String[] {"view_signin"},
            new int[] {3},
            new int[] {R.layout.view_signin});
        // The register views have ids but no binding expressions, so they are found by id and
        // placed into slots 4 to 7.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.lblCreateAccount, 4);
        sViewsWithIds.put(R.id.btnRegister, 5);
        sViewsWithIds.put(R.id.btnImage, 6);
        sViewsWithIds.put(R.id.lblRegister, 7);
    }


    public FragmentSigninBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.btnImage = (ImageView) bindings[6];
        this.btnRegister = (LinearLayout) bindings[5];
        this.lblCreateAccount = (TextView) bindings[4];
        this.lblRegister = (TextView) bindings[7];
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView21 = (ViewSigninBinding) bindings[3];
        // Attaches the included binding to this one as its container.
        setContainedBinding(this.mboundView21);
        this.signinAppLogo = (ImageView) bindings[1];
        this.signinAppLogo.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Only 0x4 is needed because it lies in both masks 0x6 and 0x5, so a full pass
            // reapplies both the logo and the forwarded ColorManager.
            mDirtyFlags = 0x4L;
        }
        // The included layout keeps its own dirty flags, so it has to be invalidated separately.
        mboundView21.invalidateAll();
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts as pending here too, even when this
        // binding's own flags are clear.
        if (mboundView21.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Accepts the iconManager and colorManager ids and returns false for any other id.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case BR.iconManager :
                setIconManager((IconManager) variable);
                break;
            case BR.colorManager :
                setColorManager((ColorManager) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setIconManager(IconManager IconManager) {
        this.mIconManager = IconManager;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.iconManager);
        super.requestRebind();
    }
    public IconManager getIconManager() {
        return mIconManager;
    }
    public void setColorManager(ColorManager ColorManager) {
        this.mColorManager = ColorManager;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.colorManager);
        super.requestRebind();
    }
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
        // The snapshot and the reset happen together under the lock, so a bit set by a setter
        // during this pass is kept for the next one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field element values
        IconManager iconManager = mIconManager;
        ColorManager colorManager = mColorManager;

        if ((dirtyFlags & 0x6L) != 0) {
            this.mboundView21.setColorManager(colorManager);
        }
        // Example: after only setIconManager the flags are 0x1. Since 0x1 & 0x6 is 0, the included
        // binding keeps its ColorManager, while 0x1 & 0x5 is 1, so the logo is set again.
        if ((dirtyFlags & 0x5L) != 0) {
            ColorBindingAdapter.setLogo(this.signinAppLogo, iconManager);
        }
        // Runs after the ColorManager has been forwarded, so the included views pick up the new
        // colors in this same pass.
        executeBindingsOn(mboundView21);
    }
    public static FragmentSigninBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentSigninBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (FragmentSigninBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.fragment_signin, root, attachToRoot, bindingComponent);
    }
    public static FragmentSigninBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentSigninBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_signin, null, false), bindingComponent);
    }
    public static FragmentSigninBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentSigninBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag. Otherwise, including when it has no tag, this
        // throws before the constructor casts anything.
        if (!"layout/fragment_signin_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentSigninBinding(bindingComponent, view);
    }
}
