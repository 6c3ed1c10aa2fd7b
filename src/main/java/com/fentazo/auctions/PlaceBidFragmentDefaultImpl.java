/*
 * Default place-bid screen: it shows the lot header, the bid amount field and the chosen bidding
 * group, and reports user actions to the hosting activity through PlaceBidFragment.Callbacks.
 * initViews reads the lot and group from the argument array and hides group selection unless the
 * tenant allows group bidding. The first onResume looks up an existing bid in the user's auction
 * registration to prefill the amount and group, and then the group label is refreshed. The amount
 * is sent out normalized to two decimals on each button click and on every pause. onAttach binds
 * the callbacks and onDetach clears them.
 */
package com.fentazo.auctions;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentazo.auctions.controller.UserController;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.BidEntry;
import com.fentazo.auctions.svc.node.GroupEntry;
import com.fentazo.auctions.svc.node.RegistrationEntry;
import com.fentazo.auctions.util.CurrencyUtils;
import com.fentazo.auctions.util.DefaultBuildRules;
import com.fentazo.auctions.util.ImageLoaderWrapper;
import com.fentazo.auctions.util.TenantBuildRules;

public class PlaceBidFragmentDefaultImpl extends PlaceBidFragment implements View.OnClickListener {
    
    private Button mSelectButton;
    private Button mPlaceBidButton;
    private EditText mAmountEditText;
    private TextView mGroupTextView;
    
    /**
     * The declared return type is PlaceBidFragment, and the built object may be a different
     * subclass, so callers must not assume this type.
     */
    public static PlaceBidFragment newInstance(GroupEntry groupEntry, AuctionLotSummaryEntry auctionEntry) {
        
        // The base class picks the branded or default implementation, which has the view.
        return PlaceBidFragment.newInstance(groupEntry, auctionEntry);
    }

    private TextView mEstimateTextView;

    private TextView mTitleTextView;

    private TextView mAuthorTextView;

    private TextView mLotNumberTextView;

    private ImageView mAuctionImageView;

    private boolean mBidInfoLoaded;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        
        View view = inflater.inflate(R.layout.fragment_placebid, container, false);
        getActivity().setTitle(getString(R.string.fragment_placebid_placebid));
        initViews(view);

