/*
 * Runs the bid-entry flow on top of the shared base and adds an optional countdown for timed
 * auctions. On first creation it builds a place-bid fragment in proxy or absentee mode and pushes
 * it onto the back stack. Choosing a group swaps in a group-select fragment. The back-stack
 * listener finishes the activity when the stack empties; otherwise it binds the visible place-bid
 * fragment to the current group. A one-second CountDownTimer updates either a time-left view for
 * premium users or the toolbar subtitle, and is cancelled on stop and rebuilt on start.
 */
package com.fentazo.auctions.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.fentazo.auctions.GroupSelectFragment;
import com.fentazo.auctions.PlaceBidFragment;
import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.svc.node.Group;
import com.fentazo.auctions.svc.node.GroupEntry;
import com.fentazo.auctions.ui.widget.TimeLeftView;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.CroutonWrapper;
import com.fentazo.auctions.util.DateUtils;

/**
 * PlaceBidActivity handles user proxy/absentee bidding
 * and group bids. The activity hosts the place bid and group select fragments.
 */
public class PlaceBidActivity extends PlaceBidBaseActivity implements PlaceBidFragment.Callbacks, GroupSelectFragment.Callbacks {

    /**
     * Stays null until setupTimer runs; onStart uses non-null as the sign that a countdown should
     * be rebuilt.
     */
    private CountDownTimer mTimeLeftCountDownTimer;
    /**
     * Assigned in onCreate only for a timed auction on first creation, and used by the visibility
     * and time-left helpers below.
     */
    private TimeLeftView mTimeLeftView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the base found no lot in the launch extras, no fragment or timer is set up.
        if (mAuctionLotDetailEntry != null) {

            if (savedInstanceState == null) {
                // MODE_PROXY maps to a proxy bid, and any other mode value maps to an absentee
                // bid.
                mPlaceBidFragment = PlaceBidFragment.newInstance(mSelectedGroup, mAuctionLotDetailEntry, mMode == MODE_PROXY ? PlaceBidFragment.MODE_PROXY_BID : PlaceBidFragment.MODE_ABSENTEE_BID);

                if (mAuctionLotDetailEntry != null && mAuctionLotDetailEntry.isTimedAuction()) {
                    mTimeLeftView = (TimeLeftView) findViewById(R.id.timeLeftView);

                    setTimeLeftUiVisibility(true);
                    // The countdown runs only if the auction has started and the lot is not closed
                    // without extension. A closed lot with extended time still counts down, while
                    // a closed lot without extension, or an auction not yet started, hides the
                    // time-left UI.
                    if (!(mAuctionLotDetailEntry.isAuctionClosed() && !mAuctionLotDetailEntry.hasExtendedTime())
                            && mAuctionLotDetailEntry.getAuction().isStarted()) {
                        setupTimer();
                    } else {
                        setTimeLeftUiVisibility(false);
                    }

                }
                // Adding to the back stack means the first back press pops this fragment and
                // empties the stack, and the listener then finishes the activity.
                getSupportFragmentManager().beginTransaction().replace(
                        R.id.fragment, mPlaceBidFragment)
                        .addToBackStack(null).commit();

            } else {
                // Fragments are restored by the fragment manager, so only the selected group and
                // amount are read back here.
                mSelectedGroup = savedInstanceState.getParcelable(GROUP_KEY);
                mAmount = savedInstanceState.getString(AMOUNT_KEY);
            }
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // A timer cancelled on stop is built again from the lot's remaining time.
        if (mTimeLeftCountDownTimer != null) {
            setupTimer();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The timer keeps ticking against views after the activity stops, so it is cancelled here;
        // it is recreated when the activity starts again.
        if (mTimeLeftCountDownTimer != null) {
            mTimeLeftCountDownTimer.cancel();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {

        final ColorManager colorManager = BaseApplication.getAppInstance().getBrandingController().getColorManager();
        final boolean isWhiteToolbar = colorManager.isUsingWhiteTheme();

        // A white-themed toolbar gets the dark menu variant, and any other theme gets the standard
        // menu.
        getMenuInflater().inflate(isWhiteToolbar ? R.menu.place_bid_dark : R.menu.place_bid, menu);

        colorizeToolbar();

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.menu_bidding_info:
                startStaticPageActivity();
                break;
        }

        // Returns true for every item, handled or not, so no item reaches the superclass handler.
        return true;
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);

        // The last attached fragment is tracked for the base's event handlers, and a newly
        // attached place-bid fragment gets the current group at once.
        mAttachedFragment = fragment;
        if (mAttachedFragment instanceof PlaceBidFragment) {
            mPlaceBidFragment = (PlaceBidFragment) mAttachedFragment;
            mPlaceBidFragment.setGroupEntry(mSelectedGroup);
        }
    }

    @Override
    public void onSelectButtonClick() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        // Replacing rather than adding keeps one fragment in the container, and the back-stack
        // entry lets back return to the place-bid fragment.
        fragmentTransaction.replace(R.id.fragment, GroupSelectFragment
                .newInstance(mAuctionLotDetailEntry));
        // Add the transaction to the back stack so the user can navigate back
        fragmentTransaction.addToBackStack(null);

        // Commit the transaction
        fragmentTransaction.commit();
    }

