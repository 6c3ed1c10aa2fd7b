/*
 * Shows a centred, vertical empty-state panel with an indicator icon, a message, an explanation,
 * an optional action button and a branded background, all inflated through data binding in the
 * constructor. When an artist title is configured, text set through the setters first gets
 * artist-title substitution, then the hybrid-text transform, before it reaches the views.
 * Action-button clicks go to one external listener with this layout as the source. The nested
 * Helper fills the panel for each empty-state case, makes it visible and records that case in
 * mEmptyViewType for later reads.
 */
package com.fentazo.auctions.ui.widget;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.BrandedString;
import com.fentazo.auctions.automation.BrandingController;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.automation.IconManager;
import com.fentazo.auctions.databinding.ViewEmptyLayoutBinding;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.ImageLoaderWrapper;
import com.fentazo.auctions.util.ProcessedAppImageCache;
import com.fentazo.auctions.util.TenantBuildRules;

import java.io.File;

/**
 * Implements OnClickListener only to receive action-button clicks and pass them on to
 * mClickListener.
 */
public class EmptyViewLayout extends LinearLayout implements View.OnClickListener {
    private TextView mMessageText;
    private TextView mExplanationText;
    private ImageView mIndicatorImage;
    private Button mActionBtn;
    /**
     * External listener set through setOnClickListener; while it is null, onClick drops button
     * clicks.
     */
    private OnClickListener mClickListener;
    private ImageView mBackgroundImage;
    /**
     * The empty state the Helper last displayed; it stays Unknown until a display method or
     * setEmptyViewType changes it.
     */
    private EmptyViewType mEmptyViewType = EmptyViewType.Unknown;

    /**
     * Used for XML inflation; the one-argument constructor delegates here with null attributes.
     */
    public EmptyViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.setOrientation(LinearLayout.VERTICAL);
        this.setGravity(Gravity.CENTER);

        // Both managers come from the application-wide branding controller and are passed to the
        // binding, so the layout's binding expressions can use them.
        ColorManager colorManager = BaseApplication.getAppInstance().getBrandingController().getColorManager();
        IconManager iconManager = BaseApplication.getAppInstance().getBrandingController().getIconManager();

