/*
 * Shows one auction lot's details in a single fragment slot and, for timed auctions, runs a
 * countdown in the toolbar subtitle or a TimeLeftView. onCreate calls handleIntent, which picks
 * the fragment from the launch extras (auction, lot summary or notification URL) and stores the
 * auction and lot fields that initLiveSales reads right after. onLotDetailResponse stores the
 * detail entry that onStart and the timer callbacks read. Between onStart and onStop a priority
 * receiver refreshes the fragment when an outbid push names the shown lot. The live-now badge asks
 * to join the auction's live room, and the join result comes back through the onEventMainThread
 * handlers, which open live sales, show an error or start registration.
 */
package com.fentazo.auctions.ui;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.fentazo.auctions.LotItemReviewFragment;
import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.BrandingController;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.controller.AuctionController;
import com.fentazo.auctions.controller.UserController;
import com.fentazo.auctions.databinding.ActivityItemReviewBinding;
import com.fentazo.auctions.svc.api.live.LiveAuctionService;
import com.fentazo.auctions.svc.api.live.LiveSales;
import com.fentazo.auctions.svc.err.ClientErrorWrapper;
import com.fentazo.auctions.svc.node.AuctionLotDetailEntry;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.svc.node.PushNotification;
import com.fentazo.auctions.svc.node.RegistrationEntry;
import com.fentazo.auctions.ui.widget.TimeLeftView;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.DateUtils;
import com.fentazo.auctions.util.NotificationUtil;
import com.fentazo.auctions.util.TenantBuildRules;

public class ItemReviewSinglePaneActivity extends ItemReviewBaseActivity {

    /**
     * One container id serves both the replace in handleIntent and the lookup in
     * getLotItemReviewFragment, so both always refer to the same slot.
     */
    private static final int FRAGMENT_LOT_DETAILS_REF = R.id.fragment;

