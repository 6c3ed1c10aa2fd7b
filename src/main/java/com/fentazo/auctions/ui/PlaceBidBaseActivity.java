/*
 * Shared base for bid-entry screens. It reads the lot and bid mode from the launch extras and
 * takes the group of any existing bid from the user's auction registration. Fragment callbacks
 * submit or delete bids through the app's BidController. Results return as events handled on the
 * main thread: a submit response attaches the timed-auction bid to the lot, errors show an alert,
 * and a profile refresh updates the group list or the lot's bid value. Finishing always returns
 * RESULT_OK with the lot summary.
 */
package com.fentazo.auctions.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

import com.fentazo.auctions.GroupSelectFragment;
import com.fentazo.auctions.PlaceBidFragment;
import com.fentazo.auctions.R;
import com.fentazo.auctions.controller.BidController;
import com.fentazo.auctions.event.BidSubmitErrorEvent;
import com.fentazo.auctions.event.BidSubmitResponseEvent;
import com.fentazo.auctions.event.DeleteBidErrorEvent;
import com.fentazo.auctions.event.UserProfileRefreshedEvent;
import com.fentazo.auctions.svc.err.ClientErrorWrapper;
import com.fentazo.auctions.svc.err.ServerException;
import com.fentazo.auctions.svc.job.bid.CreateBidsJob;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.BidEntry;
import com.fentazo.auctions.svc.node.Group;
import com.fentazo.auctions.svc.node.GroupEntry;
import com.fentazo.auctions.svc.node.RegistrationEntry;
import com.fentazo.auctions.svc.node.TimedAuctionBidEntry;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.CroutonWrapper;
import com.fentazo.auctions.util.TenantBuildRules;

