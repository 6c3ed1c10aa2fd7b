package com.fentazo.auctions.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fentazo.auctions.LotItemReviewFragment;
import com.fentazo.auctions.R;
import com.fentazo.auctions.svc.err.ClientErrorWrapper;
import com.fentazo.auctions.svc.node.AuctionLotDetailEntry;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.LotImageRecord;
import com.fentazo.auctions.ui.widget.NetworkImageView;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.ImageLoaderWrapper;
import com.fentazo.auctions.util.MenuDrawerActivity;
import com.fentazo.auctions.util.TenantBuildRules;

/**
 * Base of the screens that show one lot's details: answers the details fragment's callbacks
 * (bidding, group details, images, errors) and hands the lot, with its new bid and watch state,
 * back to the screen that opened it.
 */
public abstract class ItemReviewBaseActivity extends MenuDrawerActivity implements LotItemReviewFragment.ItemReviewCallbacks {

    public static final String ARG_ITEM_TYPE = ItemReviewBaseActivity.class.getName() + ".itemType";
    public static final int ARG_ITEM_TYPE_LOT = 1;

    protected static final int PLACE_BID_REQUEST = 122;
    protected static final int LOGIN_REQUEST = 123;

    public abstract LotItemReviewFragment getLotItemReviewFragment();

    public abstract AuctionLotSummaryEntry getAuctionLotSummaryEntry();

    public abstract boolean createOptionsMenu(Menu menu);

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean created = createOptionsMenu(menu);
        colorizeToolbar();
        return created;
    }

    @Override
    public void onLotDetailResponse(AuctionLotDetailEntry detail) {
        supportInvalidateOptionsMenu();
    }

    @Override
    public void onLotDetailErrorResponse(Exception error) {
        ClientErrorWrapper.showErrorCrouton(this, error);
    }

    /**
     * Shows the tapped image full size in a dialog, zoomable by pinch; a tap closes it.
     */
    @Override
    public void onItemThumbnailClick(LotImageRecord[] images, ImageView imageView, int position) {
        if (images == null || position < 0 || position >= images.length || images[position] == null) {
            return;
        }
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        NetworkImageView image = new NetworkImageView(this);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The image takes its layout params before its URL, which reads them; it zooms by pinch.
        dialog.setContentView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        image.setPinchToZoomEnabled(true);
        String url = images[position].getDetailUrl() != null ? images[position].getDetailUrl() : images[position].getThumbnailUrl();
        image.setImageUrl(url, ImageLoaderWrapper.getImageLoader());
        dialog.show();
    }

    @Override
    public void onShowGroupDetailsClick(AuctionLotDetailEntry detail) {
        startActivity(GroupDetailsActivity.createIntent(this, detail));
    }

    @Override
    public void onPlaceBidClick(AuctionLotDetailEntry detail, boolean isPost) {
        startPlaceBid(detail, PlaceBidBaseActivity.MODE_ABSENTEE);
    }

    @Override
    public void onPlaceProxyBidClick(AuctionLotDetailEntry detail, boolean isPost) {
        startPlaceBid(detail, PlaceBidBaseActivity.MODE_PROXY);
    }

    private void startPlaceBid(AuctionLotDetailEntry detail, int mode) {
        if (!AuthController.getInstance().isRegistered()) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.error_title_unknown)
                    .setMessage(R.string.dialog_login_required_to_bid)
                    .setPositiveButton(R.string.btnLogin, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent i = new Intent(ItemReviewBaseActivity.this, AuthActivity.class);
                            i.putExtra(AuthActivity.ARG_RETURN_TO_CALLER, true);
                            startActivityForResult(i, LOGIN_REQUEST);
                        }
                    })
                    .setNeutralButton(R.string.btnCancel, null)
                    .show();
            return;
        }
        // The lot carries the user's bid, as the catalogue's lots do: the place-bid screen edits it.
        detail.setBidEntry(getUserController().getBidEntryFromRegistrationEntries(detail));
        Intent intent = new Intent(this, PlaceBidActivity.class);
        intent.putExtra(PlaceBidBaseActivity.AUCTION_INFO_KEY, detail);
        intent.putExtra(PlaceBidBaseActivity.ARG_MODE, mode);
        startActivityForResult(intent, PLACE_BID_REQUEST);
    }

    @Override
    public void onWatchLotError(Exception error) {
        ClientErrorWrapper.showErrorCrouton(this, error);
    }

    @Override
    public void onWatchArtistError(Exception error) {
        ClientErrorWrapper.showErrorCrouton(this, error);
    }

    /**
     * A bid placed or a login made on another screen changes this lot, so its details reload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == PLACE_BID_REQUEST || requestCode == LOGIN_REQUEST) && resultCode == RESULT_OK) {
            LotItemReviewFragment fragment = getLotItemReviewFragment();
            if (fragment != null) {
                fragment.refresh();
            }
        }
    }

    /**
     * The bidder's registration for this sale was declined: offer to call or email the house.
     */
    protected void showDeclinedRegistrationDialog() {
        final TenantBuildRules rules = TenantBuildRules.getInstance();
        new AlertDialog.Builder(this)
                .setTitle(R.string.registration_declined_title)
                .setMessage(String.format(getString(R.string.registration_declined_dialog_message), getString(R.string.app_name)))
                .setPositiveButton(R.string.registration_contact_us, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + rules.getContactPhoneNumber())));
                    }
                })
                .setNegativeButton(R.string.registration_contact_us_email, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent i = new Intent(Intent.ACTION_SEND);
                        i.setType("message/rfc822");
                        i.putExtra(Intent.EXTRA_EMAIL, new String[]{rules.getContactEmailAddress()});
                        startActivity(Intent.createChooser(i, getString(R.string.send_email_title)));
                    }
                })
                .setNeutralButton(R.string.btnCancel, null)
                .show();
    }

    /**
     * Every way out returns the lot as last shown, so the list that opened it can update its row.
     */
    @Override
    public void finish() {
        AuctionLotSummaryEntry entry = getAuctionLotSummaryEntry();
        if (entry != null) {
            Intent result = new Intent();
            result.putExtra(LotItemReviewFragment.ARG_AUCTION_LOT_SUMMARY_ENTRY, entry);
            setResult(RESULT_OK, result);
        }
        super.finish();
    }
}
