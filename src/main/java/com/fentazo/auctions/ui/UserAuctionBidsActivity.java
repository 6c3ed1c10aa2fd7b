/*
 * Shows a user's bids for one auction, using one of two layouts chosen by the mode extra read in
 * onCreate: a single bid list fragment for upcoming mode, or a three-tab pager of bid lists for
 * past mode. The auction summary from the intent feeds the fragments and the presenter. For a
 * timed open auction it also drives a countdown shown as the toolbar subtitle between onStart and
 * onStop. List callbacks record the last selected lot and its position; bid submission, watch
 * toggles and returns from other screens then refresh that one entry through the presenter.
 * Finishing returns RESULT_OK with a flag telling the caller whether to move to upcoming auctions.
 */
package com.fentazo.auctions.ui;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.fentazo.auctions.BidListFragment;
import com.fentazo.auctions.GroupDetailsFragment;
import com.fentazo.auctions.LotItemReviewFragment;
import com.fentazo.auctions.LotQueryFragment;
import com.fentazo.auctions.PlaceBidFragment;
import com.fentazo.auctions.R;
import com.fentazo.auctions.controller.BidController;
import com.fentazo.auctions.controller.LotController;
import com.fentazo.auctions.controller.UserController;
import com.fentazo.auctions.databinding.ActivityUserAuctionBidsBinding;
import com.fentazo.auctions.databinding.ActivityUserAuctionPastBidsBinding;
import com.fentazo.auctions.event.BidSubmitResponseEvent;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.svc.node.BidEntry;
import com.fentazo.auctions.svc.node.Group;
import com.fentazo.auctions.svc.node.GroupEntry;
import com.fentazo.auctions.svc.node.RegistrationEntry;
import com.fentazo.auctions.ui.widget.FixedSlidingTabLayout;
import com.fentazo.auctions.ui.widget.FixedSlidingTabLayoutHelper;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.DateUtils;
import com.fentazo.auctions.util.MenuDrawerActivity;
import com.fentazo.auctions.util.UserBidsBasePresenter;
import com.fentazo.auctions.util.UserBidsPhonePresenter;