public abstract class PlaceBidBaseActivity extends ToolbarActivity implements
        PlaceBidFragment.Callbacks, GroupSelectFragment.Callbacks {

    /**
     * Set from an existing bid, from a chosen or newly created group, or from saved state; null
     * means the bid is submitted without a group.
     */
    protected GroupEntry mSelectedGroup;
    /**
     * The last amount entered in the fragment, kept as text and saved across recreation.
     */
    protected String mAmount;
    protected AuctionLotSummaryEntry mAuctionLotDetailEntry;

    protected static final String GROUP_KEY = "group";
    protected static final String AMOUNT_KEY = "amount";

    /**
     * The extra holds MODE_ABSENTEE or MODE_PROXY; when it is missing, onCreate falls back to
     * absentee.
     */
    public static final String ARG_MODE = ".mode";
    public static final String AUCTION_INFO_KEY = "auction_info";

    /**
     * The key is built from the Package object's string form plus a suffix, so callers must use
     * this constant instead of building the key themselves.
     */
    public static final String ARG_LOT_SUMMARY = PlaceBidBaseActivity.class.getPackage()
            + ".LotSummary";
    public static final String ARG_IS_OUTBID = PlaceBidBaseActivity.class.getPackage()
            + ".isOutbid";

    public static final int MODE_ABSENTEE = 1;
    public static final int MODE_PROXY = 2;

    protected int mMode = MODE_ABSENTEE;
    protected PlaceBidFragment mPlaceBidFragment;
    protected GroupSelectFragment mGroupSelectedFragment;
    protected Fragment mAttachedFragment;

    protected BidController mBidController;

    public PlaceBidBaseActivity() {
        // The controller is fetched from the application instance when the activity is
        // constructed, so every subclass shares it.
        mBidController = BaseApplication.getAppInstance().getBidController();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle bundle = getIntent().getExtras();
        // With no extras the lot stays null, the mode stays absentee and no back-stack listener is
        // registered.
        if (bundle != null) {
            mAuctionLotDetailEntry = bundle.getParcelable(AUCTION_INFO_KEY);
            mMode = bundle.getInt(ARG_MODE, MODE_ABSENTEE);
            // This must follow reading the lot, because it uses the lot's auction id.
            getInfoFromBids();

            final ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setHomeButtonEnabled(true);
            }

            setUpBackStackListener();
        }
    }

    @Override
    public int getContentView() {
        return R.layout.activity_placebid;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Fragments are restored by the framework, so only the group and amount need saving.
        outState.putParcelable(GROUP_KEY, mSelectedGroup);
        outState.putString(AMOUNT_KEY, mAmount);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }

        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears alerts tied to this activity so none outlive it.
        CroutonWrapper.cleanup(this);
    }

    // Callbacks for the PlaceBidFragment //////////////

    @Override
    public void onSelectButtonClick() {
        // it is empty, the derived activity should show the group list on this
        // click
    }

    @Override
    public void onPlaceBidClick(String amount) {
        this.mAmount = amount;
        // The progress indicator stays on until a submit response or submit error event hides it.
        setToolbarProgressBarVisibility(true);

        // Send the bid to the service.
        final String groupId = mSelectedGroup == null ? null : mSelectedGroup.getName();
        submitBid(groupId);
    }

    @Override
    public void onUpdateBid(String amount) {
        if (mPlaceBidFragment != null) {
            mPlaceBidFragment.hideKeyboard();
        }

        this.mAmount = amount;
    }

    @Override
    public void onDeleteBid() {
        // Deletion uses the auction and lot ids; a failure returns as a DeleteBidErrorEvent
        // handled below.
        final String lotId = mAuctionLotDetailEntry.getId();
        final String auctionId = mAuctionLotDetailEntry.getAuction().getId();
        mBidController.deleteBid(auctionId, lotId);
    }

    @Override
    public void onGroupSelected(Group group) {
    }

    @Override
    public void onNewGroupButtonClick(String newGroupName) {
        // The new group is only built locally with the fixed values "1" and 1. Going back returns
        // to the place-bid fragment, which the listener binds to this group.
        mSelectedGroup = new GroupEntry(newGroupName, "1", 1);
        this.onBackPressed();
    }

    @Override
    public void onEventMainThread(final UserProfileRefreshedEvent event) {
        if (mAttachedFragment instanceof GroupSelectFragment) {
            ((GroupSelectFragment) mAttachedFragment).refreshGroupList();
        }

        // For the place-bid screen, group bidding with a chosen group moves on to group details.
        // Otherwise, if the user is not outbid, the entered amount becomes the lot's bid value.
        if (mAttachedFragment instanceof PlaceBidFragment
                || mPlaceBidFragment != null && mPlaceBidFragment.isVisible()) {
            if (mSelectedGroup != null && TenantBuildRules.getInstance().isGroupBiddingEnabled()) {
                if (mSelectedGroup != null) {
                    showGroupDetails();
                }
            } else if (!mAuctionLotDetailEntry.isUserOutbid()) {
                mAuctionLotDetailEntry.setBidValue(mAmount);
            }
        }
    }

    @Override
    public void finish() {
        Intent result = new Intent();
        // The result always carries the lot summary, including any timed bid or bid value set by
        // the events, so the caller can refresh it.
        result.putExtra(ARG_LOT_SUMMARY, mAuctionLotDetailEntry);

        setResult(RESULT_OK, result);
        super.finish();
    }

    public abstract void showGroupDetails();

    public void onEventMainThread(final BidSubmitResponseEvent bidSubmitResponseEvent) {
        setToolbarProgressBarVisibility(false);

        final TimedAuctionBidEntry timedAuctionBidEntry = bidSubmitResponseEvent.getTimedAuctionBidEntry();
        // A response without a timed-auction bid leaves the lot unchanged.
        if (timedAuctionBidEntry != null) {
            mAuctionLotDetailEntry.setTimedAuctionBid(timedAuctionBidEntry);
        }
    }

    public void onEventMainThread(final BidSubmitErrorEvent bidSubmitErrorEvent) {
        setToolbarProgressBarVisibility(false);

        // Server errors and bid-submit throwables show their own message; any other error shows
        // the generic unknown-error text.
        if (bidSubmitErrorEvent.getError() instanceof ServerException
                || bidSubmitErrorEvent.getError() instanceof CreateBidsJob.BidSubmitThrowable) {
            ClientErrorWrapper.showErrorCrouton(PlaceBidBaseActivity.this,
                    bidSubmitErrorEvent.getError());
        } else {
            ClientErrorWrapper.showErrorCrouton(PlaceBidBaseActivity.this,
                    new Throwable(getString(R.string.error_unknown)));
        }
    }

    public void onEventMainThread(final DeleteBidErrorEvent event) {
        ClientErrorWrapper.showErrorCrouton(this, event.getError());
    }

    protected void submitBid(final String groupId) {
        final BidEntry bidEntry = new BidEntry();
        // In both modes the amount goes into the absentee field; only the type tells them apart,
        // "proxy" for proxy bids and null for absentee bids.
        bidEntry.setAbsenteeBid(mAmount);
        bidEntry.setType(mMode == MODE_PROXY ? "proxy" : null);
        if (groupId != null) {
            bidEntry.setGroupId(groupId);
        }

        mBidController.submitBid(mAuctionLotDetailEntry.getAuction().getId(),
                mAuctionLotDetailEntry.getId(), bidEntry);
    }

    protected void setUpBackStackListener() {
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {

            @Override
            public void onBackStackChanged() {
                FragmentManager fm = getSupportFragmentManager();
                if (fm != null) {
                    final int backStackCount = fm.getBackStackEntryCount();
                    if (backStackCount == 0) {
                        PlaceBidBaseActivity.this.finish();
                    } else {
                        // The fragment at index backStackCount − 1 in the manager's list is taken
                        // as current; with one back-stack entry that is index 0.
                        mAttachedFragment = fm.getFragments().get(backStackCount - 1);
                        if (mAttachedFragment instanceof PlaceBidFragment) {
                            mPlaceBidFragment = (PlaceBidFragment) mAttachedFragment;
                            mPlaceBidFragment.setGroupEntry(mSelectedGroup);
                        }
                    }
                }
            }
        });
    }

    /**
     * Every bid in the registration is scanned, so if several bids match the lot, the last match's
     * group wins. Without a registration the group is left unchanged.
     */
    private void getInfoFromBids() {
        final String id = mAuctionLotDetailEntry.getAuction().getId();

        final RegistrationEntry auctionRegistration = getUserController().getAuctionRegistration(id);

        if (auctionRegistration != null) {
            for (BidEntry bidEntry: auctionRegistration.getBids()) {
                if (bidEntry.getLotId().equals(mAuctionLotDetailEntry.getId())) {
                    mSelectedGroup = auctionRegistration.getEitherOr().getGroup(bidEntry.getGroupId());
                }
            }
        }
    }



}
