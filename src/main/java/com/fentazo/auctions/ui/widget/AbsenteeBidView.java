/*
 * Compound view that shows a lot's bid controls: place-bid, proxy-bid, edit and add-to-group
 * buttons plus the user's current bid and group. The layout variant is chosen at inflation from
 * the tenant rules, and every button click is routed through onClick to a Callbacks listener. The
 * mode field drives which buttons handleMode shows. Callers are expected to call getInfoFromBids
 * to load the bid entry, then showBidEntry and handleAuctionType, which read the stored bid and
 * value to set labels and visibility.
 */
package com.fentazo.auctions.ui.widget;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.automation.adapter.ColorBindingAdapter;
import com.fentazo.auctions.controller.UserController;
import com.fentazo.auctions.databinding.ViewItemPlacebidBinding;
import com.fentazo.auctions.databinding.ViewItemPlacebidPremiumBinding;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.BidEntry;
import com.fentazo.auctions.svc.node.CurrencyValue;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.CurrencyUtils;
import com.fentazo.auctions.util.TenantBuildRules;

public class AbsenteeBidView extends RelativeLayout implements View.OnClickListener {

    /**
     * Selects which set of buttons handleMode shows and whether edit clicks report a proxy bid.
     */
    public enum Mode {
        ABSENTEE_BID,
        PROXY_BID,
        PREMIUM_ABSENTEE_BID
    }

    /**
     * Receives every button press; with no listener set, clicks are ignored.
     */
    public interface Callbacks {
        public void onSubmitBidButtonClick(BidEntry bidEntry);
        public void onPlaceBidButtonClick();
        public void onProxyBidButtonClick();
        public void onAddToGroupButtonClick();
        public void onEditButtonClick(boolean isProxyBid);
    }

    private Button mPlaceBidButton;
    private Button mAddToGroupButton;
    private Button mEditButton;
    private Button mPremiumEditButton;
    private Button mPlaceProxyBidButton;
    private TextView mGroupTypeTextView;
    private TextView mBidTextView;
    private TextView mYourBidTextView;
    private RelativeLayout mAbsenteeLayout;
    private RelativeLayout mGroupBiddingLayout;
    /**
     * Starts in ABSENTEE_BID, so the initial displayPlaceBid call in initViews shows the plain
     * place-bid button.
     */
    private Mode mMode = Mode.ABSENTEE_BID;
    private Callbacks mCallbacks;
    private BidEntry mBidEntry;
    /**
     * Set only by setBid and read by handleAuctionType to print the outbid amount, so it stays
     * null until a non-empty bid has been set.
     */
    private CurrencyValue mCurrentBidValue;

    public AbsenteeBidView(Context context) {
        this(context, null, 0);
    }

