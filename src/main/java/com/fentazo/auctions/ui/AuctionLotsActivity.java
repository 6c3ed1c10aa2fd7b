/*
 * Drives the screen for one auction and its lots: the auction's details and its lot list, shown as
 * ViewPager pages 0 and 1 when a pager exists. init reads the auction from the launch intent and
 * builds a presenter for it, and most layout work (time-left view, details pane, search view, row
 * updates) is handed to that presenter. While the activity is started, it listens for outbid push
 * broadcasts and, for timed auctions, runs a one-second countdown; onStop undoes both. Bids flow
 * from onPlaceBidClick through submitBid to the bid controller, and the result comes back as
 * events on the main thread. Those events, activity results and profile refreshes all write into
 * mLastItemSelected, which updateLastSelectedItem syncs with the user's registration bids before
 * the presenter redraws that row.
 */
package com.fentazo.auctions.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.fentazo.auctions.ClassicAuctionInfoFragment;
import com.fentazo.auctions.LotItemReviewFragment;
import com.fentazo.auctions.LotQueryFragment;
import com.fentazo.auctions.PlaceBidFragment;
import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.BrandingController;
import com.fentazo.auctions.controller.BidController;
import com.fentazo.auctions.controller.UserController;
import com.fentazo.auctions.databinding.ActivityLotsBinding;
import com.fentazo.auctions.event.AuctionResponseEvent;
import com.fentazo.auctions.event.BidSubmitErrorEvent;
import com.fentazo.auctions.event.BidSubmitResponseEvent;
import com.fentazo.auctions.event.LotDetailsResponseEvent;
import com.fentazo.auctions.event.LotQueryResponseEvent;
import com.fentazo.auctions.event.UserProfileRefreshedEvent;
import com.fentazo.auctions.svc.OrderByField;
import com.fentazo.auctions.svc.OrderValue;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiUrlParamBuilder;
import com.fentazo.auctions.svc.api.live.LiveAuctionService;
import com.fentazo.auctions.svc.api.live.LiveSales;
import com.fentazo.auctions.svc.err.ClientErrorWrapper;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.BidEntry;
import com.fentazo.auctions.svc.node.CategorySummaryEntry;
import com.fentazo.auctions.svc.node.PushNotification;
import com.fentazo.auctions.svc.node.QueryInfo;
import com.fentazo.auctions.svc.node.RegistrationEntry;
import com.fentazo.auctions.svc.node.TimedAuctionBidEntry;
import com.fentazo.auctions.util.AnalyticsUtils;
import com.fentazo.auctions.util.AuctionLotsActivityBasePresenter;
import com.fentazo.auctions.util.AuctionLotsActivityPhonePresenter;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.MenuDrawerActivity;
import com.fentazo.auctions.util.SearchFilterParameters;
import com.fentazo.auctions.util.ShareUtils;
import com.fentazo.auctions.util.TenantBuildRules;

import java.util.ArrayList;

