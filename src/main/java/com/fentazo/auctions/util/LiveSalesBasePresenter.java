/*
 * Drives the live-auction bidding screen of an Android activity. It looks up the activity's views,
 * wires two view pagers and an optional bottom navigation bar, and turns connection, lot and bid
 * events into changes to the bid slider, the info label, the message popup and the footer. Shared
 * flags gate most handlers: spectator mode, pending or declined registration, highest bidder, and
 * showing bids as an info label. A second pair of flags tracks whether the lot list or a
 * lot-detail fragment is open, and back presses and navigation clicks unwind them in a fixed
 * order. A static factory loads a branded subclass by reflection and otherwise falls back to a
 * default one.
 */
package com.fentazo.auctions.util;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fentazo.auctions.LotItemReviewFragment;
import com.fentazo.auctions.LotQueryFragment;
import com.fentazo.auctions.R;
import com.fentazo.auctions.VideoItemReviewContainerFragment;
import com.fentazo.auctions.adapter.LiveSalesAdapter;
import com.fentazo.auctions.adapter.LiveSalesLotsAdapter;
import com.fentazo.auctions.automation.BrandingController;
import com.fentazo.auctions.controller.UserController;
import com.fentazo.auctions.svc.node.AuctionLotDetailEntry;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.svc.node.CurrencyValue;
import com.fentazo.auctions.svc.node.RTState;
import com.fentazo.auctions.svc.node.RegistrationEntry;
import com.fentazo.auctions.svc.node.VideoMetaData;
import com.fentazo.auctions.ui.LiveSalesActivity;
import com.fentazo.auctions.ui.widget.AuctionLotInfoFooterView;
import com.fentazo.auctions.ui.widget.AuctionMessagePopupView;
import com.fentazo.auctions.ui.widget.FixedSlidingTabLayout;
import com.fentazo.auctions.ui.widget.SlideActionView;
import com.fentazo.auctions.ui.widget.SlidingTabLayout;
import com.fentazo.auctions.ui.widget.bottombar.CustomBottomNavigationBar;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Abstract base for the bidding-room presenter. Subclasses supply tab setup, menu visibility, mode
 * and the lot review fragment. It listens for bottom navigation clicks through
 * onBottomNavigationItemClick.
 */
public abstract class LiveSalesBasePresenter implements CustomBottomNavigationBar.ItemClickListener {

    /**
     * Public marker value for a lot number that has not been set yet.
     */
    public static final int LOT_NUMBER_NOT_INITIALIZED = -1;

    protected static final String TAG_ALL_LOTS = "allLots";
    /**
     * Fragment tag under which showLotDetails adds the detail fragment, so that removeLotDetails
     * can find it again.
     */
    protected static final String TAG_LOT_DETAILS = "lotDetailsTag";

    // UI Elements
    protected TextView mLblCurrentBid;
    protected TextView mLblCurrentLotNumber;
    /**
     * Container that showInfoLabel swaps with the slider: when one is shown, the other is set to
     * GONE.
     */
    protected View     mContainerReconnect;
    protected TextView          mLblInfo;
    /**
     * The slide-to-bid control. Its listener is the activity, so a completed slide is handled
     * there, not here.
     */
    protected SlideActionView   mSlideToBidView;
    protected ProgressBar       mProgressReconnecting;
    protected Button            mBtnReconnect;
    protected View              mProgressContainer;
    protected Button            mRegisterToBidButton;
    protected FrameLayout mItemReviewPremiumContainer;
    protected ScrollView  mItemReviewContainer;
    protected AuctionMessagePopupView mMessagePopupView;

    protected FixedSlidingTabLayout mSlidingTabLayout;
    protected ViewPager mViewPager;
    protected ViewPager mLotsViewPager;

    protected AuctionLotInfoFooterView mAuctionInfoFooterView;

    /**
     * True while the lot list tabs replace the current-lot view. It is changed before each
     * setupTabs call.
     */
    protected boolean mIsAllLotsVisible = false;
    /**
     * True while a lot-detail fragment is shown. It is set by showLotDetails and cleared by
     * removeLotDetails.
     */
    protected boolean mIsItemReviewVisible = false;

    /**
     * Stays null until setCurrentLotNumber runs. While it is null, showCurrentBidPopup writes
     * nothing.
     */
    protected String  mCurrentLotNumber = null;
    /**
     * Last amount stored by onNewBid, setHighestBid, setOpeningBid or setAskingPricePopupMessage.
     * The footer view reads it.
     */
    protected int mCurrentBid;

    protected AuctionLotDetailEntry mAuctionLot;
    protected AuctionSummaryEntry mAuction;
    /**
     * While true, onUserAskingPriceUpdate keeps the slider as it is instead of enabling it.
     * reEnableBidding clears it.
     */
    protected boolean mIsHighestBidder;
    protected boolean mIsSpectatorMode;
    /**
     * Lets spectators see bids and lot states in the info label even though they cannot bid.
     */
    protected boolean mShowBidsAsInfoLabel;

    /**
     * Only ever set to true here, by showRegistrationPending and showRegistrationDeclined. While
     * it is true, the bidding handlers never enable the slider.
     */
    protected boolean mIsRegistrationPendingOrDeclined = false;

    /**
     * Handed to the lots adapter factory when the adapter is first created. Subclasses change it
     * through setMode.
     */
    protected int mMode = LotQueryFragment.MODE_BIDDING_ROOM;

    /**
     * Color resource id that the tab colorizer reads each time a tab is drawn, so a later change
     * affects the next draw.
     */
    protected int mTabIndicatorColorId = R.color.toolbar_bidding_room_sliding_tab_selection_color;

    /**
     * Pending three-second re-enable started by reEnableBiddingWithDelay. It is null when nothing
     * is pending.
     */
    Timer                       reEnableTimer;
    /**
     * Starts as FULL and changes only through setHalfIncrement, setFullIncrement and
     * incrementUnavailable. onUserAskingPriceUpdate reads it to pick the slider's second line.
     */
    private IncrementState mIncrementState = IncrementState.FULL;

    /**
     * Position last reported by the lots pager or the sliding tabs.
     */
    protected int mSelectedPosition;

    protected LiveSalesActivity liveSalesActivity;