public class UserAuctionBidsActivity
        extends CatalogBaseActivity
        implements GroupDetailsFragment.Callbacks,
        BidListFragment.Callbacks,
        PlaceBidFragment.Callbacks {

    /**
     * Request code for the group details screen; a result for it refreshes the last selected lot
     * whatever the result code.
     */
    public static final int ARG_GROUP_DETAILS_REQUEST = 9999;
    public static final String KEY_MODE = "mode";
    public static final int MODE_PAST = 1;
    public static final int MODE_UPCOMING = 2;
    public static final String KEY_AUCTION = "key_auction";
    public static final String KEY_AUCTION_ID = "key_auction_id";
    /**
     * Result extra read by UserBidsAuctionsActivity: true makes it go to upcoming auctions, false
     * makes it refresh its registrations.
     */
    public static final String KEY_IS_MOVING_TO_UPCOMING = "isMovingToUpcomingAuctions";

    /**
     * Holds MODE_PAST, MODE_UPCOMING, or 0 when the extra is absent; any value other than
     * MODE_PAST takes the single-list path.
     */
    private int mMode;
    private String mAuctionId;
    private ViewPager mViewPager;
    private FixedSlidingTabLayout mSlidingTabs;
    private CountDownTimer mCurrentCountdownTimer;
    /**
     * Auction from the KEY_AUCTION extra; when it is null the pager pages fall back to the
     * KEY_AUCTION_ID extra and onStart starts no countdown.
     */
    private AuctionSummaryEntry mAuctionSummaryEntry;
    private UserBidsBasePresenter mPresenter;

    @Override
    protected int getContentView() {
        return (mMode == UserAuctionBidsActivity.MODE_PAST) ? R.layout.activity_user_auction_past_bids : R.layout.activity_user_auction_bids;
    }

    @Override
    protected boolean useDataBinding(ViewGroup parentView) {
        if (mMode == UserAuctionBidsActivity.MODE_PAST) {
            // Inflation attaches the bound layout directly to parentView; both branches differ
            // only in layout and binding class and set the same color manager.
            ActivityUserAuctionPastBidsBinding binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_user_auction_past_bids, parentView, true);
            binding.setColorManager(BaseApplication.getAppInstance().getBrandingController().getColorManager());
        } else {
            ActivityUserAuctionBidsBinding binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_user_auction_bids, parentView, true);
            binding.setColorManager(BaseApplication.getAppInstance().getBrandingController().getColorManager());
        }
        return true;
    }

    @Override
    protected boolean shouldOverlayMenuDrawer() {
        return true;
    }

    @Override
    protected MenuDrawerActivity.MenuDrawerOption getSelectedMenuDrawerOption() {
        return (mMode == MODE_PAST) ? MenuDrawerActivity.MenuDrawerOption.USER_PAST_BIDS :
                MenuDrawerActivity.MenuDrawerOption.USER_BIDS;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The mode is read before super.onCreate so that getContentView, useDataBinding and
        // getSelectedMenuDrawerOption, which all branch on mMode, already see it during any setup
        // the base class does.
        Bundle extras = getIntent().getExtras();
        mMode = 0;

        if (extras != null) {
            mMode = extras.getInt(KEY_MODE, 0);
        }
        super.onCreate(savedInstanceState);
        setTitle((mMode == MODE_PAST) ? R.string.activity_user_past_bids_title : R.string.activity_user_bids_title);

        // On first creation in list mode the bid list fragment is added; after a restore only the
        // auction is re-read from the intent, while past mode builds its pager on every creation.
        if (savedInstanceState == null && mMode != MODE_PAST) {
            initBidListFragment();
        } else if (mMode != MODE_PAST) {
            mAuctionSummaryEntry = getIntent().getParcelableExtra(KEY_AUCTION);
        }
        if (mMode == MODE_PAST) {
            initViewPager();
        }

        // In MODE_PAST, and when the extra is absent, mAuctionSummaryEntry is set only by the
        // setup above. It may be null at this point.
        mPresenter = new UserBidsPhonePresenter(this, mAuctionSummaryEntry);

        // With the drawer indicator and the drawer disabled, the home button is handled in
        // onOptionsItemSelected as a back press.
        setActionBarDrawerIndicatorEnabled(false);
        setMenuDrawerEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the lot the user last acted on, for example after returning from the place bid
        // screen, which is started without a result.
        if (mLastItemSelected != null) {
            updateLastSelectedItem();
        }
    }

    private void initViewPager(){
        mViewPager = (ViewPager)findViewById(R.id.viewPager);

        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The tab strip handles the visible selection. The toolbar's action bar has no
                // navigation items (standard mode), so setting its navigation index threw on
                // every page change.
            }
        });
        PagerAdapter sectionsPagerAdapter = new UserAuctionsBidsPageAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(sectionsPagerAdapter);
        // With three pages, a limit of 3 keeps every page alive once created, so switching tabs
        // does not rebuild their lists.
        mViewPager.setOffscreenPageLimit(3);

        // getItem reads this field when each page is created, not when the adapter is constructed.
        mAuctionSummaryEntry = getIntent().getParcelableExtra(KEY_AUCTION);
        initTabs();
    }

    private void initTabs() {
        mSlidingTabs = (FixedSlidingTabLayout) findViewById(R.id.slidingTabs);

        final int textColor = ContextCompat.getColor(this, R.color.toolbar_sliding_tab_text_color);
        final int selectionColor = ContextCompat.getColor(this, R.color.toolbar_sliding_tab_selection_color);
        FixedSlidingTabLayoutHelper.setSlidingLayoutColors(mSlidingTabs, textColor, selectionColor);

        mSlidingTabs.setViewPager(mViewPager);
    }


    @Override
    public void onStart() {
        super.onStart();
        // Only timed auctions get a subtitle: an open one starts a countdown from its remaining
        // time, a closed one shows the closed text at once.
        if (mAuctionSummaryEntry != null && mAuctionSummaryEntry.isTimedAuction()) {
            if (!mAuctionSummaryEntry.isAuctionClosed()) {
                initTimeLeftStatusBar(mAuctionSummaryEntry.getTimeLeftInMillis());
            } else {
                getSupportActionBar().setSubtitle(R.string.auction_closed);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancelling here stops subtitle updates while the activity is not visible; onStart builds
        // a fresh timer from the remaining time.
        stopTimer();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request 1222 with RESULT_OK, a lot returned in the data replaces the remembered
        // selection; without one, the previous selection is refreshed as it is.
        if (requestCode == 1222 && resultCode == RESULT_OK) {
            AuctionLotSummaryEntry auctionLotSummaryEntry = data.getParcelableExtra(LotItemReviewFragment.ARG_AUCTION_LOT_SUMMARY_ENTRY);

            if (auctionLotSummaryEntry != null) {
                mLastItemSelected = auctionLotSummaryEntry;
            }

            updateLastSelectedItem();
        }

        if (requestCode == ARG_GROUP_DETAILS_REQUEST) {
            updateLastSelectedItem();
        }
    }

    @Override
    protected LotQueryFragment getLotQueryFragment() {
        return super.getLotQueryFragment();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;

        switch (item.getItemId()) {
            case android.R.id.home:
                // The home button finishes the same way as back, returning the flag set to false.
                onBackPressed();
                handled = true;

                break;

            default:
                handled = super.onOptionsItemSelected(item);

                break;
        }

        return handled;
    }

    @Override
    public void onBackPressed() {
        // Always reports RESULT_OK with the flag false, so UserBidsAuctionsActivity refreshes its
        // registrations instead of going to upcoming auctions.
        Intent returnIntent = new Intent();
        returnIntent.putExtra(KEY_IS_MOVING_TO_UPCOMING, false);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    @Override
    protected boolean isMultiPane() {
        return false;
    }

    @Override
    protected boolean isDetailsPaneVisible() {
        return false;
    }

    @Override
    protected void showDetailsPane() {

    }

    @Override
    protected void hideDetailsPane() {

    }

    @Override
    protected boolean createCatalogOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    public void onSaveChangesButtonClick(Group group) {
    }

    @Override
    public void onDeleteGroupButtonClick(Group group) {
    }

    @Override
    public void onCancelButtonClick(Group group) {
    }

    @Override
    public void onWatchLot(AuctionLotSummaryEntry lot, boolean isWatched) {
    }

    @Override
    public void onContinueShoppingClick() {
    }

    @Override
    public void onItemSelected(int position, AuctionLotSummaryEntry entry) {
    }

    @Override
    public void onBidListItemClick(int selectedItemPositionOnList, AuctionLotSummaryEntry entry) {
        // Remembers the lot and its list position so later bid responses and returns can update
        // that row, then lets the presenter open it.
        mLastItemSelected = entry;
        mLastItemSelectedPos = selectedItemPositionOnList;
        mPresenter.onBidListItemClick(selectedItemPositionOnList, entry);
    }

    @Override
    public void onWatchLotItemClick(int selectedItemPositionOnList, AuctionLotSummaryEntry entry) {
        mLastItemSelectedPos = selectedItemPositionOnList;
        mLastItemSelected = entry;

        LotController lotController = ((BaseApplication) getApplication()).getLotController();
        // Toggles from the lot's current watch state; the controller is also given the list
        // position of the row.
        if (!mLastItemSelected.isWatched()) {
            lotController.watchItem(entry, selectedItemPositionOnList);
        } else {
            lotController.unwatchItem(entry, selectedItemPositionOnList);
        }
    }

    @Override
    protected void updateLotWatchStatus(final boolean watched, final AuctionLotSummaryEntry entry,
                                        final int watchedItemPositionOnList) {
        // Applies a watch change only when a BidListFragment occupies the fragment container and
        // the entry is present; otherwise the call does nothing.
        BidListFragment bidListFragment = getBidListFragment();
        if (bidListFragment != null &&
                entry != null) {
            entry.setItemIsWatched(watched);
            bidListFragment.updateSelectedItem(watchedItemPositionOnList,entry);
        }
    }

    @Override
    public void onPlaceBidItemClick(int selectedItemPositionOnList, AuctionLotSummaryEntry entry) {
        mLastItemSelected = entry;
        mLastItemSelectedPos = selectedItemPositionOnList;
        // Started without a result; onResume refreshes the remembered lot on return.
        Intent intent = new Intent(this, PlaceBidActivity.class);
        intent.putExtra(PlaceBidBaseActivity.AUCTION_INFO_KEY,entry);
        startActivity(intent);
    }

    @Override
    public void onUpcomingAuctionsClick() {
        Intent returnIntent = new Intent();
        // RESULT_OK with the flag true makes UserBidsAuctionsActivity launch its home screen.
        returnIntent.putExtra(KEY_IS_MOVING_TO_UPCOMING, true);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    @Override
    public void onGroupClick(GroupEntry groupEntry, AuctionLotSummaryEntry auctionLotSummaryEntry) {
        Intent intent = new Intent(this, GroupDetailsActivity.class);
        intent.putExtra(GroupDetailsActivity.ARG_SELECTED_GROUP_ENTRY, groupEntry);
        intent.putExtra(GroupDetailsActivity.ARG_AUCTION_LOT_SUMMARY_ENTRY, auctionLotSummaryEntry);
        // The result returns under ARG_GROUP_DETAILS_REQUEST and refreshes the selected lot.
        startActivityForResult(intent, ARG_GROUP_DETAILS_REQUEST);
    }

    @Override
    public void onAuctionDetailsClick(AuctionSummaryEntry auction) {
        mPresenter.onAuctionDetailsClick(auction);
    }

    @Override
    public void onSelectButtonClick() {

    }

    @Override
    public void onPlaceBidClick(String bidText) {
        // No group is chosen on this path, so submitBid never sets a group id from here.
        String groupName = null;

        submitBid(bidText, groupName);
    }

    @Override
    public void onUpdateBid(String bidText) {

    }

    @Override
    public void onDeleteBid() {

    }

    @Override
    public void onLoginToPlaceBid() {

    }

    // --- HELPER METHODS

    protected void initTimeLeftStatusBar(long millisecondsUntilFinished) {
        // Any running countdown is cancelled first, so at most one timer updates the subtitle.
        stopTimer();

        // Ticks once a second until the given time runs out; for 90000 ms there are about ninety
        // ticks, then onFinish.
        mCurrentCountdownTimer = new CountDownTimer(millisecondsUntilFinished, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String timeLeftString = DateUtils.convertDateToTimeLeftString(millisUntilFinished);
                String subTitle;

                // The auction's own closed flag is checked on every tick, so the subtitle can
                // switch to the closed text while time remains on the timer; the review fragment
                // then receives the time text instead.
                if (!mAuctionSummaryEntry.isAuctionClosed()) {
                    subTitle = timeLeftString;
                } else {
                    subTitle = getString(R.string.auction_closed);
                    LotItemReviewFragment lotItemReviewFragment = getLotItemReviewFragment();
                    if (lotItemReviewFragment != null) {
                        lotItemReviewFragment.setTimeLeftText(timeLeftString);
                    }
                }

                getSupportActionBar().setSubtitle(subTitle);
            }

            @Override
            public void onFinish() {
                // At the end an attached review fragment is refreshed and the subtitle is set to
                // the closed text.
                LotItemReviewFragment lotItemReviewFragment = getLotItemReviewFragment();

                if (lotItemReviewFragment != null) {
                    lotItemReviewFragment.refresh();
                }

                getSupportActionBar().setSubtitle(getString(R.string.auction_closed));
            }
        };

        mCurrentCountdownTimer.start();
    }

    protected void stopTimer() {
        // Clearing the field makes repeated calls, from onStop and from a new countdown, do
        // nothing.
        if (mCurrentCountdownTimer != null) {
            mCurrentCountdownTimer.cancel();
            mCurrentCountdownTimer = null;
        }
    }

    public BidListFragment getBidListFragment() {
        // Returns null when the container is empty or holds another fragment type.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment);
        if (fragment instanceof BidListFragment) {
        } else {
            fragment = null;
        }
        return (BidListFragment) fragment;
    }

    protected void submitBid(final String bidString, final String group) {
        // The typed text is stored as the absentee bid.
        BidEntry bid = new BidEntry();
        bid.setAbsenteeBid(bidString);

        if (group != null) {
            bid.setGroupId(group);
        }

        BidController bidController = getBidController();

        // Without a selected lot nothing is sent. Otherwise the bid is attached to the lot at
        // once, and onEventMainThread later replaces it with the entry from the response.
        if (mLastItemSelected != null) {
            bidController.submitBid(mLastItemSelected.getAuction().getId(), mLastItemSelected.getId(), bid);
            mLastItemSelected.setBidEntry(bid);
        }
    }

    private void initBidListFragment() {
        // Nothing is added when the intent carries no auction summary.
        mAuctionSummaryEntry = getIntent().getParcelableExtra(KEY_AUCTION);
        if (mAuctionSummaryEntry != null) {
            BidListFragment bidListFragment;
            boolean upcoming = mMode == UserAuctionBidsActivity.MODE_UPCOMING;
            if (mAuctionSummaryEntry != null) {
                bidListFragment = BidListFragment.newInstance(mAuctionSummaryEntry,
                        upcoming);
            } else {
                String auctionId = getIntent().getStringExtra(KEY_AUCTION_ID);
                bidListFragment = BidListFragment.newInstance(auctionId, upcoming);
            }
            onReplaceFragment(bidListFragment, false);
        }
    }

    /**
     * Three pages; each position 0, 1 or 2 is passed to BidListFragment as its mode, titled from
     * the all, won and lost string resources.
     */
    public class UserAuctionsBidsPageAdapter extends FragmentPagerAdapter {

        public UserAuctionsBidsPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            int mode = 0;
            switch (position) {
                case 0:
                    mode = 0;
                    break;
                case 1:
                    mode = 1;
                    break;
                case 2:
                    mode = 2;
                    break;
            }
            // When no auction summary came with the intent, the page is built from the
            // KEY_AUCTION_ID extra, which is also kept in mAuctionId.
            if (mAuctionSummaryEntry != null) {
                fragment = BidListFragment.newInstance(mAuctionSummaryEntry,
                        mode);
            } else {
                mAuctionId = getIntent().getStringExtra(KEY_AUCTION_ID);
                fragment = BidListFragment.newInstance(mAuctionId, mode);
            }
            return fragment;
        }

        @Override
        public String getPageTitle(int position) {
            String title = "";
            switch (position) {
                case 0:
                    title = getString(R.string.activity_livesales_lots_all);
                    break;
                case 1:
                    title = getString(R.string.activity_livesales_live_won);
                    break;
                case 2:
                    title = getString(R.string.activity_livesales_live_lost);
                    break;
            }
            return title;
        }

        @Override
        public int getCount() {
            return 3;
        }


    }

    /**
     * Receives the submit response: hides the toolbar progress, replaces the remembered lot's bid
     * with the returned one and updates its row through the presenter.
     */
    public void onEventMainThread(final BidSubmitResponseEvent bidSubmitResponseEvent) {
        setToolbarProgressBarVisibility(false);
        BidEntry newBidEntry = bidSubmitResponseEvent.getBidEntry();
        mLastItemSelected.setBidEntry(newBidEntry);
        mPresenter.updateItem(mLastItemSelectedPos, mLastItemSelected);
    }

    private void updateLastSelectedItem() {
        // A position above -1 means a lot was selected; its bid is then reloaded from the user's
        // registration for that lot's auction.
        if (mLastItemSelectedPos > -1) {
            UserController userController = BaseApplication.getAppInstance().getUserController();

            // With no profile, or below with no registration, the method returns early and the
            // presenter is not updated.
            if (userController.getUserProfile() == null) {
                return;
            }

            String auctionId = mLastItemSelected.getAuction().getId();
            RegistrationEntry auctionRegistration = userController.getAuctionRegistration(auctionId);

            if (auctionRegistration == null) {
                return;
            }

            // Every bid whose lot id matches is applied in turn, so with duplicates the last one
            // wins; with bids on lots A and B and B selected, B's bid is set.
            for (BidEntry be : auctionRegistration.getBids()) {
                String lotId = be.getLotId();
                if (lotId.equals(mLastItemSelected.getId())) {
                    mLastItemSelected.setBidEntry(be);
                }
            }
        }
        // Also reached with the entry unchanged when the position is -1 or below.
        mPresenter.updateItem(mLastItemSelectedPos, mLastItemSelected);
    }
}
