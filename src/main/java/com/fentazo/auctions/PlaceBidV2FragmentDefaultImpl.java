/*
 * Shows one auction lot's header, the user's current bid and a tappable list of allowed bid
 * amounts, and passes place, update, delete and group-select taps to mCallbacks. initViews reads
 * the lot and group from the fragment arguments, builds the list adapter over mAmounts, then calls
 * setCurrentBid, which leads through refreshBidList and refreshAmounts to a restart of loader 0.
 * onLoadFinished then fills mAmounts and preselects a row, or offers a retry dialog when the list
 * is empty. Between onStart and onStop the fragment listens on the default event bus and on the
 * timed-auction socket bus. A profile refresh reloads the bid and the list and normally closes the
 * activity, and an end event for this lot always closes it.
 */
package com.fentazo.auctions;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentazo.auctions.adapter.PlaceBidListAdapter;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.controller.UserController;
import com.fentazo.auctions.databinding.FragmentPlacebidV2Binding;
import com.fentazo.auctions.event.UserProfileRefreshedEvent;
import com.fentazo.auctions.svc.api.timed.TimedAuctionEvent;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.BidEntry;
import com.fentazo.auctions.svc.node.CurrencyValue;
import com.fentazo.auctions.svc.node.GroupEntry;
import com.fentazo.auctions.svc.node.RTAuctionLotEnd;
import com.fentazo.auctions.svc.node.TimedAuctionBidEntry;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.CroutonWrapper;
import com.fentazo.auctions.util.CurrencyUtils;
import com.fentazo.auctions.util.DefaultBuildRules;
import com.fentazo.auctions.util.PlaceBidListLoader;
import com.fentazo.auctions.util.TenantBuildRules;
import com.fentazo.auctions.util.Utils;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own loader callbacks for loader id 0, which yields bid amounts as decimal strings.
 */
public class PlaceBidV2FragmentDefaultImpl extends PlaceBidFragmentDefaultImpl implements LoaderManager.LoaderCallbacks<List<String>> {

    protected ProgressBar mProgressBar;
    protected TextView mGroupTextView;
    protected RelativeLayout mGroupBiddingLayout;
    protected Button mSelectButton;

    protected TextView mArtistTextView;
    protected TextView mLotNumberTextView;
    protected ImageView mThumbnailImageView;
    protected TextView mLotTitleTextView;
    protected TextView mEstimateTextView;
    protected ListView mPriceListView;
    protected ProgressBar mListProgressBar;

    protected TextView mCurrentBidTextView;
    protected LinearLayout mBidLayout;
    protected LinearLayout mDeleteContainer;

    protected Button mUpdateButton;
    protected Button mPlaceBidButton;
    protected Button mDeleteButton;

    protected PlaceBidListAdapter mPlaceBidListAdapter;
    /**
     * Cleared in refreshAmounts and refilled in fillListWithAmounts. onClick reads entries by the
     * adapter's selected index, and getSelectionIndexForAmount parses each entry as a BigDecimal.
     */
    protected List<String> mAmounts = new ArrayList<String>();

    /**
     * These keys link refreshAmounts, which writes the loader arguments, to onCreateLoader, which
     * reads them, so both sides must use the same strings.
     */
    private final String ARG_AUCTION_LOT_SUMMARY = "auctionLotSummary";
    private final String ARG_BASE_BID = "baseBid";
    private final String ARG_ABSENTEE_BID = "absenteeBid";

    protected int mSelectedPosition;

    /**
     * The user's absentee bid amount, or null when there is none. setBidEntryText writes it, and
     * it feeds both the base bid sent to the loader and the preselected row.
     */
    protected String mAbsenteeBid;

    /**
     * True when the lot already carried a bid entry as the views were built, which switches the
     * title to edit mode.
     */
    protected boolean mIsEditing;