    public AbsenteeBidView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsenteeBidView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initViews(context);
    }

    /**
     * Inflates and attaches the layout, caches each child view and registers this view as the
     * click listener for all five buttons, then shows the place-bid state.
     */
    public void initViews(Context context) {

        ColorManager colorManager = BaseApplication.getAppInstance().getBrandingController().getColorManager();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View root;
        // The tenant rule decides which of the two bound layouts is inflated; both get the same
        // colour manager so themed colours bind either way.
        if (TenantBuildRules.getInstance().hasPremiumLayout()) {
            ViewItemPlacebidBinding itemBinding = DataBindingUtil.inflate(inflater, R.layout.view_item_placebid, this, true);
            itemBinding.setColorManager(colorManager);
            root = itemBinding.getRoot();
        } else {
            ViewItemPlacebidPremiumBinding itemBinding = DataBindingUtil.inflate(inflater, R.layout.view_item_placebid_premium, this, true);
            itemBinding.setColorManager(colorManager);
            root = itemBinding.getRoot();
        }

        // Place Bid Button
        mPlaceBidButton = (Button) root.findViewById(R.id.view_item_placebid_button);
        mPlaceBidButton.setOnClickListener(this);

        // Proxy Bid Button
        mPlaceProxyBidButton = (Button) root.findViewById(R.id.view_item_placebid_proxybutton);
        mPlaceProxyBidButton.setOnClickListener(this);

        // Add to Group Button
        mAddToGroupButton = (Button) root.findViewById(R.id.view_item_placebid_addtogroup_button);
        mAddToGroupButton.setOnClickListener(this);

        // Edit Button
        mEditButton = (Button) root.findViewById(R.id.view_item_placebid_edit_button);
        mEditButton.setOnClickListener(this);

        // Bid
        mBidTextView = (TextView) root.findViewById(R.id.view_item_placebid_bid_textview);

        // Group
        mGroupTypeTextView = (TextView) root.findViewById(R.id.view_item_placebid_grouptype_textview);

        // Absentee and group bidding layouts
        mAbsenteeLayout = (RelativeLayout) root.findViewById(R.id.view_item_placebid_absentee_layout);
        mGroupBiddingLayout = (RelativeLayout) root.findViewById(R.id.view_item_placebid_group_layout);
        // Bid label
        mYourBidTextView = (TextView) root.findViewById(R.id.view_item_placebid_youbid_textview);

        // Edit Bid Button
        mPremiumEditButton = (Button) root.findViewById(R.id.view_item_editbid_button);
        mPremiumEditButton.setOnClickListener(this);

        displayPlaceBid();
    }

    // Forward button clicks to the callbacks
    @Override
    public void onClick(View v) {
        // All five buttons share this handler, so the view id selects the callback.
        if (mCallbacks != null) {

            switch (v.getId()) {
                case R.id.view_item_placebid_button:
                    mCallbacks.onPlaceBidButtonClick();
                    break;
                case R.id.view_item_editbid_button:
                case R.id.view_item_placebid_edit_button:
                    // Both edit buttons map to one callback, which is told whether the view is
                    // currently in proxy mode.
                    mCallbacks.onEditButtonClick(mMode == Mode.PROXY_BID);
                    break;
                case R.id.view_item_placebid_proxybutton:
                    mCallbacks.onProxyBidButtonClick();
                    break;
                case R.id.view_item_placebid_addtogroup_button:
                    mCallbacks.onAddToGroupButtonClick();
                    break;
            }
        }
    }

    public void displayPlaceBid() {
        // Show the bid buttons for the current mode and hide the absentee layout
        handleMode();
        mAbsenteeLayout.setVisibility(View.GONE);
    }

    /**
     * The premium mode keeps the absentee layout as it is and instead reveals the separate premium
     * edit button; both branches hide the two place-bid buttons.
     */
    public void displayAbsenteeBid() {
        if (mMode != Mode.PREMIUM_ABSENTEE_BID) {
            mAbsenteeLayout.setVisibility(View.VISIBLE);
            mPlaceBidButton.setVisibility(View.GONE);
            mPlaceProxyBidButton.setVisibility(View.GONE);
        } else {
            mPlaceBidButton.setVisibility(View.GONE);
            mPlaceProxyBidButton.setVisibility(View.GONE);

            mPremiumEditButton.setVisibility(View.VISIBLE);
        }
    }


    public void setBid(String newBid, String currencyCode) {
        // An empty or null bid leaves both the text and mCurrentBidValue unchanged from any
        // earlier call.
        if (!TextUtils.isEmpty(newBid)) {

                mCurrentBidValue = new CurrencyValue(newBid, currencyCode);
                mBidTextView.setText(CurrencyUtils.getSimpleCurrencyString(mCurrentBidValue));
        }
    }

    public void setGroup(String group) {
        // A null group means a single bid, so the button offers adding to a group; otherwise the
        // group id is formatted into the label.
        if (group == null) {
            mGroupTypeTextView.setText(R.string.details_absentee_bid_single);
            mAddToGroupButton.setText(R.string.details_absentee_bid_add_to_group);
        } else {
            mGroupTypeTextView.setText(getContext().getString(R.string.details_absentee_bid_group, group));
            // Offer to view the existing group
            mAddToGroupButton.setText(R.string.details_absentee_bid_view_group);
        }
    }

    public void setListener(Callbacks listener) {
        mCallbacks = listener;

        // A null listener also greys out the two place-bid buttons at 40% alpha and disables them.
        if (listener == null) {
            mPlaceBidButton.setEnabled(false);
            mPlaceBidButton.setAlpha(0.4f);
            mPlaceProxyBidButton.setEnabled(false);
            mPlaceProxyBidButton.setAlpha(0.4f);

        }
    }


    /**
     * Looks up the user's registration entry for this lot and caches it, so later showBidEntry and
     * getBidEntry calls use this result.
     */
    public BidEntry getInfoFromBids(AuctionLotSummaryEntry auctionLot) {

        UserController uc = BaseApplication.getAppInstance().getUserController();
        mBidEntry = uc.getBidEntryFromRegistrationEntries(auctionLot);
        return mBidEntry;
    }

    public void showBidEntry(AuctionLotSummaryEntry auctionLot) {

        // Depends on getInfoFromBids having run first; without a cached entry the place-bid state
        // is shown.
        if (mBidEntry == null) {
            AbsenteeBidView.this.displayPlaceBid();
        } else {
            setBid(mBidEntry.getAbsenteeBid(), auctionLot.getCurrencyCode());
            setGroup(mBidEntry.getGroupId());
            AbsenteeBidView.this.displayAbsenteeBid();
        }
    }

    public void handleAuctionType(AuctionLotSummaryEntry auctionLot) {

        // Does nothing when the label view is missing or the lot is null.
        if (mYourBidTextView != null && auctionLot != null) {
            if (mMode == Mode.PROXY_BID) {
                mYourBidTextView.setText(R.string.absentee_bidview_proxybid);
                mPlaceBidButton.setText(getResources().getString(R.string.view_item_placebid_proxy));
                mPlaceBidButton.setBackgroundResource(R.drawable.btn_placebid_proxy);
            } else {
                if (auctionLot.isTimedAuction()) {
                    // The outbid text needs an amount, so it is used only when a bid value was
                    // stored by setBid; otherwise the plain max-bid label is shown.
                    if (auctionLot.isUserOutbid() && mCurrentBidValue != null) {
                        mYourBidTextView.setText(String.format(getContext().getString(R.string.absentee_bidview_yourmaxbid_outbid), CurrencyUtils.getSimpleCurrencyString(mCurrentBidValue)));
                        mYourBidTextView.setMaxLines(2);
                        mBidTextView.setVisibility(View.GONE);
                    }else{
                        mBidTextView.setVisibility(View.VISIBLE);
                        mYourBidTextView.setText(R.string.absentee_bidview_yourmaxbid);
                    }
                    mPlaceBidButton.setText(getResources().getString(R.string.view_item_placebid));
                    mPlaceBidButton.setBackgroundResource(!TenantBuildRules.getInstance().hasPremiumLayout() ? R.drawable.btn_placebid : R.drawable.btn_placebid_premium);
                    mPlaceBidButton.setTextColor(getResources().getColor(R.color.white));
                } else {
                    mYourBidTextView.setText(R.string.absentee_bidview_youbid);
                    mPlaceBidButton.setText(getResources().getString(R.string.view_item_placebid_live));
                    mPlaceBidButton.setBackgroundResource(!TenantBuildRules.getInstance().hasPremiumLayout() ? R.drawable.btn_placebid : R.drawable.btn_placebid_premium);
                }

                // Reapplies the brand colour after the background resource above replaced it.
                ColorManager colorManager = BaseApplication.getAppInstance().getBrandingController().getColorManager();
                ColorBindingAdapter.setThemedBackground(mPlaceBidButton, colorManager);
            }
        }
    }

    public BidEntry getBidEntry() { return mBidEntry; }

    public void hideGroupBidding() {

        mGroupBiddingLayout.setVisibility(GONE);
    }

    /**
     * Changing the mode immediately updates button visibility, but leaves the absentee layout as
     * it was.
     */
    public void setMode(Mode mode) {
        mMode = mode;
        handleMode();
    }

    public Mode getMode() { return mMode; }

    private void handleMode() {
        switch (mMode) {
            // ABSENTEE_BID has no break and falls through, so it shares the premium case's
            // visibility settings.
            case ABSENTEE_BID:
                // place bid button is visible for absentee bidding
            case PREMIUM_ABSENTEE_BID:
                mPlaceBidButton.setVisibility(View.VISIBLE);

                mPremiumEditButton.setVisibility(View.GONE);
                mPlaceProxyBidButton.setVisibility(View.GONE);
                break;
            // Proxy mode swaps the two place-bid buttons and leaves the premium edit button's
            // visibility unchanged.
            case PROXY_BID:
                mPlaceBidButton.setVisibility(View.GONE);
                mPlaceProxyBidButton.setVisibility(View.VISIBLE);
        }
    }
}
