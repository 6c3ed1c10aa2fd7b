/*
 * Shows the full details of one auction lot and keeps them current. It reads its starting
 * arguments or saved state and builds a detail URL with the tenant's fieldsets. It asks
 * LotController for the lot and redraws the screen from the LotDetailsResponseEvent that comes
 * back. While started it listens on the default, live-sales and timed-auction event buses, so live
 * lot messages, timed bids, outbids and lot or auction end messages patch or reload the
 * AuctionLotDetailEntry and call updateUI again. Clicks on share, contact, offer, thumbnail and
 * watch-artist controls go through one onClick switch, and bid actions from the absentee and proxy
 * bid views are forwarded to the host activity's ItemReviewCallbacks.
 */
package com.fentazo.auctions;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.fentazo.auctions.automation.BrandedString;
import com.fentazo.auctions.automation.BrandingController;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.automation.ConfigurationManager;
import com.fentazo.auctions.controller.BidController;
import com.fentazo.auctions.controller.LotController;
import com.fentazo.auctions.databinding.FragmentItemReviewBinding;
import com.fentazo.auctions.databinding.FragmentItemReviewPremiumBinding;
import com.fentazo.auctions.event.BidSubmitErrorEvent;
import com.fentazo.auctions.event.BidSubmitResponseEvent;
import com.fentazo.auctions.event.LotDetailsErrorEvent;
import com.fentazo.auctions.event.LotDetailsResponseEvent;
import com.fentazo.auctions.event.UserProfileRefreshedEvent;
import com.fentazo.auctions.event.WatchArtistFailedEvent;
import com.fentazo.auctions.event.WatchArtistSuccessEvent;
import com.fentazo.auctions.event.WatchItemFailedEvent;
import com.fentazo.auctions.event.WatchItemSuccessEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiUrlParamBuilder;
import com.fentazo.auctions.svc.api.live.LiveSales;
import com.fentazo.auctions.svc.api.timed.TimedAuctionEvent;
import com.fentazo.auctions.svc.node.ArtistSummaryEntry;
import com.fentazo.auctions.svc.node.AuctionLotDetailEntry;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.svc.node.BidEntry;
import com.fentazo.auctions.svc.node.CategorySummaryEntry;
import com.fentazo.auctions.svc.node.CurrencyValue;
import com.fentazo.auctions.svc.node.DocumentEntry;
import com.fentazo.auctions.svc.node.Fieldset;
import com.fentazo.auctions.svc.node.LotImageRecord;
import com.fentazo.auctions.svc.node.RTAuctionEnd;
import com.fentazo.auctions.svc.node.RTAuctionLotEnd;
import com.fentazo.auctions.svc.node.RTAuctionLotGroupExtendedEndTime;
import com.fentazo.auctions.svc.node.RTLotMessage;
import com.fentazo.auctions.svc.node.RTOutbid;
import com.fentazo.auctions.svc.node.RTTimedBid;
import com.fentazo.auctions.svc.node.TimedAuctionBidEntry;
import com.fentazo.auctions.svc.node.YoutubeVideoEntry;
import com.fentazo.auctions.ui.AuthActivity;
import com.fentazo.auctions.ui.DocumentActivity;
import com.fentazo.auctions.ui.widget.AbsenteeBidView;
import com.fentazo.auctions.ui.widget.DocumentView;
import com.fentazo.auctions.util.AbsenteeBidViewHelper;
import com.fentazo.auctions.util.AnalyticsUtils;
import com.fentazo.auctions.util.AuctionMessagesUtils;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.CroutonWrapper;
import com.fentazo.auctions.util.CurrencyUtils;
import com.fentazo.auctions.util.DateUtils;
import com.fentazo.auctions.util.DefaultBuildRules;
import com.fentazo.auctions.util.EmailUtil;
import com.fentazo.auctions.util.ImageLoaderWrapper;
import com.fentazo.auctions.util.LogUtil;
import com.fentazo.auctions.util.LotStatusViewHelper;
import com.fentazo.auctions.util.PhoneUtil;
import com.fentazo.auctions.util.ShareUtils;
import com.fentazo.auctions.util.TenantBuildRules;
import com.fentazo.auctions.util.TimedResponseCache;
import com.fentazo.auctions.util.Utils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Serves as the click listener for every wired button and pager image, and as the callback target
 * for both bid widgets; refreshAbsenteeBidView switches which of the two widgets actually holds
 * this fragment as listener.
 */
public class LotItemReviewFragmentDefaultImpl extends LotItemReviewFragment implements View.OnClickListener, AbsenteeBidView.Callbacks {

    /**
     * Length of the content fade-in run by showFragmentContent.
     */
    private static final int ANIMATION_FADE_IN = 400; // in milliseconds
    /**
     * Detail URL of the lot; after first creation it carries the tenant fieldset parameters, and
     * it is the key used to match detail responses and pending requests.
     */
    protected String mUrl;
    /**
     * Full lot record from the last details response or live lot message; null until one arrives,
     * and most click and share handlers read it directly.
     */
    protected AuctionLotDetailEntry mAuctionLotDetailEntry;
    /**
     * Summary from the arguments, saved state or setItem; timed auction-end and group-extension
     * messages are matched against its auction, so they are ignored while it is null.
     */
    protected AuctionLotSummaryEntry mAuctionLotSummaryEntry;
    protected boolean mHasError;

    protected ViewPager mImagesPager;
    protected ItemReviewCallbacks mCallbacks;

    protected ImagePagerAdapter mImagesAdapter;

    /**
     * Starts true, so a fragment opened without a summary keeps its share section and the upcoming
     * analytics name until details arrive.
     */
    protected boolean mIsLotUpcoming = true;
    protected boolean mIsLotActive = false;

    protected boolean isArtistWatched;

    /**
     * Cancelled by refresh and cleared on a details error.
     */
    private Request<?> mRequestInFlight;
    protected LotStatusViewHelper mLotStatusHelper;

    protected boolean mIsOnMainBiddingRoomScreen;
    protected boolean mIsReloadingBlocked;

    private Request<?> mWatchLotRequest;
    private Request<?> mWatchArtistRequest;
    private Request<?> mLotItemSummaryRequest;

    private AbsenteeBidView mProxyBidView;
    private AbsenteeBidView mAbsenteeBidView;
    /**
     * First cached auction-end message replayed by handleTimedResponseCache; once set, later
     * cached ends for the auction are not replayed again.
     */
    private RTAuctionEnd mRtAuctionEnd;

    /**
     * Set by lot-end and auction-end messages just before a reload, so the next updateUI refreshes
     * texts and bid labels but skips images, lot number, medium, documents, dates and reserve;
     * updateUI clears it again.
     */
    private boolean mUpdateStatusOnly = false;

    @Override
    protected String getAnalyticsScreenName() {
        // The name follows mIsLotUpcoming at the moment of the call, which can change once details
        // load and report the auction's real state.
        return mIsLotUpcoming ? "AuctionLotDetailsScreen" : "PastAuctionLotDetailsScreen";
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Reloading is driven by resume and events, so the activity's refresh item is hidden
        // whenever the menu contains one.
        final MenuItem menuItemRefresh = menu.findItem(R.id.menu_refresh);
        if (menuItemRefresh != null) {
            menuItemRefresh.setVisible(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Both managers are handed to data binding so the layout's expressions can read branding
        // colours and configuration.
        ColorManager colorManager = BaseApplication.getAppInstance().getBrandingController().getColorManager();
        ConfigurationManager configurationManager = BaseApplication.getAppInstance().getBrandingController().getConfigurationManager();

        View root;

        // Premium and standard layouts get the same bindings; many lookups below are null-checked
        // because a given id may not exist in the inflated layout.
        if (TenantBuildRules.getInstance().hasPremiumLayout()) {
            FragmentItemReviewPremiumBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_item_review_premium, container,
                    false);
            binding.setColorManager(colorManager);
            binding.setConfigurationManager(configurationManager);
            root = binding.getRoot();
        } else {
            FragmentItemReviewBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_item_review, container, false);
            binding.setColorManager(colorManager);
            binding.setConfigurationManager(configurationManager);
            root = binding.getRoot();
        }

        // Saved state takes precedence over arguments, so after recreation the saved flags and
        // summary are used instead of the original ones.
        Bundle settings = (savedInstanceState != null) ? savedInstanceState : getArguments();
        if (settings != null) {
            mAuctionLotSummaryEntry = settings.getParcelable(ARG_AUCTION_LOT_SUMMARY_ENTRY);

            // The upcoming flag is read only when a summary is present; otherwise it keeps its
            // default of true.
            if (mAuctionLotSummaryEntry != null) {
                mIsLotActive = mAuctionLotSummaryEntry.isActive();
                mIsLotUpcoming = settings.getBoolean(ARG_IS_UPCOMING_ITEM);
            }

            mIsReloadingBlocked = settings.getBoolean(ARG_IS_RELOADING_BLOCKED);
            mIsOnMainBiddingRoomScreen = settings.getBoolean(ARG_IS_BIDDING_ROOM_LIVE_LOT);
        }

        mImagesPager = (ViewPager) root.findViewById(R.id.viewPager);
        // Keeps the dot indicators in step with whichever image page the user swipes to.
        mImagesPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int pos) {
                setSelectedImageIndicator(pos);
            }