    /**
     * Set only by the Yes button of the empty-list dialog. The next UserProfileRefreshedEvent
     * reads it to keep the screen open and reload instead of finishing, and then clears it.
     */
    private boolean mIsBidListNeedToBeRefreshed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null here, so onCreateLoader builds a loader without lot data. Real loads
        // come from restartLoader in refreshAmounts.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        FragmentPlacebidV2Binding binding = DataBindingUtil.inflate(inflater, R.layout
                .fragment_placebid_v2, container, false);
        ColorManager colorManager = BaseApplication.getAppInstance().getBrandingController().getColorManager();
        binding.setColorManager(colorManager);
        View v = binding.getRoot();

        getActivity().setTitle(getString( R.string.fragment_placebid_placebid ));

        // The mode is later copied into the loader arguments, where MODE_PROXY_BID turns on the
        // loader's proxy flag.
        mMode = getArguments().getInt( MODE_KEY, MODE_ABSENTEE_BID );

        initViews( v );

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration on both buses lets the onEventMainThread handlers receive profile and
        // timed-auction events. It must stay paired with the unregister calls in onStop.
        EventBus.getDefault().register( this );
        EventBus eventBus = BaseApplication.get(getActivity()).getTimedAuctionSocketEventBus();
        eventBus.register( this );
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister( this );
        EventBus eventBus = BaseApplication.get(getActivity()).getTimedAuctionSocketEventBus();
        eventBus.unregister(this);
    }

    @Override
    public void initViews( View v ) {
        // Order matters here. The select button and the header and group views must be found
        // before setHeader and setGroup run, because those methods write into them. setHeader also
        // sets mAuctionLotSummaryEntry, which the adapter and the button label below rely on.
        mSelectButton = (Button)v.findViewById( R.id.btnSelectGroup );
        mSelectButton.setOnClickListener( this );

        mArtistTextView = (TextView)v.findViewById( R.id.lblArtist );
        mLotNumberTextView = (TextView)v.findViewById(R.id.lblLotNumber);
        mLotTitleTextView = (TextView)v.findViewById(R.id.lblLotTitle);
        mEstimateTextView = (TextView)v.findViewById(R.id.lblEstimate);
        mCurrentBidTextView = (TextView)v.findViewById( R.id.lblCurrentBid );
        mPriceListView = (ListView)v.findViewById( R.id.listViewPrices );
        mThumbnailImageView = (ImageView)v.findViewById(R.id.imgLotThumbnail);
        mBidLayout = (LinearLayout)v.findViewById( R.id.bidLayout );

        mProgressBar = (ProgressBar)v.findViewById( R.id.progressBar );
        mDeleteContainer = (LinearLayout)v.findViewById( R.id.containerDelete );

        mUpdateButton = (Button)v.findViewById( R.id.btnUpdateBid );
        // This layout may leave out the update button, so it is only wired when present.
        if ( mUpdateButton != null ) {
            mUpdateButton.setOnClickListener( this );
        }
        mPlaceBidButton = (Button)v.findViewById( R.id.btnPlaceBid );
        mPlaceBidButton.setOnClickListener( this );
        mDeleteButton = (Button)v.findViewById( R.id.btnDeleteBid );
        mDeleteButton.setOnClickListener( this );

        mListProgressBar = (ProgressBar)v.findViewById( R.id.listProgressBar );

        mProgressBar = (ProgressBar)v.findViewById( R.id.progressBar );

        // Both the lot summary and the group come from one parcelable array, indexed by the
        // AUCTION_DETAIL_KEY and GROUP_KEY positions.
        Parcelable [] parcelables = getArguments().getParcelableArray(PARCELABLES_KEY);
        setHeader( parcelables[AUCTION_DETAIL_KEY] );
        mGroupTextView = (TextView)v.findViewById(R.id.lblGroup);
        setGroup( parcelables[GROUP_KEY] );


        if ( TenantBuildRules.getInstance().isAdvanceBiddingEnabled() ) {
            // With advance bidding, the place button's label tells a timed auction apart from a
            // live one.
            mPlaceBidButton.setText( mAuctionLotSummaryEntry.isTimedAuction() ? getString( R.string.view_item_placebid ) :
                    getString( R.string.view_item_placebid_live ) );
        }

        mPlaceBidListAdapter = new PlaceBidListAdapter( getActivity(), mAuctionLotSummaryEntry.getAuction(), mAmounts );
        mPriceListView.setAdapter( mPlaceBidListAdapter);
        mPriceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter keeps the selected row, and onClick later reads the chosen amount
                // from that adapter position.
                mSelectedPosition = position;
                mPlaceBidListAdapter.setSelectedPricePosition( position );
                mPlaceBidListAdapter.notifyDataSetChanged();
            }
        });
        mPriceListView.setStackFromBottom( false );

        // Starts the first load of bid amounts for this lot.
        setCurrentBid();

        BidEntry bidEntry = mAuctionLotSummaryEntry.getBidEntry();
        mIsEditing =  bidEntry != null ;
        if ( mIsEditing ) {
            getBaseActivity().setTitle( getString( R.string.fragment_placebid_editbid ) );

            // A bid counts as timed when the whole auction is timed, or when a timed-then-live
            // auction holds a bid marked timed. Only non-timed bids can be deleted, and only when
            // the build rules allow it.
            boolean isTimedBid = mAuctionLotSummaryEntry.isTimedAuction() ||
                    ( mAuctionLotSummaryEntry.isTimedThenLiveAuction() && bidEntry.isTimedBid() );

            if ( !isTimedBid && DefaultBuildRules.getInstance().isAllowingDeletingBids()) {
                mDeleteButton.setVisibility( View.VISIBLE );
                if ( mDeleteContainer != null ) {
                    mDeleteContainer.setVisibility( View.VISIBLE );

                    // When the delete container exists, the update button takes the place of the
                    // place-bid button while editing.
                    mUpdateButton.setVisibility( View.VISIBLE );
                    mPlaceBidButton.setVisibility( View.GONE );
                }
            }
        }

        mGroupBiddingLayout = (RelativeLayout)v.findViewById(R.id.layoutGroupBidding);
        if ( TenantBuildRules.getInstance().isGroupBiddingEnabled()  ) {
            mGroupBiddingLayout.setVisibility( View.VISIBLE );
        } else {
            mGroupBiddingLayout.setVisibility( View.GONE );
        }

        //Show or hide the image disclaimer
        View disclaimer = v.findViewById(R.id.lblDisclaimer);
        if ( disclaimer != null ) {
            disclaimer.setVisibility(TenantBuildRules.getInstance()
                    .isImageDisclaimerVisible() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the amounts each time the fragment resumes. restartLoader replaces any earlier
        // request, so the load started in initViews is superseded.
        setCurrentBid();
    }

    @Override
    public void onClick( View view ) {
        switch ( view.getId() ) {
            // Update and place share one path. The amount string at the adapter's selected index
            // goes to the callback, and the progress bar then stays visible until a
            // UserProfileRefreshedEvent hides it.
            case R.id.btnUpdateBid:
            case R.id.btnPlaceBid: {
                boolean isRegistered = AuthController.getInstance().isRegistered();
                if ( isRegistered ) {
                    int index = mPlaceBidListAdapter.getSelectedPricePosition();
                    // Guards against no selection (-1) and against a list that has not loaded yet,
                    // showing an alert instead of bidding.
                    if (index > -1 && mAmounts.size() > 0) {
                        mCallbacks.onPlaceBidClick(mAmounts.get(index));
                        mProgressBar.setVisibility(View.VISIBLE);
                    } else {
                        CroutonWrapper.showAlert(getActivity(), getString(R.string.select_place_bid));
                    }
                } else {
                    // Unregistered users are sent to login instead of bidding.
                    mCallbacks.onLoginToPlaceBid( );
                }
                break;
            }
            case R.id.btnDeleteBid:
                boolean isRegistered = AuthController.getInstance().isRegistered();
                if ( isRegistered ) {
                    // Delete also requires registration. The callback is only called when
                    // mCallbacks is set.
                    if ( mCallbacks != null ) {
                        mCallbacks.onDeleteBid();
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                } else {
                    mCallbacks.onLoginToPlaceBid( );
                }
                break;
            case R.id.btnSelectGroup:
                mCallbacks.onSelectButtonClick( );
                break;

            default:
                break;

        }
    }

    @Override
    protected void setHeader( Parcelable parcelable ) {
        // The header views are filled only when the cast gives a non-null lot summary.
        mAuctionLotSummaryEntry = (AuctionLotSummaryEntry)parcelable;
        if (mAuctionLotSummaryEntry != null) {
            if ( mThumbnailImageView != null ) {
                String mediaUrl = mAuctionLotSummaryEntry.getThumbnailUrl();
                // Picasso loads the thumbnail asynchronously and fit().centerInside() scales it to
                // the view's bounds.
                Picasso.with(getContext())
                        .load(mediaUrl)
                        .fit().centerInside()
                        .into(mThumbnailImageView);
            }
            
            String estimate = DefaultBuildRules.getInstance().getEstimateString(mAuctionLotSummaryEntry.getEstimateLow(), mAuctionLotSummaryEntry.getEstimateHigh());
            // An empty estimate hides the line, but its formatted text is still set.
            if ( estimate == null || TextUtils.isEmpty(estimate)) {
                mEstimateTextView.setVisibility(View.GONE);
            } 
            mEstimateTextView.setText(String.format(getString(R.string.lot_estimate), estimate));
            mLotTitleTextView.setText(Html.fromHtml(mAuctionLotSummaryEntry.getTitle()));
            
            String artist = mAuctionLotSummaryEntry.getArtistName();
            if (artist != null || !TextUtils.isEmpty(artist)) {
                mArtistTextView.setText(artist);
            }

            // Without an artist line, the title gets two fixed lines, otherwise exactly one, which
            // keeps the header height steady.
            if (artist == null || TextUtils.isEmpty(artist)) {
                mLotTitleTextView.setMaxLines(2);
                mLotTitleTextView.setMinLines(2);
            } else {
                mLotTitleTextView.setMaxLines(1);
                mLotTitleTextView.setMinLines(1);                
            }

            mLotTitleTextView.setText(mAuctionLotSummaryEntry.getTitle());
            mLotNumberTextView.setText(getString(R.string.lot_number, mAuctionLotSummaryEntry.getLotIdentity()));

            // An existing bid goes through setBidEntryText, which also records mAbsenteeBid for
            // the list selection.
            BidEntry bidEntry = mAuctionLotSummaryEntry.getBidEntry( );
            if ( bidEntry != null ) {
                setBidEntryText( bidEntry );
            } else {
                mCurrentBidTextView.setText( "" );
            }
        }
    }

    @Override
    protected void setGroup( Parcelable parcelable ) {
        // A group with a name shows as the current group and offers "change"; otherwise the label
        // shows no group and the button offers "select".
        mGroupEntry = (GroupEntry)parcelable;
        if ( mGroupTextView != null ) {
            if ( mGroupEntry != null && mGroupEntry.getName() != null ) {
                mGroupTextView.setText( getString( R.string.fragment_placebid_group ) + " "+ mGroupEntry.getName() );
                mSelectButton.setText(getString( R.string.view_group_change ));
            } else {
                mGroupTextView.setText( getString( R.string.fragment_placebid_nogroup ) );
                mSelectButton.setText(getString( R.string.view_group_select ));
            }
        }
    }

    @Override
    protected String getTextFromBidInput( ) {
        // No free-text input is read here; the amount comes from the selected list row in onClick.
        return "";
    }

    /**
     * Runs after a bid action refreshes the user profile. It takes the latest bid for this auction
     * and lot from UserController, stores it on the lot and reloads the list. It then finishes the
     * activity, unless the retry dialog asked for a reload. For example, after a bid is placed the
     * event arrives, the progress bar hides and the screen closes.
     */
    public void onEventMainThread(UserProfileRefreshedEvent event) {
        String auctionId = mAuctionLotSummaryEntry.getAuction().getId();
        String lotId = mAuctionLotSummaryEntry.getId();

        UserController userController = BaseApplication.getAppInstance().getUserController();
        BidEntry newEntry = userController.getBidForLotId(auctionId, lotId);
        mAuctionLotSummaryEntry.setBidEntry(newEntry);

        setCurrentBid();
        mProgressBar.setVisibility( View.GONE );

        // setCurrentBid above already reloaded the list; this second call restarts the same loader
        // again.
        refreshBidList();

        if (!mIsBidListNeedToBeRefreshed) {
            getActivity().finish();
        }
        mIsBidListNeedToBeRefreshed = false;
    }

    protected void refreshBidList( ) {
        boolean isRegistered = AuthController.getInstance().isRegistered();
        // Only registered users see the amount list and trigger a load; others get the list hidden
        // and no request.
        if ( isRegistered ) {
            mPriceListView.setVisibility( View.VISIBLE );
            refreshAmounts();
        } else {
            mPriceListView.setVisibility( View.GONE );
        }
    }

    protected void refreshAmounts() {
        // Amounts are cleared first, so that fillListWithAmounts can append the new results
        // without duplicates.
        mAmounts.clear();

        String baseBid = getBaseBid();
        Bundle args = new Bundle();
        args.putString(ARG_ABSENTEE_BID, mAbsenteeBid);
        args.putString(ARG_BASE_BID, baseBid);
        args.putParcelable(ARG_AUCTION_LOT_SUMMARY, mAuctionLotSummaryEntry);
        args.putInt(MODE_KEY, mMode);

        if (mAuctionLotSummaryEntry != null) {
            // restartLoader throws away any running load with id 0 and builds a new loader from
            // these arguments. forceLoad starts it at once, and the list progress bar covers the
            // list until onLoadFinished.
            getLoaderManager().restartLoader(0, args, this).forceLoad();
            showListProgressBar(true);
        }
    }

    private void setBidEntryText( BidEntry bidEntry ) {
        // With no bid, the stored absentee bid is cleared. Advance or premium layouts still show
        // the bid layout, with an empty amount.
        if ( bidEntry == null ) {
            mAbsenteeBid = null;
            mCurrentBidTextView.setText( "" );

            if ( TenantBuildRules.getInstance().isAdvanceBiddingEnabled() ||
                    TenantBuildRules.getInstance().hasPremiumLayout( ) ) {
                setBidLayout(null);
            }

        } else {
            // A plain "you bid" line is used only for a live lot without advance bidding or a
            // premium layout; every other case uses the richer bid layout.
            String bidString = CurrencyUtils.getSimpleCurrencyString(bidEntry.getAbsenteeBidCurrencyValue());
            mAbsenteeBid =  bidEntry.getAbsenteeBid();
            if ( !mAuctionLotSummaryEntry.isTimedAuction() &&
                    !TenantBuildRules.getInstance().isAdvanceBiddingEnabled() &&
                    !TenantBuildRules.getInstance().hasPremiumLayout( ) ) {
                mCurrentBidTextView.setText( getString( R.string.fragment_placebid_youbid, bidString ) );
                mCurrentBidTextView.setVisibility( View.VISIBLE );
            } else {
                if ( mBidLayout != null ) {
                    setBidLayout(bidString);
                }
            }
        }

    }

    /**
     * Hides the plain current-bid line and fills the bid layout. With advance bidding, the text
     * depends on the timed flag and shows an empty amount when there is none. Otherwise the text
     * appears only when a bid exists.
     */
    protected void setBidLayout( String bidString ) {
        mBidLayout.setVisibility( View.VISIBLE );
        mCurrentBidTextView.setVisibility( View.GONE );

        TextView bidTextView = (TextView)mBidLayout.findViewById( R.id.lblBid );
        TextView bidDescTextView = (TextView)mBidLayout.findViewById( R.id.lblBidDesc );

        SpannableStringBuilder sb = new SpannableStringBuilder();
        if ( TenantBuildRules.getInstance().isAdvanceBiddingEnabled() ) {
            int textId = mAuctionLotSummaryEntry.isTimedAuction() ?
                    R.string.view_item_placebid : R.string.fragment_placebid_youbid;
            sb.append( getString( textId, ( bidString == null ? "" : bidString ) ) );
        } else if ( bidString != null ) {
            sb.append( getString( R.string.fragment_placebid_youbid,
                    ( bidString == null ? "" : bidString ) ) );
        } else {
            bidTextView.setVisibility( View.GONE );
        }
        bidTextView.setText( sb.toString() );

        // The description quotes the first loaded amount as the minimum, in the lot's currency.
        // That is why fillListWithAmounts calls setBidEntryText only after adding the amounts.
        if (mAmounts.size() > 0) {
            CurrencyValue currencyValue = new CurrencyValue(mAmounts.get(0), mAuctionLotSummaryEntry.getCurrencyCode());

            String startingBid = CurrencyUtils.getSimpleCurrencyString(currencyValue);

            bidDescTextView.setText(String.format(getString(R.string.fragment_placebid_v2_minimumorhigher), startingBid));
        }
    }

    protected void setCurrentBid() {
        refreshBidList( );
    }

    /**
     * Fills the list and preselects the higher of two rows: one for the user's absentee bid and
     * one for the current timed bid. With amounts 100, 110, 120 and 130, an absentee bid of 110
     * maps to index 2 and a timed bid of 125 maps to index 3, so index 3 (130) is selected.
     */
    private void fillListWithAmounts(List<String> amounts) {
        if (mPlaceBidListAdapter != null) {
            showListProgressBar(false);

            mAmounts.addAll(amounts);

            BidEntry bidEntry = mAuctionLotSummaryEntry.getBidEntry( );
            setBidEntryText( bidEntry );

            TimedAuctionBidEntry tempBidEntry = mAuctionLotSummaryEntry.getTimedAuctionBid();

            // Both positions start at 0, which is the minimum row, when the matching bid is
            // missing.
            int position1 = 0, position2 = 0;
            if (mAbsenteeBid != null) {
                position1 = getSelectionIndexForAmount(mAbsenteeBid);
            }
            if (tempBidEntry != null) {
                position2 = getSelectionIndexForAmount(tempBidEntry.getAmount());
            }

            if (position2 > position1) {
                position1 = position2;
            }
            mPlaceBidListAdapter.setSelectedPricePosition(position1);
            mPriceListView.setSelection(position1);
            mPriceListView.smoothScrollToPosition(position1);

            mPlaceBidListAdapter.notifyDataSetChanged(); // Just in case.
        }
    }

    private void showListProgressBar(boolean show) {
        // The amount list and its progress bar are always shown in opposition, so only one of them
        // is visible.
        if ( mPriceListView != null ) {
            mPriceListView.setVisibility(show ? View.GONE : View.VISIBLE);
        }
        if ( mListProgressBar != null ) {
            mListProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Gets the selection index for the given amount.
     *
     * When the amount equals one of the amounts, or falls between it and the next one, the index of the
     * next higher amount is returned (or the index of the last amount when there is no higher one).
     *
     * @param amount  The amount to find the selection index for.
     * @return  The index of the matching selection, or 0 if there is no matching selection.
     */
    private int getSelectionIndexForAmount(String amount) {

        // This assumes ascending amounts. An amount below the first one, or above the last,
        // matches nothing and yields 0. compareTo ignores scale, so "110" equals "110.00". An
        // amount equal to the last entry returns that last index, because there is no higher one.
        for (int i = 0; i < mAmounts.size(); i++) {
            String value1Str = mAmounts.get(i);
            BigDecimal value1 = new BigDecimal(value1Str);
            BigDecimal value2 = null;

            if (i + 1 < mAmounts.size()) {
                String value2Str = mAmounts.get(i + 1);
                value2 = new BigDecimal(value2Str);
            }

            // A non-numeric amount makes this constructor throw NumberFormatException.
            BigDecimal amountBD = new BigDecimal(amount);

            boolean isMatch = ((amountBD.compareTo(value1) == 0) || (
                            (amountBD.compareTo(value1) > 0) &&
                            ((value2 != null) && (amountBD.compareTo(value2) < 0))
                    )
            );

            if (isMatch) {
                if (i + 1 < mAmounts.size()) { // value2 must not be null; pick the superior value
                    i++;
                }

                return i;
            }
        }

        return 0; // Default to 0 (the minimum value).
    }

    private String getBaseBid() {
        // For a live lot, the base is simply the absentee bid, which may be null. For a timed lot
        // with a current bid, it is the higher of the timed amount and the user's absentee bid.
        // For example, a timed bid of 200 and an absentee bid of 250 give 250. If the timed amount
        // is null, the absentee bid is used.
        String baseBid = mAbsenteeBid;
        if ( mAuctionLotSummaryEntry != null && mAuctionLotSummaryEntry.isTimedAuction() ) {
            TimedAuctionBidEntry timedCurrentBid = mAuctionLotSummaryEntry.getTimedAuctionBid();
            if ( timedCurrentBid != null ) {
                baseBid = timedCurrentBid.getAmount();
                BidEntry absenteeBid = mAuctionLotSummaryEntry.getBidEntry();
                if ( absenteeBid != null ) {
                    if ( baseBid == null ) {
                        baseBid = absenteeBid.getAbsenteeBid();
                    }
                    // Use the user's own bid when it is higher than the current timed bid
                    BigDecimal baseBidDecimal = new BigDecimal(baseBid);
                    BigDecimal lotCurrentBidDecimal = new BigDecimal(absenteeBid.getAbsenteeBid());
                    if ( baseBidDecimal.compareTo(lotCurrentBidDecimal) < 0 ) {
                        baseBid = absenteeBid.getAbsenteeBid();
                    }
                }
            }
        }
        return baseBid;
    }

    @Override
    public Loader<List<String>> onCreateLoader(int i, Bundle bundle) {
        Loader<List<String>> loader;
        // A null bundle comes from initLoader in onCreate and gives an empty loader. restartLoader
        // supplies the lot, both bids and the proxy flag.
        if (bundle != null) {
            AuctionLotSummaryEntry summaryEntry = bundle.getParcelable(ARG_AUCTION_LOT_SUMMARY);
            String baseBid = bundle.getString(ARG_BASE_BID);
            String absenteeBid = bundle.getString(ARG_ABSENTEE_BID);
            int mode = bundle.getInt(MODE_KEY);
            loader = new PlaceBidListLoader(getContext(), getUserController(), summaryEntry, absenteeBid, baseBid, mode == MODE_PROXY_BID);
        } else {
            loader = new PlaceBidListLoader(getContext());
        }

        return loader;
    }

    @Override
    public void onLoadFinished(Loader<List<String>> loader, List<String> amounts) {

        // An empty result opens a retry dialog. Yes shows the list progress, asks for a profile
        // refresh and sets the flag, so the resulting event reloads instead of closing the screen.
        // The list is shown again behind the dialog.
        if (amounts.isEmpty()) {
            new AlertDialog.Builder(getContext())
                    .setTitle(R.string.error_title_unknown)
                    .setMessage(R.string.error_loading_bid_values)
                    .setPositiveButton(R.string.btnYes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showListProgressBar(true);
                            getUserController().refreshUserProfile();
                            mIsBidListNeedToBeRefreshed = true;
                        }
                    })
                    .setNeutralButton(R.string.btnNo, null)
                    .show();
            showListProgressBar(false);
        } else {
            fillListWithAmounts(amounts);
        }
    }

    @Override
    public void onLoaderReset(Loader<List<String>> listLoader) {
    }

    public final void onEventMainThread(TimedAuctionEvent.AuctionLotEnd auctionLotEnd) {
        RTAuctionLotEnd rtAuctionLotEnd = auctionLotEnd.getRtAuctionLotEnd();
        // Only the end of this lot, matched by id against the event's row id, closes the screen.
        if (Utils.equals(mAuctionLotSummaryEntry.getId(), rtAuctionLotEnd.getRowId())) {
            getActivity().finish();
        }
    }

    /**
     * Timed bid events arrive while the fragment is started, but they change nothing on this
     * screen.
     */
    public void onEventMainThread(TimedAuctionEvent.Bid bid) {
    }

}