    @Override
    public void onLoginToPlaceBid() {}

    @Override
    public void onGroupSelected(Group group) {
        // Reject bids that are not positive
        if (!mAmount.isEmpty() && Double.valueOf(mAmount) <= 0) {
            // The bid is too small, notify the user
            CroutonWrapper.showAlert(this, getString(R.string.activity_placebid_bidtoosmall));
        } else {
            // The cast assumes the selected group is a GroupEntry; any other Group type would
            // throw ClassCastException.
            mSelectedGroup = (GroupEntry) group;
            // Bid is big enough, set selected group and show place bid
            mPlaceBidFragment.setGroupEntry(mSelectedGroup);
            // Popping the group-select entry returns to the place-bid fragment, and the listener
            // binds the group to it again.
            onBackPressed();
        }
    }

    @Override
    public void showGroupDetails() {
        Intent intent = new Intent(this, GroupDetailsActivity.class);
        // A group name that is null or the literal text "null" skips the details screen, but the
        // activity finishes in either case.
        if(mSelectedGroup.getName() != null && !"null".equals(mSelectedGroup.getName())){
            intent.putExtra(GroupDetailsActivity.ARG_AUCTION_LOT_SUMMARY_ENTRY,
                    mAuctionLotDetailEntry);
            intent.putExtra(GroupDetailsActivity.ARG_SELECTED_GROUP_ENTRY,
                    mSelectedGroup);
            startActivity(intent);
        }
        finish();
    }

    /**
     * The base onCreate calls this method, so this listener is registered instead of the base
     * version.
     */
    @Override
    protected void setUpBackStackListener() {
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {

            @Override
            public void onBackStackChanged() {
                FragmentManager fm = getSupportFragmentManager();
                if (fm != null) {
                    final int backStackCount = fm.getBackStackEntryCount();
                    if (backStackCount == 0) {
                        PlaceBidActivity.this.finish();
                    } else {
                        // The fragment now shown in the container (each step replaces the last,
                        // so the fragment list holds only the visible one).
                        mAttachedFragment = fm.findFragmentById(R.id.fragment);
                        if (mAttachedFragment instanceof PlaceBidFragment) {
                            mPlaceBidFragment = (PlaceBidFragment) mAttachedFragment;
                            mPlaceBidFragment.setGroupEntry(mSelectedGroup);
                        }
                    }
                }
            }
        });
    }

    protected void startStaticPageActivity() {
        final Intent i = new Intent(this, WebViewActivity.class);
        i.putExtra(WebViewActivity.ARG_MENU_DRAWER_ENABLED, false);
        // The page key tells WebViewActivity which static page to load.
        i.putExtra(WebViewActivity.ARG_PAGE, "how-bidding-works");
        startActivity(i);
    }

    private void setupTimer() {

        // The old timer is cancelled before a new one replaces it, so two timers never write to
        // the same view.
        if (mTimeLeftCountDownTimer != null) {
            mTimeLeftCountDownTimer.cancel();
        }

        if (mAuctionLotDetailEntry.isTimedAuction() && mAuctionLotDetailEntry.isAuctionClosed() && mAuctionLotDetailEntry.hasExtendedTime()) {
        }
        // Counts down from the lot's remaining time at the moment of the call, ticking every 1000
        // ms. For example, 90000 ms left gives about 90 ticks before onFinish hides the time-left
        // UI.
        final long millisUntilFinished = mAuctionLotDetailEntry.getTimeLeftInMillis();
        mTimeLeftCountDownTimer = new CountDownTimer(millisUntilFinished, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                setTimeLeft(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                setTimeLeftUiVisibility(false);
            }
        }.start();
    }

    private void setTimeLeftUiVisibility(boolean visible) {
        // The view shows only when the user is premium and visible is true; non-premium users
        // never see it and get the subtitle instead.
        mTimeLeftView.setVisibility(isPremium() && visible ? View.VISIBLE : View.GONE);
        if (!visible) {
            // Clearing the subtitle removes the text that non-premium users see.
            getSupportActionBar().setSubtitle(null);
        }
    }

    private void setTimeLeft(long time) {
        if (isPremium()) {
            mTimeLeftView.setTime(time);
        } else {
            // For non-premium users, the remaining milliseconds are turned into readable text and
            // placed in the subtitle through the resource template.
            getSupportActionBar().setSubtitle(String.format(getString(R.string.auction_time_left), DateUtils.convertDateToTimeLeftString(time)));
        }
    }
}