            @Override
            public void onPageScrolled(int pos, float posOffset, int scrollingPosOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        View view = root.findViewById(R.id.btnWatchArtist);
        view.setOnClickListener(this);

        // Hide watch artist button on unsupported tenants
        if (!TenantBuildRules.getInstance().isArtistsEnabled()) {
            View imgFollow = root.findViewById(R.id.imgFollow);
            if (imgFollow != null) {
                imgFollow.setVisibility(View.GONE);
            }
            view.setVisibility(View.GONE);
        }

        view = root.findViewById(R.id.btnShareViaFacebook);
        // The network-specific share button is hidden for users not signed in through that
        // network, together with its separator, which is looked up by resource name and hidden
        // only when found.
        if (view != null && !AuthController.getInstance().isFacebookUser()) {
            view.setVisibility(View.GONE);
            int sepID = getResources().getIdentifier("facebookSeparator", "id", getActivity().getPackageName());
            view = root.findViewById(sepID);
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }

        // Share and read-more listeners are attached only where the layout actually contains the
        // view.
        view = root.findViewById(R.id.btnShare);
        if (view != null) {
            view.setOnClickListener(this);
        }

        view = root.findViewById(R.id.btnShareViaEmail);
        if (view != null) {
            view.setOnClickListener(this);
        }

        view = root.findViewById(R.id.btnShareViaFacebook);
        if (view != null) {
            view.setOnClickListener(this);
        }

        view = root.findViewById(R.id.btnShareViaGooglePlus);
        if (view != null) {
            view.setOnClickListener(this);
        }

        view = root.findViewById(R.id.btnShareViaTwitter);
        if (view != null) {
            view.setOnClickListener(this);
        }

        view = root.findViewById(R.id.lblShare);
        // For past lots the share label and container are hidden; the decision uses mIsLotUpcoming
        // as known here, before any details load.
        if (view != null && !mIsLotUpcoming) {
            view.setVisibility(View.GONE);
        }

        view = root.findViewById(R.id.containerSharing);
        if (view != null && !mIsLotUpcoming) {
            view.setVisibility(View.GONE);
        }

        view = root.findViewById(R.id.lblReadMore);
        if (view != null) {
            view.setOnClickListener(this);
        }

        // getView() is still null during onCreateView, so both bid-view setups return without
        // effect here; they run again once a details response arrives.
        configureAbsenteeBidView();
        configureProxyBidView();

        // Content starts hidden; showFragmentContent later makes the view with id root visible
        // with a fade after the first full update.
        root.setVisibility(View.INVISIBLE);
        if (Utils.isICS()) {
            initViewPagerLayoutTransitions();
        }

        if (!mIsOnMainBiddingRoomScreen) {
            Toolbar toolbar = getSupportActionBar();
            toolbar.setTitle(BrandingController.transformToHybridText(getString(R.string.activity_title_auction_lot_review)));
        }

        // Returns at once while no details are loaded; configureAbsenteeBidView calls it again
        // when they are.
        showMakeAnOfferButton();

        showContactUsButtons(root);

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Opened by URL alone, without a summary: setUrl stores the raw URL and starts loading
        // right away, and onActivityCreated, which runs after this, then rewrites mUrl with
        // fieldsets. Blank or whitespace-only URLs are skipped.
        if (mAuctionLotSummaryEntry == null) {
            final Bundle settings = savedInstanceState != null ? savedInstanceState : getArguments();
            final String url = settings.getString(ARG_URL);
            if (url != null && !url.trim().isEmpty()) {
                setUrl(url);
            }
        }
    }

    @SuppressLint("NewApi")
    protected void initViewPagerLayoutTransitions() {
        ViewGroup imagesContainer = (ViewGroup) mImagesPager.getParent();
        // A 500 ms layout transition on the pager's parent animates changes in the image area; the
        // APPEARING type is enabled only when Utils reports Jelly Bean or later.
        LayoutTransition lt = new LayoutTransition();
        lt.setDuration(500); // TODO: magic number extracted as dimen?
        if (Utils.isJellyBean()) {
            lt.enableTransitionType(LayoutTransition.APPEARING); // looks like this method is available only in Jelly Bean
        }
        imagesContainer.setLayoutTransition(lt);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Callbacks are kept only if the activity implements ItemReviewCallbacks; every use of
        // mCallbacks is null-checked, so other hosts simply receive no notifications.
        if (activity instanceof ItemReviewCallbacks) {
            mCallbacks = (ItemReviewCallbacks) activity;
        }
    }

