package com.fentazo.auctions;

import android.app.Activity;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentazo.auctions.databinding.FragmentGroupselectBinding;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.BidEntry;
import com.fentazo.auctions.svc.node.EitherOrEntry;
import com.fentazo.auctions.svc.node.Group;
import com.fentazo.auctions.svc.node.GroupEntry;
import com.fentazo.auctions.svc.node.RegistrationEntry;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.BaseFragment;
import com.fentazo.auctions.util.CurrencyUtils;
import com.fentazo.auctions.util.DefaultBuildRules;
import com.fentazo.auctions.util.ImageLoaderWrapper;

/**
 * Lets the user put an absentee bid into an either/or group: the lot at the top, then the user's
 * groups in this auction to pick from, and a button that names a new group.
 */
public class GroupSelectFragment extends BaseFragment implements View.OnClickListener {

    public static final String ARG_LOT = GroupSelectFragment.class.getName() + ".lot";

    /**
     * Implemented by the hosting activity.
     */
    public interface Callbacks {
        void onGroupSelected(Group group);

        void onNewGroupButtonClick(String newGroupName);
    }

    private Callbacks mCallbacks;
    private AuctionLotSummaryEntry mLot;
    private FragmentGroupselectBinding mBinding;
    private LinearLayout mGroupList;

    public static GroupSelectFragment newInstance(AuctionLotSummaryEntry lot) {
        GroupSelectFragment fragment = new GroupSelectFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_LOT, lot);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getAnalyticsScreenName() {
        return "GroupSelectScreen";
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!(activity instanceof Callbacks)) {
            throw new RuntimeException(activity.getClass().getSimpleName() + " must implement "
                    + Callbacks.class.getName());
        }
        mCallbacks = (Callbacks) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallbacks = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mLot = getArguments().getParcelable(ARG_LOT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_groupselect, container, false);
        mBinding.setColorManager(BaseApplication.getAppInstance().getBrandingController().getColorManager());

        if (mLot != null) {
            mBinding.lblLotNumber.setText(mLot.getLotIdentity());
            mBinding.lblLotTitle.setText(mLot.getTitle());
            mBinding.lblArtist.setText(mLot.getArtistName());
            if (mLot.getEstimateLow() != null) {
                mBinding.lblEstimate.setText(DefaultBuildRules.getInstance().getEstimateString(
                        mLot.getEstimateLow(), mLot.getEstimateHigh() == null ? mLot.getEstimateLow() : mLot.getEstimateHigh()));
            }
            if (mLot.getThumbnailUrl() != null) {
                ImageLoaderWrapper.getImageLoader().load(mLot.getThumbnailUrl()).into(mBinding.imgLotThumbnail);
            }
        }

        // The user's groups are listed under the new-group button.
        mGroupList = new LinearLayout(getActivity());
        mGroupList.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, R.id.view_placebid_chosengroup_button);
        mBinding.viewPlacebidGroupselectionLayout.addView(mGroupList, params);

        mBinding.viewPlacebidChosengroupButton.setOnClickListener(this);
        refreshGroupList();
        return mBinding.getRoot();
    }

    /**
     * Shows the lot's current bid and the groups again from the user's (refreshed) profile.
     */
    public void refreshGroupList() {
        if (mBinding == null || mLot == null) {
            return;
        }

        BidEntry bid = BaseApplication.getAppInstance().getUserController().getBidEntryFromRegistrationEntries(mLot);
        boolean hasBid = bid != null && !TextUtils.isEmpty(bid.getAbsenteeBid());
        mBinding.bidLayout.setVisibility(hasBid ? View.VISIBLE : View.GONE);
        if (hasBid) {
            mBinding.lblBid.setText(CurrencyUtils.getSimpleCurrencyString(bid.getAbsenteeBid(), mLot));
        }

        mGroupList.removeAllViews();
        RegistrationEntry registration = mLot.getAuction() == null ? null
                : BaseApplication.getAppInstance().getUserController().getAuctionRegistration(mLot.getAuction().getId());
        EitherOrEntry eitherOr = registration == null ? null : registration.getEitherOr();
        GroupEntry[] groups = eitherOr == null ? null : eitherOr.getGroups();
        if (groups == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (final GroupEntry group : groups) {
            if (TextUtils.isEmpty(group.getName())) {
                continue;
            }
            TextView row = (TextView) inflater.inflate(android.R.layout.simple_list_item_1, mGroupList, false);
            row.setText(getString(R.string.fragment_placebid_group) + " " + group.getName());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallbacks != null) {
                        mCallbacks.onGroupSelected(group);
                    }
                }
            });
            mGroupList.addView(row);
        }
    }

    /**
     * The new-group button asks for the group's name.
     */
    @Override
    public void onClick(View v) {
        final EditText nameView = new EditText(getActivity());
        nameView.setSingleLine(true);
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.details_absentee_bid_add_to_group)
                .setView(nameView)
                .setPositiveButton(R.string.btnOK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String name = nameView.getText().toString().trim();
                        if (!TextUtils.isEmpty(name) && mCallbacks != null) {
                            hideKeyboard();
                            mCallbacks.onNewGroupButtonClick(name);
                        }
                    }
                })
                .setNegativeButton(R.string.btnCancel, null)
                .show();
    }
}
