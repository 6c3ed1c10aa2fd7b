/*
 * Binds the change-password screen to a ColorManager, giving its single button the manager's
 * button text color and a themed background. Setters and invalidateAll set bits in mDirtyFlags and
 * request a rebind. executeBindings later claims and clears the bits under the lock, reads the
 * color once and applies it. The inflate and bind overloads all end in the constructor, which maps
 * the views and schedules a full first pass.
 */
package com.fentazo.auctions.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentazo.auctions.BR;
import com.fentazo.auctions.automation.ColorManager;

public class FragmentChangePasswordBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The three password rows are looked up by id, in slots 3 to 5.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(com.fentazo.auctions.R.id.change_password_old, 3);
        sViewsWithIds.put(com.fentazo.auctions.R.id.change_password_new, 4);
        sViewsWithIds.put(com.fentazo.auctions.R.id.change_password_confirm_new, 5);
    }
    // views
    public final android.widget.Button changePasswordBtn;
    public final android.view.View changePasswordConfirmNew;
    public final android.view.View changePasswordNew;
    public final android.view.View changePasswordOld;
    private final android.widget.ScrollView boundView0;
    private final android.widget.LinearLayout boundView1;
    // variables
    private ColorManager mColorManager;
    // dirty flag
    private long mDirtyFlags = -1L;

    public FragmentChangePasswordBinding(DataBindingComponent bindingComponent, View root) {
        // Passing 0 declares no observable fields, which leaves onFieldChange without cases.
        super(bindingComponent, root, 0);
        // Six slots come back: 0 is the root scroll view, 1 the inner linear layout, 2 the
        // button, 3 to 5 the password rows.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.changePasswordBtn = (android.widget.Button) bindings[2];
        // Clears the lookup tag on each tag-found view. The id-mapped password rows are left as
        // they are.
        this.changePasswordBtn.setTag(null);
        this.changePasswordConfirmNew = (android.view.View) bindings[5];
        this.changePasswordNew = (android.view.View) bindings[4];
        this.changePasswordOld = (android.view.View) bindings[3];
        this.boundView0 = (android.widget.ScrollView) bindings[0];
        this.boundView0.setTag(null);
        this.boundView1 = (android.widget.LinearLayout) bindings[1];
        // The inner layout is mapped and untagged, but no binding step ever touches it.
        this.boundView1.setTag(null);
        setRootTag(root);
        // Flags become 0x2, so the button is styled on the first pass even with no manager set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports pending work while any bit remains, including the constructor's 0x2.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch(variableId) {
        case BR.colorManager :
            setColorManager((ColorManager) variable);
            break;
        default:
            // Any id other than colorManager returns false without changing state.
            variableSet = false;
            break;
        }
        return variableSet;
    }

    public void setColorManager(ColorManager ColorManager) {
        this.mColorManager = ColorManager;
        synchronized(this) {
            // OR keeps a waiting invalidation: flags 0x2 become 0x3, and one pass handles both.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.colorManager);
        // Only schedules the rebind. The button changes in executeBindings.
        super.requestRebind();
    }
    public ColorManager getColorManager() {
        return mColorManager;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Because the flags are swapped out under the lock, a setter that fires mid-pass sets its
        // bit again and gets a later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int colorManagerBtnTextColor = 0;
        ColorManager colorManager = mColorManager;

        // Either bit enters this branch. For example, setColorManager(null) gives flags 0x1, and
        // 0x1 & 0x3 = 1.
        if ((dirtyFlags & 0x3L) != 0) {

                // Without a manager the color remains 0, which as an ARGB int is transparent.
                if (colorManager != null) {
                    // read colorManager.btnTextColor
                    colorManagerBtnTextColor = colorManager.getBtnTextColor();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.changePasswordBtn.setTextColor(colorManagerBtnTextColor);
            // The adapter is handed the stored manager, null included, so null handling rests with
            // ColorBindingAdapter.
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setThemedBackground(this.changePasswordBtn, colorManager);
        }
    }

    public static FragmentChangePasswordBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentChangePasswordBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (FragmentChangePasswordBinding)DataBindingUtil.<FragmentChangePasswordBinding>inflate(inflater, com.fentazo.auctions.R.layout.fragment_change_password, root, attachToRoot, bindingComponent);
    }
    public static FragmentChangePasswordBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentChangePasswordBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and passes the result through bind, so the tag check runs here
        // too.
        return bind(inflater.inflate(com.fentazo.auctions.R.layout.fragment_change_password, null, false), bindingComponent);
    }
    public static FragmentChangePasswordBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentChangePasswordBinding bind(View view, DataBindingComponent bindingComponent) {
        // Refuses any view whose tag is not this layout's root tag, naming the tag it found.
        if (!"layout/fragment_change_password_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentChangePasswordBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): colorManager
        flag 1 (0x2L): null
    flag mapping end*/
}
