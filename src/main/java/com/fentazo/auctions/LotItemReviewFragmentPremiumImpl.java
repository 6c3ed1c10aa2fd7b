/*
 * Extends the default lot review screen with watch controls for the lot and for its primary
 * artist. updateUI routes both buttons to this class's onClick, hides the artist button when the
 * lot has no primary artist, and paints each button's label, color and icon. A click on the lot
 * button calls watchItem or unwatchItem. Both first require a registered user through
 * isRegistered, then flip the stored watched flag and repaint. The shared mAuctionLotSummaryEntry
 * field holds the lot whose watched flag drives the lot button.
 */
package com.fentazo.auctions;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentazo.auctions.automation.BrandedString;
import com.fentazo.auctions.automation.BrandingController;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.svc.node.ArtistSummaryEntry;
import com.fentazo.auctions.svc.node.AuctionLotDetailEntry;
import com.fentazo.auctions.ui.AuthActivity;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.Utils;

public class LotItemReviewFragmentPremiumImpl extends LotItemReviewFragmentDefaultImpl {
    public LotItemReviewFragmentPremiumImpl() {
        // required empty constructor
    }

    @Override
    public void updateUI(AuctionLotDetailEntry auctionLotSummaryEntry) {
        super.updateUI(auctionLotSummaryEntry);

        // Listeners are set on every updateUI call so that both buttons reach the onClick below,
        // which handles their ids before falling back to the base handler.
        View btnWatch = getView().findViewById(R.id.btnWatch);
        btnWatch.setOnClickListener(this);

        View btnWatchArtist = getView().findViewById(R.id.btnFollow);
        btnWatchArtist.setOnClickListener(this);

        updateWatchItemButton(auctionLotSummaryEntry.isActive());

        // The artist comes from the mAuctionLotDetailEntry field, not from the parameter. A
        // missing artist counts as not watched, so the hidden button still gets the not-following
        // look.
        ArtistSummaryEntry artist = mAuctionLotDetailEntry.getPrimaryArtist();
        boolean artistWatched = (artist != null && artist.isWatched());

        if (artist == null) {
            btnWatchArtist.setVisibility(View.GONE);
        }

        updateWatchArtistButtonState((TextView)getView().findViewById(R.id.lblFollow), artistWatched);
        // The field is stored here because onClick, watchItem and unwatchItem read its watched
        // flag later. Because the button is repainted from that flag after the active-state paint
        // above, the watched state decides the final look.
        mAuctionLotSummaryEntry = auctionLotSummaryEntry;
        if (mAuctionLotSummaryEntry.isWatched()) {
            updateWatchItemButton(true);
        } else {
           updateWatchItemButton(false);
        }

        getActivity().setTitle(getString(R.string.bid_lots_number, auctionLotSummaryEntry.getLotIdentity()));
    }

    @Override
    public void onClick(View view) {
        // The lot button toggles on the stored flag: a watched lot is unwatched, and an unwatched
        // lot is watched. Any other id goes to the base handler.
        switch (view.getId()) {
            case R.id.btnWatch:
                if (mAuctionLotSummaryEntry.isWatched()) {
                    unwatchItem();
                } else {
                    watchItem();
                }
                break;
            case R.id.btnFollow:
                watchArtistClicked();
                break;
            default:
                super.onClick(view);
        }
    }

