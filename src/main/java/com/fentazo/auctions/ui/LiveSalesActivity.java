package com.fentazo.auctions.ui;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.databinding.ActivityLiveSaleBinding;
import com.fentazo.auctions.svc.api.live.LiveAuctionService;
import com.fentazo.auctions.svc.err.ClientErrorWrapper;
import com.fentazo.auctions.svc.node.AuctionLotDetailEntry;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.svc.node.BidRequest;
import com.fentazo.auctions.svc.node.CustomerDetailRecord;
import com.fentazo.auctions.svc.node.JoinRoomResponse;
import com.fentazo.auctions.svc.node.LiveBidResponse;
import com.fentazo.auctions.svc.node.RTBid;
import com.fentazo.auctions.svc.node.RTCurrentAbsenteeBid;
import com.fentazo.auctions.svc.node.RTLotMessage;
import com.fentazo.auctions.svc.node.RTOffIncrementBidding;
import com.fentazo.auctions.svc.node.RTPendingBid;
import com.fentazo.auctions.svc.node.RTState;
import com.fentazo.auctions.svc.node.RegistrationEntry;
import com.fentazo.auctions.svc.node.VideoMetaData;
import com.fentazo.auctions.ui.widget.SlideActionView;
import com.fentazo.auctions.util.AnalyticsUtils;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.LiveSalesBasePresenter;
import com.fentazo.auctions.util.LiveSalesErrorReceiver;
import com.fentazo.auctions.util.LiveSalesEventHandler;
import com.fentazo.auctions.util.LiveSalesMessageReceiver;
import com.fentazo.auctions.util.MenuDrawerActivity;
import com.fentazo.auctions.util.ServerDateFormat;
import com.fentazo.auctions.util.TenantBuildRules;
import com.fentazo.auctions.util.Utils;

import java.util.Date;

/**
 * The live sale room of an auction, joined through JoinRoomJob: the current lot with its video,
 * bid history and the lot lists, and the slide-to-bid control. The room's socket runs in
 * LiveAuctionService; its messages come back as LiveSales events on the live-sales bus
 * (LiveSalesEventHandler) and drive the presenter. A slid bid goes to the room as a BidRequest.
 */