    protected CustomBottomNavigationBar mCustomBottomNavigationBar;
    protected LiveSalesAdapter mAdapter;
    protected LiveSalesLotsAdapter mLotsAdapter;
    protected LinearLayout      mRoomInfoContainer;
    protected LinearLayout      mContainerSlider;
    protected Button            mHalfIncrementButton;
    protected TextView          mLblIncrement;
    protected LotItemReviewFragment mLotItemReviewFragment;
    protected LinearLayout mContainerMain;
    /**
     * Bottom-bar position of the previous click. Positions 2 and 3 make the next click to 0 or 1
     * unwind one layer through onBackPressed.
     */
    protected int mLastSelectedPosition = 0;
    /**
     * Last clicked bottom-bar position other than 3.
     */
    protected int mBackButtonPosition = 0;


    /**
     * Calls init from the base constructor. Any subclass override of setupTabs therefore runs
     * before that subclass's own field initializers have run.
     */
    public LiveSalesBasePresenter(LiveSalesActivity liveSalesActivity, AuctionSummaryEntry auctionSummaryEntry) {

        // Must be assigned before init, because init does nothing when the auction is null.
        mAuction = auctionSummaryEntry;
        this.liveSalesActivity = liveSalesActivity;

        init();

    }

    /**
     * Builds the branded presenter class named below through its public constructor taking
     * (LiveSalesActivity, AuctionSummaryEntry). Each caught failure leaves result null, and the
     * finally block then substitutes LiveSalesPresenterDefaultImpl, so a missing class quietly
     * yields the default presenter.
     */
    static public LiveSalesBasePresenter instantiate(LiveSalesActivity activity, AuctionSummaryEntry auction) {
        LiveSalesBasePresenter result = null;
        try {
            Class<?> brandingPresenter = Class.forName("com.fentazo.auctions.branding.LiveSalesPresenterBrandImpl");
            Class[] constructorClassArgument = new Class[2];
            constructorClassArgument[0] = LiveSalesActivity.class;
            constructorClassArgument[1] = AuctionSummaryEntry.class;
            Object[] callValues = new Object[2];
            callValues[0] = activity;
            callValues[1] = auction;
            // getConstructor finds only a public constructor with exactly these two parameter
            // types.
            Constructor<?> brandPresenterConstructor = brandingPresenter.getConstructor(constructorClassArgument);
            result = (LiveSalesBasePresenter) brandPresenterConstructor.newInstance(callValues);

        } catch (ClassNotFoundException e) {
        } catch (java.lang.InstantiationException e) {
        } catch (IllegalAccessException e) {
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        finally {
            // Runs after a successful build and after every caught exception alike. It only fills
            // in the default when nothing was built.
            if (result == null) {
                result = new LiveSalesPresenterDefaultImpl(activity, auction);
            }
        }
        return result;
    }


    /**
     * Binds every view field to the activity's layout and attaches the activity as click and slide
     * listener. When mAuction is null it skips everything, leaving all view fields null. Lookup
     * order matters: the half-increment button must exist before setFullIncrement, and
     * mSlidingTabLayout must exist before initViewPagers, which calls initSlidingTabsLayout.
     */
    public void init() {

        if (mAuction != null) {
            mSlideToBidView     = (SlideActionView) liveSalesActivity.findViewById(R.id.slideActionView);
            mSlideToBidView.setListener(liveSalesActivity);
            mSlideToBidView.setColorTheme(R.color.grey_3e);
            mContainerReconnect = liveSalesActivity.findViewById(R.id.containerReconnect);
            mLblInfo = (TextView)liveSalesActivity.findViewById(R.id.lblInfo);
            mProgressReconnecting = (ProgressBar)liveSalesActivity.findViewById(R.id.progressBarReconnecting);
            mBtnReconnect = (Button)liveSalesActivity.findViewById(R.id.btnReconnect);
            mBtnReconnect.setOnClickListener(liveSalesActivity);
            mProgressContainer = liveSalesActivity.findViewById(R.id.containerProgress);
            mMessagePopupView = (AuctionMessagePopupView)liveSalesActivity.findViewById(R.id.messagePopupView);

            mLblCurrentBid = (TextView)liveSalesActivity.findViewById(R.id.lblCurrentBid);
            mLblCurrentLotNumber = (TextView)liveSalesActivity.findViewById(R.id.lblLotNumber);
            mRoomInfoContainer = (LinearLayout)liveSalesActivity.findViewById(R.id.containerRoomInfo);

            mSlidingTabLayout = (FixedSlidingTabLayout)liveSalesActivity.findViewById(R.id.slidingTabs);
            mItemReviewContainer = (ScrollView)liveSalesActivity.findViewById(R.id.scrollItemReview);
            mItemReviewPremiumContainer = (FrameLayout)liveSalesActivity.findViewById(R.id.containerLiveSaleItemReviewPremium);

            mContainerSlider = (LinearLayout)liveSalesActivity.findViewById(R.id.containerSlider);

            mAuctionInfoFooterView = (AuctionLotInfoFooterView)liveSalesActivity.findViewById(R.id.auctionInfoFooterView);

            TextView lblView = (TextView)liveSalesActivity.findViewById(R.id.lblView);
            lblView.setOnClickListener(liveSalesActivity);

            mRegisterToBidButton = (Button) liveSalesActivity.findViewById(R.id.btnRegisterToBid);
            mRegisterToBidButton.setOnClickListener(liveSalesActivity);

            mHalfIncrementButton = (Button) liveSalesActivity.findViewById(R.id.btnHalfIncrement);
            mHalfIncrementButton.setOnClickListener(liveSalesActivity);


            // Starts in FULL state with the button offering the switch to half increments.
            setFullIncrement();

            // When the tenant rule disables half increments, only the button is hidden. The state
            // stays FULL.
            if (!TenantBuildRules.getInstance().isHalfIncrementEnabled()) {
                mHalfIncrementButton.setVisibility(View.GONE);
            }

            mCustomBottomNavigationBar = (CustomBottomNavigationBar) liveSalesActivity.findViewById(R.id.liveBottomNavigationBar);
            // The bottom bar may be absent from the layout, so every later use is null-checked.
            if (mCustomBottomNavigationBar != null) {
                mCustomBottomNavigationBar.setItemClickListener(this);
            }

            // The pagers must be set up before setupTabs, which subclasses implement on top of
            // them.
            initViewPagers();
            setupTabs();

        }
    }

    /**
     * Closes one layer of the screen per press and returns true when it consumed the press.
     * Example: a detail opened over the lot list is closed first while the slider stays hidden, so
     * the list remains. A second press then leaves the list and brings back the slider and bottom
     * bar. With nothing open it still restores the slider and bar, but returns false so the
     * activity can handle the press.
     */
    public boolean onBackPressed() {
        boolean result = true;

        if (mIsItemReviewVisible && mIsAllLotsVisible) {
            removeLotDetails();
            setContainerSliderVisibility(false);
        } else if (mIsItemReviewVisible && !mIsAllLotsVisible) {
            removeLotDetails();
            setContainerSliderVisibility(true);
            setBottomNavigationBarVisible(true);

        } else if (mIsAllLotsVisible) {
            mIsAllLotsVisible = false;
            setupTabs();
            setContainerSliderVisibility(true);
            setBottomNavigationBarVisible(true);
        } else {
            setContainerSliderVisibility(true);

            setBottomNavigationBarVisible(true);
            // Nothing left to close here, so the back press is not consumed.
            result = false;
        }

        return result;
    }

    /**
     * Start-up state before the connection exists: the slider is disabled and shows the connecting
     * text, and the progress container stays visible until showProgressContainer(false).
     */
    public void firstInit() {
        mSlideToBidView.setEnabled(false);
        mSlideToBidView.setForegroundText(liveSalesActivity.getString(R.string.bidding_room_connecting));
        mSlideToBidView.invalidate();
        mProgressContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Creates each adapter and pager only when it is still null, so a second call reuses them. The
     * first adapter gets mAuctionLot while it is still null when called from init. Later lot data
     * reaches its video fragment through updateLotDetailsEntry.
     */
    public void initViewPagers() {
        if (mAdapter == null) {
            mAdapter = new LiveSalesAdapter(liveSalesActivity.getSupportFragmentManager(), mAuctionLot, mAuction, null);
        }

        if (mViewPager == null) {
            mViewPager = (ViewPager) liveSalesActivity.findViewById(R.id.viewPager);
        }


        mViewPager.setAdapter(mAdapter);
        // Keeps the bottom bar's highlighted item in step with swipes on the main pager, and
        // rebuilds the options menu for the new page.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                liveSalesActivity.supportInvalidateOptionsMenu();
                if(mCustomBottomNavigationBar != null) {
                    mCustomBottomNavigationBar.setSelectedPosition(position);
                }
            }
        });