    @Override
    public void onDetach() {
        // Cleared before detaching so no later event handler reaches the old activity.
        mCallbacks = null;
        super.onDetach();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle settings = (savedInstanceState != null) ? savedInstanceState : getArguments();
        if (settings != null) {
            mUrl = settings.getString(ARG_URL);
        }

        // Fieldsets are appended only on first creation; a restored mUrl was saved after this step
        // and already carries them. An argument URL gets the tenant's fieldsets added by
        // AuctionsApiUrlParamBuilder, when the tenant defines any.
        if (mUrl != null && savedInstanceState == null) {
            AuctionsApiUrlParamBuilder auctionsApiUrlParamBuilder = new AuctionsApiUrlParamBuilder(mUrl);
            Fieldset[] fieldsets = TenantBuildRules.getInstance().getItemReviewFieldsets();
            if (fieldsets != null) {
                auctionsApiUrlParamBuilder.setFieldset(Arrays.asList(fieldsets));
            }
            mUrl = auctionsApiUrlParamBuilder.build();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The detail record itself is not saved; onResume reloads it from this URL after
        // recreation.
        outState.putString(ARG_URL, mUrl);
        outState.putBoolean(ARG_IS_UPCOMING_ITEM, mIsLotUpcoming);
        outState.putBoolean(ARG_IS_RELOADING_BLOCKED, mIsReloadingBlocked);
        outState.putBoolean(ARG_IS_BIDDING_ROOM_LIVE_LOT, mIsOnMainBiddingRoomScreen);
        if (mAuctionLotSummaryEntry != null) {
            outState.putParcelable(ARG_AUCTION_LOT_SUMMARY_ENTRY, mAuctionLotSummaryEntry);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads details on every resume; loadPage skips the call while a request for the same
        // URL is still pending.
        loadPage(mUrl);
        refreshAbsenteeBidView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registers on the live-sales, timed-auction socket and default buses; each registration
        // is paired with an unregister in onStop, so bus events reach this fragment only while it
        // is started.
        EventBus eventBus = BaseApplication.get(getActivity()).getLiveSalesEventBus();
        eventBus.register(this);

        EventBus eventBus1 = BaseApplication.get(getActivity()).getTimedAuctionSocketEventBus();
        eventBus1.register(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus eventBus = BaseApplication.get(getActivity()).getLiveSalesEventBus();
        eventBus.unregister(this);

        EventBus eventBus1 = BaseApplication.get(getActivity()).getTimedAuctionSocketEventBus();
        eventBus1.unregister(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Routes clicks by view id; share, offer and thumbnail cases read mAuctionLotDetailEntry,
        // so they expect details to have been loaded first.
        switch (view.getId()) {
            case R.id.lblDescription:
            case R.id.lblReadMore:
                if (mCallbacks != null) {
                    mCallbacks.onDescriptionClick(view, mAuctionLotDetailEntry);
                }
                AnalyticsUtils.getInstance().trackEvent(AnalyticsUtils.CATEGORY_UI, AnalyticsUtils.ACTION_BUTTON_CLICK, "ViewFullDescription", null);
                break;
            case R.id.btnOffer:
                onClickBtnOffer();
                break;
            case R.id.btnWatchArtist:
                watchArtistClicked();
                break;
            case R.id.btnShare:
                ShareUtils.launchShare(getResources(), getActivity(), ShareUtils.SHARE_TYPE_GENERIC, mAuctionLotDetailEntry.getAuction(),
                        mAuctionLotDetailEntry);
                AnalyticsUtils.getInstance().trackEvent(AnalyticsUtils.CATEGORY_UI, AnalyticsUtils.ACTION_SHARE_CLICK, "ShareViaGeneric", null);
                break;
            case R.id.imgThumbnail:
                ImageView imgView = (ImageView) view;
                // Pager pages carry this id and store their index as the tag, so the position
                // comes from the tapped page; the callback fires only once a drawable is set,
                // which includes the no-image placeholder.
                Integer position = (Integer) imgView.getTag();
                if (mCallbacks != null) {
                    if (imgView.getDrawable() != null) {
                        mCallbacks.onItemThumbnailClick(mAuctionLotDetailEntry.getImages(), imgView, position);
                    }
                }
                AnalyticsUtils.getInstance().trackEvent(AnalyticsUtils.CATEGORY_UI, AnalyticsUtils.ACTION_BUTTON_CLICK, "ViewImageFullscreen", null);
                break;
            case R.id.btnFeedbackMail:
                onClickBtnFeedbackMail();
                break;
            case R.id.btnFeedbackCall:
                onClickBtnFeedbackCall();
                break;
            case R.id.btnShareViaFacebook:
                ShareUtils.launchShare(getResources(), getActivity(), ShareUtils.SHARE_TYPE_FACEBOOK, mAuctionLotDetailEntry.getAuction(),
                        mAuctionLotDetailEntry);
                AnalyticsUtils.getInstance().trackEvent(AnalyticsUtils.CATEGORY_UI, AnalyticsUtils.ACTION_SHARE_CLICK, "ShareViaFacebook", null);
                break;
            case R.id.btnShareViaTwitter:
                ShareUtils.launchShare(getResources(), getActivity(), ShareUtils.SHARE_TYPE_TWITTER, mAuctionLotDetailEntry.getAuction(),
                        mAuctionLotDetailEntry);
                AnalyticsUtils.getInstance().trackEvent(AnalyticsUtils.CATEGORY_UI, AnalyticsUtils.ACTION_SHARE_CLICK, "ShareViaTwitter", null);
                break;
            case R.id.btnShareViaGooglePlus:
                ShareUtils.launchShare(getResources(), getActivity(), ShareUtils.SHARE_TYPE_GOOGLE_PLUS, mAuctionLotDetailEntry.getAuction(),
                        mAuctionLotDetailEntry);
                AnalyticsUtils.getInstance().trackEvent(AnalyticsUtils.CATEGORY_UI, AnalyticsUtils.ACTION_SHARE_CLICK, "ShareViaGooglePlus", null);
                break;
            case R.id.btnShareViaEmail:
                ShareUtils.launchShare(getResources(), getActivity(), ShareUtils.SHARE_TYPE_EMAIL, mAuctionLotDetailEntry.getAuction(),
                        mAuctionLotDetailEntry);
                AnalyticsUtils.getInstance().trackEvent(AnalyticsUtils.CATEGORY_UI, AnalyticsUtils.ACTION_SHARE_CLICK, "ShareViaEmail", null);
                break;
        }
    }

    private void onClickBtnOffer() {
        final String clientEmail = TenantBuildRules.getInstance().getClientEmail();
        // Opens an email to the tenant's client address with the lot title as subject.
        EmailUtil.sendEmail(getActivity(), clientEmail, mAuctionLotDetailEntry.getTitle(), getString(R.string.make_an_offer_chooser_header));
    }

    private void onClickBtnFeedbackMail() {
        final String clientEmail = TenantBuildRules.getInstance().getClientEmail();
        EmailUtil.sendEmail(getActivity(), clientEmail, "", getString(R.string.send_email_title));
    }

    private void onClickBtnFeedbackCall() {
        final String clientPhoneNumber = TenantBuildRules.getInstance().getClientPhoneNumber();
        PhoneUtil.callPhone(getActivity(), clientPhoneNumber, getString(R.string.call));
    }

    protected boolean hasMoreData() {
        // True while a URL is known but its details have not arrived yet.
        return mUrl != null
                && mAuctionLotDetailEntry == null;
    }

    protected void loadPage(final String url) {
        final LotController lotController = getLotController();
        // Checks for a pending request under the given url and then loads mUrl; both callers pass
        // mUrl. The toolbar spinner shown here is hidden by the details response or error handler.
        if (!lotController.isRequestPending(url)) {
            getBaseActivity().setToolbarProgressBarVisibility(true);
            lotController.loadLotDetails(mUrl);
        }
    }

    public void onEventMainThread(LotDetailsResponseEvent event) {

        // Accepts a response that matches mUrl, or any response while mUrl is null; responses for
        // other lots are ignored.
        if (mUrl == null || mUrl.equals(event.getUrl())) {
            mAuctionLotDetailEntry = event.getLotDetailEntry();

            // Now that details exist, the bid views are set up; refreshAbsenteeBidView then
            // decides which of the two views receives callbacks.
            configureAbsenteeBidView();
            configureProxyBidView();
            refreshAbsenteeBidView();

            // The record keeps the URL it was loaded from.
            mAuctionLotDetailEntry.setDetailUrl(event.getUrl());

            AuctionSummaryEntry auction = mAuctionLotDetailEntry.getAuction();
            if (auction != null) {
                mIsLotUpcoming = auction.isUpcoming();
                mIsLotActive = mAuctionLotDetailEntry.isActive();
            } else {
                mIsLotUpcoming = false;
            }

            mIsLotUpcoming = auction != null && auction.isUpcoming();
            mIsLotActive = mAuctionLotDetailEntry.isActive();
            // configureAbsenteeBidView reports whether the absentee view is shown, and bid info is
            // refreshed again only in that case.
            boolean absenteeBidViewVisibility = configureAbsenteeBidView();
            configureProxyBidView();

            if (absenteeBidViewVisibility) {
                refreshAbsenteeBidView();
            }

            ArtistSummaryEntry primaryArtist = mAuctionLotDetailEntry.getPrimaryArtist();
            // Artist watch state comes from the primary artist; a lot without a primary artist
            // counts as not watched.
            isArtistWatched = (primaryArtist != null) && primaryArtist.isWatched();

            updateUI(mAuctionLotDetailEntry);

            if (getBaseActivity() != null) {
                getBaseActivity().setToolbarProgressBarVisibility(false);
            }

            // The host is told only after the screen has been redrawn, so it sees the same record
            // as the views.
            if (mCallbacks != null) {
                mCallbacks.onLotDetailResponse(mAuctionLotDetailEntry);
            }


        }
    }

    public void onEventMainThread(LotDetailsErrorEvent event) {
        Exception error = (Exception) event.getError();

        // Errors carry no URL check, so any details error shows the alert, clears the stored
        // request and stops the toolbar spinner.
        mHasError = true;
        if (getActivity() != null) {
            CroutonWrapper.showAlert(getActivity(), "Oops, something went wrong." );
        }

        mRequestInFlight = null;

        if (getBaseActivity() != null) {
            getBaseActivity().setToolbarProgressBarVisibility(false);
        }

        if (mCallbacks != null) {
            mCallbacks.onLotDetailErrorResponse(error);
        }
    }

    @Override
    public void updateUI(AuctionLotDetailEntry lotDetails) {
        // Does nothing before the view exists or when no record is given. Otherwise texts and bid
        // labels are refreshed on every call, while the one-time sections below run unless a
        // status-only reload is pending.
        final View root = getView();
        if (root != null && lotDetails != null) {
            final String title = lotDetails.getTitle();
            lotDetails.getProductionDateString();

            final TextView titleTv = (TextView) root.findViewById(R.id.lblTitle);

            SpannableStringBuilder spanStringBuilder = new SpannableStringBuilder();

            if (title != null) {
                // Titles pass through Html.fromHtml, so markup in the title is rendered rather
                // than shown as text.
                spanStringBuilder.append(title);
                titleTv.setText(Html.fromHtml(spanStringBuilder.toString()));
            }

            String description = lotDetails.getDetails();

            View header = root.findViewById(R.id.lblDescriptionHeader);
            TextView tvDescription = (TextView) root.findViewById(R.id.lblDescription);
            View readMoreLink = root.findViewById(R.id.lblReadMore);
            // Without a description the header, the text and the read-more link are all hidden.
            if (!TextUtils.isEmpty(description)) {
                if (header != null) {
                    header.setVisibility(View.VISIBLE);
                }
                tvDescription.setText(Html.fromHtml(description));
                tvDescription.setVisibility(View.VISIBLE);
            } else {
                if (header != null) {
                    header.setVisibility(View.GONE);
                }
                tvDescription.setVisibility(View.GONE);
                readMoreLink.setVisibility(View.GONE);
            }

            final TextView btnWatchArtist = (TextView) root.findViewById(R.id.btnWatchArtist);
            // Button state follows isArtistWatched, which the details response and the
            // watch-artist handlers keep updated.
            updateWatchArtistButtonState(btnWatchArtist, isArtistWatched);

            View view = root.findViewById(R.id.containerArtist);
            String artist = lotDetails.getArtistName();
            if (!TextUtils.isEmpty(artist)) {
                view.setVisibility(View.VISIBLE);
                updateLotField(root, R.id.lblArtistHeader, R.id.lblArtist, artist);
            } else {
                view.setVisibility(View.GONE);
            }

            String printerValue = lotDetails.getPrinter();
            updateLotField(root, R.id.lblPrinterHeader, R.id.lblPrinter, printerValue);

            String provenanceValue = lotDetails.getProvenance();
            updateLotField(root, R.id.lblProvenanceHeader, R.id.lblProvenance, provenanceValue);

            String dimensionsValue = lotDetails.getDimensions();
            updateLotField(root, R.id.lblSizeHeader, R.id.lblSize, dimensionsValue);

            String exhibitedValue = lotDetails.getExhibited();
            updateLotField(root, R.id.lblExhibitedHeader, R.id.lblExhibited, exhibitedValue);

            String literatureValue = lotDetails.getLiterature();
            updateLotField(root, R.id.lblLiteratureHeader, R.id.lblLiterature, literatureValue);

            String conditionValue = lotDetails.getCondition();
            updateLotField(root, R.id.lblConditionHeader, R.id.lblCondition, conditionValue);

            String signatureValue = lotDetails.getSignature();
            updateLotField(root, R.id.lblSignatureHeader, R.id.lblSignature, signatureValue);

            ArrayList<CategorySummaryEntry> categories = lotDetails.getCategories();
            // Only a non-empty category list produces text; a null or empty list hides the
            // category header and label.
            if (categories != null && categories.size() > 0) {
                StringBuilder sb = new StringBuilder();
                for (CategorySummaryEntry category : categories) {
                    sb.append(category.getName()).append(", ");
                }
                // Trims the trailing separator. Example: categories Paintings and Prints build
                // Paintings, Prints, with a comma and space at the end, and deleting the last two
                // characters leaves Paintings, Prints.
                sb.delete(sb.length() - 2, sb.length());
                updateLotField(root, R.id.lblCategoryHeader, R.id.lblCategory, sb.toString());
            } else {
                updateLotField(root, R.id.lblCategoryHeader, R.id.lblCategory, null);
            }

            updateBidLabels(lotDetails);

            // Status-only reloads skip the block below only once an images adapter exists; the
            // flag is cleared either way here so the next update runs in full.
            if (mUpdateStatusOnly && mImagesAdapter != null) {
                mUpdateStatusOnly = false;
            } else {
                LotImageRecord[] images = lotDetails.getImages();

                populateImagesPager(root, images);

                String lotNumber = lotDetails.getLotIdentity();

                final TextView tvLotNumber = (TextView) root.findViewById(R.id.lblLotNumber);
                // Layouts without a lot-number label show the text as the toolbar subtitle
                // instead.
                if (lotNumber != null) {
                    String lotNumberString = getString(R.string.lot_number, lotNumber);
                    if (tvLotNumber != null) {
                        tvLotNumber.setText(lotNumberString);
                    } else {
                        Toolbar toolbar = getSupportActionBar();
                        toolbar.setSubtitle(lotNumberString);
                    }
                }

                // Medium label
                final TextView tvMediumHeader = (TextView) root.findViewById(R.id.lblMediumHeader);
                final TextView tvMedium = (TextView) root.findViewById(R.id.lblMedium);
                final String medium = lotDetails.getMedium();
                if (medium != null && !TextUtils.isEmpty(medium)) {
                    tvMedium.setVisibility(View.VISIBLE);
                    tvMedium.setText(Html.fromHtml(medium));

                    // Some layouts have no medium header
                    if (tvMediumHeader != null) {
                        tvMediumHeader.setVisibility(View.VISIBLE);
                    }
                } else {
                    tvMedium.setVisibility(View.GONE);

                    // Some layouts have no medium header
                    if (tvMediumHeader != null) {
                        tvMediumHeader.setVisibility(View.GONE);
                    }
                }

                final DocumentView documentView = (DocumentView) root.findViewById(R.id.documentView);
                final List<DocumentEntry> documents = lotDetails.getDocumentRepository();
                if (documentView != null) {
                    // The document view is shown whenever the record has a list, even an empty
                    // one.
                    documentView.setVisibility(documents != null ? View.VISIBLE : View.GONE);
                    documentView.setDocumentList(documents);
                    documentView.setOnViewAllClickListener(new DocumentView.OnViewAllClickListener() {
                        @Override
                        public void onViewAllClick(View view) {
                            Intent intent = new Intent(getActivity(), DocumentActivity.class);
                            // View all opens DocumentActivity with the whole lot record, while
                            // picking a single document opens its URL with ACTION_VIEW.
                            intent.putExtra(DocumentActivity.ARG_LOT_DETAILS, lotDetails);
                            startActivity(intent);
                        }
                    });
                    documentView.setOnDocumentSelectedListener(new DocumentView.OnDocumentSelectedListener() {
                        @Override
                        public void onDocumentSelected(DocumentEntry documentEntry) {
                            String url = documentEntry.getUrl();
                            Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                            viewIntent.setData(Uri.parse(url));
                            startActivity(viewIntent);
                        }
                    });
                }

                setupYoutubeVideos();

                // The first full update makes the hidden content visible with a fade.
                showFragmentContent();
                updateErrata(root, lotDetails);

                View disclaimer = root.findViewById(R.id.lblDisclaimer);
                if (disclaimer != null) {
                    disclaimer.setVisibility(TenantBuildRules.getInstance().isImageDisclaimerVisible() ? View.VISIBLE : View.GONE);
                }

                // On the main bidding room screen, tenants using a title strip above the video get
                // title, lot number and original estimate hidden here.
                if (TenantBuildRules.getInstance().isUsingTitleStripAboveTheVideo() && mIsOnMainBiddingRoomScreen) {
                    titleTv.setVisibility(View.GONE);
                    tvLotNumber.setVisibility(View.GONE);
                    TextView tvOriginalEstimate = (TextView) root.findViewById(R.id.lblOriginalEstimate);
                    tvOriginalEstimate.setVisibility(View.GONE);
                }


                final View prebiddingContainer = root.findViewById(R.id.prebiddingDateContainer);
                final TextView lblLiveAuctionDate = (TextView) root.findViewById(R.id.lblLiveAuctionDate);
                final TextView lblPreBiddingDate = (TextView) root.findViewById(R.id.lblPreBiddingDate);

                AuctionSummaryEntry auction = lotDetails.getAuction();
                // Timed-then-live auctions show both the live start and the pre-bidding start
                // dates; other auctions hide that container.
                if (auction != null && auction.isTimedThenLiveAuction() && prebiddingContainer != null) {
                    prebiddingContainer.setVisibility(View.VISIBLE);
                    lblLiveAuctionDate.setText(String.format(
                            getString(R.string.live_auction_begins_at),
                            DateUtils.convertDateAndTimeToFullString(auction.getLiveAuctionStartTime()).replace('-', '\0')
                    ));
                    lblPreBiddingDate.setText(String.format(
                            getString(R.string.prebidding_begins_at),
                            DateUtils.convertDateAndTimeToFullString(auction.getStartTime()).replace('-', '\0')
                    ));
                } else if (prebiddingContainer != null) {
                    prebiddingContainer.setVisibility(View.GONE);
                }

                final TextView reserveTv = (TextView) root.findViewById(R.id.lblReserve);
                final BidEntry bidEntry = lotDetails.getBidEntry();
                final TimedAuctionBidEntry timedAuctionBidEntry = lotDetails.getTimedAuctionBid();
                final CurrencyValue startingPrice = lotDetails.getStartingPrice();

                // The amount compared with the reserve is picked in order: the timed-auction bid,
                // then the user's absentee bid when it is not a proxy bid, then the starting
                // price, and otherwise zero.
                String currentBidAmount = "0";
                if (timedAuctionBidEntry != null) {
                    currentBidAmount = timedAuctionBidEntry.getAmount();
                } else if (bidEntry != null && !bidEntry.isProxyBid()) {
                    currentBidAmount = bidEntry.getAbsenteeBid();
                } else if (startingPrice != null) {
                    currentBidAmount = startingPrice.getValue();
                }

                if (DefaultBuildRules.getInstance().showReserveMetStatus() && reserveTv != null &&
                        lotDetails.getReservePrice() != null && !mIsOnMainBiddingRoomScreen) {

                    // Reserve counts as met when the amount is at least the reserve. Example: 1500
                    // against 1200 compares as 1, met; 1000 against 1200 compares as -1, not met.
                    // Both strings must parse as decimals, or BigDecimal throws.
                    final boolean reserveWasMet = new BigDecimal(currentBidAmount)
                            .compareTo(new BigDecimal(lotDetails.getReservePrice().getValue())) >= 0;

                    reserveTv.setText(String.format(getString(R.string.fragment_itemreview_reserve),
                            CurrencyUtils.getSimpleCurrencyString(lotDetails.getReservePrice()),
                            (reserveWasMet) ? getString(R.string.reserve_met) : getString(R.string.reserve_not_met)));
                    reserveTv.setVisibility(View.VISIBLE);
                } else if (reserveTv != null) {
                    reserveTv.setVisibility(View.GONE);
                }

                // Premium layouts also put the lot number in the activity title.
                if (TenantBuildRules.getInstance().hasPremiumLayout()) {
                    getActivity().setTitle(getString(R.string.bid_lots_number, lotDetails.getLotIdentity()));
                }
            }
        }
    }

    private void setupYoutubeVideos() {
        // Reads mAuctionLotDetailEntry rather than the record passed to updateUI. With no videos
        // the player container is hidden; otherwise a YoutubeFragment built from a copy of the
        // list replaces any child fragment already in that container.
        List<YoutubeVideoEntry> videoEntryList = mAuctionLotDetailEntry.getYoutubeVideos();

        if (videoEntryList == null || videoEntryList.isEmpty()) {
            findViewById(R.id.youtubePlayerContainer).setVisibility(View.GONE);
            return;
        }

        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.youtubePlayerContainer, YoutubeFragment.newInstance(new ArrayList<YoutubeVideoEntry>(videoEntryList)));
        ft.commit();
    }

    protected void showMakeAnOfferButton() {
        if (mAuctionLotDetailEntry != null) {
            View root = getView();
            boolean visibility = false;
            final String clientEmail = TenantBuildRules.getInstance().getClientEmail();
            // Bidding counts as open only when live sales are enabled, the lot is upcoming or
            // active, the lot is in progress and bidding is available.
            boolean isBiddingOpen = isLiveSalesEnabled() && (mIsLotUpcoming || mIsLotActive)
                    && mAuctionLotDetailEntry.isAuctionLotInProgress() && mAuctionLotDetailEntry.isBiddingAvailable();

            // The offer button appears only for non-live lots with open bidding, a configured
            // client email and the tenant flag on; the or-separator, when present, follows the
            // button.
            if (!mAuctionLotDetailEntry.isLive() && isBiddingOpen
                    && clientEmail != null && TenantBuildRules.getInstance().isMakeAnOfferButtonEnabled()) {
                visibility = true;
            }
            Button btn = (Button) root.findViewById(R.id.btnOffer);
            btn.setOnClickListener(this);

            btn.setVisibility(visibility ? View.VISIBLE : View.GONE);
            View orSeparator = root.findViewById(R.id.layoutOrSeparator);
            if (orSeparator != null) {
                orSeparator.setVisibility(visibility ? View.VISIBLE : View.GONE);
            }
        }
    }

    protected void showContactUsButtons(View root) {
        final View containerFeedback = root.findViewById(R.id.layoutFeedback);
        if (containerFeedback != null) {
            // The feedback block is shown and its buttons wired only when the tenant enables
            // contact buttons on lot review; layouts without the block are left alone.
            if (shouldShowContactUsButtonsOnLotReview()) {
                containerFeedback.setVisibility(View.VISIBLE);
                View btn = root.findViewById(R.id.btnFeedbackMail);
                if (btn != null) {
                    btn.setOnClickListener(this);
                }
                btn = root.findViewById(R.id.btnFeedbackCall);
                if (btn != null) {
                    btn.setOnClickListener(this);
                }
            } else {
                containerFeedback.setVisibility(View.GONE);
            }
        }
    }

    private boolean shouldShowContactUsButtonsOnLotReview() {
        return TenantBuildRules.getInstance().showContactUsButtonsOnLotReview();
    }

    @Override
    public void setTimeLeftText(String text) {
        // Before the view exists the text is dropped; otherwise the label is made visible on every
        // call.
        View root = getView();
        if (root != null) {
            TextView tv = (TextView) root.findViewById(R.id.lblTimeLeft);
            tv.setVisibility(View.VISIBLE);
            tv.setText(text);
        }
    }

    private void updateErrata(View root, AuctionLotDetailEntry lotDetails) {
        String errata = lotDetails.getChangelog();
        // The lot changelog is shown as HTML in the errata label; without one the whole errata
        // container is hidden.
        if (errata != null && !TextUtils.isEmpty(errata)) {
            TextView tvErrata = (TextView) root.findViewById(R.id.lblErrata);
            tvErrata.setText(Html.fromHtml(errata));
        } else {
            View containerErrata = root.findViewById(R.id.containerErrata);
            containerErrata.setVisibility(View.GONE);
        }
    }

    protected void updateBidLabels(final AuctionLotDetailEntry lotDetails) {
        final View root = getView();
        if (root != null) {

            final CurrencyValue lowEstimate = lotDetails.getEstimateLow();
            final CurrencyValue highEstimate = lotDetails.getEstimateHigh();
            StringBuilder totalEstimateString = new StringBuilder();

            // The estimate text is built line by line, starting with the main low-high range from
            // DefaultBuildRules.
            totalEstimateString.append(DefaultBuildRules.getInstance().getEstimateString(lowEstimate, highEstimate));

            TextView tvValue = (TextView) root.findViewById(R.id.lblValue);
            TextView tvOriginalEstimate = (TextView) root.findViewById(R.id.lblOriginalEstimate);
            TextView tvStartingPrice = (TextView) root.findViewById(R.id.lblStartingPrice);

            final List<CurrencyValue> additionalLowEstimates = lotDetails.getAdditionalEstimateLow();
            final List<CurrencyValue> additionalHighEstimates = lotDetails.getAdditionalEstimateHigh();

            // The status helper fills the value and original-estimate labels from the auction
            // state; the estimate label's text is replaced further down when there is estimate
            // text.
            mLotStatusHelper = LotStatusViewHelper.instantiate(lotDetails.getAuction(), Boolean.TRUE);
            mLotStatusHelper.stateBasedStatusText(getActivity(), lotDetails.getAuction(), lotDetails, tvOriginalEstimate, tvValue, null);

            // The value label hides when the helper left it empty.
            if (tvValue.getText().toString().isEmpty()) {
                tvValue.setVisibility(View.GONE);
            }

            if (additionalLowEstimates != null && additionalHighEstimates != null) {
                // Extra estimates are paired by index up to the shorter list. Example: three lows
                // and two highs give two extra lines, each ending in a newline, after the newline
                // that closes the main range.
                int count = additionalLowEstimates.size() <= additionalHighEstimates.size() ? additionalLowEstimates.size() : additionalHighEstimates
                        .size();
                totalEstimateString.append("\n");
                for (int i = 0; i < count; ++i) {
                    totalEstimateString.append(String.format("%1$s\n", DefaultBuildRules.getInstance().getEstimateString(additionalLowEstimates.get(i),
                            additionalHighEstimates.get(i))));
                }
            }

            String originalEstimate = totalEstimateString.toString();
            // Hidden when nothing was produced: an empty string, or only the separator newline
            // when the main range is empty and both extra lists are empty.
            if (originalEstimate.equals("\n") || originalEstimate.isEmpty()) {
                tvOriginalEstimate.setVisibility(View.GONE);
            } else {
                boolean hasPremiumLayout = TenantBuildRules.getInstance().hasPremiumLayout();
                tvOriginalEstimate.setText(getString(hasPremiumLayout ? R.string.details_estimate_value_premium : R.string.details_estimate_value,
                        originalEstimate));
                tvOriginalEstimate.setVisibility(View.VISIBLE);
            }

            final CurrencyValue startingPrice = lotDetails.getStartingPrice();
            // Starting price is shown only for live auctions, when the tenant enables it and the
            // layout has the label.
            if (tvStartingPrice != null && startingPrice != null && TenantBuildRules.getInstance().shouldDisplayStartingPrice()
                    && lotDetails.getAuction() != null && lotDetails.getAuction().isLiveAuction()) {
                tvStartingPrice.setVisibility(View.VISIBLE);
                tvStartingPrice.setText(String.format(getString(R.string.item_review_starting_price), CurrencyUtils.getSimpleCurrencyString
                        (startingPrice)));
            } else if (tvStartingPrice != null) {
                tvStartingPrice.setVisibility(View.GONE);
            }

            // Both bid views adapt their content to the auction type of this lot.
            if (mAbsenteeBidView != null) {
                mAbsenteeBidView.handleAuctionType(lotDetails);
            }

            if (mProxyBidView != null) {
                mProxyBidView.handleAuctionType(lotDetails);
            }
        }
    }

    /**
     * Builds the pager and its dots only once per fragment instance; later updates return at the
     * adapter check and keep the first image set.
     */
    protected void populateImagesPager(View root, LotImageRecord[] images) {
        // If we already populated images pager, need no repeat this action
        if (mImagesAdapter != null) {
            return;
        }

        // The adapter shows one placeholder page when images is null or empty.
        mImagesAdapter = new ImagePagerAdapter(getImageLoader(), images);
        mImagesPager.setAdapter(mImagesAdapter);

        final ViewGroup containerImagesIndicator = (ViewGroup) root.findViewById(R.id.containerImageIndicators);
        if (images != null) {
            // Zero or one image needs no dots; null images leave the indicator container as it
            // was.
            if (images.length <= 1) {
                containerImagesIndicator.setVisibility(View.GONE);
            } else {
                // add necessary number of indicators
                int indicatorsToAddCount = images.length - containerImagesIndicator.getChildCount();
                while (indicatorsToAddCount > 0) {
                    ImageView iv = new ImageView(getActivity());
                    iv.setImageResource(R.drawable.icon_slider_dots);
                    final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    int padding = (int) getResources().getDimension(R.dimen.padding_1X);
                    lp.setMargins(padding, padding, padding, padding);
                    iv.setLayoutParams(lp);
                    containerImagesIndicator.addView(iv);
                    --indicatorsToAddCount;
                }

                // remove necessary number of indicators
                while (indicatorsToAddCount < 0) {
                    containerImagesIndicator.removeViewAt(0);
                    ++indicatorsToAddCount;
                }

                containerImagesIndicator.setVisibility(View.VISIBLE);
                // The first dot is highlighted to match page zero, which the pager shows after
                // setAdapter.
                setSelectedImageIndicator(0);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    protected void showFragmentContent() {
        // Needs the fragment view to contain a view with id root.
        View fragmentLayoutRoot = getView().findViewById(R.id.root);
        if (Utils.isICS()) {
            // For Honeycomb devices that supported hardware acceleration, will be executed only the second one
            fragmentLayoutRoot.setAlpha(0.0F);
            fragmentLayoutRoot.setVisibility(View.VISIBLE);
            ViewPropertyAnimator vpa = fragmentLayoutRoot.animate();
            vpa.setDuration(ANIMATION_FADE_IN).alpha(1.0F).start();
        } else {
            fragmentLayoutRoot.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The header is optional, and a missing field label leaves everything unchanged. Empty or null
     * text hides both header and field; otherwise the text is shown as HTML.
     */
    protected void updateLotField(View root, int headerViewResourceId, int fieldTextViewResourceId, String field) {
        View header = root.findViewById(headerViewResourceId);
        TextView tvField = (TextView) root.findViewById(fieldTextViewResourceId);
        if (tvField != null) {
            if (!TextUtils.isEmpty(field)) {
                if (header != null) {
                    header.setVisibility(View.VISIBLE);
                }
                tvField.setText(Html.fromHtml(field));
                tvField.setVisibility(View.VISIBLE);
            } else {
                if (header != null) {
                    header.setVisibility(View.GONE);
                }
                tvField.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Both the button text and its selected state follow the flag.
     */
    protected void updateWatchArtistButtonState(final TextView btnWatch, boolean isArtistWatched) {
        if (isArtistWatched) {
            btnWatch.setText(R.string.btnFollowStateFollowing);
            btnWatch.setSelected(true);
        } else {
            btnWatch.setText(R.string.btnFollow);
            btnWatch.setSelected(false);
        }
    }

    protected void setSelectedImageIndicator(int position) {
        // Uses image level 1 for the current dot and 0 for the rest. Example: position 2 with four
        // dots sets levels 0, 0, 1, 0.
        final ViewGroup container = (ViewGroup) getView().findViewById(R.id.containerImageIndicators);
        if (container != null) {
            for (int i = 0; i < container.getChildCount(); ++i) {
                final ImageView iv = (ImageView) container.getChildAt(i);
                if (i == position) {
                    iv.setImageLevel(1);
                } else {
                    iv.setImageLevel(0);
                }
            }
        }
    }

    @Override
    public void refresh() {
        refresh(false);
    }

    /**
     * Cancels any request stored in mRequestInFlight and forgets it, then reloads mUrl.
     */
    protected void refresh(boolean overrideReloadBlock) {
        if (mRequestInFlight != null) {
            mRequestInFlight.cancel();
        }
        mRequestInFlight = null;

        loadPage(mUrl);
    }

    protected boolean isArtistWatched() {
        return isArtistWatched;
    }

    @Override
    public void setUrl(String url) {
        // Title, description and value labels are cleared so the previous lot's text isn't shown
        // while the new one loads; getView() is dereferenced, so the view must already exist.
        mUrl = url;
        ((TextView) getView().findViewById(R.id.lblTitle)).setText("");
        ((TextView) getView().findViewById(R.id.lblDescription)).setText("");
        ((TextView) getView().findViewById(R.id.lblValue)).setText("");
        refresh(true);
    }

    @Override
    public void setItem(AuctionLotSummaryEntry item) {
        // Summary and active flag are stored only when the item has an auction; an item without
        // one is marked not upcoming and the previous summary stays.
        AuctionSummaryEntry auction = item.getAuction();
        if (auction != null) {
            mIsLotUpcoming = auction.isUpcoming();
            mAuctionLotSummaryEntry = item;
            mIsLotActive = mAuctionLotSummaryEntry.isActive();
        } else {
            mIsLotUpcoming = false;
        }
        // Loading then goes through setUrl with the item's detail URL.
        setUrl(item.getDetailUrl());
    }

    @Override
    public AuctionLotDetailEntry getItem() {
        return mAuctionLotDetailEntry;
    }

    @Override
    public void shareLotItem() {
        ShareUtils.launchShare(getResources(), getActivity(), ShareUtils.SHARE_TYPE_GENERIC, mAuctionLotDetailEntry.getAuction(),
                mAuctionLotDetailEntry);
    }

    @Override
    public boolean isLotItemWatched() {
        // False while no details are loaded.
        return mAuctionLotDetailEntry != null && mAuctionLotDetailEntry.isWatched();
    }

    @Override
    public void onPlaceBidButtonClick() {
        placeBid(false);
    }

    @Override
    public void onSubmitBidButtonClick(BidEntry bidEntry) {
        // The spinner is hidden again by either the bid submit response or the error event.
        getBaseActivity().setToolbarProgressBarVisibility(true);
        BidController bidController = BaseApplication.getAppInstance().getBidController();
        bidController.submitBid(mAuctionLotDetailEntry.getAuction().getId(), mAuctionLotDetailEntry.getId(), bidEntry);
    }

    @Override
    public void onAddToGroupButtonClick() {
        BidEntry bidEntry = mAuctionLotDetailEntry.getBidEntry();

        // A lot already in a bid group opens its group details; otherwise the bid flow starts with
        // the group dialog flag set.
        if (bidEntry != null && !TextUtils.isEmpty(bidEntry.getGroupId())) {
            showGroupDetails();
        } else {
            placeBid(true);
        }
    }

    @Override
    public void onEditButtonClick(boolean editingProxyBid) {
        // The edit request goes to the proxy or the absentee bid flow depending on which kind of
        // bid is being edited.
        if (editingProxyBid) {
            placeProxyBid(false);
        } else {
            placeBid(false);
        }
    }

    @Override
    public void onProxyBidButtonClick() {
        placeProxyBid(false);
    }

    /**
     * Both bid submit outcomes only hide the toolbar spinner here.
     */
    public void onEventMainThread(BidSubmitResponseEvent bidSubmitResponseEvent) {
        getBaseActivity().setToolbarProgressBarVisibility(false);
    }

    public void onEventMainThread(BidSubmitErrorEvent bidSubmitErrorEvent) {
        getBaseActivity().setToolbarProgressBarVisibility(false);
    }

    public void onEventMainThread(UserProfileRefreshedEvent userProfileRefreshedEvent) {
        // Bid views re-read the user's bids after the profile refresh event.
        refreshAbsenteeBidView();
    }

    public final synchronized void onEventMainThread(TimedAuctionEvent.Bid bidMessage) {
        if (mAuctionLotDetailEntry != null) {
            final RTTimedBid rt = bidMessage.getRtTimedBid();
            // Applies a live timed bid to this lot only, by comparing lot ids: the record gets the
            // new bid and extended end time, the host is told, and the screen is redrawn without
            // rebuilding images, since the adapter already exists.
            if (Utils.equals(mAuctionLotDetailEntry.getId(), AuctionMessagesUtils.getAuctionLotId(rt))) {
                mAuctionLotDetailEntry.setTimedAuctionBid(rt.getBid());
                mAuctionLotDetailEntry.setExtendedEndTime(rt.getAuctionLot().getExtendedEndTimeString());
                if (mCallbacks != null) {
                    mCallbacks.onLotDetailResponse(mAuctionLotDetailEntry);
                }
                updateUI(mAuctionLotDetailEntry);
            }
        }
    }

    public final void onEventMainThread(TimedAuctionEvent.Outbid outbidEvent) {
        if (mAuctionLotDetailEntry != null) {
            final RTOutbid rt = outbidEvent.getRtOutbid();
            // Same update as a timed bid, with the lot id read from the outbid message.
            if (Utils.equals(mAuctionLotDetailEntry.getId(), rt.getAuctionLot().getId())) {
                mAuctionLotDetailEntry.setTimedAuctionBid(rt.getBid());
                mAuctionLotDetailEntry.setExtendedEndTime(rt.getAuctionLot().getExtendedEndTimeString());
                if (mCallbacks != null) {
                    mCallbacks.onLotDetailResponse(mAuctionLotDetailEntry);
                }
                updateUI(mAuctionLotDetailEntry);
            }
        }
    }

    public void onEventMainThread(TimedAuctionEvent.AuctionLotEnd auctionLotEnd) {
        // The end of this lot triggers a reload flagged as status-only.
        if (mAuctionLotDetailEntry != null && Utils.equals(auctionLotEnd.getRtAuctionLotEnd().getRowId(), mAuctionLotDetailEntry.getId())) {
            mUpdateStatusOnly = true;
            refresh();
        }
    }

    public final void onEventMainThread(TimedAuctionEvent.AuctionEnd msg) {
        // Matching needs a summary with an auction; a matching auction end triggers a status-only
        // reload.
        if (mAuctionLotSummaryEntry != null && AuctionMessagesUtils.isMessageForAuction(msg, mAuctionLotSummaryEntry.getAuction())) {
            mUpdateStatusOnly = true;
            refresh();
        }
    }

    public final void onEventMainThread(TimedAuctionEvent.AuctionLotGroupExtendedEndTime msg) {
        // A group end-time extension triggers a normal reload, not a status-only one.
        if (mAuctionLotSummaryEntry != null && AuctionMessagesUtils.isMessageForAuction(msg, mAuctionLotSummaryEntry.getAuction())) {
            refresh();
        }
    }

    protected void refreshAbsenteeBidView() {
        if (mAbsenteeBidView != null && mAuctionLotDetailEntry != null) {
            // Both views read the user's bids for this lot, and the absentee view's result picks
            // the branch below.
            BidEntry bidEntry = mAbsenteeBidView.getInfoFromBids(mAuctionLotDetailEntry);
            if (mProxyBidView != null) {
                mProxyBidView.getInfoFromBids(mAuctionLotDetailEntry);
            }

            // No bid from the user clears the record's bid entry and shows the empty absentee
            // view.
            if (bidEntry == null) {
                mAuctionLotDetailEntry.setBidEntry(null);
                mAbsenteeBidView.showBidEntry(mAuctionLotDetailEntry);
            } else if (bidEntry.isProxyBid()) {
                // Proxy bid: only the proxy view keeps this fragment as listener, so absentee
                // callbacks stop.
                mAbsenteeBidView.setListener(null);
                if (mProxyBidView != null) {
                    mProxyBidView.setListener(this);
                    mProxyBidView.showBidEntry(mAuctionLotDetailEntry);
                }
            } else {
                // Absentee bid: only the absentee view keeps this fragment as listener.
                mAbsenteeBidView.setListener(this);
                if (mProxyBidView != null) {
                    mProxyBidView.setListener(null);
                }
                mAbsenteeBidView.showBidEntry(mAuctionLotDetailEntry);
            }
        }
    }

    protected void placeBid(boolean openShowGroupDetailDialog) {
        // Bid flows are carried out by the host activity; without callbacks nothing happens.
        if (mCallbacks != null) {
            mCallbacks.onPlaceBidClick(mAuctionLotDetailEntry, openShowGroupDetailDialog);
        }
    }

    protected void placeProxyBid(boolean openShowGroupDetailDialog) {
        if (mCallbacks != null) {
            mCallbacks.onPlaceProxyBidClick(mAuctionLotDetailEntry, openShowGroupDetailDialog);
        }
    }

    private void showGroupDetails() {
        if (mCallbacks != null) {
            mCallbacks.onShowGroupDetailsClick(mAuctionLotDetailEntry);
        }
    }

    public boolean configureAbsenteeBidView() {
        boolean shouldDisplay = false;
        // Returns false until details and the view exist. Mode follows the premium layout,
        // AbsenteeBidViewHelper sets the view's visibility and returns whether it is shown, and a
        // shown view gets this fragment as listener; the offer button is re-evaluated too.
        if (mAuctionLotDetailEntry != null && getView() != null) {
            // If auction is closed we should check created bids
            mAbsenteeBidView = (AbsenteeBidView) getView().findViewById(R.id.absenteeBidView);
            if (mAbsenteeBidView != null) {
                mAbsenteeBidView.setMode(TenantBuildRules.getInstance().hasPremiumLayout() ?
                        AbsenteeBidView.Mode.PREMIUM_ABSENTEE_BID :
                        AbsenteeBidView.Mode.ABSENTEE_BID);
            }
            shouldDisplay = new AbsenteeBidViewHelper().changeVisibility(mAuctionLotDetailEntry, mAbsenteeBidView);

            if (shouldDisplay) {
                mAbsenteeBidView.setListener(this);
            }

            showMakeAnOfferButton();
        }

        return shouldDisplay;
    }

    public boolean configureProxyBidView() {
        boolean shouldDisplay = false;
        // Same setup for the proxy view, always in proxy mode, without touching the offer button.
        if (mAuctionLotDetailEntry != null && getView() != null) {
            // If auction is closed we should check created bids
            mProxyBidView = (AbsenteeBidView) getView().findViewById(R.id.proxyBidView);
            if (mProxyBidView != null) {
                mProxyBidView.setMode(AbsenteeBidView.Mode.PROXY_BID);
            }
            shouldDisplay = new AbsenteeBidViewHelper().changeVisibility(mAuctionLotDetailEntry, mProxyBidView);

            if (shouldDisplay) {
                mProxyBidView.setListener(this);
            }
        }

        return shouldDisplay;
    }

    public void onEventMainThread(LiveSales.LotMessageEvent event) {
        // A fragment without a URL adopts the detail URL of the first live lot message.
        if (mUrl == null) {
            mUrl = event.getLotMessage().getItem().getDetailUrl();
        }

        // Messages for other lots are ignored; the message's item replaces the whole record,
        // without the bid view setup done for details responses.
        if (mUrl == null || mUrl.equals(event.getLotMessage().getItem().getDetailUrl())) {
            final RTLotMessage rtLotMessage = event.getLotMessage();
            mAuctionLotDetailEntry = rtLotMessage.getItem();
            updateUI(mAuctionLotDetailEntry);
        }
    }

    @Override
    public void watchItem() {
        // Sends the watch request, notifies the host, then marks the record watched at once;
        // WatchItemSuccessEvent later writes the server's value.
        if (mAuctionLotDetailEntry != null) {
            BaseApplication.getAppInstance().getLotController().watchItem(mAuctionLotDetailEntry);
            if (mCallbacks != null) {
                mCallbacks.onWatchLot(mAuctionLotDetailEntry, true);
            }
            mAuctionLotDetailEntry.setItemIsWatched(true);
        }
    }

    @Override
    public void unwatchItem() {
        if (mAuctionLotDetailEntry != null) {
            BaseApplication.getAppInstance().getLotController().unwatchItem(mAuctionLotDetailEntry);
            if (mCallbacks != null) {
                mCallbacks.onWatchLot(mAuctionLotDetailEntry, false);
            }
            mAuctionLotDetailEntry.setItemIsWatched(false);
        }
    }

    protected void watchArtistClicked() {
        if (mAuctionLotDetailEntry != null) {
            // Three outcomes: registered and online toggles the watch state; online but not
            // registered offers a login dialog; offline shows a no-network alert.
            final boolean isLogged = AuthController.getInstance().isRegistered();
            final boolean isNetworkAvailable = Utils.isNetworkAvailable(getActivity());
            final ConfigurationManager manager = BaseApplication.getAppInstance().getBrandingController().getConfigurationManager();
            final BrandedString title = manager.getTitleForArtist();
            if (isLogged && isNetworkAvailable) {
                final TextView btnWatchArtist = (TextView) getView().findViewById(R.id.btnWatchArtist);
                // The watch state is toggled optimistically before the server replies.
                // WatchArtistSuccessEvent overwrites it with the server value, and
                // WatchArtistFailedEvent restores the field and the button.
                final boolean isArtistWatched = this.isArtistWatched;
                // The local copy picks the branch before the field is flipped below.
                if (isArtistWatched) {
                    unwatchArtist();
                    this.isArtistWatched = false;
                    updateWatchArtistButtonState(btnWatchArtist, false);
                    AnalyticsUtils.getInstance().trackUnwatchArtistEvent(AnalyticsUtils.ACTION_ITEM_DETAILS);
                } else {
                    watchArtist();
                    this.isArtistWatched = true;
                    updateWatchArtistButtonState(btnWatchArtist, true);
                    CroutonWrapper.showAlert(getActivity(), BrandingController.transformArtistText(getString(R.string.details_watch_artist_success,
                                    mAuctionLotDetailEntry.getArtistName()), title));
                    AnalyticsUtils.getInstance().trackWatchArtistEvent();
                }
            } else if (isNetworkAvailable) {
                String msg = getString(R.string.dialog_login_required_to_watch_artist);
                // When the tenant's singular artist title is make, ignoring case, the login
                // message uses the make wording instead.
                if (title != null && title.getSingular().equalsIgnoreCase("make")) {
                    msg = getString(R.string.dialog_login_required_to_watch_make);
                }
                new AlertDialog.Builder(getActivity()).setTitle(R.string.error_title_unknown)
                        .setMessage(msg).setPositiveButton(R.string.btnLogin, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        final Intent authIntent = new Intent(getActivity(), AuthActivity.class);
                        authIntent.putExtra(AuthActivity.ARG_RETURN_TO_CALLER, true);
                        startActivityForResult(authIntent, 123);
                    }
                })
                        .setNeutralButton(R.string.btnCancel, null)
                        .show();
            } else {
                CroutonWrapper.showAlert(getActivity(), R.string.error_no_network);
            }
        }
    }

    protected void watchArtist() {
        if (mAuctionLotDetailEntry != null) {
            // A request goes to the artists controller only when the lot has a primary artist;
            // otherwise the click changes only the local state.
            ArtistSummaryEntry artistRecord = mAuctionLotDetailEntry.getPrimaryArtist();
            if (artistRecord != null) {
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
        LogUtil.LOGD(TAG,"(%s) WatchItemSuccessResponse", event.getWatchUrl());
        // Stores the server's watch state on the record and passes it to updateWatchItemButton.
        mAuctionLotDetailEntry.setItemIsWatched(event.isWatching());
        updateWatchItemButton(event.isWatching());
    }

    public void onEventMainThread(WatchItemFailedEvent error) {
        LogUtil.LOGD(TAG, "(%s) WatchItemErrorResponse", error.getWatchUrl());
        // A watch failure is logged and passed to the host; the watched flag set by watchItem or
        // unwatchItem is not changed here.
        if (mCallbacks != null) {
            mCallbacks.onWatchLotError((Exception) error.getError());
        }
    }

    public void onEventMainThread(WatchArtistSuccessEvent event) {
        LogUtil.LOGD(TAG, "(%s) WatchArtistSuccessResponse", event.getWatchUrl());
        isArtistWatched = event.isWatching();
        final TextView btnWatchArtist = (TextView) getView().findViewById(R.id.btnWatchArtist);
        updateWatchArtistButtonState(btnWatchArtist, isArtistWatched);
    }

    public void onEventMainThread(WatchArtistFailedEvent error) {
        LogUtil.LOGD(TAG, "(%s) WatchArtistErrorResponse", error.getWatchUrl());
        final TextView btnWatchArtist = (TextView) getView().findViewById(R.id.btnWatchArtist);
        // Restores the state before the failed request. Example: a failed watch (isWatching true)
        // sets the flag to false; a failed unwatch sets it to true.
        isArtistWatched = !error.isWatching();
        updateWatchArtistButtonState(btnWatchArtist, isArtistWatched);
        if (mCallbacks != null) {
            mCallbacks.onWatchArtistError((Exception) error.getError());
        }
        // The error text depends on which direction failed and names the lot's artist.
        CroutonWrapper.showAlert(getActivity(), getString(error.isWatching() ? R.string.details_watch_artist_error :R.string.details_unwatch_artist_error,
                mAuctionLotDetailEntry.getArtistName()));
    }

    public void updateWatchItemButton(boolean isWatching) {
    }

    // Replays cached timed-auction socket messages through the event handlers
    private void handleTimedResponseCache() {
        // Runs only for timed auctions with a summary, replaying cached bids, outbids, group
        // extensions, lot ends and auction ends, in that order, through the same handlers as live
        // socket events.
        if (mAuctionLotSummaryEntry != null && mAuctionLotSummaryEntry.isTimedAuction()) {
            List<RTTimedBid> rtBidList = TimedResponseCache.getInstance().getRTTimedBidList();
            for (RTTimedBid timedBid : rtBidList) {
                onEventMainThread(new TimedAuctionEvent.Bid(timedBid));
            }

            List<RTOutbid> rtOutbidList = TimedResponseCache.getInstance().getRTOutbidList();
            for (RTOutbid rtOutbid : rtOutbidList) {
                onEventMainThread(new TimedAuctionEvent.Outbid(rtOutbid));
            }

            List<RTAuctionLotGroupExtendedEndTime> rtAuctionLotGroupExtendedEndTimeList = TimedResponseCache.getInstance()
                    .getRTAuctionLotGroupExtendedEndTimeList();
            for (RTAuctionLotGroupExtendedEndTime rtAuctionLotGroupExtendedEndTime : rtAuctionLotGroupExtendedEndTimeList) {
                onEventMainThread(new TimedAuctionEvent.AuctionLotGroupExtendedEndTime(rtAuctionLotGroupExtendedEndTime));
            }

            List<RTAuctionLotEnd> rtAuctionLotEndList = TimedResponseCache.getInstance().getRTAuctionLotEndList();
            for (RTAuctionLotEnd rtAuctionLotEnd : rtAuctionLotEndList) {
                onEventMainThread(new TimedAuctionEvent.AuctionLotEnd(rtAuctionLotEnd));
            }

            List<RTAuctionEnd> rtAuctionEndList = TimedResponseCache.getInstance().getRTAuctionEndList();
            for (RTAuctionEnd rtAuctionEnd : rtAuctionEndList) {
                // Only the first cached end of this auction is replayed; mRtAuctionEnd remembers
                // it so later calls skip that reload.
                if (mRtAuctionEnd == null && rtAuctionEnd.getRowId().equals(mAuctionLotSummaryEntry.getAuction().getId())) {
                    onEventMainThread(new TimedAuctionEvent.AuctionEnd(rtAuctionEnd));
                    mRtAuctionEnd = rtAuctionEnd;
                }
            }
        }
    }

    /**
     * Builds image pages on demand from the lot's image records; each page is a frame holding the
     * image and a centred progress spinner.
     */
    class ImagePagerAdapter extends PagerAdapter {
        private ImageLoaderWrapper mImageLoader;
        private LotImageRecord[] mImageRecords;

        public ImagePagerAdapter(ImageLoaderWrapper imageLoader, LotImageRecord[] imageRecords) {
            mImageLoader = imageLoader;
            mImageRecords = imageRecords;
        }

        @Override
        public int getCount() {
            // Never fewer than one page, so a lot without images still shows the placeholder.
            // Example: null or empty records give 1, three records give 3.
            return mImageRecords != null && mImageRecords.length > 0 ? mImageRecords.length : 1;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the frame itself as the page key, so identity comparison
            // matches page and view.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            FrameLayout frame = new FrameLayout(container.getContext());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            frame.setLayoutParams(params);

            ImageView iv = new ImageView(container.getContext());
            iv.setLayoutParams(params);
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The shared thumbnail id and the position tag let the fragment's onClick open the
            // tapped image full screen.
            iv.setId(R.id.imgThumbnail);
            iv.setTag(position);
            iv.setOnClickListener(LotItemReviewFragmentDefaultImpl.this);

            frame.addView(iv);

            final ProgressBar progressBar = new ProgressBar(container.getContext());
            progressBar.setId(R.id.progressBar);
            FrameLayout.LayoutParams progressParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            progressParams.gravity = Gravity.CENTER;

            frame.addView(progressBar, progressParams);
            container.addView(frame);

            final int screenWidth = container.getResources().getDisplayMetrics().widthPixels;
            final int screenHeight = container.getResources().getDisplayMetrics().heightPixels;
            // Real images load through Picasso, fitted inside the view, and the spinner hides on
            // success or error; positions past the records, such as the single page for no images,
            // get the no-image placeholder.
            if (mImageRecords != null && position < mImageRecords.length) {
                final LotImageRecord imageRecord = mImageRecords[position];

                iv.setBackgroundResource(0);
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                progressBar.setVisibility(View.VISIBLE);
                Picasso.with(getActivity()).load(imageRecord.getDetailUrl())
                        .fit()
                        .centerInside()
                        .into(iv, new Callback() {
                            @Override
                            public void onSuccess() {
                                progressBar.setVisibility(View.GONE);
                            }

                            @Override
                            public void onError() {
                                progressBar.setVisibility(View.GONE);
                            }
                        });
            } else {
                progressBar.setVisibility(View.GONE);
                iv.setBackgroundResource(R.color.no_image_background);
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                iv.setImageResource(R.drawable.icon_no_pic);
            }
            return frame;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the frame given as the key, so pages the pager discards leave the container.
            container.removeView((View) object);
        }
    }
}