public class LiveSalesActivity extends MenuDrawerActivity implements LiveSalesMessageReceiver,
        LiveSalesErrorReceiver, SlideActionView.Listener {

    private static final int REGISTER_TO_BID_REQUEST = 100;

    private AuctionSummaryEntry mAuction;
    private JoinRoomResponse mJoinRoomResponse;
    private LiveSalesBasePresenter mPresenter;
    private LiveSalesEventHandler mLiveSalesEventHandler;

    private RTState mState;
    private boolean mCanBidOffIncrement;

    @Override
    protected int getContentView() {
        return R.layout.activity_live_sale;
    }

    @Override
    protected boolean useDataBinding(ViewGroup parentView) {
        ActivityLiveSaleBinding binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_live_sale, parentView, true);
        ColorManager colorManager = BaseApplication.getAppInstance().getBrandingController().getColorManager();
        binding.setColorManager(colorManager);
        // The binding gives the info label the toolbar's text colour: it sits on the toolbar's colour.
        binding.lblInfo.setBackgroundColor(colorManager.getToolbarColor());
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mAuction = extras.getParcelable(LiveAuctionService.AUCTION_KEY);
            mJoinRoomResponse = extras.getParcelable(LiveAuctionService.JOIN_ROOM_RESPONSE_KEY);
        }
        super.onCreate(savedInstanceState);

        setTitle(getString(R.string.live_auction));
        setMenuDrawerEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mCanBidOffIncrement = mJoinRoomResponse != null && mJoinRoomResponse.canUserBidOffIncrement();

        mPresenter = LiveSalesBasePresenter.instantiate(this, mAuction);
        mLiveSalesEventHandler = new LiveSalesEventHandler(this, this);

        if (mAuction != null) {
            mPresenter.firstInit();
            showRegistrationState();
            mPresenter.showHalfIncrementButton(mCanBidOffIncrement && TenantBuildRules.getInstance().isHalfIncrementEnabled());
            connect();
        }
    }

    /**
     * Bidders see their paddle; a pending or declined registration is shown instead of the slider,
     * and users not registered to the sale watch as spectators and may register.
     */
    private void showRegistrationState() {
        RegistrationEntry registration = getUserController().getAuctionRegistration(mAuction.getId());
        if (registration == null || !getUserController().isRegisteredToAuction(mAuction.getId())) {
            mPresenter.showSpectatorModeInfo();
            mPresenter.setRegisterToBidButtonVisible(true);
            return;
        }
        mPresenter.setRegisterToBidButtonVisible(false);
        switch (registration.getPendingRegistrationState()) {
            case PENDING:
                mPresenter.showRegistrationPending();
                break;
            case DECLINED:
                mPresenter.showRegistrationDeclined();
                break;
            default:
                mPresenter.checkSpectatorMode();
                mPresenter.setPaddleNumber();
                break;
        }
    }

    /** Starts the room's socket service with the join answer. */
    private void connect() {
        Intent intent = new Intent(this, LiveAuctionService.class);
        intent.putExtra(LiveAuctionService.AUCTION_KEY, mAuction);
        intent.putExtra(LiveAuctionService.JOIN_ROOM_RESPONSE_KEY, mJoinRoomResponse);
        startService(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered while visible, so no room event is missed between resume and pause.
        mLiveSalesEventHandler.register(this);
        AnalyticsUtils.getInstance().trackView("LiveSalesScreen");
    }

    @Override
    protected void onStop() {
        super.onStop();
        mLiveSalesEventHandler.unregister(this);
    }

    @Override
    protected void onDestroy() {
        mPresenter.disableBidding();
        // Leaving the screen leaves the room.
        stopService(new Intent(this, LiveAuctionService.class));
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (mPresenter == null || !mPresenter.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (mPresenter != null) {
            mPresenter.setMenuItemVisibility(menu);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnReconnect:
                mPresenter.onReconnect();
                connect();
                break;
            case R.id.btnRegisterToBid: {
                Intent intent = new Intent(this, BidderRegistrationActivity.class);
                intent.putExtra(LiveAuctionService.AUCTION_KEY, mAuction);
                intent.putExtra(BidderRegistrationActivity.ARG_REGISTRATION_TYPE, 1);
                startActivityForResult(intent, REGISTER_TO_BID_REQUEST);
                break;
            }
            case R.id.btnHalfIncrement:
                if (mPresenter.getIncrementState() == LiveSalesBasePresenter.IncrementState.FULL) {
                    mPresenter.setHalfIncrement();
                } else if (mPresenter.getIncrementState() == LiveSalesBasePresenter.IncrementState.HALF) {
                    mPresenter.setFullIncrement();
                }
                if (mState != null) {
                    mPresenter.onUserAskingPriceUpdate(getBidAmount(mState));
                }
                break;
            case R.id.lblView:
                if (mPresenter.getAuctionLot() != null) {
                    mPresenter.showLotDetails(mPresenter.getAuctionLot());
                }
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /** The amount a slide bids: the asking price, or the half-increment price when chosen. */
    private int getBidAmount(RTState state) {
        if (mPresenter.getIncrementState() == LiveSalesBasePresenter.IncrementState.HALF) {
            return mCanBidOffIncrement ? state.getOffIncrementBidPrice() : state.halfIncrementAskingPrice();
        }
        return state.getAskingPrice();
    }

    // --- SlideActionView.Listener

    @Override
    public void onSlideStarted() {
    }

    /** Sends the bid to the room; the answer arrives as a pending, rejected or new bid. */
    @Override
    public void onSlideConfirmed() {
        AuctionLotDetailEntry lot = mPresenter.getAuctionLot();
        if (mState == null || lot == null) {
            mPresenter.dismissSlide();
            return;
        }
        BidRequest request = new BidRequest(lot.getId(), getBidAmount(mState),
                new ServerDateFormat().formatWithMilliseconds(new Date()));
        BaseApplication.get(this).getLiveSalesEventBus().post(request);
        mPresenter.setOffIncrementButtonEnabled(false);
    }

    @Override
    public void onSlideStopped() {
    }

    // --- LiveSalesMessageReceiver

    @Override
    public void onConnected() {
        mPresenter.showProgressContainer(false);
        mPresenter.onConnected();
        mPresenter.onConnectionSuccess();
    }

    @Override
    public void onJoinRoom(CustomerDetailRecord currentUserDetail, VideoMetaData videoMetaData) {
        if (videoMetaData != null && !mPresenter.isVideoVisible()) {
            mPresenter.showVideo(videoMetaData);
        }
    }

    @Override
    public void onBidSent(LiveBidResponse liveBidResponse) {
        mPresenter.dismissSlide();
    }

    @Override
    public void onNewBid(RTBid bid) {
        boolean mine = mJoinRoomResponse != null && bid.user_id != null
                && Utils.equals(bid.user_id, mJoinRoomResponse.getUserId());
        mPresenter.onNewBid(bid.getAmount());
        mPresenter.setIsHighestBidder(mine);
        if (mine) {
            mPresenter.onUserBecomingHighestBidder(bid.getAmount(), mCanBidOffIncrement);
        }
    }

    @Override
    public void onCancelledBid(RTBid bid) {
        mPresenter.setHighestBid(bid.getAmount());
        mPresenter.showBidCancelled();
    }

    @Override
    public void onAskingPriceChanged(RTState rtState) {
        mState = rtState;
        if (rtState.isOpeningBid()) {
            mPresenter.setAskingPricePopupMessage(rtState.getAskingPrice());
        }
        mPresenter.onUserAskingPriceUpdate(getBidAmount(rtState));
        mPresenter.setIncrement(rtState.getIncrement());
    }

    @Override
    public void onRejectedBid() {
        mPresenter.reEnableBiddingWithDelay(getString(R.string.error_unknown));
    }

    @Override
    public void onFairWarning(RTState rtState) {
        mState = rtState;
        mPresenter.showWarning(rtState.message);
    }

    @Override
    public void onLastCall(RTState rtState) {
        mState = rtState;
        mPresenter.showWarning(rtState.message);
    }

    @Override
    public void onPlainMessage(RTState rtState) {
        mState = rtState;
        mPresenter.showNeutral(rtState.message);
    }

    @Override
    public void onLotResumed(RTState rtState, int lastBid, boolean isHighestBidder) {
        mState = rtState;
        mPresenter.setHighestBid(lastBid);
        mPresenter.setIsHighestBidder(isHighestBidder);
        if (isHighestBidder) {
            mPresenter.onUserBecomingHighestBidder(lastBid, mCanBidOffIncrement);
        } else {
            mPresenter.onUserAskingPriceUpdate(getBidAmount(rtState));
        }
    }

    @Override
    public void onHighestBidder(RTState rtState) {
        mState = rtState;
        mPresenter.setIsHighestBidder(true);
        mPresenter.onUserBecomingHighestBidder(rtState.getHighBid().getAmount(), mCanBidOffIncrement);
    }

    @Override
    public void onLotPaused() {
        mPresenter.onLotPaused();
    }

    @Override
    public void onLotClosed(RTState rtState) {
        mState = null;
        mPresenter.setIsHighestBidder(false);
        mPresenter.onLotClosed(rtState);
    }

    @Override
    public void onLotWon(RTState rtState) {
        mState = null;
        mPresenter.setIsHighestBidder(false);
        mPresenter.onLotClosed(rtState);
        mPresenter.wonTheLot(rtState);
    }

    @Override
    public void onLotPassed() {
        mState = null;
        mPresenter.setIsHighestBidder(false);
        mPresenter.onLotPassed();
    }

    /** The room moved to another lot: it is shown, waiting for its first state. */
    @Override
    public void onLotMessage(RTLotMessage rtLotMessage) {
        AuctionLotDetailEntry lot = rtLotMessage.getItem();
        if (lot == null) {
            return;
        }
        mState = null;
        mPresenter.setIsHighestBidder(false);
        mPresenter.setCurrentLotNumber(lot.getLotNumber(), mAuction.getLotCount());
        mPresenter.setHighestBid(0); // before the lot, so the footer gets no bid of the lot before
        mPresenter.setAuctionLot(lot);
        mPresenter.onLotNotOpened();
        mPresenter.setFullIncrement();
    }

    @Override
    public void onPendingBids(RTPendingBid rtPendingBid) {
        mPresenter.dismissSlide();
    }

    @Override
    public void onCurrentAbsenteeBid(RTCurrentAbsenteeBid rtCurrentAbsenteeBid) {
        if (rtCurrentAbsenteeBid.getBidEntry() != null && rtCurrentAbsenteeBid.getBidEntry().getAbsenteeBid() != null) {
            mPresenter.showMessage(getString(R.string.absentee_bidview_yourmaxbid) + " "
                    + rtCurrentAbsenteeBid.getBidEntry().getAbsenteeBid());
        }
    }

    @Override
    public void onOffIncrementBidding(RTOffIncrementBidding rtOffIncrementBidding) {
        mCanBidOffIncrement = rtOffIncrementBidding.canBid();
        if (mCanBidOffIncrement) {
            mPresenter.showHalfIncrementButton(TenantBuildRules.getInstance().isHalfIncrementEnabled());
            mPresenter.setFullIncrement();
        } else {
            mPresenter.incrementUnavailable();
        }
    }

    // --- LiveSalesErrorReceiver

    @Override
    public void onConnectionError(Exception ex) {
        mPresenter.showProgressContainer(false);
        mPresenter.onConnectionError();
    }

    @Override
    public void onJoinRoomError(Exception ex) {
        ClientErrorWrapper.showErrorCrouton(this, ex);
    }

    @Override
    public void onBidError(Exception ex) {
        mPresenter.reEnableBiddingWithDelay(ex != null && ex.getMessage() != null
                ? ex.getMessage() : getString(R.string.error_unknown));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REGISTER_TO_BID_REQUEST) {
            if (resultCode == RESULT_OK) {
                getUserController().refreshUserProfile();
                showRegistrationState();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
