package com.fentazo.auctions.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.fentazo.auctions.GroupDetailsFragment;
import com.fentazo.auctions.LotItemReviewFragment;
import com.fentazo.auctions.R;
import com.fentazo.auctions.event.DeleteGroupErrorEvent;
import com.fentazo.auctions.event.DeleteGroupResponseEvent;
import com.fentazo.auctions.event.SetQuantityErrorEvent;
import com.fentazo.auctions.event.SetQuantityResponseEvent;
import com.fentazo.auctions.svc.err.ClientErrorWrapper;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.EitherOrEntry;
import com.fentazo.auctions.svc.node.Group;
import com.fentazo.auctions.svc.node.GroupEntry;
import com.fentazo.auctions.svc.node.RegistrationEntry;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.MenuDrawerActivity;

/**
 * An either/or bidding group of the user's bids: its lots and how many of them the user wants at
 * most. Saving sends the new quantity with the registration's either/or limits; deleting removes
 * the group. Either one reloads the profile and returns RESULT_OK.
 */
public class GroupDetailsActivity extends MenuDrawerActivity implements GroupDetailsFragment.Callbacks {

    public static final String ARG_SELECTED_GROUP_ENTRY = "com.fentazo.auctions.ui.selectedGroupEntry";
    public static final String ARG_AUCTION_LOT_SUMMARY_ENTRY = "com.fentazo.auctions.ui.auctionLotSummaryEntry";

    private GroupEntry mGroup;
    private AuctionLotSummaryEntry mLot;

    /** Shows the either/or group that the user's bid on the lot belongs to, as the registration holds it. */
    static Intent createIntent(Context context, AuctionLotSummaryEntry lot) {
        RegistrationEntry registration = BaseApplication.getAppInstance().getUserController()
                .getAuctionRegistration(lot.getAuction().getId());
        Intent intent = new Intent(context, GroupDetailsActivity.class);
        intent.putExtra(ARG_SELECTED_GROUP_ENTRY, registration.getEitherOr().getGroup(lot.getBidEntry().getGroupId()));
        intent.putExtra(ARG_AUCTION_LOT_SUMMARY_ENTRY, lot);
        return intent;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_base;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMenuDrawerEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.activity_title_group_details);

        mGroup = getIntent().getParcelableExtra(ARG_SELECTED_GROUP_ENTRY);
        mLot = getIntent().getParcelableExtra(ARG_AUCTION_LOT_SUMMARY_ENTRY);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment, GroupDetailsFragment.newInstance(mGroup, mLot))
                    .commit();
        }
    }

    private String getAuctionId() {
        return (mLot != null && mLot.getAuction() != null) ? mLot.getAuction().getId() : null;
    }

    @Override
    public void onSaveChangesButtonClick(Group group) {
        String auctionId = getAuctionId();
        RegistrationEntry registration = auctionId == null ? null : getUserController().getAuctionRegistration(auctionId);
        EitherOrEntry eitherOr = registration == null ? null : registration.getEitherOr();
        if (eitherOr == null) {
            finish();
            return;
        }
        GroupEntry stored = eitherOr.getGroup(group.getName());
        if (stored != null) {
            stored.setQuantity(group.getQuantity());
        }
        setToolbarProgressBarVisibility(true);
        getBidController().setQuantity(auctionId, eitherOr);
    }

    @Override
    public void onDeleteGroupButtonClick(Group group) {
        String auctionId = getAuctionId();
        if (auctionId == null) {
            finish();
            return;
        }
        getBidController().deleteGroup(auctionId, group instanceof GroupEntry ? (GroupEntry) group : mGroup);
    }

    @Override
    public void onCancelButtonClick(Group group) {
        finish();
    }

    @Override
    public void onContinueShoppingClick() {
        finish();
    }

    @Override
    public void onItemSelected(int position, AuctionLotSummaryEntry entry) {
        Intent intent = new Intent(this, ItemReviewSinglePaneActivity.class);
        intent.putExtra(ItemReviewBaseActivity.ARG_ITEM_TYPE, ItemReviewBaseActivity.ARG_ITEM_TYPE_LOT);
        intent.putExtra(LotItemReviewFragment.ARG_LOT_ITEM, entry);
        startActivity(intent);
    }

    private void onGroupChanged() {
        getUserController().refreshUserProfile();
        setResult(RESULT_OK);
        finish();
    }

    public void onEventMainThread(SetQuantityResponseEvent event) {
        onGroupChanged();
    }

    public void onEventMainThread(DeleteGroupResponseEvent event) {
        onGroupChanged();
    }

    public void onEventMainThread(SetQuantityErrorEvent event) {
        ClientErrorWrapper.showErrorCrouton(this, event.getError());
    }

    public void onEventMainThread(DeleteGroupErrorEvent event) {
        ClientErrorWrapper.showErrorCrouton(this, event.getError());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