        return view;
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        
        // If the activity does not implement Callbacks, the stack trace is printed and mCallbacks
        // stays null.
        try {
            mCallbacks = (PlaceBidFragment.Callbacks)activity;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void onClick(View view) {
        
        switch (view.getId()) {
            // The current amount is pushed to the activity before the activity is asked to open
            // group selection, so it holds the typed amount before the selection opens.
            case R.id.view_placebid_chosengroup_button:
                mCallbacks.onUpdateBid(getTextFromBidInput());
                mCallbacks.onSelectButtonClick();
                break;
            case R.id.view_placebid_button:
                mCallbacks.onPlaceBidClick(getTextFromBidInput());
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Bid lookup runs only on the first resume, so later resumes keep the user's amount and group.
        if (!mBidInfoLoaded) {
            getInfoFromBids();
            mBidInfoLoaded = true;
        }
        // The group label is re-rendered on every resume, including a group that getInfoFromBids
        // may have just built.
        setGroupEntry(mGroupEntry);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // The normalized amount is sent to the activity on every pause. mCallbacks is null after
        // onDetach, or when the activity lacks Callbacks.
        if (mCallbacks != null) {
            mCallbacks.onUpdateBid(getTextFromBidInput());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        
        mCallbacks = null;
    }
    
    @Override
    protected String getAnalyticsScreenName() {
        return null;
    }
    
    @Override
    public void setGroupEntry(Parcelable group) {
        mGroupEntry = (GroupEntry)group;
        setGroup(mGroupEntry);
    }
    
    /**
     * Initializes the views in this view.
     * 
     * @param view
     *            The view that holds this view.
     */
    protected void initViews(View view) {

        mSelectButton = (Button) view.findViewById(R.id.view_placebid_chosengroup_button);
        mSelectButton.setOnClickListener(this);

        mPlaceBidButton = (Button) view.findViewById(R.id.view_placebid_button);
        mPlaceBidButton.setOnClickListener(this);

        mEstimateTextView = (TextView) view.findViewById(R.id.vieW_auctioninfo_estimate_textview);
        mTitleTextView = (TextView) view.findViewById(R.id.view_auctioninfo_title_textview);
        mAuthorTextView = (TextView) view.findViewById(R.id.view_auctioninfo_author_textview);
        mLotNumberTextView = (TextView) view.findViewById(R.id.view_auctioninfo_lotnumber_textview);
        mAuctionImageView = (ImageView) view.findViewById(R.id.view_auctioninfo_image);
        mAmountEditText =  (EditText) view.findViewById(R.id.view_placebid_bid_edittext);
        mGroupTextView =  (TextView) view.findViewById(R.id.view_placebid_chosengroup_textview);
        
        // Every factory stores a two-slot array here, with the lot at index 0 and the group at
        // index 1. The auction-summary factory stores {null, null}, so the header stays empty and
        // the group label shows the no-group text.
        Parcelable[] parcelables = getArguments().getParcelableArray(PARCELABLES_KEY);

        setHeader(parcelables[AUCTION_DETAIL_KEY]);
        setGroup(parcelables[GROUP_KEY]);
        
        enableGroupLayout(view);

    }

    protected void setHeader(Parcelable parcelable) {
        
        mAuctionLotSummaryEntry = (AuctionLotSummaryEntry)parcelable;
        
        if (mAuctionLotSummaryEntry != null) {
            mEstimateTextView.setText(DefaultBuildRules.getInstance().getEstimateString(mAuctionLotSummaryEntry.getEstimateLow(), mAuctionLotSummaryEntry.getEstimateHigh()));
            mTitleTextView.setText(mAuctionLotSummaryEntry.getTitle());
            mAuthorTextView.setText(mAuctionLotSummaryEntry.getArtistName());
            mLotNumberTextView.setText(mAuctionLotSummaryEntry.getLotIdentity());
            ImageLoaderWrapper.getImageLoader()
                   .load(mAuctionLotSummaryEntry.getThumbnailUrl()).into(mAuctionImageView);
        }
    }
    
    /**
     * A null group or a null name gives the no-group text; otherwise the label, a space and the
     * name are shown. For example, a bid-derived group with the name "" shows the label and a
     * trailing space. The text update is skipped while the text view does not exist yet.
     */
    protected void setGroup(Parcelable parcelable) {
        
        mGroupEntry = (GroupEntry)parcelable;
        
        if (mGroupTextView != null) {
            if (mGroupEntry != null && mGroupEntry.getName() != null) {
                mGroupTextView.setText(getString(R.string.fragment_placebid_group) + " " + mGroupEntry.getName());
            } else {
                mGroupTextView.setText(getString(R.string.fragment_placebid_nogroup));
            }
        }
    }
    
    /*
     * Get the value of the bid amount entered by the user.
     */
    protected String getTextFromBidInput() {
        String amountString = mAmountEditText.getText().toString();
        // The raw text is first padded or cut to two decimals, then validated and formatted
        // against a range of 0.0 to 9.999999999999E10.
        String validatedAmount = CurrencyUtils.validateAndFormatPriceString(adjustAmount(amountString), 0.0, 9.999999999999E10, false);
        return validatedAmount;

    }

    /**
     * The amount is split on dots and at most the first two parts are kept. Traces: "12.345"
     * becomes "12.34" (cut, not rounded), "12.5" becomes "12.50", "12" or "12." becomes "12.00",
     * ".5" becomes ".50", "1.2.3" becomes "1.20", and "" becomes ".00". "." becomes "0.00" because
     * split drops the trailing empty strings and leaves no parts.
     */
    private String adjustAmount(String amount) {
        String[] splittedAmount = amount.split("\\.");
        if (splittedAmount.length > 1) {
            String decimals = splittedAmount[1];
            if (decimals.length() > 2) {
                decimals = decimals.substring(0, 2);
            } else {
                int difference = 2 - decimals.length();
                if(difference > 0) {
                    for (int i = 0; i < difference; i++) {
                        decimals += "0";
                    }
                }
            }
            splittedAmount[1] = decimals;
            amount = splittedAmount[0] + "." + splittedAmount[1];
        } else {
            if (splittedAmount.length == 1) {
                amount = splittedAmount[0] + ".00";
            } else {
                amount = "0.00";
            }
        }
        return amount;
    }

    /*
     * Determine if the current user has already bid on this item.  If they have, update the group field.
     */
    public GroupEntry getInfoFromBids() {

        // The factory that takes an auction summary leaves mAuctionLotSummaryEntry null: no lot, no bid.
        UserController controller = getUserController();

        //Return null if not logged in
        if (controller.getUserProfile() == null || mAuctionLotSummaryEntry == null) {
            // With no logged-in profile or no lot, null is returned and mGroupEntry is left
            // untouched.
            return null;
        }

        //Get Registration for this auction
        RegistrationEntry registration = controller.getAuctionRegistration(mAuctionLotSummaryEntry.getAuction().getId());
        // Without a registration for the lot's auction, the group taken from the arguments is
        // returned unchanged.
        if(registration != null) {

            //Loop through bids in registration to retrieve groupId from bid for this item.
            for (BidEntry bidEntry : registration.getBids()) {
                // Each matching bid overwrites the group and the amount, so the last match in the
                // list wins. The amount field gets the string form of the absentee bid.
                if (bidEntry.getLotId().equals(mAuctionLotSummaryEntry.getId())) {

                    //Use the bid's group; the name is left blank.
                    mGroupEntry = new GroupEntry(bidEntry.getGroupId(), "", 1);
                    if (mAmountEditText != null) {
                        mAmountEditText.setText("" + bidEntry.getAbsenteeBid());
                    }

                }
            }
        }
        return mGroupEntry;
    }

    private void enableGroupLayout(View view) {
        TextView  groupTitleTextView = (TextView) view.findViewById(R.id.view_placebid_group_textview);
        RelativeLayout groupLayout =
                (RelativeLayout) view.findViewById((R.id.view_placebid_groupselection_layout));
        // The group title and the selection layout are shown or hidden together, following the
        // tenant's group bidding flag.
        if (TenantBuildRules.getInstance().isGroupBiddingEnabled()) {
            groupTitleTextView.setVisibility(View.VISIBLE);
            groupLayout.setVisibility(View.VISIBLE);
        } else {
            groupTitleTextView.setVisibility(View.GONE);
            groupLayout.setVisibility(View.GONE);
        }
    }


}