    private AuctionSummaryEntry mAuction;
    private AuctionLotSummaryEntry mAuctionLotSummaryEntry;
    private AuctionLotDetailEntry mAuctionLotDetailEntry;
    /**
     * Set only in handleIntent, and only when no auction extra was given, so outbid pushes are
     * ignored when the screen was opened for an auction summary.
     */
    private String                mLotItemID;
    private TimeLeftView          mTimeLeftView;
    /**
     * At most one timer is live at a time because stopTimer cancels and clears it before each new
     * one is built.
     */
    private CountDownTimer        mCurrentCountdownTimer;
    /**
     * When it handles a matching outbid push, abortBroadcast stops ordered delivery, so receivers
     * with a lower priority do not also handle it.
     */
    private BroadcastReceiver mPushNotificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushNotification pushNotification = intent.getParcelableExtra(PushNotification.ARG_NOTIFICATION);
            if (pushNotification.getEventType().trim()
                    .compareToIgnoreCase(PushNotification.MSG_OUTBID_NOTIFICATION) == 0) {
                if (mLotItemID != null) {
                    String lotID = pushNotification.getAffectedRowId();
                    // Lot ids are compared ignoring case, so "AB12" and "ab12" count as the same
                    // lot.
                    if (mLotItemID.compareToIgnoreCase(lotID) == 0) {
                        // Request details if we're on this item
                        LotItemReviewFragment lotItemReviewFragment = getLotItemReviewFragment();
                        if (lotItemReviewFragment != null) {
                            lotItemReviewFragment.refresh();
                            // The broadcast is aborted only after a refresh actually happened;
                            // with no fragment present the push passes on to other receivers.
                            abortBroadcast();
                        }
                    }
                }
            }
        }
    };

    @Override
    protected int getContentView() {
        return R.layout.activity_item_review;
    }

    @Override
    public LotItemReviewFragment getLotItemReviewFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(FRAGMENT_LOT_DETAILS_REF);
        // Yields null when the slot is empty or holds some other fragment type.
        return (LotItemReviewFragment) ((fragment instanceof LotItemReviewFragment) ? (LotItemReviewFragment) fragment : null);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()){
            case R.id.live_now_clickable_badge:
                onJoinNowButtonClicked();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    protected boolean useDataBinding(ViewGroup view) {
        // Inflates the layout into the given container through data binding and hands it the
        // branding color manager, so the layout's colors come from the current branding.
        ActivityItemReviewBinding binding = DataBindingUtil.inflate(getLayoutInflater(),
                R.layout.activity_item_review, view, true);
        binding.setColorManager(BaseApplication.getAppInstance().getBrandingController().getColorManager());
        return true;
    }

    /**
     * Premium layouts show the time in the TimeLeftView, which is visible only once the auction
     * has started; other layouts write it into the action bar subtitle on each tick. Example:
     * 90000 ms gives about 90 one-second ticks and then onFinish.
     */
    protected void initTimeLeftStatusBar(long timeLeftMs) {
        mTimeLeftView = (TimeLeftView)findViewById(R.id.timeLeftView);
        mTimeLeftView.setVisibility(mAuctionLotDetailEntry.getAuction().isStarted() && isPremium() ? View.VISIBLE : View.GONE);

        if(isPremium()) {
            // In premium layouts the view shows the time, so any subtitle is cleared.
            getSupportActionBar().setSubtitle(null);
        }

        // Auction is still open
        if (!mAuctionLotDetailEntry.isAuctionClosed()) {

            // The first value is shown right away instead of waiting one second for the first
            // tick.
            mTimeLeftView.setTime(timeLeftMs);
        }
        
        // Both onStart and onLotDetailResponse can call this method; cancelling first keeps two
        // timers from writing to the same views.
        stopTimer();

        mCurrentCountdownTimer = new CountDownTimer(timeLeftMs, 1000) {

            @Override
            public void onTick(long millisUntilFinished){

                // Each tick re-checks the stored entry. Once the auction reads as closed or not
                // started, the ticks show closed text, and the timer keeps running until it
                // finishes.
                if (!mAuctionLotDetailEntry.isAuctionClosed() && mAuctionLotDetailEntry.getAuction().isStarted()) {
                    if(isPremium()){
                        mTimeLeftView.setTime(millisUntilFinished);
                    } else{
                        getSupportActionBar().setSubtitle(getString(R.string.auction_time_left, DateUtils.convertDateToTimeLeftString(millisUntilFinished)));
                    }
                } else {
                    mTimeLeftView.setVisibility(View.GONE);
                    String closedText = getString(R.string.auction_closed);
                    getSupportActionBar().setSubtitle(closedText);
                    getLotItemReviewFragment().setTimeLeftText(closedText);
                }
            }

            @Override
            public void onFinish(){
                mTimeLeftView.setVisibility(View.GONE);
                LotItemReviewFragment lotItemReviewFragment = getLotItemReviewFragment();
                if (lotItemReviewFragment != null) {
                    lotItemReviewFragment.refresh();
                }
                getSupportActionBar().setSubtitle(getString(R.string.auction_closed));
                getLotItemReviewFragment().setTimeLeftText(BrandingController.transformToHybridText(getString(R.string.lot_closed)));
            }
        };

        // A time of zero or less builds the timer but never starts it, so neither onTick nor
        // onFinish runs.
        if(timeLeftMs > 0){
            mCurrentCountdownTimer.start();
        }

    }

    /**
     * Does nothing when no timer exists, so onStop and each new countdown can call it without
     * checking.
     */
    protected void stopTimer() {

        if (null != mCurrentCountdownTimer) {
            mCurrentCountdownTimer.cancel();
            mCurrentCountdownTimer = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before any content is set, which is why this comes
        // ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);
        setToolbarProgressBarVisibility(false);
        setMenuDrawerEnabled(false);
        // Show the Up button in the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Must run before initLiveSales, which reads mAuction and mAuctionLotSummaryEntry as set
        // here.
        handleIntent(getIntent());

        setTitle(BrandingController.transformToHybridText(getString(R.string.activity_title_auction_lot_review)));
        initLiveSales();

    }

    @Override
    public void onStart() {

        super.onStart();

        IntentFilter filter = new IntentFilter(
                PushNotification.class.getName());
        // The receiver is registered with priority 100, so in ordered delivery it runs ahead of
        // receivers with lower priorities. It is registered only while the activity is started.
        filter.setPriority(100);
        registerReceiver(mPushNotificationReceiver, filter);

        // There are three cases. A timed auction with auction time left counts down the lot's
        // time. A timed auction with no auction time left shows "closed", unless the lot has
        // extended time and is still in progress. A null entry or a non-timed auction sets
        // nothing.
        if (mAuctionLotDetailEntry != null && mAuctionLotDetailEntry.getAuction().isTimedAuction() && mAuctionLotDetailEntry.getAuctionTimeLeftInMillis() > 0) {
            initTimeLeftStatusBar(mAuctionLotDetailEntry.getTimeLeftInMillis());
        } else if (mAuctionLotDetailEntry != null && mAuctionLotDetailEntry.getAuction().isTimedAuction()) {
            getSupportActionBar().setSubtitle(R.string.auction_closed);
            if(mAuctionLotDetailEntry.hasExtendedTime() && mAuctionLotDetailEntry.isAuctionLotInProgress()){
                initTimeLeftStatusBar(mAuctionLotDetailEntry.getTimeLeftInMillis());
            }
        }

    }

    @Override
    public void onStop() {

        super.onStop();

        // Pairs with the registration in onStart, so pushes are handled only while the activity is
        // visible.
        unregisterReceiver(mPushNotificationReceiver);

        // The countdown does not run while the activity is stopped; onStart rebuilds it from the
        // stored detail entry.
        stopTimer();
    }

    @Override
    public void onWatchLot(AuctionLotSummaryEntry auctionLotSummaryEntry, boolean b) {

    }

    /**
     * There are three launch modes, checked in this order: an auction summary, a lot item with an
     * optional past flag, or a URL from a notification. With no extras the method returns without
     * adding any fragment. With neither a lot item nor a URL it throws.
     */
    protected void handleIntent(Intent intent)
    {
        Bundle extras = intent.getExtras();
        if (null == extras) {
            return;
        }

        final boolean isPastAuction = extras.getBoolean(LotItemReviewFragment.ARG_IS_PAST, false);

        AuctionSummaryEntry auction = extras.getParcelable(LotItemReviewFragment.ARG_AUCTION_SUMMARY_ENTRY);
        AuctionLotSummaryEntry lotItem = extras.getParcelable(LotItemReviewFragment.ARG_LOT_ITEM);
        mAuctionLotSummaryEntry = lotItem;
        mAuction = auction;

        // Create the detail fragment and add it to the activity
        // using a fragment transaction.
        Fragment fragment = null;

        if (null != auction) {
            fragment = LotItemReviewFragment.createInstance(auction);
        } else {

            if (null == lotItem)
            {
                // if a URL was specified then launch it
                String url = extras.getString(LotItemReviewFragment.ARG_URL);
                if (null == url) {
                    throw new IllegalArgumentException("ItemReviewBaseActivity must be launched with an ARG_LOT_ITEM OR ARG_URL supplied");
                }

                mLotItemID = extras.getString(LotItemReviewFragment.ARG_LOT_ITEM_ID);

                // Bundle.getInt returns 0 when the key is absent.
                int notificationId = extras.getInt(NotificationUtil.ARG_NOTIFICATION_ID);

                fragment = LotItemReviewFragment.createInstance(url);

                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // Cancels the notification posted under this lot id tag and notification id, so it
                // goes away once it has been opened.
                notificationManager.cancel(mLotItemID, notificationId);
            }
            else
            {
                mLotItemID = lotItem.getId();
                fragment = LotItemReviewFragment.createInstance(lotItem, isPastAuction);
            }
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The call uses replace rather than add, so handling another intent swaps out any fragment
        // already in the slot.
        transaction.replace(FRAGMENT_LOT_DETAILS_REF, fragment);
        transaction.commit();

    }

    @Override
    public boolean createOptionsMenu(Menu menu)
    {
        final ColorManager colorManager = BaseApplication.getAppInstance().getBrandingController().getColorManager();
        boolean lightTheme = colorManager.isUsingWhiteTheme();

        int menuResID = R.menu.item_details_menu;

        // A light theme picks a dark menu variant: the premium one for premium layouts, the plain
        // dark one otherwise. A dark theme uses item_details_menu in either case.
        if (TenantBuildRules.getInstance().hasPremiumLayout()) {
            menuResID = lightTheme ? R.menu.item_details_premium_menu_dark : R.menu.item_details_menu;
        } else {
            menuResID = lightTheme ? R.menu.item_details_menu_dark : R.menu.item_details_menu;
        }

        getMenuInflater().inflate(menuResID, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        final int itemId = item.getItemId();
        boolean used = true;

        switch(itemId) {


            // Respond to the action bar's Up/Home button
            case android.R.id.home:
            {
                // Up behaves like Back and returns to the previous screen rather than a parent
                // activity.
                super.onBackPressed();
                used = true;
                break;
            }

            default:
                used = super.onOptionsItemSelected(item);
                break;
        }

        return used;
    }

    @Override
    public void onLotDetailResponse(AuctionLotDetailEntry auctionLotDetailEntry) {

        super.onLotDetailResponse(auctionLotDetailEntry);

        if (null != auctionLotDetailEntry && auctionLotDetailEntry.getAuction() != null) {

            mAuctionLotDetailEntry = auctionLotDetailEntry;
            // For timed auctions the subtitle is first set to "closed", and the timer overwrites
            // it when it ticks. A lot with extended time that is still in progress and has time
            // left counts down its own time; every other case uses the auction's time. If that
            // time is zero or less, no timer starts, and in non-premium layouts the "closed"
            // subtitle stays.
            if(auctionLotDetailEntry.getAuction().isTimedAuction()){
                getSupportActionBar().setSubtitle(R.string.auction_closed);
                if(mAuctionLotDetailEntry.hasExtendedTime() && mAuctionLotDetailEntry.isAuctionLotInProgress() && mAuctionLotDetailEntry.getTimeLeftInMillis() > 0){
                    initTimeLeftStatusBar(mAuctionLotDetailEntry.getTimeLeftInMillis());
                }else{
                    initTimeLeftStatusBar(auctionLotDetailEntry.getAuctionTimeLeftInMillis());
                }
            }
        }

    }

    @Override
    public AuctionLotSummaryEntry getAuctionLotSummaryEntry() {

        LotItemReviewFragment lotItemReviewFragment = getLotItemReviewFragment();
        // Takes the item from the fragment in the slot, so it is null when no lot fragment is
        // present.
        return (lotItemReviewFragment != null) ? lotItemReviewFragment.getItem() : null;
    }

    @Override
    public void onDescriptionClick(View view, AuctionLotDetailEntry auctionLotDetailEntry) {

        if (null != auctionLotDetailEntry) {
            // The view's on-screen Y position is passed as ARG_ANIM_TOP_POS along with the detail
            // entry.
            int[] location = new int[2];
            view.getLocationOnScreen(location);

            Intent intent = new Intent(this, DescriptionActivity.class);
            intent.putExtra(DescriptionActivity.ARG_ANIM_TOP_POS, location[1]);
            intent.putExtra(DescriptionActivity.ARG_LOT_DETAIL, auctionLotDetailEntry);

            startActivity(intent);
        }
    }

    public void onJoinNowButtonClicked() {

        // Registered users join directly. Others get a login prompt that starts AuthActivity with
        // return-to-caller set, under LOGIN_REQUEST.
        if(AuthController.getInstance().isRegistered()) {
            joinNowIfPossible();
        } else {
            // We need to login if you want to bid
            new AlertDialog.Builder(this)
                    .setTitle(R.string.error_title_unknown)
                    .setMessage(R.string.dialog_login_required_bidding_room)
                    .setPositiveButton(R.string.btnLogin, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int what) {
                            Intent i = new Intent(ItemReviewSinglePaneActivity.this, AuthActivity.class);
                            i.putExtra(AuthActivity.ARG_RETURN_TO_CALLER, true);
                            startActivityForResult(i, LOGIN_REQUEST);
                        }
                    })
                    .setNeutralButton(R.string.btnCancel, null)
                    .show();
        }
    }

    private void joinNowIfPossible() {

        // Without an auction nothing is sent and the badge stays as it is.
        if (mAuction != null) {
            final AuctionController auctionController = getAuctionController();

            auctionController.joinAuctionRoom(this, mAuction);
            // Swaps the badge for its spinner until one of the join events below arrives.
            showProgressBar(true);
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(LiveSales.JoinRoomResponseEvent event) {
        showProgressBar(false);
        Intent intent = new Intent(this, LiveSalesActivity.class);
        intent.putExtra(LiveAuctionService.JOIN_ROOM_RESPONSE_KEY, event.getJoinRoomResponse());
        intent.putExtra(LiveAuctionService.AUCTION_KEY, mAuction);
        startActivity(intent);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(LiveSales.JoinRoomErrorEvent event) {
        showProgressBar(false);

        final UserController userController = getUserController();

        if (userController.isRegisteredToAuction(mAuction.getId())) {
            RegistrationEntry.PendingRegistrationState pendingRegistrationState = userController.getAuctionRegistration(mAuction.getId()).getPendingRegistrationState();
            switch (pendingRegistrationState) {
                case DECLINED:
                    showDeclinedRegistrationDialog();
                    break;
                default:
                    ClientErrorWrapper.showErrorCrouton(this, event.getException());
                    break;
            }
        } else {
            startAuctionRegistration();
        }
    }

    private void startAuctionRegistration() {
        // Logged-in users go straight to bidder registration for this auction. Others get a login
        // prompt that opens AuthActivity without a return flag.
        if (AuthController.getInstance().isRegistered()) {

            Intent intent = new Intent(this, BidderRegistrationActivity.class);
            intent.putExtra(LiveAuctionService.AUCTION_KEY, mAuction);
            intent.putExtra(BidderRegistrationActivity.ARG_REGISTRATION_TYPE, 1);

            startActivity(intent);
        } else {
            // We need to log in
            new AlertDialog.Builder(this)
                    .setTitle(R.string.error_title_unknown)
                    .setMessage(R.string.dialog_login_required_to_bid)
                    .setPositiveButton(R.string.btnLogin, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Intent i2 = new Intent(ItemReviewSinglePaneActivity.this, AuthActivity.class);
                            startActivity(i2);
                        }
                    })
                    .setNeutralButton(R.string.btnCancel, null)
                    .show();
        }
    }

    /**
     * When only a lot summary was passed, mAuction is taken from that lot. The badge is made
     * visible and clickable only with live sales enabled, a realtime server URL and advance
     * bidding off. The blink animation starts whenever the first two hold.
     */
    private void initLiveSales() {

        boolean isLiveSalesEnabled = TenantBuildRules.getInstance().isLiveSalesEnabled();
        if (mAuctionLotSummaryEntry != null || mAuction != null) {

            if (mAuction == null) {
                mAuction = mAuctionLotSummaryEntry.getAuction();
            }


            if (mAuction != null) {

                boolean hasRealtime = (mAuction.getRealtimeServerUrl() != null);
                if (isLiveSalesEnabled && hasRealtime) {
                    View liveNowBadge = findViewById(R.id.live_now_clickable_badge);
                    if (!TenantBuildRules.getInstance().isAdvanceBiddingEnabled()) {
                        liveNowBadge.setVisibility(View.VISIBLE);
                        liveNowBadge.setOnClickListener(this);
                    }

                    Animation blinkAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_blink);
                    liveNowBadge.startAnimation(blinkAnimation);
                }
            }
        }
    }

    /**
     * True means loading: the badge layout is hidden and the spinner shown. False does the
     * reverse.
     */
    private void showProgressBar(boolean visibility) {
        View liveNowBadge = findViewById(R.id.layoutLiveNowBadge);
        liveNowBadge.setVisibility(visibility ? View.GONE : View.VISIBLE);

        View progressBar = findViewById(R.id.progressBarLiveNowBadge);
        progressBar.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }
}