public class AuctionLotsActivity extends CatalogBaseActivity implements
        PlaceBidFragment.Callbacks, ClassicAuctionInfoFragment.Callbacks, View.OnClickListener {

    public static final String TAG = AuctionLotsActivity.class.getSimpleName();

    /**
     * Key under which onSaveInstanceState stores the presenter's details-fragment visibility.
     */
    private static final String EXTRA_DETAILS_VISIBLE =
            "com.fentazo.auctions.isFragmentDetailsVisible";
    /**
     * Request code for BidderRegistrationActivity; a RESULT_OK with this code refreshes the user
     * profile so the new registration is picked up.
     */
    private static final int ARG_REGISTER_TO_BID_REQUEST = 100;
    /**
     * ViewPager page indexes; trackView and onViewLotsButtonClicked depend on the details page
     * being first and the lots page second.
     */
    private static final int PAGE_AUCTION_DETAILS = 0;
    private static final int PAGE_AUCTION_LOTS = 1;

    protected AuctionLotsActivityBasePresenter mAuctionLotsActivityPresenter;

    /**
     * Amount from the latest onPlaceBidClick, held until the BidSubmitResponseEvent arrives and
     * stores it on the selected lot.
     */
    private String mAmount;
    private Menu mActionBarMenu;
    /**
     * At most one countdown runs: setupTimer cancels the previous one before replacing it, and
     * onStop cancels it.
     */
    private CountDownTimer mTimeLeftCountDownTimer;

    /**
     * Registered in onStart with priority 100. For outbid notifications it reloads only the
     * affected row, if visible, and aborts the broadcast so lower-priority receivers of an ordered
     * broadcast never see it; other event types pass on untouched.
     */
    private BroadcastReceiver mPushNotificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushNotification notification = intent.getParcelableExtra(
                    PushNotification.ARG_NOTIFICATION);

            // Trims and ignores case, so an event type such as " msg_outbid " still matches when
            // the constant differs only in case and padding.
            if(notification.getEventType().trim().compareToIgnoreCase(
                    PushNotification.MSG_OUTBID_NOTIFICATION)==0) {
                LotQueryFragment lotQueryFragment = getLotQueryFragment();
                lotQueryFragment.reloadItemIfVisible(notification.getAffectedRowId());
                abortBroadcast();
            }

        }
    };

    @Override
    protected int getContentView() {
        return R.layout.activity_lots;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Shows the up arrow and turns off the menu drawer; navigateUp maps the up arrow to back.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setMenuDrawerEnabled(false);

        // Must run before the presenter checks below, because init is what creates the presenter.
        init(savedInstanceState);

        if(mAuctionLotsActivityPresenter != null) {
            mAuctionLotsActivityPresenter.hideShareActionBarIfNeeded();
            showJumpToLotOverlayIfNeeded();
        }
    }

    public void init(Bundle savedInstanceState) {

        // Without extras, or without a parcelable auction, mAuction keeps its existing value and
        // the title is left unchanged.
        Bundle args = getIntent().getExtras();
        if (args != null) {
            mAuction = args.getParcelable(ARG_AUCTION);
            if (mAuction != null) {
                // The lot count is formatted into the activity_lots_title string, and the result
                // is passed through the branding controller before it becomes the title.
                setTitle(BrandingController.transformToHybridText(String.format(
                        getString(R.string.activity_lots_title), mAuction.getLotCount())));
            }
        }

        // Built even when mAuction is null, so later code checks the presenter, not the auction,
        // before delegating.
        mAuctionLotsActivityPresenter = AuctionLotsActivityPhonePresenter
                .instantiate(this, mAuction);

        View v = findViewById(R.id.btnShareViaFacebook);
        // The Facebook share button is hidden for users who did not sign in through Facebook. Its
        // separator is found by resource name at runtime, so no R.id constant is needed; the null
        // check covers layouts that lack it.
        if (v != null && !AuthController.getInstance().isFacebookUser()) {
            v.setVisibility(View.GONE);

            int sepID = getResources().getIdentifier("facebookSeparator", "id", getPackageName());
            v = findViewById(sepID);
            if (v != null) {
                v.setVisibility(View.GONE);
            }
        }

        // The share label is hidden and the top separator shown whenever they exist in the current
        // layout.
        v = findViewById(R.id.lblShare);
        if (v != null) {
            v.setVisibility(View.GONE);
        }

        int sepID = getResources().getIdentifier("sepShareActionsTop", "id", getPackageName());
        v = findViewById(sepID);
        if (v != null) {
            v.setVisibility(View.VISIBLE);
        }

        // Each share button is optional per layout; the ones present route their clicks to onClick
        // below.
        v = findViewById(R.id.btnShare);
        if(v != null) {
            v.setOnClickListener(this);
        }
        v = findViewById(R.id.btnShareViaEmail);
        if(v != null) {
            v.setOnClickListener(this);
        }
        v = findViewById(R.id.btnShareViaFacebook);
        if(v != null) {
            v.setOnClickListener(this);
        }
        v = findViewById(R.id.btnShareViaGooglePlus);
        if(v != null) {
            v.setOnClickListener(this);
        }
        v = findViewById(R.id.btnShareViaTwitter);
        if(v != null) {
            v.setOnClickListener(this);
        }

    }

    /**
     * Only timed auctions get a countdown. setupTimer always shows the time-left view first, so
     * for an auction that has not started or is closed, the view is shown and then hidden again in
     * the same call. Runs on every onStart and again when a fresh auction arrives.
     */
    private void handleAuctionType() {
        if (mAuction != null) {
            if (mAuction.isTimedAuction()) {
                setupTimer();

                if (mAuction.isStarted() && !mAuction.isAuctionClosed() && mAuctionLotsActivityPresenter != null) {
                    mAuctionLotsActivityPresenter.showTimeLeftView();
                } else if (mAuctionLotsActivityPresenter != null) {
                    mAuctionLotsActivityPresenter.hideTimeLeftView();
                }
            }
        }

    }

    /**
     * Cancels the old timer so ticks from two timers never interleave. Ticks fire every 1000 ms
     * from the auction's remaining time, so 90,500 ms left gives about 90 updates before onFinish
     * hides the view. Callbacks run on the main thread, which created the timer.
     */
    private void setupTimer() {
        if (mTimeLeftCountDownTimer != null) {
            mTimeLeftCountDownTimer.cancel();
        }

        mAuctionLotsActivityPresenter.showTimeLeftView();

        mTimeLeftCountDownTimer = new CountDownTimer(mAuction.getTimeLeftInMillis(), 1000) {
            public void onTick(long millisUntilFinished) {
                if (mAuctionLotsActivityPresenter != null) {
                    mAuctionLotsActivityPresenter.updateTimeLeftView(millisUntilFinished);
                }
            }

            public void onFinish() {
                if (mAuctionLotsActivityPresenter != null) {
                    mAuctionLotsActivityPresenter.hideTimeLeftView();
                }
            }
        }.start();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved before super so the value is in the bundle the framework keeps.
        if (mAuctionLotsActivityPresenter != null) {
            outState.putBoolean(EXTRA_DETAILS_VISIBLE,
                    mAuctionLotsActivityPresenter.isDetailsFragmentVisible());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The action is the PushNotification class name. Priority 100 places this receiver ahead
        // of lower-priority ones when the broadcast is ordered, which is what lets abortBroadcast
        // take effect.
        IntentFilter filter = new IntentFilter(PushNotification.class.getName());
        filter.setPriority(100);
        registerReceiver(mPushNotificationReceiver, filter);

        // The countdown is rebuilt on every start because onStop cancels it; the screen is also
        // re-tracked each time the activity becomes visible.
        trackView();
        handleAuctionType();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Pairs with the registration in onStart; unregistering a receiver that is not registered
        // throws, so the two must stay in the same lifecycle pair.
        unregisterReceiver(mPushNotificationReceiver);

        if(mTimeLeftCountDownTimer != null) {
            mTimeLeftCountDownTimer.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The profile refresh ends in a UserProfileRefreshedEvent, which reattaches details and
        // reapplies bid state. The steps below do the same at once from the profile that is
        // already cached.
        getUserController().refreshUserProfile();

        if (mAuctionLotsActivityPresenter != null) {
            mAuctionLotsActivityPresenter.initHeaderFragmentManager();
            mAuctionLotsActivityPresenter.reattachDetailsFragment();
        }

        updateLastSelectedItem();
    }

    @Override
    public void onClick(View v) {
        // Each share button calls ShareUtils with its own share type and the current auction, then
        // logs a share-click analytics event labelled by channel. The live badge joins the room,
        // and any other id falls through to the base class.
        int viewId = v.getId();
        switch (viewId) {
            case R.id.live_now_clickable_badge:
                onJoinNowButtonClicked();
                break;
            case R.id.btnShare:
                ShareUtils.launchShare(getResources(), this,
                        ShareUtils.SHARE_TYPE_GENERIC, mAuction, null);
                AnalyticsUtils.getInstance().trackEvent(
                        AnalyticsUtils.CATEGORY_UI, AnalyticsUtils.ACTION_SHARE_CLICK, "ShareViaGeneric", null);
                break;
            case R.id.btnShareViaFacebook:
                ShareUtils.launchShare(getResources(), this,
                        ShareUtils.SHARE_TYPE_FACEBOOK, mAuction, null);
                AnalyticsUtils.getInstance().trackEvent(
                        AnalyticsUtils.CATEGORY_UI, AnalyticsUtils.ACTION_SHARE_CLICK, "ShareViaFacebook", null);
                break;
            case R.id.btnShareViaTwitter:
                ShareUtils.launchShare(getResources(), this,
                        ShareUtils.SHARE_TYPE_TWITTER, mAuction, null);
                AnalyticsUtils.getInstance().trackEvent(
                        AnalyticsUtils.CATEGORY_UI, AnalyticsUtils.ACTION_SHARE_CLICK, "ShareViaTwitter", null);
                break;
            case R.id.btnShareViaGooglePlus:
                ShareUtils.launchShare(getResources(), this,
                        ShareUtils.SHARE_TYPE_GOOGLE_PLUS, mAuction, null);
                AnalyticsUtils.getInstance().trackEvent(
                        AnalyticsUtils.CATEGORY_UI, AnalyticsUtils.ACTION_SHARE_CLICK, "ShareViaGooglePlus", null);
                break;
            case R.id.btnShareViaEmail:
                ShareUtils.launchShare(getResources(), this,
                        ShareUtils.SHARE_TYPE_EMAIL, mAuction, null);
                AnalyticsUtils.getInstance().trackEvent(
                        AnalyticsUtils.CATEGORY_UI, AnalyticsUtils.ACTION_SHARE_CLICK, "ShareViaEmail", null);
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    protected boolean useDataBinding(ViewGroup parentView) {

        // Inflates activity_lots straight into parentView and gives the binding the branding color
        // and icon managers, which the layout's binding expressions use.
        ActivityLotsBinding binding = DataBindingUtil.inflate(getLayoutInflater(),
                R.layout.activity_lots, parentView, true);

        binding.setColorManager(BaseApplication.getAppInstance().getBrandingController()
                .getColorManager());
        binding.setIconManager(BaseApplication.getAppInstance().getBrandingController()
                .getIconManager());
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are matched in order: a lot-details result carrying an entry becomes the
        // selection; a place-bid result supplies the updated lot; a registration result refreshes
        // the profile; request code 111 reloads the lot list. Every non-OK result, and any other
        // code, goes to the base class.
        if (requestCode == LOT_DETAILS_REQUEST
                && resultCode == RESULT_OK) {
            AuctionLotSummaryEntry entry = data.getParcelableExtra(
                    LotItemReviewFragment.ARG_AUCTION_LOT_SUMMARY_ENTRY);
            if (entry != null) {
                mLastItemSelected = entry;
                updateLastSelectedItem();
            }
        } else if (resultCode == RESULT_OK
                && (requestCode == PLACE_BID_REQUEST
                || requestCode == LOT_DETAILS_REQUEST)) {
            AuctionLotSummaryEntry auctionLotSummaryEntry = data.getParcelableExtra(
                    PlaceBidBaseActivity.ARG_LOT_SUMMARY);
            onPlaceBidResult(auctionLotSummaryEntry);
        } else if (resultCode == RESULT_OK && requestCode == ARG_REGISTER_TO_BID_REQUEST) {
            getUserController().refreshUserProfile();
        } else if (resultCode == RESULT_OK && requestCode == 111) {
            LotQueryFragment fragment = getLotQueryFragment();
            if (fragment != null) {
                fragment.refresh();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Picks the analytics screen name: with no presenter or pager it is the lots screen; otherwise
     * page 0 logs details and page 1 logs lots, and any other position logs nothing.
     */
    public void trackView() {
        if(mAuctionLotsActivityPresenter == null) {
            AnalyticsUtils.getInstance().trackView("AuctionLotsScreen");
        } else {
            ViewPager viewPager = mAuctionLotsActivityPresenter.getViewPager();

            if (viewPager == null) {
                AnalyticsUtils.getInstance().trackView("AuctionLotsScreen");
            } else {
                int position = viewPager.getCurrentItem();
                if (position == PAGE_AUCTION_DETAILS) {
                    AnalyticsUtils.getInstance().trackView("AuctionDetailsScreen");
                } else if (position == PAGE_AUCTION_LOTS) {
                    AnalyticsUtils.getInstance().trackView("AuctionLotsScreen");
                }
            }
        }
    }

    @Override
    public void onViewLotsButtonClicked() {
        // Smooth-scrolls to the lots page when a pager exists, for example on phone layouts.
        if(mAuctionLotsActivityPresenter != null
                && mAuctionLotsActivityPresenter.getViewPager() != null) {
            mAuctionLotsActivityPresenter.getViewPager().setCurrentItem(PAGE_AUCTION_LOTS, true);
        }
    }

    @Override
    public void onJoinNowButtonClicked() {
        // The badge is swapped for a spinner at once; the join response and join error events
        // below restore it.
        joinNowIfPossible();
        showProgressBar(true);
    }

    @Override
    protected void userLoggedIn() {
        // Reloads the lot list after login so per-user row data is fetched for the new user.
        getLotQueryFragment().refresh();
    }

    @Override

    public final void onEventMainThread(LiveSales.JoinRoomResponseEvent event) {
        // The base class handles the join first; this only clears the spinner.
        super.onEventMainThread(event);
        showProgressBar(false);
    }

    @Override
    public final void onEventMainThread(LiveSales.JoinRoomErrorEvent event) {
        super.onEventMainThread(event);
        showProgressBar(false);
        // A failed join by a user not registered to this auction leads straight into the bidder
        // registration flow.
        if (!getUserController().isRegisteredToAuction(mAuction.getId())) {
            onRegisterToBidButtonClicked();
        }
    }

    /**
     * show=true hides the badge and shows the spinner, and show=false reverses that. When the
     * tenant's join-now badge feature is off, the clickable layout follows the spinner, so it is
     * visible only while loading.
     */
    private void showProgressBar(boolean show) {
        View liveNowBadge = findViewById(R.id.layoutLiveNowBadge);
        View liveNowLayout = findViewById(R.id.live_now_clickable_badge);

        liveNowBadge.setVisibility(show ? View.GONE : View.VISIBLE);
        if (!TenantBuildRules.getInstance().isJoinLiveAuctionNowBadgeEnabled())
            liveNowLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        View progressBar = findViewById(R.id.progressBarLiveNowBadge);
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRegisterToBidButtonClicked() {
        // Logged-in users go to registration with type 1 and get a result back under
        // ARG_REGISTER_TO_BID_REQUEST. Others get a dialog whose login button opens AuthActivity
        // without asking it to return here.
        if (AuthController.getInstance().isRegistered()) {
            Intent intent = new Intent(this, BidderRegistrationActivity.class);
            intent.putExtra(LiveAuctionService.AUCTION_KEY, mAuction);
            intent.putExtra(BidderRegistrationActivity.ARG_REGISTRATION_TYPE, 1);
            startActivityForResult(intent, ARG_REGISTER_TO_BID_REQUEST);
        } else {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.error_title_unknown)
                    .setMessage(R.string.dialog_login_required_to_bid)
                    .setPositiveButton(R.string.btnLogin, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent i = new Intent(AuctionLotsActivity.this, AuthActivity.class);
                                    startActivity(i);
                                }
                            }
                    ).setNeutralButton(R.string.btnCancel, null)
                    .show();
        }
    }


    @Override
    public void onWatchLotItemClick(int position, AuctionLotSummaryEntry entry) {
        // Watching a lot needs a logged-in user; unlike the register dialog, this login is asked
        // to return to the caller.
        if(AuthController.getInstance().isRegistered()) {
            super.onWatchLotItemClick(position, entry);
        } else {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.error_title_unknown)
                    .setMessage(R.string.dialog_login_required_to_watch)
                    .setPositiveButton(R.string.btnLogin, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent i = new Intent(AuctionLotsActivity.this, AuthActivity.class);
                                    i.putExtra(AuthActivity.ARG_RETURN_TO_CALLER, true);
                                    startActivity(i);
                                }
                            }
                    ).setNeutralButton(R.string.btnCancel, null)
                    .show();
        }
    }

    @Override
    public void onContactUsButtonClicked() {
        // ACTION_DIAL opens the dialer pre-filled with the tenant's contact number but does not
        // place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" +
                TenantBuildRules.getInstance().getContactPhoneNumber()));
        startActivity(intent);
    }

    @Override
    public void onTermsAndServiceButtonClicked() {
        // Opens the terms page as a child screen with the drawer off; the drawer option passed is
        // the upcoming-auctions entry.
        Intent i = new Intent(this, WebViewActivity.class);
        i.putExtra(WebViewActivity.ARG_PAGE, "terms-and-conditions-root");
        i.putExtra(WebViewActivity.ARG_TOP_LEVEL, false);
        i.putExtra(WebViewActivity.ARG_MENU_DRAWER_ENABLED, false);
        i.putExtra(WebViewActivity.ARG_MENU_DRAWER_OPTION,
                MenuDrawerActivity.MenuDrawerOption.UPCOMING_AUCTIONS.getValue());
        startActivity(i);
    }

    @Override
    public void onContactUsEmailButtonClicked() {
        Intent i = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type limits the chooser to email apps. EXTRA_EMAIL takes an array
        // even for the single tenant address.
        i.setType("message/rfc822");
        i.putExtra(Intent.EXTRA_EMAIL,
                new String[] {TenantBuildRules.getInstance().getContactEmailAddress()});
        startActivity(Intent.createChooser(i, getString(R.string.send_email_title)));
    }

    @Override
    protected boolean isMultiPane() {
        // Read from a bool resource, so the answer changes with configuration qualifiers such as
        // screen size.
        return getResources().getBoolean(R.bool.auction_lots_details_multi_pane);
    }

    @Override
    protected boolean isDetailsPaneVisible() {
        // Reports false when there is no presenter.
        return mAuctionLotsActivityPresenter != null
                && mAuctionLotsActivityPresenter.isDetailsPaneVisible();
    }

    @Override
    protected void showDetailsPane() {
        if (mAuctionLotsActivityPresenter != null) {
            mAuctionLotsActivityPresenter.showDetailsPane();
        }
    }

    @Override
    protected void hideDetailsPane() {
        if (mAuctionLotsActivityPresenter != null) {
            mAuctionLotsActivityPresenter.hideDetailsPane();
        }
    }

    @Override
    protected boolean createCatalogOptionsMenu(Menu menu) {
        if(mAuctionLotsActivityPresenter != null) {
            mAuctionLotsActivityPresenter.createCatalogOptionsMenu(menu);
        }
        // The menu is kept so the jump-to-lot item can later expand the search item in it.
        mActionBarMenu = menu;
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Returns true so the menu is shown, and changes no items before each display.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {
            case R.id.menu_refresh:
                getLotQueryFragment().refresh();
                mAuctionLotsActivityPresenter.refreshClassicAuctionDetailsFragment();

            default:
                return super.onOptionsItemSelected(item);

            // Jump to lot opens the search action view in the stored menu and consumes the
            // selection; nothing happens if the menu was never created.
            case R.id.menu_jump_to_lot:
                if (mActionBarMenu != null) {
                    MenuItem searchItem = mActionBarMenu.findItem(R.id.menu_search);
                    if (searchItem != null) {
                        searchItem.expandActionView();
                    }
                }
                return true;
        }
    }

    @Override
    protected LotQueryFragment getLotQueryFragment() {
        // Prefers the fragment held by the presenter's pager adapter and falls back to the base
        // class lookup when there is no adapter.
        return mAuctionLotsActivityPresenter.getAdapter() != null
                ? mAuctionLotsActivityPresenter.getAdapter().getLotQueryFragment() :
                super.getLotQueryFragment();
    }
    @Override
    protected void onSearchFiltersApplied(SearchFilterParameters filterParams) {
        LotQueryFragment lotQueryFragment = getLotQueryFragment();
        if(filterParams.isViewModeList()) {
            // ListMode
            lotQueryFragment.setMode(LotQueryFragment.MODE_AUCTION_LOTS);
        } else {
            lotQueryFragment.setMode(LotQueryFragment.MODE_AUCTION_LOT_IMAGE_GRID);
        }

        String baseUrl = mAuction.getLotUrl();
        AuctionsApiUrlParamBuilder builder = new AuctionsApiUrlParamBuilder(baseUrl);

        // Apply categories
        ArrayList<CategorySummaryEntry> categories = filterParams.getCategories();
        builder.setCategories(categories);

        // Apply sort by
        int sortBy = filterParams.getSortBy();
        if (sortBy == SearchFilterParameters.SORT_BY_LOT_NUM) {
            builder.orderBy(OrderByField.LOT_NUMBER, OrderValue.ASC);
        } else if (sortBy == SearchFilterParameters.SORT_BY_ARTIST) {
            builder.orderBy(OrderByField.ARTIST_NAME, OrderValue.ASC);
        } else if (sortBy == SearchFilterParameters.SORT_BY_ESTIMATE_LOW) {
            builder.orderBy(OrderByField.ESTIMATE_LOW, OrderValue.ASC);
        } else if (sortBy == SearchFilterParameters.SORT_BY_ESTIMATE_HIGH) {
            builder.orderBy(OrderByField.ESTIMATE_HIGH, OrderValue.DESC);
        } else if (sortBy == SearchFilterParameters.SORT_BY_TIME_LEFT){
            builder.orderBy(OrderByField.TIME_LEFT_ACTIVE, OrderValue.ASC);
        } else if (sortBy == SearchFilterParameters.SORT_BY_VINTAGE_ASC) {
            builder.orderBy(OrderByField.VINTAGE, OrderValue.ASC);
        } else if (sortBy == SearchFilterParameters.SORT_BY_VINTAGE_DESC) {
            builder.orderBy(OrderByField.VINTAGE, OrderValue.DESC);
        } else if (sortBy == SearchFilterParameters.SORT_BY_MOST_RECENTLY_LISTED) {
            builder.orderBy(OrderByField.CREATED, OrderValue.DESC);
        } else if (sortBy == SearchFilterParameters.SORT_BY_BIDS_HIGH_TO_LOW) {
            builder.orderBy(OrderByField.CURRENT_BID, OrderValue.DESC);
        } else if (sortBy == SearchFilterParameters.SORT_BY_BIDS_LOW_TO_HIGH) {
            builder.orderBy(OrderByField.CURRENT_BID, OrderValue.ASC);
        }

        // Apply bottle type
        if(filterParams.getBottleType() != null && !filterParams.getBottleType().isEmpty()) {
            builder.setBottleSize(filterParams.getBottleType());
        }

        // Apply mixed lot
        if(filterParams.isIncludeMixedLots()) {
            builder.setMixedLots();
        }

        // Apply cardboard only lots
        if(filterParams.isCardboardOnlyLots()) {
            builder.setPackageType();
        }

        // Apply maximum vintage value
        if(filterParams.getMaxVintageYear() != null) {
            builder.setVintageRangeHigh(filterParams.getMaxVintageYear());
        }

        // Apply single bottle lots
        if(filterParams.isSingleBottleLots()) {
            builder.setSingleBottleLots();
        }

        // Apply minimum vintage lots
        if(filterParams.getMinVintageYear() != null) {
            builder.setVintageRangeLow(filterParams.getMinVintageYear());
        }

        // Apply wines with NV vintages
        if(filterParams.isWinesWithNoVintage()) {
            // The no-vintage option sends the literal text "null" as both the high and the low
            // vintage year.
            builder.setVintageYearHigh("null");
            builder.setVintageYearLow("null");
        }

        // The built URL replaces the fragment's base URL with an empty extra string; the last
        // argument is true only when at least one category was chosen.
        String url = builder.build();
        lotQueryFragment.setBaseUrl(url, "", !categories.isEmpty());
    }

    @Override
    protected void onSearchViewQueryTextChange(boolean isIconified, String newText) {
        if(mAuctionLotsActivityPresenter != null) {
            mAuctionLotsActivityPresenter.onSearchViewQueryTextChange(isIconified, newText);
        }
    }

    @Override
    protected void onSearchClick() {
        if(mAuctionLotsActivityPresenter != null) {
            mAuctionLotsActivityPresenter.onSearchClick();
        }
    }

    @Override
    protected void onSearchViewClose() {
        if(mAuctionLotsActivityPresenter != null) {
            mAuctionLotsActivityPresenter.onSearchViewClose();
        }
    }

    @Override
    protected void navigateUp() {
        onBackPressed();
    }

    @Override
    public void onLotItemClick(int position, AuctionLotSummaryEntry item) {
        // The selection is remembered even when the click is not handled further. Review must be
        // enabled and the item non-null; the base class handles the click only when the presenter
        // returns false from onItemSelected.
        mLastItemSelected = item;
        mLastItemSelectedPos = position;
        if (TenantBuildRules.getInstance().isLotItemReviewEnabled() && item != null) {
            if (mAuctionLotsActivityPresenter != null) {
                if (!mAuctionLotsActivityPresenter.onItemSelected(item)) {
                    super.onLotItemClick(position, item);
                }
            }
        }
    }

    @Override
    public void onWatchLot(AuctionLotSummaryEntry auctionLotSummaryEntry, boolean isWatched) {

    }

    @Override
    public void onUpdateBid(String amount) {

    }

    @Override
    public void onDeleteBid() {

    }

    @Override
    public void onSelectButtonClick() {

    }

    @Override
    public void onLoginToPlaceBid() {
        // Asks AuthActivity to return here and delivers its result under LOGIN_REQUEST.
        Intent intent = new Intent(this, AuthActivity.class);
        intent.putExtra(AuthActivity.ARG_RETURN_TO_CALLER, true);
        startActivityForResult(intent, LOGIN_REQUEST);
    }

    /**
     * Hides the toolbar spinner shown by onPlaceBidClick, then writes the server's bid entry, any
     * timed-auction bid, and the amount kept in mAmount onto the selected lot before the presenter
     * redraws its row. Requires mLastItemSelected to be set, as submitBid does.
     */
    public void onEventMainThread(BidSubmitResponseEvent bidSubmitResponseEvent) {
        setToolbarProgressBarVisibility(false);
        BidEntry bidEntry = bidSubmitResponseEvent.getBidEntry();
        TimedAuctionBidEntry timedAuctionBidEntry =
                bidSubmitResponseEvent.getTimedAuctionBidEntry();

        if (timedAuctionBidEntry != null) {
            mLastItemSelected.setTimedAuctionBid(timedAuctionBidEntry);
        }

        mLastItemSelected.setBidEntry(bidEntry);
        mLastItemSelected.setBidValue(mAmount);

        mAuctionLotsActivityPresenter.updateItem(mLastItemSelectedPos, mLastItemSelected);
    }

    public void onEventMainThread(BidSubmitErrorEvent bidSubmitErrorEvent) {
        setToolbarProgressBarVisibility(false);
        // Hides the spinner and shows the error as a crouton; the lot keeps the local bid entry
        // that submitBid set on it.
        ClientErrorWrapper.showErrorCrouton(this, bidSubmitErrorEvent.getError());
    }

    @Override
    public void onPlaceBidClick(String amount) {
        // The spinner stays up until a response or error event arrives, and mAmount must be stored
        // before submitting so the success handler can read it. Bids from this screen carry no
        // group.
        setToolbarProgressBarVisibility(true);
        mAmount = amount;
        String groupName = null;
        submitBid(amount, groupName);
    }

    protected void onPlaceBidResult(AuctionLotSummaryEntry auctionLotSummaryEntry) {
        // The given entry replaces the selection and is then synced with the user's registration
        // bids.
        mLastItemSelected = auctionLotSummaryEntry;
        updateLastSelectedItem();
    }

    @Override
    public void onEventMainThread(UserProfileRefreshedEvent event) {
        if(mAuctionLotsActivityPresenter != null) {
            mAuctionLotsActivityPresenter.reattachDetailsFragment();
        }

        // Reapplies the newly loaded profile's bids to the current selection before the base class
        // handles the event.
        onPlaceBidResult(mLastItemSelected);

        super.onEventMainThread(event);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(AuctionResponseEvent event) {
        // A fresh auction replaces the current one, and the countdown and time-left view are
        // rebuilt from its remaining time.
        mAuction = event.auction;
        handleAuctionType();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(LotQueryResponseEvent event) {

        QueryInfo queryInfo = event.getQueryInfo();
        int pageStartingPosition = queryInfo.getPageStartOffset();

    }

    @SuppressWarnings("unused")
    public void onEventMainThread(LotDetailsResponseEvent event) {
        // The detail entry replaces the selected object, so the old detail URL is read first and
        // copied onto the new one.
        String url = mLastItemSelected.getDetailUrl();
        mLastItemSelected = event.getLotDetailEntry();
        mLastItemSelected.setDetailUrl(url);
        updateLastSelectedItem();
    }


    /**
     * Builds an absentee bid for the given amount, with a group only when one is given. The
     * auction id comes from mAuction, or from the lot's own auction when the screen has none.
     * Nothing is sent when no lot is selected. The local bid entry is set on the lot right away,
     * and a success event later replaces it with the server's entry.
     */
    protected void submitBid(String amount, String groupName) {
        // Create a BidEntry object to submit using the BidController
        BidEntry bidEntry = new BidEntry();
        bidEntry.setAbsenteeBid(amount);
        if (groupName != null) {
            bidEntry.setGroupId(groupName);
        }

        BidController bidController = getBidController();

        if (mLastItemSelected != null) {
            bidController.submitBid(mAuction == null
                            ? mLastItemSelected.getAuction().getId() : mAuction.getId(),
                    mLastItemSelected.getId(), bidEntry);
            mLastItemSelected.setBidEntry(bidEntry);
        }

    }

    private void updateLastSelectedItem() {
        // Runs only once a position has been recorded (above -1) and a profile is loaded. Each of
        // the user's bids in this auction whose lot id matches the selected lot is applied, so if
        // two match, the later one in the list wins; the presenter then redraws that row.
        if (mLastItemSelectedPos > -1) {
            UserController userController = BaseApplication.getAppInstance().getUserController();

            if (userController.getUserProfile() != null) {
                String auctionId = mAuction == null ? mLastItemSelected.getAuction().getId() :
                        mAuction.getId();

                RegistrationEntry registrationEntry = userController
                        .getAuctionRegistration(auctionId);

                if (registrationEntry != null) {
                    for (BidEntry bidEntry : registrationEntry.getBids()) {
                        String bidLotId = bidEntry.getLotId();
                        if (bidLotId.equals(mLastItemSelected.getId())) {
                            mLastItemSelected.setBidEntry(bidEntry);
                        }
                    }
                }

                if (mAuctionLotsActivityPresenter != null) {
                    mAuctionLotsActivityPresenter.updateItem(mLastItemSelectedPos,
                            mLastItemSelected);
                }
            }
        }
    }
}