        if (mLotsAdapter == null) {
            mLotsAdapter = LiveSalesLotsAdapter.createAdapterInstance(liveSalesActivity.getSupportFragmentManager(), mAuction, mMode);
        }

        if (mLotsViewPager == null) {
            mLotsViewPager = (ViewPager) liveSalesActivity.findViewById(R.id.viewPagerLots);
        }

        mLotsViewPager.setAdapter(mLotsAdapter);

        // The lots pager records its page in mSelectedPosition, the same field the sliding tabs
        // listener writes.
        mLotsViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                liveSalesActivity.supportInvalidateOptionsMenu();
                mSelectedPosition = position;
            }
        });

        // Keeps up to three pages on each side of the current lot page attached to the pager.
        mLotsViewPager.setOffscreenPageLimit(3);

        initSlidingTabsLayout();
    }

    /**
     * Registers the tab listener and a colorizer. Every tab gets the same indicator color, looked
     * up from mTabIndicatorColorId at draw time. The divider color 0 is fully transparent.
     */
    public void initSlidingTabsLayout() {
        mSlidingTabLayout.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                liveSalesActivity.supportInvalidateOptionsMenu();
                mSelectedPosition = position;
            }
        });

        mSlidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {

            @Override
            public int getIndicatorColor(int position) {
                return liveSalesActivity.getResources().getColor(mTabIndicatorColorId);
            }

            @Override
            public int getDividerColor(int position) {
                return 0;
            }
        });
    }

    /**
     * Only a registered bidder sees the initializing text. The slider stays hidden behind the
     * label until reEnableBidding or an asking-price update calls showInfoLabel(false, null).
     */
    public void onConnectionSuccess() {
        if (!mIsSpectatorMode && !mIsRegistrationPendingOrDeclined) {
            showInfoLabel(true, liveSalesActivity.getString(R.string.bidding_room_initializing));

            mMessagePopupView.setConnected(true);
            mMessagePopupView.setImageVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows only the reconnect button. Passing null to showInfoLabel hides the info text as well,
     * and the popup is marked disconnected.
     */
    public void onConnectionError() {
        mSlideToBidView.setEnabled(false);
        mSlideToBidView.setForegroundText(liveSalesActivity.getString(R.string.bidding_room_connection_error));
        mSlideToBidView.setVisibility(View.GONE);
        mLblInfo.setVisibility(View.GONE);
        mProgressReconnecting.setVisibility(View.GONE);
        mBtnReconnect.setVisibility(View.VISIBLE);
        mContainerReconnect.setVisibility(View.VISIBLE);
        showInfoLabel(true, null);
        mMessagePopupView.setConnected(false);
    }

    /**
     * Returns a bidder to an enabled slider. It clears the highest-bidder flag, since the user may
     * bid again.
     */
    public void reEnableBidding() {
        if (!mIsSpectatorMode && !mIsRegistrationPendingOrDeclined) {
            mIsHighestBidder = false;
            showInfoLabel(false, null);
            mSlideToBidView.setEnabled(true);
            mSlideToBidView.dismissSlide();
        }
    }


    /**
     * Shows the message and re-enables bidding after three seconds.
     */
    public void reEnableBiddingWithDelay(String message) {
        // disableBidding cancels any earlier pending timer first, so repeated calls restart the
        // wait instead of stacking. Example: calls at 0 s and 1 s re-enable the slider once, at 4
        // s.
        if (!mIsSpectatorMode && !mIsRegistrationPendingOrDeclined) {
            showInfoLabel(true, message);

            disableBidding();
            reEnableTimer = new Timer();
            reEnableTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    enableBidding();
                }
            }, 3000);
        }
    }

    /**
     * Only cancels a pending delayed re-enable. The slider's enabled state is left as it is.
     */
    public void disableBidding() {
        if (reEnableTimer != null) {
            reEnableTimer.cancel();
            reEnableTimer = null;
        }
    }

    /**
     * TimerTask runs on the Timer's background thread, while views may only be touched on the UI
     * thread, so the call is posted with runOnUiThread.
     */
    private void enableBidding() {
        liveSalesActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                reEnableBidding();
            }
        });

    }


    /**
     * Shows the spinner and the reconnecting text, and hides the button while the retry is
     * running.
     */
    public void onReconnect() {
        mProgressReconnecting.setVisibility(View.VISIBLE);
        showInfoLabel(true, liveSalesActivity.getString(R.string.bidding_room_reconnecting));
        mBtnReconnect.setVisibility(View.GONE);
    }

    /**
     * Clears old popup text after the connection is back. For spectators it also restores the
     * watch-only header.
     */
    public void onConnected() {
        mProgressReconnecting.setVisibility(View.GONE);

        mMessagePopupView.setConnected(true);
        mMessagePopupView.setImageVisibility(View.VISIBLE);
        mMessagePopupView.clearText();

        if (mIsSpectatorMode) {
            showSpectatorModeInfo();
        }
    }

    /**
     * Uses a different gate from the bidding handlers: spectators who asked for bids as
     * information still see the paused state. Pending registration does not block it.
     */
    public void onLotPaused() {
        if (!mIsSpectatorMode || mShowBidsAsInfoLabel) {
            mSlideToBidView.setEnabled(false);
            showInfoLabel(true, liveSalesActivity.getString(R.string.bidding_room_paused));
            mSlideToBidView.dismissSlide();
        }

    }

    /**
     * Requires a state with a non-null high bid, whose amount fills the sold text. It refreshes
     * all lot pages so the list reflects the closed lot.
     */
    public void onLotClosed(RTState state) {
        if (!mIsSpectatorMode || mShowBidsAsInfoLabel) {
            mSlideToBidView.setEnabled(false);
            mSlideToBidView.setActiveForeground(false);
            String soldText = BrandingController.transformToHybridText(liveSalesActivity.getString(R.string.auction_room_history_sold));
            showInfoLabel(true, String.format(soldText, getCurrencyString(state.getHighBid().getAmount())));
            mSlideToBidView.invalidate();
            mSlideToBidView.dismissSlide();

            mLblCurrentBid.setText(R.string.bidding_room_closed);
            mMessagePopupView.clearText();

            mLotsAdapter.refreshAll();
        }
    }

    public void onLotPassed() {
        if (!mIsSpectatorMode || mShowBidsAsInfoLabel) {
            mSlideToBidView.setEnabled(false);
            mSlideToBidView.setActiveForeground(false);
            showInfoLabel(true, liveSalesActivity.getString(R.string.bidding_room_lot_passed));
            mSlideToBidView.invalidate();
            mSlideToBidView.dismissSlide();
            mMessagePopupView.clearText();

            mLotsAdapter.refreshAll();
        }
    }

    /**
     * Clears the bid label and the popup so nothing from the previous lot remains while the next
     * one is prepared.
     */
    public void onLotNotOpened() {
        if (!mIsSpectatorMode || mShowBidsAsInfoLabel) {
            mSlideToBidView.setEnabled(false);
            mSlideToBidView.setActiveForeground(false);
            mLblCurrentBid.setText("");
            mMessagePopupView.setText("");
            mMessagePopupView.clearText();
            showInfoLabel(true, liveSalesActivity.getString(R.string.bidding_room_preparing_next_lot));
            mSlideToBidView.invalidate();
            mSlideToBidView.dismissSlide();
        }
    }

    /**
     * Not gated by any flag. It does not change mIsHighestBidder; setIsHighestBidder does that
     * separately.
     */
    public void onUserBecomingHighestBidder(int bidValue, boolean isManualBidEnabled) {
        mSlideToBidView.setEnabled(false);
        mSlideToBidView.setActiveForeground(true);
        showInfoLabel(true, String.format(liveSalesActivity.getString(R.string.bidding_room_highest_bidder), getCurrencyString(bidValue)));
        mSlideToBidView.invalidate();
    }

    /**
     * Enables the slider only for a registered bidder who is not already the highest bidder. The
     * slider texts are updated for everyone.
     */
    public void onUserAskingPriceUpdate(int askingPrice) {
        if (!mIsHighestBidder && !mIsSpectatorMode && !mIsRegistrationPendingOrDeclined) {
            showInfoLabel(false, null);
            mSlideToBidView.dismissSlide();
            mSlideToBidView.setEnabled(true);
        }

        String formattedAskingPrice = getCurrencyString(askingPrice);

        // When formatting yields an empty or null string, the background text from the previous
        // update is kept.
        if (formattedAskingPrice != null && !TextUtils.isEmpty(formattedAskingPrice)) {
            String premiumValueString = String.valueOf(askingPrice);
            String calculatedKeyPremiumValue = mAuction.getPremiumBidValueFromPrice(premiumValueString);
            // The price from getPremiumBidValueFromPrice is compared as a string with the asking
            // price. When it equals the price, only one line is shown. Otherwise the second line
            // shows either the half-increment text or, in other states, the
            // bidding_room_slider_incl_bp text with that value formatted with decimals. Example:
            // asking 1000 with a returned "1250" gives two lines.
            if (premiumValueString.equals(calculatedKeyPremiumValue)) {
                mSlideToBidView.setBackgroundText(String.format(liveSalesActivity.getString(R.string.bidding_room_slide_to_bid), formattedAskingPrice));
            } else {
                if (mIncrementState == IncrementState.HALF) {
                    mSlideToBidView.setBackgroundText(
                            String.format(liveSalesActivity.getString(R.string.bidding_room_slide_to_bid), formattedAskingPrice),
                            liveSalesActivity.getString(R.string.bidding_room_half_increment));
                } else {
                    mSlideToBidView.setBackgroundText(
                            String.format(liveSalesActivity.getString(R.string.bidding_room_slide_to_bid), formattedAskingPrice),
                            String.format(liveSalesActivity.getString(R.string.bidding_room_slider_incl_bp), getCurrencyString(calculatedKeyPremiumValue, true)));
                }
            }
        }

        // Always refreshed, even when the gate above left the slider disabled.
        mSlideToBidView.setForegroundText(String.format(liveSalesActivity.getString(R.string.live_auction_slide_bid), getCurrencyString(askingPrice)));
        mSlideToBidView.invalidate();
    }

    /**
     * Bidders get the stored bid, the label, the popup and the footer updated. Spectators with the
     * info-label option see the amount in the info label only, and mCurrentBid stays unchanged.
     * Other spectators get no change.
     */
    public void onNewBid(int bidValue) {
        if (!mIsSpectatorMode && !mIsRegistrationPendingOrDeclined) {
            mSlideToBidView.dismissSlide();

            mCurrentBid = bidValue;

            mLblCurrentBid.setText(String.format(liveSalesActivity.getString(R.string.bidding_room_current_bid), getCurrencyString(bidValue)));

            showCurrentBidPopup(bidValue);

            updateAuctionInfo();

        } else if (mShowBidsAsInfoLabel) {
            showInfoLabel(true, String.format(liveSalesActivity.getString(R.string.bidding_room_current_bid), getCurrencyString(bidValue)));
        }
    }

    /**
     * Does nothing here. Subclasses may override it to use the lot list.
     */
    public void onLotsAvailable(List<AuctionLotSummaryEntry> lotList) {
    }

    /**
     * Closes any open detail first, then switches to the lot list and hides the slider, which
     * shows the footer in its place. When the list is already visible, only the detail is closed.
     */
    public void onAllLotsButtonClicked() {
        if (mIsItemReviewVisible) {
            removeLotDetails();
        }

        if (!mIsAllLotsVisible) {
            mIsAllLotsVisible = true;
            setupTabs();
            // hide the bid slider
            setContainerSliderVisibility(false);
        }
    }

    /**
     * Opens the lot list without closing a detail or hiding the slider.
     */
    public void onWatchedLotsButtonClicked() {
        if (!mIsAllLotsVisible) {
            mIsAllLotsVisible = true;
            setupTabs();
        }
    }

    /**
     * For bidders, a bid of 0 or less clears the label. Spectators see the amount only through the
     * info label, and only with that option on.
     */
    public void setHighestBid(int bid) {
        mCurrentBid = bid;
        if (mIsSpectatorMode) {
            if (mShowBidsAsInfoLabel) {
                showInfoLabel(true, String.format(liveSalesActivity.getString(R.string.bidding_room_current_bid), getCurrencyString(bid)));
            }
        } else if (bid > 0) {
            mLblCurrentBid.setText(String.format(liveSalesActivity.getString(R.string.bidding_room_current_bid), getCurrencyString(bid)));
        } else {
            mLblCurrentBid.setText("");
        }
    }

    public void showProgressContainer(boolean status) {
        mProgressContainer.setVisibility(status? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the message, then hides the label after at least 2000 ms. Example: 500 becomes 2000,
     * while 5000 is kept. The Handler binds to the calling thread's Looper, so this must be called
     * from a thread that has one, normally the UI thread. Hiding goes through showInfoLabel(false,
     * ""), which also brings the slider back.
     */
    public void showInfoLabel(String message, long duration) {
        final Handler handler = new Handler();
        final Runnable hideMessage = new Runnable() {
            public void run() {
                showInfoLabel(false, "");
            }
        };

        if (duration < 2000) {
            duration = 2000;
        }

        TimerTask hideMessageTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(hideMessage);
            }
        };

        Timer timer = new Timer();
        timer.schedule(hideMessageTask, duration);

        showInfoLabel(true, message);
    }

    /**
     * For bidders this reads mAuctionLot, so setAuctionLot must have run first. A lot without a
     * lot number gets an empty popup instead of the opening-bid text.
     */
    public void setOpeningBid(int bidValue) {
        mCurrentBid = bidValue;
        String openingBid = BrandingController.transformToHybridText(liveSalesActivity.getString(R.string.auction_room_history_opening_bid));

        String formattedBidValue = getCurrencyString(bidValue);

        if (mIsSpectatorMode) {
            if (mShowBidsAsInfoLabel) {
                showInfoLabel(true, String.format(liveSalesActivity.getString(R.string.bidding_room_current_bid), getCurrencyString(bidValue)));
            }
        } else {
            if (mAuctionLot.getLotNumber() == null) {
                mMessagePopupView.setText("");
            } else {
                mMessagePopupView.setText(String.format(openingBid, mAuctionLot.getLotIdentity(), formattedBidValue));
            }
            updateAuctionInfo();
        }
    }

    /**
     * Stores the asking price as the current bid. It shows the text in the popup for bidders, or
     * in the info label for spectators who asked for bid information.
     */
    public void setAskingPricePopupMessage(int askingPrice) {
        mCurrentBid = askingPrice;
        String askingPriceFormat = liveSalesActivity.getString(R.string.auction_room_history_asking_price_starts_at);

        String formattedBidValue = getCurrencyString(askingPrice);

        if (mIsSpectatorMode) {
            if (mShowBidsAsInfoLabel) {
                showInfoLabel(true, String.format(askingPriceFormat, formattedBidValue));
            }
        } else {
            mMessagePopupView.setText(String.format(askingPriceFormat, formattedBidValue));
        }
    }

    /**
     * The annotation only silences lint for the alpha and animate calls; it does not guard them at
     * run time. Visibility is switched at once, and the 600 ms fades only matter for whichever
     * view becomes visible.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void showInfoLabel(boolean visibility, String text) {
        // Running fades are cancelled so that one started by an earlier call cannot finish over
        // the new state.
        mSlideToBidView.clearAnimation();
        mContainerReconnect.clearAnimation();

        if (visibility) {
            mLblInfo.setVisibility(text == null?View.GONE:View.VISIBLE);
            mLblInfo.setText(text == null?"":text);
            mSlideToBidView.setVisibility(View.GONE);
            mContainerReconnect.setVisibility(View.VISIBLE);

            mSlideToBidView.animate()
                    .setDuration(600)
                    .alpha(0).start();

            // The container starts from alpha 0 so it fades in from nothing. Otherwise it would
            // keep whatever alpha an earlier hide left on it.
            mContainerReconnect.setAlpha(0);
            mContainerReconnect.animate()
                    .setDuration(600)
                    .alpha(1).start();

        } else {
            mLblInfo.setVisibility(View.GONE);
            mLblInfo.setText("");
            mSlideToBidView.setVisibility(View.VISIBLE);
            mContainerReconnect.setVisibility(View.GONE);

            mContainerReconnect.animate()
                    .setDuration(600)
                    .alpha(0).start();

            // An earlier show left the slider's alpha animated to 0. Without this reset and
            // fade-in, the slider would stay invisible even though it is VISIBLE.
            mSlideToBidView.setAlpha(0);
            mSlideToBidView.animate()
                    .setDuration(600)
                    .alpha(1).start();

        }
    }

    public boolean isHighestBidder() {
        return mIsHighestBidder;
    }

    public void setIsHighestBidder(boolean isHighestBidder) {
        this.mIsHighestBidder = isHighestBidder;
    }

    /**
     * Replaces whatever sits in the chosen container, so at most one tagged detail fragment is
     * there. The premium-layout rule decides which container is used and shown. The slider and
     * bottom bar are hidden until removeLotDetails and the caller restore them.
     */
    public void showLotDetails(AuctionLotSummaryEntry lotEntry) {
        mIsItemReviewVisible = true;
        boolean isPremiumTemplate = TenantBuildRules.getInstance().hasPremiumLayout();
        liveSalesActivity.setTitle(BrandingController.transformToHybridText(liveSalesActivity.getString(R.string.activity_title_auction_lot_review)));

        mLotItemReviewFragment = LotItemReviewFragment.createInstance(lotEntry.getDetailUrl());

        FragmentTransaction adding = liveSalesActivity.getSupportFragmentManager().beginTransaction();
        adding.replace(isPremiumTemplate? R.id.containerLiveSaleItemReviewPremium : R.id.containerLiveSaleItemReview, mLotItemReviewFragment, TAG_LOT_DETAILS);
        adding.commit();
        if (isPremiumTemplate) {
            mItemReviewPremiumContainer.setVisibility(View.VISIBLE);
        } else {
            mItemReviewContainer.setVisibility(View.VISIBLE);
        }

        setContainerSliderVisibility(false);
        setBottomNavigationBarVisible(false);
    }

    public boolean isItemReviewVisible() {
        return mIsItemReviewVisible;
    }

    /**
     * Not gated by spectator or registration flags. It needs mAuctionLot for the lot identity, and
     * asks the user controller to reload the profile after the win.
     */
    public void wonTheLot(RTState state) {
        int highestBidPrice = state.getHighBid().getAmount();
        String formattedPrice = getCurrencyString(highestBidPrice);
        String msg = String.format(liveSalesActivity.getString(R.string.you_won_the_lot_popup), mAuctionLot.getLotIdentity(), formattedPrice);
        mMessagePopupView.setText(msg);
        String reconnectMsg = String.format(liveSalesActivity.getString(R.string.you_won_the_lot), formattedPrice);
        showInfoLabel(true, reconnectMsg);
        liveSalesActivity.getUserController().refreshUserProfile();
    }

    /**
     * This method will remove the lot details from the review.
     */
    protected void removeLotDetails() {
        // Hides both containers, since either one may have held the fragment. A commit happens
        // only when a tagged fragment is still attached.
        mIsItemReviewVisible = false;

        mItemReviewPremiumContainer.setVisibility(View.GONE);
        mItemReviewContainer.setVisibility(View.GONE);
        liveSalesActivity.setTitle(liveSalesActivity.getString(R.string.live_auction));
        FragmentTransaction transaction = liveSalesActivity.getSupportFragmentManager().beginTransaction();
        Fragment existingFragment = liveSalesActivity.getSupportFragmentManager().findFragmentByTag(TAG_LOT_DETAILS);
        if (existingFragment != null) {
            transaction.remove(existingFragment);

            transaction.commit();
        }
    }

    /**
     * Page 0 of the lots adapter must be a LotQueryFragment; any other type makes the cast throw
     * ClassCastException.
     */
    public LotQueryFragment getAllLotsQueryFragment() {
        return (LotQueryFragment) mLotsAdapter.getItem(0);
    }

    /**
     * Stores the flag and then invalidates the menu, so the rebuilt menu can read
     * isLotListModeMenuEnabled.
     */
    public void enableLotListModeMenu(boolean value) {
        this.mIsLotListModeMenuEnabled = value;
        liveSalesActivity.invalidateOptionsMenu();
    }

    /**
     * Subclass hooks: this one adjusts menu items, and setMode receives the list mode.
     */
    public abstract void setMenuItemVisibility(Menu menu);

    public abstract void setMode(int mode);

    /**
     * Acts as a toggle: a visible video is hidden and the metadata is ignored. It returns without
     * effect when the adapter has no video container fragment.
     */
    public void showVideo(VideoMetaData videoMetaData) {
        VideoItemReviewContainerFragment videoItemReviewContainerFragment = mAdapter.getVideoItemReviewContainerFragment();
        if (videoItemReviewContainerFragment == null) {
            return;
        }
        if (!videoItemReviewContainerFragment.isVideoVisible()) {
            videoItemReviewContainerFragment.showVideo(videoMetaData);
        } else {
            videoItemReviewContainerFragment.hideVideo();
        }

    }

    public void hideVideo() {
        VideoItemReviewContainerFragment videoItemReviewContainerFragment = mAdapter.getVideoItemReviewContainerFragment();
        if (videoItemReviewContainerFragment != null) {
            videoItemReviewContainerFragment.hideVideo();
        }
    }

    /**
     * Unlike showVideo and hideVideo, this tolerates a null adapter and reports false.
     */
    public boolean isVideoVisible() {
        VideoItemReviewContainerFragment videoItemReviewContainerFragment = null;
        if(mAdapter == null){
            videoItemReviewContainerFragment = null;
        }else
            videoItemReviewContainerFragment = mAdapter.getVideoItemReviewContainerFragment();
        return videoItemReviewContainerFragment != null && videoItemReviewContainerFragment.isVideoVisible();

    }

    /*
  * UpdateFragment in viewPager
  */
    public void updateLotDetailsEntry(AuctionLotDetailEntry lotDetailsEntry) {
        // Forwards the new lot only when the adapter currently holds a video container fragment.
        // Otherwise the update is dropped.
        VideoItemReviewContainerFragment videoItemReviewContainerFragment = mAdapter.getVideoItemReviewContainerFragment();
        if (videoItemReviewContainerFragment != null) {
            videoItemReviewContainerFragment.updateAuctionLotDetailEntry(lotDetailsEntry);
        }
    }

    public boolean isLotListModeMenuEnabled() {
        return mIsLotListModeMenuEnabled;
    }

    /**
     * Brings the slider back and enables it, whatever the spectator or registration flags are.
     */
    public void showBidCancelled() {
        showInfoLabel(false, null);
        mSlideToBidView.setEnabled(true);
    }

    /**
     * Dismisses the slider.
     */
    public void dismissSlide() {
        mSlideToBidView.dismissSlide();
    }

    /**
     * These methods pass messages straight to the popup view, which decides how each kind is
     * shown.
     */
    public void showMessage(String message) {
        mMessagePopupView.showMessage(message);
    }
    public void showNeutral(String message) {
        mMessagePopupView.showNeutral(message);
    }
    public void showError(String message) {
        mMessagePopupView.showError(message);

    }
    public void showWarning(String message) {
        mMessagePopupView.showWarning(message);
    }
    public void showWarning(String message, long duration) {
        mMessagePopupView.showWarning(message, duration);
    }


    /**
     * Fills the label from a format string taking the lot number and the count, for example "12"
     * and 250. The count is also kept in mLotsCount.
     */
    public void setCurrentLotNumber(String currentLotNumber, int lotCount) {
        mCurrentLotNumber = currentLotNumber;

        mLblCurrentLotNumber.setText(String.format(
                liveSalesActivity.getString(R.string.bidding_room_lot_with_lotcount),
                mCurrentLotNumber, lotCount));

        this.mLotsCount = lotCount;
    }

    public void setIncrement(String incrementValue) {
        // mLblIncrement is not looked up in init, so this does nothing unless a subclass assigns
        // it.
        if (mLblIncrement != null) {
            mLblIncrement.setText(String.format(liveSalesActivity.getString(R.string.bidding_room_increment_by), getCurrencyString(incrementValue)));
        }
    }

    /**
     * The footer is refreshed with whatever lot number and bid are stored at this moment, and the
     * lot is then passed to the video fragment.
     */
    public void setAuctionLot(AuctionLotDetailEntry lotDetailsEntry) {
        this.mAuctionLot = lotDetailsEntry;
        mAuctionInfoFooterView.updateAuctionInfoFooterContainer(mAuctionLot, mCurrentLotNumber, mCurrentBid);
        updateLotDetailsEntry(lotDetailsEntry);
    }

    /**
     * Subclasses return the fragment used for the current lot's review.
     */
    public abstract LotItemReviewFragment getAuctionRoomLotItemFragment();

    public AuctionLotDetailEntry getAuctionLot() {
        return this.mAuctionLot;
    }

    public String getCurrentLotNumber() {
        return mCurrentLotNumber;
    }

    /**
     * Wraps the amount with the auction's currency code, then formats it. Example: 1500 becomes
     * the string "1500" paired with that code. It needs mAuction to be non-null.
     */
    private String getCurrencyString(int value) {
        CurrencyValue currencyValue = new CurrencyValue(String.valueOf(value), mAuction.getCurrencyCode());
        return CurrencyUtils.getSimpleCurrencyString(currencyValue);
    }

    private String getCurrencyString(String value) {
        CurrencyValue currencyValue = new CurrencyValue(value, mAuction.getCurrencyCode());
        return CurrencyUtils.getSimpleCurrencyString(currencyValue);
    }

    /**
     * Variant that lets the caller keep decimals; it is used for the premium amount on the slider.
     */
    private String getCurrencyString(String value, boolean isKeepDecimals) {
        CurrencyValue currencyValue = new CurrencyValue(value, mAuction.getCurrencyCode());
        return CurrencyUtils.getSimpleCurrencyString(currencyValue, isKeepDecimals);
    }

    /**
     * The slider container and the footer are mutually exclusive: showing one hides the other.
     */
    protected void setContainerSliderVisibility(boolean status) {
        mContainerSlider.setVisibility(status? View.VISIBLE : View.GONE);
        mAuctionInfoFooterView.setVisibility(status? View.GONE:View.VISIBLE);
    }

    private void setBottomNavigationBarVisible(boolean status) {
        if (mCustomBottomNavigationBar != null) {
            mCustomBottomNavigationBar.setVisibility(status? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Passes the stored lot, which may still be null, and mCurrentBid to the footer.
     */
    public void updateAuctionInfo() {
        mAuctionInfoFooterView.updateAuctionInfoFooterCurrentBid(mAuctionLot, mCurrentBid);
    }

    /**
     * Builds the lot text first, then nests it in the popup's current-bid format together with the
     * formatted amount.
     */
    public void showCurrentBidPopup(int bidValue) {
        if (this.mCurrentLotNumber != null) {
            String currLot = String.format(liveSalesActivity.getString(R.string.bidding_room_lot), this.mCurrentLotNumber);
            mMessagePopupView.setText(String.format(liveSalesActivity.getString(R.string.bidding_room_popup_current_bid), currLot, getCurrencyString(bidValue)));
        }
    }

    /**
     * Unwinds the detail and the lot list, then returns to page 0 with the slider and bottom bar
     * shown.
     */
    public void showCurrentLot() {
        if (mIsItemReviewVisible) {
            removeLotDetails();
        }
        if (mIsAllLotsVisible) {
            mIsAllLotsVisible = false;
            setupTabs();
        }
        if (mViewPager != null) {
            mViewPager.setCurrentItem(0);
        }
        setContainerSliderVisibility(true);
        setBottomNavigationBarVisible(true);
    }



    public void setRegisterToBidButtonVisible(boolean status) {
        mRegisterToBidButton.setVisibility(status? View.VISIBLE : View.GONE);
    }

    /**
     * Sets the flag that keeps bidding disabled. The flag is never cleared in this class.
     */
    public void showRegistrationPending() {
        mIsRegistrationPendingOrDeclined = true;
        String msg = liveSalesActivity.getString(R.string.livesales_registration_pending);
        showInfoLabel(true, msg);

    }

    public void showRegistrationDeclined() {
        mIsRegistrationPendingOrDeclined = true;
        String msg = liveSalesActivity.getString(R.string.livesales_registration_declined);
        showInfoLabel(true, msg);
    }

    /**
     * Sets spectator mode even when the paddle views are missing. The popup and slider are hidden
     * only when both paddle views exist, and the spectator image is then assumed to exist too.
     */
    public void showSpectatorModeInfo() {
        mIsSpectatorMode = true;

        TextView lblPaddle = (TextView) liveSalesActivity.findViewById(R.id.lblPaddle);
        View underlinePaddle = liveSalesActivity.findViewById(R.id.underlinePaddle);
        if (lblPaddle != null && underlinePaddle != null) {
            lblPaddle.setVisibility(View.VISIBLE);
            underlinePaddle.setVisibility(View.VISIBLE);
            lblPaddle.setText(liveSalesActivity.getString(R.string.livesales_watch_only));
            View imgSpectator = liveSalesActivity.findViewById(R.id.imgSpectatorStatus);
            imgSpectator.setVisibility(View.VISIBLE);

            mMessagePopupView.setVisibility(View.GONE);
            mSlideToBidView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the paddle number from the user's registration for this auction. Without a
     * registration, both views become visible but the label text is left unchanged.
     */
    public void setPaddleNumber() {
        TextView lblPaddle = (TextView) liveSalesActivity.findViewById(R.id.lblPaddle);
        View underlinePaddle = liveSalesActivity.findViewById(R.id.underlinePaddle);
        if (lblPaddle != null && underlinePaddle != null) {
            lblPaddle.setVisibility(View.VISIBLE);
            underlinePaddle.setVisibility(View.VISIBLE);
            RegistrationEntry registrationEntry = liveSalesActivity.getUserController().getAuctionRegistration(mAuction.getId());
            if (registrationEntry != null) {
                lblPaddle.setText(String.format(liveSalesActivity.getString(R.string.auction_room_paddle), registrationEntry.getPaddle()));
            }
        }
    }

    /**
     * After this call, spectators see bids and lot states in the info label.
     */
    public void showBidsAsInformation() {
        mShowBidsAsInfoLabel = true;
    }

    /**
     * Only acts when the user is registered. It does not show the slider again, so a slider hidden
     * by showSpectatorModeInfo stays GONE until showInfoLabel(false, ...) runs.
     */
    public void checkSpectatorMode() {
        UserController userController = liveSalesActivity.getUserController();
        if (userController.isRegisteredToAuction(mAuction.getId())) {
            mIsSpectatorMode = false;
            mShowBidsAsInfoLabel = false;

            mMessagePopupView.setVisibility(View.VISIBLE);
            View imgSpectator = liveSalesActivity.findViewById(R.id.imgSpectatorStatus);
            imgSpectator.setVisibility(View.GONE);
        }
    }

    public LotItemReviewFragment getLotItemReviewFragment() {
        return mLotItemReviewFragment;
    }

    /**
     * States of the half-increment button. UNAVAILABLE dims the button and makes it unclickable.
     */
    public enum IncrementState
    {
        HALF,
        FULL,
        UNAVAILABLE
    }

    /**
     * Updates the given list position only on the lot page currently shown, and only when that
     * page is a LotQueryFragment.
     */
    public void updateLastSelectedItem(int currentPosition, AuctionLotSummaryEntry selectedItem) {
        Fragment fragment = mLotsAdapter.getItem(mLotsViewPager.getCurrentItem());
        if (fragment instanceof LotQueryFragment) {
            ((LotQueryFragment)fragment).updateItem(currentPosition, selectedItem);
        }
    }

    /**
     * Positions 0 and 1 select main pager pages and hide the tabs; 3 shows the tabs and the lot
     * list; other positions are only recorded. Example: on 3 with a detail open over the list,
     * tapping 0 calls onBackPressed once. That closes only the detail and keeps the list flag set,
     * then the tabs hide and page 0 is selected.
     */
    @Override
    public void onBottomNavigationItemClick(int position, int viewId) {
        switch (position) {
            case 0:
                if (mLastSelectedPosition == 2 || mLastSelectedPosition == 3) {
                    onBackPressed();
                }
                mSlidingTabLayout.setVisibility(View.GONE);
                mViewPager.setCurrentItem(0);
                break;
            case 1:
                if (mLastSelectedPosition == 2 || mLastSelectedPosition == 3) {
                    onBackPressed();
                }
                mSlidingTabLayout.setVisibility(View.GONE);
                mViewPager.setCurrentItem(1);
                break;
            case 3:
                mSlidingTabLayout.setVisibility(View.VISIBLE);
                onAllLotsButtonClicked();
                break;
            default:
                break;
        }
        mLastSelectedPosition = position;

        // Keeps the last position other than the lot-list tab.
        if (position != 3) {
            mBackButtonPosition = position;
        }
    }

    public boolean isAllLotsVisible() {
        return mIsAllLotsVisible;
    }

    /**
     * Subclasses rebuild the tabs here. It is called from init and after every change of
     * mIsAllLotsVisible.
     */
    public abstract void setupTabs();

    public abstract void goToFirstTab();
    /**
     * Lot count stored by setCurrentLotNumber.
     */
    protected int mLotsCount;
    protected boolean mIsLotListModeMenuEnabled = false;

    /**
     * The button label now offers the switch back to full increments. The HALF state changes the
     * second line of the slider text.
     */
    public void setHalfIncrement() {
        mHalfIncrementButton.setText(R.string.bidding_room_set_full_increment);
        setOffIncrementButtonEnabled(true);
        mIncrementState = IncrementState.HALF;
    }

    public void setFullIncrement() {
        mHalfIncrementButton.setText(R.string.bidding_room_set_half_increment);
        setOffIncrementButtonEnabled(true);
        mIncrementState = IncrementState.FULL;
    }

    /**
     * Dims the button and makes it unclickable until setHalfIncrement or setFullIncrement enables
     * it again.
     */
    public void incrementUnavailable() {
        mHalfIncrementButton.setText(R.string.bidding_room_half_increment_unavailable);
        setOffIncrementButtonEnabled(false);
        mIncrementState = IncrementState.UNAVAILABLE;
    }


    /**
     * Changes clickability and alpha only: 1.0 when on, 0.6 when off. The button's enabled state
     * stays untouched.
     */
    public void setOffIncrementButtonEnabled(boolean status) {
        mHalfIncrementButton.setClickable(status);
        mHalfIncrementButton.setAlpha(status ? 1.0f : 0.6f);
    }

    public IncrementState getIncrementState() {
        return mIncrementState;
    }

    /**
     * Can show the button again after init hid it under the tenant rule.
     */
    public void showHalfIncrementButton(boolean status) {
        mHalfIncrementButton.setVisibility(status? View.VISIBLE : View.GONE);
    }


    /**
     * An empty fragment. Being a public static class with the default constructor lets the
     * framework recreate it after a configuration change.
     */
    public static class DummyFragment extends Fragment {

    }

}