        // attachToRoot is true, so the inflated views become children of this layout and the
        // lookups below find them under the binding root.
        ViewEmptyLayoutBinding binding = DataBindingUtil.inflate(
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE),
                R.layout.view_empty_layout, this, true);

        binding.setColorManager(colorManager);
        binding.setIconManager(iconManager);

        View layoutView = binding.getRoot();

        // The five view references are cached once here and every setter writes to them, so the
        // layout resource must define all five ids.
        mMessageText = (TextView) layoutView.findViewById(R.id.lblAction);
        mExplanationText = (TextView) layoutView.findViewById(R.id.lblExplanation);
        mIndicatorImage = (ImageView) layoutView.findViewById(R.id.imgIndicator);
        mActionBtn = (Button) layoutView.findViewById(R.id.btnAction);
        mBackgroundImage = (ImageView) layoutView.findViewById(R.id.imgBackground);

        TenantBuildRules tenantBuildRules = TenantBuildRules.getInstance();

        // Blank-background tenants get no background image and grey text; the Helper methods
        // choose grey icon variants under the same rule.
        if (tenantBuildRules.isBlankBackgroundForEmptyScreenEnabled()) {
            mBackgroundImage.setVisibility(GONE);
            mMessageText.setTextColor(getContext().getResources().getColor(R.color.grey_88));
            mExplanationText.setTextColor(getContext().getResources().getColor(R.color.grey_88));
        }

        // Runs even when the background view was hidden above, so that hidden view is still given
        // an image.
        setBackgroundImageBlur(true);
    }

    /**
     * Chooses the background source from two inputs, blur and the solid_empty_background_color
     * boolean resource. Example: blur true and solid false loads the processed cache file; blur
     * true and solid true uses empty_background; blur false and solid false uses background.
     */
    private void setBackgroundImageBlur(boolean blur) {

        boolean solidEmptyBackground = this.getResources().getBoolean(R.bool.solid_empty_background_color);

        if (blur && !solidEmptyBackground) {
            File blurredImageFile = ProcessedAppImageCache.getProcessedImageFile(getContext(), 2);
            // A null file skips loading, leaving the background image view as it was.
            if (blurredImageFile != null) {
                ImageLoaderWrapper.getImageLoader().displayImage(blurredImageFile, mBackgroundImage, true);
            }
        } else {
            if (solidEmptyBackground) {
                mBackgroundImage.setImageResource(R.drawable.empty_background);
            } else {
                mBackgroundImage.setImageResource(R.drawable.background);
            }
        }
    }

    public EmptyViewLayout(Context context) {
        this(context, null);
    }

    @Override
    public void onClick(View view) {
        if( mClickListener != null ) {
            mClickListener.onClick(this);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        mClickListener = listener;
        mActionBtn.setOnClickListener(this);
        setActionable(listener != null);
    }

    /**
     * Same effect as setButtonVisible. The Helper display methods never show the button, so its
     * visibility comes from here or from setOnClickListener.
     */
    public void setActionable(boolean isActionable) {
        if( isActionable ) {
            mActionBtn.setVisibility(VISIBLE);
        } else {
            mActionBtn.setVisibility(GONE);
        }
    }

    /**
     * Swaps only the grey artist icon for the make icon, when the configured singular artist title
     * equals "make" ignoring case; every other id, including the non-grey artist icon, is shown
     * unchanged.
     */
    public void setIconResource(int resID) {
        if( resID == R.drawable.ico_nodata_artist_grey ) {

            BrandingController brandingController = BaseApplication.getAppInstance().getBrandingController();
            BrandedString artist = brandingController.getConfigurationManager().getTitleForArtist();
            if( artist != null && artist.getSingular().equalsIgnoreCase("make") ) {
                resID = R.drawable.ico_nodata_make;
            }
        }

        mIndicatorImage.setImageResource(resID);
    }

    /**
     * Loads the file through the shared image loader into the indicator view; displayZeroAuctions
     * uses this for a branded logo file.
     */
    public void setIconFile(File path) {
        ImageLoaderWrapper.getImageLoader().load(path)
                .into(mIndicatorImage);
    }

    public void setIconBitmap(Bitmap bmp) {
        mIndicatorImage.setImageBitmap(bmp);
    }

    /**
     * setActionText writes to mMessageText, so this and setActionText both set the same text view.
     */
    public void setMessageText(int resID) {
        String str = getResources().getString(resID);
        setActionText(str);
    }

    public void setActionText(String str) {
        BrandedString artist = BaseApplication.getAppInstance().getBrandingController().getConfigurationManager().getTitleForArtist();
        // The artist substitution runs on the raw string before transformToHybridText and is
        // skipped when no artist title is configured.
        if ( artist!=null ) {
            str = BrandingController.transformArtistText(str, artist);
        }

        mMessageText.setText(BrandingController.transformToHybridText(str));
    }

    /**
     * Resource variant of the String overload below, which applies the same artist and hybrid
     * transforms as setActionText.
     */
    public void setExplanationText(int resID) {
        String str = getResources().getString(resID);
        setExplanationText(str);
    }

    public void setExplanationText(String explanationStr) {
        BrandedString artist = BaseApplication.getAppInstance().getBrandingController().getConfigurationManager().getTitleForArtist();
        if ( artist!=null ) {
            explanationStr = BrandingController.transformArtistText(explanationStr, artist);
        }

        mExplanationText.setText(BrandingController.transformToHybridText(explanationStr));
    }

    /**
     * Clears only the two texts; icon, button, background, visibility and mEmptyViewType stay as
     * they were.
     */
    public void resetView() {
        mExplanationText.setText("");
        mMessageText.setText("");
    }

    /**
     * Applies icon, message and explanation from the info's resource ids, in that order; the icon
     * may still be swapped by setIconResource. Button, visibility and empty type are left
     * unchanged.
     */
    public void setInfo(EmptyResultsInfo info) {
        setIconResource(info.getIndicatorImageResId());
        setMessageText(info.getMessageTextResId());
        setExplanationText(info.getExplanationTextResId());
    }

    /**
     * Button text goes through the hybrid transform only, with no artist substitution.
     */
    public void setButtonText(int buttonTextResid) {
        String buttonText = getResources().getString(buttonTextResid);
        mActionBtn.setText(BrandingController.transformToHybridText(buttonText));
    }

    public void setButtonVisible(boolean isVisible) {
        mActionBtn.setVisibility(isVisible ? VISIBLE : GONE);
    }

    public void setEmptyViewType(EmptyViewType emptyViewType) {
        mEmptyViewType = emptyViewType;
    }

    public EmptyViewType getEmptyViewType() {
        return mEmptyViewType;
    }

    /**
     * Each value matches one Helper display method; Unknown is also the initial value of
     * mEmptyViewType.
     */
    public enum EmptyViewType {
        Connectivity,
        Unknown,
        EmptySearch,
        ZeroLot,
        ZeroWonLots,
        ZeroLostLots,
        ZeroAuctions,
        NoPlacedBids,
        ZeroFavArtists,
        NoPastAuctions,
        NoPastBids,
        NoCalendarEvents,
        NoCategories
    }

    /**
     * Each display method sets icon and texts, sets button text in most cases, makes the view
     * visible and records its EmptyViewType last. Only displayNoCategories changes the button's
     * visibility.
     */
    public static class Helper {

        public static void hide(EmptyViewLayout emptyViewLayout) {
            emptyViewLayout.setVisibility(GONE);
        }

        /**
         * Example: with blank backgrounds enabled this shows ico_nodata_connection_grey, otherwise
         * ico_nodata_connection; texts and the Connectivity type are the same either way.
         */
        public static void displayConnectivityError(EmptyViewLayout emptyViewLayout) {
            TenantBuildRules tenantBuildRules = TenantBuildRules.getInstance();

            if (tenantBuildRules.isBlankBackgroundForEmptyScreenEnabled()) {
                emptyViewLayout.setIconResource(R.drawable.ico_nodata_connection_grey);
            } else {
                emptyViewLayout.setIconResource(R.drawable.ico_nodata_connection);
            }

            emptyViewLayout.setMessageText(R.string.empty_error_connection);
            emptyViewLayout.setExplanationText(R.string.empty_error_connection_issue);
            emptyViewLayout.setButtonText(R.string.empty_error_connection_button);
            emptyViewLayout.setVisibility(VISIBLE);
            emptyViewLayout.setEmptyViewType(EmptyViewType.Connectivity);
        }

        public static void displayUnknownError(EmptyViewLayout emptyViewLayout) {
            TenantBuildRules tenantBuildRules = TenantBuildRules.getInstance();

            if (tenantBuildRules.isBlankBackgroundForEmptyScreenEnabled()) {
                emptyViewLayout.setIconResource(R.drawable.ico_nodata_oops_grey);
            } else {
                emptyViewLayout.setIconResource(R.drawable.ico_nodata_oops);
            }

            emptyViewLayout.setMessageText(R.string.empty_error_unknown);
            emptyViewLayout.setExplanationText(R.string.empty_error_unknown_more);
            emptyViewLayout.setButtonText(R.string.empty_error_unknown_button);
            emptyViewLayout.setVisibility(VISIBLE);
            emptyViewLayout.setEmptyViewType(EmptyViewType.Unknown);
        }

        /**
         * Sets no button text, so the button keeps any label it already had.
         */
        public static void displayEmptySearchResults(EmptyViewLayout emptyViewLayout) {
            TenantBuildRules tenantBuildRules = TenantBuildRules.getInstance();

            if (tenantBuildRules.isBlankBackgroundForEmptyScreenEnabled()) {
                emptyViewLayout.setIconResource(R.drawable.ico_nodata_search_grey);
            } else {
                emptyViewLayout.setIconResource(R.drawable.ico_nodata_search);
            }

            emptyViewLayout.setMessageText(R.string.empty_zero_search_results);
            emptyViewLayout.setExplanationText(R.string.empty_zero_search_results_more);
            emptyViewLayout.setVisibility(VISIBLE);
            emptyViewLayout.setEmptyViewType(EmptyViewType.EmptySearch);
        }

        /**
         * ZeroLot, ZeroWonLots, ZeroLostLots and NoCategories share the gears icon and differ only
         * in texts and type.
         */
        public static void displayZeroLotItems(EmptyViewLayout emptyViewLayout) {
            TenantBuildRules tenantBuildRules = TenantBuildRules.getInstance();

            if (tenantBuildRules.isBlankBackgroundForEmptyScreenEnabled()) {
                emptyViewLayout.setIconResource(R.drawable.ico_nodata_gears_grey);
            } else {
                emptyViewLayout.setIconResource(R.drawable.ico_nodata_gears);
            }

            emptyViewLayout.setMessageText(R.string.empty_zero_lots);
            emptyViewLayout.setExplanationText(R.string.empty_zero_lots_more);
            emptyViewLayout.setButtonText(R.string.empty_zero_lots_button);
            emptyViewLayout.setVisibility(VISIBLE);
            emptyViewLayout.setEmptyViewType(EmptyViewType.ZeroLot);
        }

        public static void displayZeroWonLotItems(EmptyViewLayout emptyViewLayout) {
            TenantBuildRules tenantBuildRules = TenantBuildRules.getInstance();

            if (tenantBuildRules.isBlankBackgroundForEmptyScreenEnabled()) {
                emptyViewLayout.setIconResource(R.drawable.ico_nodata_gears_grey);
            } else {
                emptyViewLayout.setIconResource(R.drawable.ico_nodata_gears);
            }
            emptyViewLayout.setMessageText(R.string.empty_zero_won_lots);
            emptyViewLayout.setExplanationText(R.string.empty_zero_won_lots_more);
            emptyViewLayout.setButtonText(R.string.empty_zero_won_lots_button);
            emptyViewLayout.setVisibility(VISIBLE);
            emptyViewLayout.setEmptyViewType(EmptyViewType.ZeroWonLots);
        }

        public static void displayZeroLostLotItems(EmptyViewLayout emptyViewLayout) {
            TenantBuildRules tenantBuildRules = TenantBuildRules.getInstance();

            if (tenantBuildRules.isBlankBackgroundForEmptyScreenEnabled()) {
                emptyViewLayout.setIconResource(R.drawable.ico_nodata_gears_grey);
            } else {
                emptyViewLayout.setIconResource(R.drawable.ico_nodata_gears);
            }

            emptyViewLayout.setMessageText(R.string.empty_zero_lost_lots);
            emptyViewLayout.setExplanationText(R.string.empty_zero_lost_lots_more);
            emptyViewLayout.setButtonText(R.string.empty_zero_lost_lots_button);
            emptyViewLayout.setVisibility(VISIBLE);
            emptyViewLayout.setEmptyViewType(EmptyViewType.ZeroLostLots);
        }

        /**
         * Ignores the blank-background rule. It shows the branded logo file when the icon manager
         * exists, is not using resources and has a logo file; any other case falls back to
         * logo_empty.
         */
        public static void displayZeroAuctions(EmptyViewLayout emptyViewLayout) {
            BaseApplication appInstance = BaseApplication.getAppInstance();
            IconManager iconManager = appInstance.getBrandingController().getIconManager();
            if (iconManager == null || iconManager.isUsingResources() || iconManager.getLogoFile() == null) {
                emptyViewLayout.setIconResource(R.drawable.logo_empty);
            } else {
                emptyViewLayout.setIconFile(iconManager.getLogoFile());
            }

            emptyViewLayout.setMessageText(R.string.empty_zero_auctions);
            emptyViewLayout.setExplanationText(R.string.empty_zero_auctions_more);
            emptyViewLayout.setButtonText(R.string.empty_zero_auctions_button);
            emptyViewLayout.setVisibility(VISIBLE);
            emptyViewLayout.setEmptyViewType(EmptyViewType.ZeroAuctions);
        }

        public static void displayNoPlacedBids(EmptyViewLayout emptyViewLayout) {
            TenantBuildRules tenantBuildRules = TenantBuildRules.getInstance();

            if (tenantBuildRules.isBlankBackgroundForEmptyScreenEnabled()) {
                emptyViewLayout.setIconResource(R.drawable.ico_nodata_bids_grey);
            } else {
                emptyViewLayout.setIconResource(R.drawable.ico_nodata_bids);
            }

            emptyViewLayout.setMessageText(R.string.empty_no_placed_bids);
            emptyViewLayout.setExplanationText(R.string.empty_no_placed_bids_more);
            emptyViewLayout.setButtonText(R.string.empty_no_placed_bids_button);
            emptyViewLayout.setVisibility(VISIBLE);
            emptyViewLayout.setEmptyViewType(EmptyViewType.NoPlacedBids);
        }

        /**
         * setIconResource swaps the grey artist icon chosen here for the make icon, using the same
         * "make" check that picks the explanation below.
         */
        public static void displayZeroFavArtists(EmptyViewLayout emptyViewLayout) {
            TenantBuildRules tenantBuildRules = TenantBuildRules.getInstance();

            if (tenantBuildRules.isBlankBackgroundForEmptyScreenEnabled()) {
                emptyViewLayout.setIconResource(R.drawable.ico_nodata_artist_grey);
            } else {
                emptyViewLayout.setIconResource(R.drawable.ico_nodata_artist);
            }

            emptyViewLayout.setMessageText(R.string.empty_zero_fav_artists);

            BrandingController brandingController = BaseApplication.getAppInstance().getBrandingController();
            BrandedString artist = brandingController.getConfigurationManager().getTitleForArtist();
            // The chosen explanation string still passes through the artist substitution inside
            // setExplanationText.
            if( artist != null && artist.getSingular().equalsIgnoreCase("make") ) {
                emptyViewLayout.setExplanationText(R.string.empty_zero_fav_makes_more);
            } else {
                emptyViewLayout.setExplanationText(R.string.empty_zero_fav_artists_more);
            }
            emptyViewLayout.setButtonText(R.string.empty_zero_fav_artists_button);
            emptyViewLayout.setVisibility(VISIBLE);
            emptyViewLayout.setEmptyViewType(EmptyViewType.ZeroFavArtists);
        }

        public static void displayNoPastAuctions(EmptyViewLayout emptyViewLayout) {

            TenantBuildRules tenantBuildRules = TenantBuildRules.getInstance();

            if (tenantBuildRules.isBlankBackgroundForEmptyScreenEnabled()) {
                emptyViewLayout.setIconResource(R.drawable.ico_nodata_past_grey);
            } else {
                emptyViewLayout.setIconResource(R.drawable.ico_nodata_past);
            }

            emptyViewLayout.setMessageText(R.string.empty_no_past_auctions);
            emptyViewLayout.setExplanationText(R.string.empty_no_past_auctions_more);
            emptyViewLayout.setButtonText(R.string.empty_no_past_auctions_button);
            emptyViewLayout.setVisibility(VISIBLE);
            emptyViewLayout.setEmptyViewType(EmptyViewType.NoPastAuctions);
        }

        public static void displayNoPastBids(EmptyViewLayout emptyViewLayout) {

            TenantBuildRules tenantBuildRules = TenantBuildRules.getInstance();

            if (tenantBuildRules.isBlankBackgroundForEmptyScreenEnabled()) {
                emptyViewLayout.setIconResource(R.drawable.ico_nodata_pastbids_grey);
            } else {
                emptyViewLayout.setIconResource(R.drawable.ico_nodata_pastbids);
            }

            emptyViewLayout.setMessageText(R.string.empty_no_past_bids);
            emptyViewLayout.setExplanationText(R.string.empty_no_past_bids_more);
            emptyViewLayout.setButtonText(R.string.empty_no_past_bids_button);
            emptyViewLayout.setVisibility(VISIBLE);
            emptyViewLayout.setEmptyViewType(EmptyViewType.NoPastBids);
        }

        public static void displayNoCalendarEvents(EmptyViewLayout emptyViewLayout) {
            TenantBuildRules tenantBuildRules = TenantBuildRules.getInstance();

            if (tenantBuildRules.isBlankBackgroundForEmptyScreenEnabled()) {
                emptyViewLayout.setIconResource(R.drawable.ico_nodata_calendar_grey);
            } else {
                emptyViewLayout.setIconResource(R.drawable.ico_nodata_calendar);
            }

            emptyViewLayout.setMessageText(R.string.empty_no_calendar_events);
            emptyViewLayout.setExplanationText(R.string.empty_no_calendar_events_more);
            emptyViewLayout.setButtonText(R.string.empty_no_calendar_events_button);
            emptyViewLayout.setVisibility(VISIBLE);
            emptyViewLayout.setEmptyViewType(EmptyViewType.NoCalendarEvents);
        }

        /**
         * The only display method that hides the action button; like the search case, it sets no
         * button text.
         */
        public static void displayNoCategories(EmptyViewLayout emptyViewLayout) {
            TenantBuildRules tenantBuildRules = TenantBuildRules.getInstance();

            if (tenantBuildRules.isBlankBackgroundForEmptyScreenEnabled()) {
                emptyViewLayout.setIconResource(R.drawable.ico_nodata_gears_grey);
            } else {
                emptyViewLayout.setIconResource(R.drawable.ico_nodata_gears);
            }

            emptyViewLayout.setMessageText(R.string.empty_no_categories);
            emptyViewLayout.setExplanationText(R.string.empty_no_categories_more);
            emptyViewLayout.setVisibility(VISIBLE);
            emptyViewLayout.setActionable(false);
            emptyViewLayout.setEmptyViewType(EmptyViewType.NoCategories);
        }
    }
}