    @Override
    protected void updateWatchArtistButtonState(TextView btnWatch, boolean isWatched) {
        super.updateWatchArtistButtonState(btnWatch, isWatched);

        BrandingController branding = BaseApplication.getAppInstance().getBrandingController();
        ColorManager mColorManager = branding.getColorManager();

        TextView followTxtView = (TextView) getView().findViewById(R.id.lblFollow);
        if (isWatched) {
            followTxtView.setText(getString(R.string.btnFollowStateFollowing));
        } else {
            followTxtView.setText(getString(R.string.btnFollow));
        }

        ImageView watchImage = (ImageView) getView().findViewById(R.id.imgFollowArtist);
        String title = getString(R.string.dialog_login_required_to_watch_artist);

        BrandedString brandedArtist = BaseApplication.getAppInstance().getBrandingController().getConfigurationManager().getTitleForArtist();
        Drawable draw = ContextCompat.getDrawable(getContext(), R.drawable.ic_artist_active);
        Drawable notDraw = ContextCompat.getDrawable(getContext(), R.drawable.ic_artist_active);

        // Both states share one drawable, so only the color filter tells them apart. When the
        // branded singular title for artists equals "make", ignoring case, the make icon replaces
        // the artist icon.
        if (brandedArtist != null && brandedArtist.getSingular().equalsIgnoreCase("make")) {
            draw = ContextCompat.getDrawable(getContext(), R.drawable.ic_make_follow);
            notDraw = ContextCompat.getDrawable(getContext(), R.drawable.ic_make_follow);
        }

        if (isWatched) {
            watchImage.setColorFilter(mColorManager.getWatchStarColor(), android.graphics.PorterDuff.Mode.MULTIPLY);
        } else {
            watchImage.setColorFilter(ContextCompat.getColor(getContext(), R.color.grey_f6), android.graphics.PorterDuff.Mode.MULTIPLY);
        }
        watchImage.setImageDrawable(isWatched ? draw : notDraw);
        followTxtView.setTextColor(isWatched ? mColorManager.getWatchStarColor() : ContextCompat.getColor(getContext(), R.color.grey_55));

    }

    @Override
    public void updateWatchItemButton(boolean isItemWatched) {
        super.updateWatchItemButton(isItemWatched);
        BrandingController branding = BaseApplication.getAppInstance().getBrandingController();
        ColorManager mColorManager = branding.getColorManager();

        TextView btnFollowTxtView = (TextView) getView().findViewById(R.id.lblWatch);
        if (isItemWatched) {
            btnFollowTxtView.setText(getString(R.string.btnWatchStateWatching));
        } else {
            btnFollowTxtView.setText(getString(R.string.btnWatch));
        }
        btnFollowTxtView.setTextColor(isItemWatched ? mColorManager.getWatchStarColor() :ContextCompat.getColor(getContext(), R.color.grey_55));

        ImageView watchImage = (ImageView) getView().findViewById(R.id.imgWatch);
        Drawable draw = ContextCompat.getDrawable(getContext(), R.drawable.ic_watched_white);
        draw.setColorFilter(mColorManager.getWatchStarColor(), android.graphics.PorterDuff.Mode.MULTIPLY);
        Drawable notDraw = ContextCompat.getDrawable(getContext(), R.drawable.ic_watch);
        watchImage.setImageDrawable(isItemWatched ? draw : notDraw);
    }

    @Override
    public void watchItem() {
        // An unregistered user stops here with no state change. For a registered user, the base
        // call, the local flag update and the repaint run in that order.
        if (!isRegistered()) {
            return;
        }
        super.watchItem();
        mAuctionLotSummaryEntry.setItemIsWatched(true);
        updateWatchItemButton(true);
    }

    @Override
    public void unwatchItem() {
        if (!isRegistered()) {
            return;
        }

        super.unwatchItem();
        mAuctionLotSummaryEntry.setItemIsWatched(false);
        updateWatchItemButton(false);
    }

    /**
     * The result is the registration state read again after the dialog. Because show does not
     * wait, an unregistered user gets false even if they then log in. Offline, the prompt is
     * skipped and an unregistered user gets false with no message.
     */
    private boolean isRegistered() {
        boolean hasNetwork = Utils.isNetworkAvailable(getContext());
        if (!AuthController.getInstance().isRegistered() && hasNetwork) {
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.error_title_unknown)
                    .setMessage(getString(R.string.dialog_login_required_to_watch))
                    .setPositiveButton(R.string.btnLogin, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The login screen opens with the return-to-caller flag and is started
                            // for a result with request code 123, so its outcome is delivered back
                            // to this fragment.
                            Intent intent = new Intent(getActivity(), AuthActivity.class);
                            intent.putExtra(AuthActivity.ARG_RETURN_TO_CALLER, true);
                            startActivityForResult(intent, 123);
                        }
                    })
                    .setNeutralButton(R.string.btnCancel, null)
                    .show();
        }

        return AuthController.getInstance().isRegistered();
    }
}
