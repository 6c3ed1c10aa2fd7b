/*
 * Abstract base for a lot detail screen. It holds the detail URL and the loaded lot, and routes
 * clicks on the description, thumbnails, follow and share buttons. It also handles watch result
 * events. Loading runs setItem to setUrl to refresh to the subclass's loadPage; onResume also
 * calls loadPage while a URL is set but no lot has been loaded. Following an artist is optimistic:
 * the flag and button flip at once, and the onEventMainThread handlers later confirm or undo them.
 * The host activity receives callbacks only if it implements ItemReviewCallbacks.
 */
package com.fentazo.auctions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.fentazo.auctions.automation.BrandedString;
import com.fentazo.auctions.automation.BrandingController;
import com.fentazo.auctions.event.WatchArtistFailedEvent;
import com.fentazo.auctions.event.WatchArtistSuccessEvent;
import com.fentazo.auctions.event.WatchItemFailedEvent;
import com.fentazo.auctions.event.WatchItemSuccessEvent;
import com.fentazo.auctions.svc.node.ArtistSummaryEntry;
import com.fentazo.auctions.svc.node.AuctionLotDetailEntry;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.svc.node.LotImageRecord;
import com.fentazo.auctions.ui.AuthActivity;
import com.fentazo.auctions.util.AnalyticsUtils;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.BaseFragment;
import com.fentazo.auctions.util.CroutonWrapper;
import com.fentazo.auctions.util.DefaultBuildRules;
import com.fentazo.auctions.util.LogUtil;
import com.fentazo.auctions.util.ShareUtils;
import com.fentazo.auctions.util.Utils;

import java.util.Date;

