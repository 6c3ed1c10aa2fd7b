/*
 * A menu drawer entry that reads its icon resource and label from XML attributes. It picks one of
 * three item layouts from build rules and theme, then applies branding colours, label casing and
 * text transforms. Clicks bypass View's usual click path: setOnClickListener only stores the
 * listener, and the dispatch overrides call it on a touch release or a DPAD-center or Enter key
 * release. The constructor runs init before initViews because initViews reads mImageId and mText.
 */
package com.fentazo.auctions.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.BrandingController;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.automation.ConfigurationManager;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.DefaultBuildRules;
import com.fentazo.auctions.util.TenantBuildRules;

/**
 * the control used for menu drawer items
 */
public class MenuItemView extends RelativeLayout {
    private ImageView mMenuImageView;
    private TextView mMenuTextView;
    private int mImageId;
    private String mText;
    /**
     * super.setOnClickListener is never called with this, so View's own click handling never sees
     * it.
     */
    private View.OnClickListener listener;


    public MenuItemView(Context context) {
        this(context, null, 0);
    }

    public MenuItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
        initViews();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any ACTION_UP reaching this view calls the listener, with no check of where the touch
        // ended.
        if (ev.getAction() == MotionEvent.ACTION_UP && null != this.listener) {
            this.listener.onClick(this);
        }
        // The event is still passed to super, so children and the normal touch handling receive it
        // too.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER ||
                event.getKeyCode() == KeyEvent.KEYCODE_ENTER) && null != this.listener) {
            this.listener.onClick(this);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        final TypedArray a =
                context.obtainStyledAttributes(attrs, R.styleable.MenuItemView, defStyle, 0);

        // Indexes 0 and 1 are positions in R.styleable.MenuItemView. A missing icon attribute
        // gives 0, which initViews treats as "no icon".
        mImageId = a.getResourceId(0, 0);
        mText = a.getString(1);

        // Returns the TypedArray to the system; the values above were already copied out.
        a.recycle();
    }

    private void initViews() {
        ColorManager colorManager = BaseApplication.getAppInstance().getBrandingController().getColorManager();
        ConfigurationManager configurationManager = BaseApplication.getAppInstance().getBrandingController().getConfigurationManager();
        int layoutId = R.layout.view_menu_item;
        // The premium layout takes precedence over the white theme, which uses the dark layout.
        if (DefaultBuildRules.getInstance().hasPremiumLayout()) {
            layoutId = R.layout.view_menu_item_premium;
        } else if (colorManager.isUsingWhiteTheme()) {
            layoutId = R.layout.view_menu_item_dark;
        }

        // Passing this as the root attaches the chosen layout's views to this item before the
        // lookups below.
        inflate(getContext(), layoutId, this);

        mMenuTextView = (TextView) findViewById(R.id.lblMenuItem);
        if (configurationManager.isMenuLabelUppercase()) {
            // Uppercasing happens before the hybrid and artist transforms, so those work on the
            // uppercased text.
            mText = mText.toUpperCase();
        }
        mMenuTextView.setText(BrandingController.transformArtistText(BrandingController.transformToHybridText(mText), configurationManager.getTitleForArtist()));

        mMenuImageView = (ImageView) findViewById(R.id.imgMenuItem);
        mMenuImageView.setVisibility(configurationManager.isMenuItemIconVisible() ? VISIBLE : GONE);
        // An id of 0 hides the icon even when the configuration asks for icons to be visible.
        if (mImageId == 0) {
            mMenuImageView.setVisibility(GONE);
        } else {

            // With identification references the artists icon is replaced by the make icon
            if (TenantBuildRules.getInstance().isUsingIdentificationReferences() &&
                    mImageId == R.drawable.icon_menu_artists) {
                // Only the artists icon is swapped, and only when the tenant uses identification
                // references.
                mImageId = R.drawable.icon_menu_make;

            }

            Drawable drawable = ContextCompat.getDrawable(getContext(), mImageId);
            // The icon gets the same tint colour that is later applied to the label text.
            DrawableCompat.setTint(drawable, colorManager.getMenuDrawerItemTintColor());
            mMenuImageView.setImageDrawable(drawable);
        }

        // While the constructor runs, the view has no parent yet, so getRootView returns this item
        // itself.
        getRootView().setBackgroundColor(colorManager.getMenuDrawerBackgroundColor());
        mMenuTextView.setTextColor(colorManager.getMenuDrawerItemTintColor());
    }

    public void setText(String text) {
        mMenuTextView.setText(BrandingController.transformToHybridText(text));
    }

    /**
     * Unlike the String overload, a resource id is shown without the hybrid text transform.
     */
    public void setText(int stringId) {
        mMenuTextView.setText(stringId);
    }
}