public abstract class LotItemReviewBaseFragment
    extends BaseFragment implements View.OnClickListener {

    public static final String TAG = LotItemReviewBaseFragment.class.getSimpleName();
    /**
     * Bundle keys are prefixed with the class's simple name so they are unique to this fragment.
     */
    public static final String ARG_LOT_ITEM = TAG + ".lotItem";
    public static final String ARG_URL = TAG + ".url";
    public static final String ARG_IS_UPCOMING_ITEM = TAG + ".isUpcoming";

    private static final int SHARE_TYPE_GENERIC = 0;
    private static final int SHARE_TYPE_EMAIL = 1;
    private static final int SHARE_TYPE_TWITTER = 2;
    private static final int SHARE_TYPE_GOOGLE_PLUS = 3;
    /**
     * SHARE_TYPE_FACEBOOK matches no branch in launchShare, so it opens no share intent, although
     * analytics is still tracked for it.
     */
    private static final int SHARE_TYPE_FACEBOOK = 4;

    protected static final int ANIMATION_FADE_IN = 400;

    /**
     * Stays null until a subclass stores the loaded detail. hasMoreData and most click handlers
     * depend on it being non-null.
     */
    protected AuctionLotDetailEntry mAuctionLotDetailEntry;
    /**
     * Starts true. setItem sets it false only when the lot has no auction, and sets it true only
     * for a future start. An auction that has already started leaves the previous value.
     */
    protected boolean mIsLotUpcoming = true;
    protected ItemReviewCallbacks mCallbacks;

    private String mUrl;
    /**
     * When true, onResume skips the automatic load.
     */
    private boolean mHasError;
    /**
     * Cancelled and cleared by refresh before each new load.
     */
    private Request<?> mRequestInFlight;
    /**
     * Set optimistically on click and then corrected by the artist watch success or failure
     * events.
     */
    private boolean isArtistWatched;
    private Request<?> mWatchArtistRequest;
    private Request<?> mWatchLotRequest;

    public interface ItemReviewCallbacks {

        void onDescriptionClick(View view, AuctionLotDetailEntry auctionDetailEntry);

        void onItemThumbnailClick(LotImageRecord[] mAuctionDetail, ImageView view, int position);

        void onLotDetailResponse(AuctionLotDetailEntry auctionDetail);

        void onLotDetailErrorResponse(Exception error);

        void onWatchLotError(Exception error);

        void onWatchArtistError(Exception error);
    }

    @Override
    protected String getAnalyticsScreenName() {
        // The screen name reported to analytics depends on whether the lot is upcoming or past.
        return mIsLotUpcoming
            ? "AuctionLotDetailsScreen"
            : "PastAuctionLotDetailsScreen";
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // An activity that does not implement the interface leaves this null, and every callback
        // site checks for null first.
        if (activity instanceof ItemReviewCallbacks) {
            mCallbacks = (ItemReviewCallbacks) activity;
        }
    }

    @Override
    public void onDetach() {
        // Cleared before detaching so later events cannot call into an activity that is going
        // away.
        mCallbacks = null;
        super.onDetach();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Saved state wins over the arguments, so a URL set later through setUrl survives
        // recreation. On first creation the URL comes from the arguments.
        Bundle data = (savedInstanceState != null) ? savedInstanceState : getArguments();
        if (data != null) {
            mUrl = data.getString(ARG_URL);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stored under the same key that onActivityCreated reads, so the restored fragment reloads
        // the same lot.
        outState.putString(ARG_URL, mUrl);
        outState.putBoolean(ARG_IS_UPCOMING_ITEM, mIsLotUpcoming);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Example: with a URL set, no lot loaded yet and no error, this loads the page. Once a lot
        // is loaded, resuming does not fetch again.
        if (!mHasError && hasMoreData()) {
            loadPage(mUrl);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    protected abstract void loadPage(String url);

    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.lblDescription:
            // The description label and the "read more" link both open the full description
            // through the host.
            case R.id.lblReadMore:{
                if (mCallbacks != null) {
                    mCallbacks.onDescriptionClick(v, mAuctionLotDetailEntry);
                }
                AnalyticsUtils.getInstance().trackEvent(AnalyticsUtils.CATEGORY_UI, AnalyticsUtils.ACTION_BUTTON_CLICK, "ViewFullDescription", null);
                break;
            }
            case R.id.imgThumbnail: {

                ImageView imageView = (ImageView) v;
                // The thumbnail's tag is expected to hold its index into the lot's image array.
                Integer position = (Integer) imageView.getTag();
                // A thumbnail whose image has not loaded yet has no drawable, so nothing is opened
                // for it.
                if ((mCallbacks != null) && (imageView.getDrawable() != null)) {
                    mCallbacks.onItemThumbnailClick(mAuctionLotDetailEntry.getImages(), imageView, position);
                }

                AnalyticsUtils.getInstance().trackEvent(AnalyticsUtils.CATEGORY_UI, AnalyticsUtils.ACTION_BUTTON_CLICK, "ViewImageFullscreen", null);

                break;
            }
            case R.id.btnWatchArtist:
                // the user just hit the follow/unfollow button
                if (mAuctionLotDetailEntry != null) {

                    // Following needs both a registered user and a network connection. Otherwise
                    // the user is sent to login, or shown a no-network alert.
                    boolean isRegistered = AuthController.getInstance().isRegistered();
                    boolean isNetworkAvailable = Utils.isNetworkAvailable(getActivity());
                    BrandedString artistTitle = BaseApplication.getAppInstance().
                        getBrandingController().getConfigurationManager().getTitleForArtist();
                    if (isRegistered && isNetworkAvailable) {
                        if (isArtistWatched) {
                            // The flag and button change before the server answers. If the request
                            // fails, WatchArtistFailedEvent flips them back.
                            unwatchArtist();
                            isArtistWatched = false;
                            updateWatchArtistButtonState(getView(), isArtistWatched);
                            AnalyticsUtils.getInstance().
                                    trackUnwatchArtistEvent(AnalyticsUtils.ACTION_ITEM_DETAILS);
                        } else {
                            watchArtist();
                            // depending on the response, this gets updated
                            isArtistWatched = true;
                            // change the text to be "Following"
                            updateWatchArtistButtonState(getView(), isArtistWatched);
                            // The success message appears right after the request is sent, not
                            // after the response arrives.
                            CroutonWrapper.showAlert(getActivity(), BrandingController.transformArtistText(getString(
                                R.string.details_watch_artist_success,
                                mAuctionLotDetailEntry.getArtistName()), artistTitle));
                            AnalyticsUtils.getInstance().trackWatchArtistEvent();
                        }
                    }
                    else {
                        if (isNetworkAvailable) {
                            // take user to login flow
                            String message = getString(R.string.dialog_login_required_to_watch_artist);
                            // When the tenant configures its own title for artists, that wording
                            // replaces the default in the login prompt.
                            if (artistTitle != null) {
                                message = BrandingController.transformArtistText(message, artistTitle);
                            }
                            new AlertDialog.Builder(getActivity())
                                    .setTitle(R.string.error_title_unknown)
                                    .setMessage(message)
                                    .setPositiveButton(R.string.btnLogin, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // take the user to the login screen
                                            Intent i = new Intent(getActivity(), AuthActivity.class);
                                            // Asks the login screen to return here afterwards. The
                                            // result comes back through onActivityResult, which
                                            // only passes it to super.
                                            i.putExtra(AuthActivity.ARG_RETURN_TO_CALLER, true);
                                            startActivityForResult(i, 123);
                                        }
                                    })
                                    .setNeutralButton(R.string.btnCancel, null)
                                    .show();
                        }
                        else {
                            // network connection is not available
                            CroutonWrapper.showAlert(getActivity(), R.string.error_no_network);
                        }
                    }
                }
                break;
            case R.id.btnShare:
                launchShare(SHARE_TYPE_GENERIC);
                AnalyticsUtils.getInstance().trackEvent(AnalyticsUtils.CATEGORY_UI, AnalyticsUtils.ACTION_SHARE_CLICK, "ShareViaGeneric", null);
                break;
            case R.id.btnShareViaEmail:
                launchShare(SHARE_TYPE_EMAIL);
                AnalyticsUtils.getInstance().trackEvent(AnalyticsUtils.CATEGORY_UI, AnalyticsUtils.ACTION_SHARE_CLICK, "ShareViaEmail", null);
                break;
            case R.id.btnShareViaTwitter:
                launchShare(SHARE_TYPE_TWITTER);
                AnalyticsUtils.getInstance().trackEvent(AnalyticsUtils.CATEGORY_UI, AnalyticsUtils.ACTION_SHARE_CLICK, "ShareViaTwitter", null);
                break;
            case R.id.btnShareViaGooglePlus:
                launchShare(SHARE_TYPE_GOOGLE_PLUS);
                AnalyticsUtils.getInstance().trackEvent(AnalyticsUtils.CATEGORY_UI, AnalyticsUtils.ACTION_SHARE_CLICK, "ShareViaGooglePlus", null);
                break;
            case R.id.btnShareViaFacebook:
                launchShare(SHARE_TYPE_FACEBOOK);
                AnalyticsUtils.getInstance().trackEvent(AnalyticsUtils.CATEGORY_UI, AnalyticsUtils.ACTION_SHARE_CLICK, "ShareViaFacebook", null);
                break;
        }
    }

    protected boolean hasMoreData() {
        // Example: a URL set with mAuctionLotDetailEntry still null gives true. A null URL, or an
        // already loaded lot, gives false.
        return mUrl != null && mAuctionLotDetailEntry == null;
    }

    protected abstract void onLotDetailRequestStart();

    /**
     * An empty or null field hides both its header and its text view, so no blank section with a
     * header is left on screen.
     */
    protected void updateLotField(View root, int headerViewResourceId, int fieldTextViewResourceId, String field) {

        View header = root.findViewById(headerViewResourceId);
        TextView tvField = (TextView) root.findViewById(fieldTextViewResourceId);

        if (!TextUtils.isEmpty(field)) {
            header.setVisibility(View.VISIBLE);
            tvField.setText(field);
            tvField.setVisibility(View.VISIBLE);
        } else {
            header.setVisibility(View.GONE);
            tvField.setVisibility(View.GONE);
        }
    }

    /**
     * The selected state lets the button's drawable styling show "following" separately from the
     * text change.
     */
    protected void updateWatchArtistButtonState(View root, boolean isArtistWatched) {

        TextView lblWatch = (TextView) root.findViewById(R.id.btnWatchArtist);

        if (isArtistWatched) {
            lblWatch.setText(R.string.btnFollowStateFollowing);
            lblWatch.setSelected(true);
        } else {
            lblWatch.setText(R.string.btnFollow);
            lblWatch.setSelected(false);
        }
    }

    protected abstract void updateWatchLotButtonState(View root, boolean isLotWatched);

    protected abstract void updateUI();

    /**
     * Construct and send an intent which prompts the user to select a sharing
     * mechanism. This contains a summary of the details associated with the
     * item for sale.
     *
     * @param shareType What type of share to launch, one of the SHARE_TYPE constants
     */
    protected void launchShare(int shareType) {
        String auctionHouse = getResources().getString(R.string.app_name);
        String shareUrl = String.format(getResources().getString(R.string.app_download_link_prefix), "com.fentazo.auctions.sampletenant");
        String itemTitle = mAuctionLotDetailEntry.getTitle();
        // Example: "Portrait of a Young Woman" keeps 20 chars, "Portrait of a Young ", which trims
        // to "Portrait of a Young...". A short title such as "Vase" still gets the suffix:
        // "Vase...".
        final String truncatedItemTitle = itemTitle.substring(0, Math.min(20, itemTitle.length())).trim() + "...";

        // The build rules may supply tenant-specific share text for this share type and lot. A
        // null return means the string resource templates below are used instead.
        final String customShareText = DefaultBuildRules.getInstance()
                .getCustomShareText(getResources(), shareType, mAuctionLotDetailEntry.getAuction(),
                        mAuctionLotDetailEntry, mAuctionLotDetailEntry.getTitle());

        final String customShareShortFormText = DefaultBuildRules
                .getInstance().getCustomShareShortFormText(getResources(), shareType,
                        mAuctionLotDetailEntry.getAuction(), mAuctionLotDetailEntry, truncatedItemTitle);


        // Used only for email. The auction house name fills two slots in the template, and the
        // download link is appended.
        String personalShareText = customShareText != null ?
                customShareText :
                getResources().getString(
                        R.string.details_sharing_body_personal,
                        auctionHouse,
                        mAuctionLotDetailEntry.getTitle(),
                        auctionHouse,
                        String.format(getString(R.string.app_download_link_prefix), "com.fentazo.auctions.sampletenant")
                );

        // Shared by the Google Plus and generic share paths.
        String genericShareText = customShareText != null ?
                customShareText :
                getResources().getString(
                        R.string.details_sharing_body_generic,
                        auctionHouse,
                        mAuctionLotDetailEntry.getTitle(),
                        String.format(getString(R.string.app_download_link_prefix), "com.fentazo.auctions.sampletenant")
                );

        // The short form uses the truncated title. The download URL is passed separately to the
        // Twitter intent rather than put into the text.
        String twitterShareText = customShareShortFormText != null ?
                customShareShortFormText :
                getResources().getString(
                        R.string.details_sharing_body_twitter,
                        auctionHouse,
                        truncatedItemTitle
                );

        // An empty download URL disables sharing entirely: only a log line is written.
        if (TextUtils.isEmpty(shareUrl)) {
            // if there is no url to download the app from, do nothing for now.
            Log.i(TAG, "Ignoring Share Click -- Disabled for demo (no URL supplied)");
        } else {
            if (shareType == SHARE_TYPE_EMAIL) {
                String subjectLine = getResources().getString(
                        R.string.details_sharing_subject,
                        auctionHouse
                );
                ShareUtils.launchEmailIntent(getActivity(), subjectLine, personalShareText);
            } else if (shareType == SHARE_TYPE_TWITTER) {
                ShareUtils.launchTwitterIntent(getActivity(), twitterShareText, shareUrl);
            } else if (shareType == SHARE_TYPE_GOOGLE_PLUS) {
                ShareUtils.launchGooglePlusIntent(getActivity(), genericShareText);
            } else if (shareType != SHARE_TYPE_FACEBOOK) {
                ShareUtils.launchGenericShareIntent(getActivity(), genericShareText);
            }
        }
    }

    /**
     * Cancelling the previous request first keeps a late response for an old URL from arriving
     * after the new load starts.
     */
    protected void refresh() {
        // cancel any in-process requests
        if (mRequestInFlight != null) {
            mRequestInFlight.cancel();
        }
        mRequestInFlight = null;
        loadPage(mUrl);
    }

    protected abstract void onLotDetailRequestError(VolleyError error);

    /**
     * Needs the fragment's view to exist, because it clears the title, description and value
     * labels before reloading. It then reloads through refresh.
     */
    public void setUrl(String url) {

        this.mUrl = url;
        // clear the UI to remove prior info
        TextView lblTitle = (TextView)getView().findViewById(R.id.lblTitle);
        lblTitle.setText("");
        TextView lblDescription = (TextView)getView().findViewById(R.id.lblDescription);
        lblDescription.setText("");
        TextView lblValue = (TextView)getView().findViewById(R.id.lblValue);
        lblValue.setText("");

        refresh();
    }

    public void setItem(AuctionLotSummaryEntry item) {
        AuctionSummaryEntry auction = item.getAuction();
        if (auction != null) {
            Date auctionStart = auction.getStartTime();
            // Compares the auction's start against the current device time, so a lot becomes "not
            // upcoming" only through the no-auction branch.
            if (auctionStart.after(new Date())) {
                // upcoming (not started yet)
                mIsLotUpcoming = true;
            }
        } else {
            //If we get no auction it means its a past lot
            mIsLotUpcoming = false;
        }
        setUrl(item.getDetailUrl());
    }

    public AuctionLotDetailEntry getItem() {
        return mAuctionLotDetailEntry;
    }

    public void shareLotItem() {
        launchShare(SHARE_TYPE_GENERIC);
    }

    public boolean isLotItemWatched() {
        // Reports false while the lot has not been loaded yet.
        return mAuctionLotDetailEntry != null && mAuctionLotDetailEntry.isWatched();
    }

    public boolean isArtistWatched() {
        return isArtistWatched;
    }

    public void watchItem() {
        if (mAuctionLotDetailEntry != null) {
            // The watch request goes through the lot controller. Its outcome comes back as
            // WatchItemSuccessEvent or WatchItemFailedEvent.
            BaseApplication.getAppInstance().getLotController().watchItem(mAuctionLotDetailEntry);
        }
    }

    public void unwatchItem() {
        if (mAuctionLotDetailEntry != null) {
            BaseApplication.getAppInstance().getLotController().unwatchItem(mAuctionLotDetailEntry);
        }
    }

    protected void watchArtist() {
        if (mAuctionLotDetailEntry != null) {
            ArtistSummaryEntry artistRecord = mAuctionLotDetailEntry.getPrimaryArtist();
            if (artistRecord != null) {
                // Does nothing when no lot is loaded or the lot has no primary artist. In that
                // case no event arrives, and the optimistic flag stays as set.
                BaseApplication.getAppInstance().getArtistsController().watch(artistRecord);
            }
        }
    }

    protected void unwatchArtist() {
        if (mAuctionLotDetailEntry != null) {
            ArtistSummaryEntry artistRecord = mAuctionLotDetailEntry.getPrimaryArtist();
            if (artistRecord != null) {
                BaseApplication.getAppInstance().getArtistsController().unwatch(artistRecord);
            }
        }
    }

    public void onEventMainThread(WatchItemSuccessEvent event) {
        LogUtil.LOGD(TAG, "(%s) WatchItemSuccessResponse", event.getWatchUrl());
        // Copies the server's watching state into the lot, so isLotItemWatched reflects it. It
        // expects a lot to be loaded.
        mAuctionLotDetailEntry.setItemIsWatched(event.isWatching());
    }

    public void onEventMainThread(WatchItemFailedEvent event) {
        LogUtil.LOGD(TAG, "(%s) WatchItemErrorResponse", event.getWatchUrl());
        if (mCallbacks != null) {
            // Only forwards the error to the host; the lot's watched state is left unchanged.
            mCallbacks.onWatchLotError((Exception) event.getError());
        }
    }

    public void onEventMainThread(WatchArtistSuccessEvent event) {
        LogUtil.LOGD(TAG, "(%s) WatchArtistSuccessResponse", event.getWatchUrl());
        // The server's answer replaces the optimistic value set on click.
        isArtistWatched = event.isWatching();
        updateWatchArtistButtonState(getView(), isArtistWatched);
    }

    public void onEventMainThread(WatchArtistFailedEvent event) {
        LogUtil.LOGD(TAG, "(%s) WatchArtistErrorResponse", event.getWatchUrl());
        // Restores the flag and the button to the state from before the click, because
        // isArtistWatched was flipped optimistically but the request failed.
        isArtistWatched = !event.isWatching();
        updateWatchArtistButtonState(getView(), isArtistWatched);
        if (mCallbacks != null) {
            mCallbacks.onWatchArtistError((Exception) event.getError());
        }

        // event.isWatching() true means a follow attempt failed, so the follow error text is
        // shown. False selects the unfollow error text.
        CroutonWrapper.showAlert(
                getActivity(),
                getString(
                        event.isWatching()
                                ? R.string.details_watch_artist_error
                                : R.string.details_unwatch_artist_error,
                        mAuctionLotDetailEntry.getArtistName()
                )
        );
    }
}
