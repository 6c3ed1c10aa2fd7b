/*
 * Displays the lots a user has bid on in one auction as a paged grid, keeps it current from two
 * event buses, and lets the user edit a spending limit. State arrives through arguments or saved
 * state in onCreate, views are wired in onActivityCreated, and onResume loads the first page by
 * clearing mRequestUrl and calling loadPage with the base URL built by prepareBaseUrl. Later pages
 * come through the pagination listener into loadMore, and each LotQueryResponseEvent is applied
 * only if its URL equals mRequestUrl. Timed auction socket events, live or replayed from
 * TimedResponseCache, patch matching lots in place by list index. Spending limit edits flow from
 * Save through BidController, a profile refresh and back into the text view.
 */
package com.fentazo.auctions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fentazo.auctions.adapter.BidLotsAdapterDefaultImpl;
import com.fentazo.auctions.adapter.lots.LotListAdapterFactory;
import com.fentazo.auctions.adapter.lots.LotListRecyclerAdapter;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.controller.BidController;
import com.fentazo.auctions.controller.LotController;
import com.fentazo.auctions.databinding.FragmentUserAuctionBidsBinding;
import com.fentazo.auctions.event.AuctionRequestErrorEvent;
import com.fentazo.auctions.event.AuctionResponseEvent;
import com.fentazo.auctions.event.LotQueryErrorEvent;
import com.fentazo.auctions.event.LotQueryResponseEvent;
import com.fentazo.auctions.event.UpdateMaxSpendableErrorEvent;
import com.fentazo.auctions.event.UpdateMaxSpendableResponseEvent;
import com.fentazo.auctions.event.UserProfileRefreshErrorEvent;
import com.fentazo.auctions.event.UserProfileRefreshedEvent;
import com.fentazo.auctions.svc.OrderByField;
import com.fentazo.auctions.svc.OrderValue;
import com.fentazo.auctions.svc.StatusField;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiURLs;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiUrlParamBuilder;
import com.fentazo.auctions.svc.api.timed.TimedAuctionEvent;
import com.fentazo.auctions.svc.err.ClientErrorWrapper;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.svc.node.BidEntry;
import com.fentazo.auctions.svc.node.Fieldset;
import com.fentazo.auctions.svc.node.GroupEntry;
import com.fentazo.auctions.svc.node.QueryInfo;
import com.fentazo.auctions.svc.node.RTAuctionEnd;
import com.fentazo.auctions.svc.node.RTAuctionLotEnd;
import com.fentazo.auctions.svc.node.RTAuctionLotGroupExtendedEndTime;
import com.fentazo.auctions.svc.node.RTOutbid;
import com.fentazo.auctions.svc.node.RTTimedBid;
import com.fentazo.auctions.svc.node.RegistrationEntry;
import com.fentazo.auctions.ui.widget.EmptyViewLayout;
import com.fentazo.auctions.ui.widget.fastscroller.VerticalFastScroller;
import com.fentazo.auctions.ui.widget.smartrecyclerview.SmartPaginationHelper;
import com.fentazo.auctions.ui.widget.smartrecyclerview.SmartPaginationRecyclerAdapter;
import com.fentazo.auctions.util.AuctionMessagesUtils;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.CurrencyUtils;
import com.fentazo.auctions.util.DateUtils;
import com.fentazo.auctions.util.TenantBuildRules;
import com.fentazo.auctions.util.TimedResponseCache;
import com.fentazo.auctions.util.Utils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Shows the lots a user has bid on in an auction, with paging, live timed auction
 * updates and the optional spending limit editor.
 */
public class BidListFragmentDefaultImpl extends BidListFragment
    implements BidLotsAdapterDefaultImpl.OnGroupDetailsClickListener, View.OnClickListener,
    LotListRecyclerAdapter.WatchLotItemListener, LotListRecyclerAdapter.PlaceBidItemListener {

  /**
   * Full auction summary. It can be null when only an auction ID was passed, and it is then filled
   * in by AuctionResponseEvent.
   */
  protected AuctionSummaryEntry mAuction;
  /**
   * Auction ID used for registration lookups and spending limit updates, even when mAuction is
   * null.
   */
  protected String mAuctionId;
  /**
   * Set only when the host activity implements Callbacks. Every use is null-checked, so the
   * fragment also runs without it.
   */
  protected Callbacks mCallbacks;
  protected ItemClickCallback mItemClickCallback;

  protected TextView mAuctionTitleView;
  protected View mProgressView;
  protected EmptyViewLayout mEmptyListMessage;
  protected EmptyViewLayout mEmptyView;
  protected View mAuctionInfoContainer;
  protected TextView mAuctionTimeView;

  /**
   * Registration for this auction. prepareBaseUrl needs it, and without one the base URL is null
   * and no lots are requested.
   */
  protected RegistrationEntry mRegistration;
  /**
   * Mode selects the lot filter in prepareBaseUrl: 1 won, 2 lost, 3 active lots only, any other
   * value all lots. Mode 3 also counts as upcoming and hides the auction header.
   */
  protected int mMode = 0;

  /**
   * Governs which empty message is shown and whether the spending limit views are set up.
   */
  private boolean mIsUpcoming;

  /**
   * URL without paging parameters. loadMore adds offset and page size to it, and refresh reloads
   * from it.
   */
  private String mBaseUrl;
  /**
   * URL of the latest lot request. Responses are matched against it, and a null value lets
   * loadPage start a fresh first load.
   */
  private String mRequestUrl;
  private RecyclerView mRecyclerView;
  private SmartPaginationHelper mSmartPaginationHelper;
  private LotController mLotController;
  /**
   * Remembers the first cached auction end message that was replayed, so the replay in
   * handleTimedResponseCache triggers only one refresh per fragment instance.
   */
  private RTAuctionEnd mRtAuctionEnd;
  private TextView mSalesTotalTextView;

  private Button mSpendingLimitEditButton;
  private Button mSpendingLimitSaveButton;
  private EditText mSpendingLimitEditText;
  private TextView mSpendingLimitTextView;
  /**
   * True once edit mode has shown the keyboard. onPause uses it to hide the keyboard and leave
   * edit mode.
   */
  private boolean mIsKeyboardEnabled;

  @Override
  protected String getAnalyticsScreenName() {
    return "UserBidListScreen";
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Saved state is read in preference to arguments, because it reflects values changed since
    // creation, such as mAuction filled in later.
    super.onCreate(savedInstanceState);

    if (savedInstanceState != null || getArguments() != null) {
      Bundle data = savedInstanceState == null ? getArguments() : savedInstanceState;

      mAuction = data.getParcelable(ARG_AUCTION);
      // A parceled auction takes precedence for the ID. Otherwise the plain ID argument is used.
      String auctionId = mAuction != null ? mAuction.getId() : data.getString(ARG_AUCTION_ID);
      mRegistration = getBaseApplication().getUserController().getAuctionRegistration(auctionId);
      mAuctionId = auctionId;
      mMode = data.getInt(ARG_MODE);
      // Mode 3 shows active lots, so it is treated as upcoming even if the flag was not passed.
      mIsUpcoming = data.getBoolean(ARG_IS_UPCOMING) || (mMode == 3);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
    ColorManager colorManager = BaseApplication.getAppInstance().getBrandingController().getColorManager();
    FragmentUserAuctionBidsBinding binding =
        DataBindingUtil.inflate(inflater, R.layout.fragment_user_auction_bids, container, false);
    binding.setColorManager(colorManager);
    View root =  binding.getRoot();

    return root;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // A declined pending registration shows a banner whose info button opens the contact dialog.
    if (mRegistration != null && mRegistration.getPendingRegistrationState() == RegistrationEntry.PendingRegistrationState.DECLINED) {
      findViewById(R.id.viewAuctionDeclined).setVisibility(View.VISIBLE);
      findViewById(R.id.btnDeclinedInfo).setOnClickListener(this);
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Both interfaces are optional and checked independently. An activity may implement either
    // one, both or neither.
    if (activity instanceof Callbacks) {
      mCallbacks = (BidListFragment.Callbacks) activity;
    }

    if (activity instanceof ItemClickCallback){
      mItemClickCallback = (ItemClickCallback) activity;
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    // Registers on both the default bus, for API responses, and the timed auction socket bus, for
    // live bid messages. The matching unregister in onStop keeps events from reaching the fragment
    // while it is stopped.
    EventBus.getDefault().register(this);
    EventBus timedEventBus =
        BaseApplication.get(getActivity()).getTimedAuctionSocketEventBus();
    timedEventBus.register(this);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // init must run before initGridView and loadPage, because they use mProgressView,
    // mEmptyListMessage and the header views it looks up.
    init();


    // mRegistration is already set in onCreate, so the base URL can be built here. It may still be
    // null.
    mBaseUrl = prepareBaseUrl();

    mEmptyView = (EmptyViewLayout) findViewById(R.id.bid_list_empty_msg);

    mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);

    initGridView();


  }

  @Override
  public void onResume() {
    super.onResume();
    // Only an ID was provided, so the auction details are requested and handled in
    // onEventMainThread(AuctionResponseEvent).
    if (mAuction == null) {
      loadAuctionInfo();
    }

    // Only reload when nothing has been loaded yet
    if (mSmartPaginationHelper.getAdapter().getItems() == null || mSmartPaginationHelper
        .getAdapter().getItems().size() == 0) {
      // Returning to the fragment keeps already loaded pages instead of refetching them.
      refresh();
    }
    // Runs after refresh, so cached socket messages are applied only when items are already
    // present. On a first load the list is still empty and nothing is replayed.
    handleTimedResponseCache();
  }

  @Override
  public void onPause() {
    super.onPause();

    // Leaving the screen while editing drops the unsaved edit and restores the read-only limit
    // view.
    if (mIsKeyboardEnabled) {
      hideKeyboard();
      enableSpendingLimitEditMode(false);
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    EventBus.getDefault().unregister(this);
    EventBus timedEventBus =
        BaseApplication.get(getActivity()).getTimedAuctionSocketEventBus();
    // getActivity must still be attached here to reach the application's timed bus.
    timedEventBus.unregister(this);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // These keys are the ones onCreate reads back, which lets the fragment rebuild its URL and
    // mode after recreation.
    outState.putParcelable(ARG_AUCTION, mAuction);
    outState.putBoolean(ARG_IS_UPCOMING, mIsUpcoming);
    outState.putString(ARG_AUCTION_ID, mAuctionId);
    outState.putInt(ARG_MODE, mMode);
  }

  /**
   * Builds the paged grid. Premium layouts force two columns, otherwise a resource value sets the
   * count. It hooks lot clicks, watch and bid buttons back to this fragment, and must run after
   * mRecyclerView is found.
   */
  protected void initGridView() {
    int noOfColumns;

    if(TenantBuildRules.getInstance().hasPremiumLayout()){
      noOfColumns = 2;
    } else {
      noOfColumns = getResources().getInteger(R.integer.lot_list_number_of_columns);
    }
    LotListRecyclerAdapter lotListRecyclerAdapter = LotListAdapterFactory.createAdapterInstance(getActivity(),
        getChildFragmentManager(), mAuction, 0);

    lotListRecyclerAdapter.setWatchLotItemListener(this);
    lotListRecyclerAdapter.setPlaceBidItemListener(this);

    mSmartPaginationHelper =
        new SmartPaginationHelper(getActivity(), mRecyclerView, noOfColumns, lotListRecyclerAdapter);
    // The helper calls onPageLoad when more rows are needed, and each page is fetched through
    // loadMore from the base URL.
    mSmartPaginationHelper.setSmartPaginationListener(new SmartPaginationRecyclerAdapter.SmartAdapterPaginationListener() {
      @Override
      public void onPageLoad(int page, int itemsPerPage) {
        loadMore(page, itemsPerPage, mBaseUrl);
      }
    });

   mSmartPaginationHelper.setOnItemClickListener(
        new SmartPaginationRecyclerAdapter.OnItemClickListener() {
          @Override
          public void onItemClick(int position, AuctionLotSummaryEntry item) {
            if (mCallbacks != null) {
              // Both listeners are notified when present, so an activity implementing both
              // interfaces receives the click twice.
              mCallbacks.onBidListItemClick(position, item);
            }
            if (mItemClickCallback != null) {
              mItemClickCallback.onBidListItemClick(position, item);
            }

          }
        });

    VerticalFastScroller verticalFastScroller =
        (VerticalFastScroller) getView().findViewById(R.id.fastscroll);

    verticalFastScroller.setRecyclerView(mRecyclerView);

    // Pages requested before this assignment are skipped by the null checks in loadMore and
    // loadPage.
    mLotController = getLotController();

  }

  /**
   * Turns a page number into an offset. For example, page 2 with 20 items per page gives offset 40
   * and page size 20. Storing the result in mRequestUrl means only the response to this newest
   * request is accepted.
   */
  private void loadMore(int page, int itemsPerPage, String url) {

    AuctionsApiUrlParamBuilder auctionsApiUrlParamBuilder = new AuctionsApiUrlParamBuilder(url);
    auctionsApiUrlParamBuilder.setOffset(page * itemsPerPage);
    auctionsApiUrlParamBuilder.setPageSize(itemsPerPage);

    mRequestUrl = auctionsApiUrlParamBuilder.build();

    if (mLotController != null) {
      mLotController.getLots(mRequestUrl, true);
    }

  }

  /**
   * Builds the lots query for the registered auction, sorted by bid group and then lot number,
   * with tenant fieldsets. Returns null when there is no registration.
   */
  public String prepareBaseUrl() {
    String url = null;
    if (mRegistration != null) {
      url = AuctionsApiURLs.getAuctionLotsUrl(mRegistration.getAuctionId());
      AuctionsApiUrlParamBuilder auctionsApiUrlParamBuilder = new AuctionsApiUrlParamBuilder(url)
          .orderBy(OrderByField.BID_GROUP, OrderValue.ASC)
          .orderBy(OrderByField.LOT_NUMBER, OrderValue.ASC)
          .setFieldset(getFieldsets());

      switch (mMode) {
        // Mode 3 has no break. It adds the ACTIVE status and then falls into default, which also
        // requests all lots.
        case 3:
          auctionsApiUrlParamBuilder.setStatus(StatusField.ACTIVE);
        default:
          auctionsApiUrlParamBuilder.setAllLots();
          break;
        case 1:
          auctionsApiUrlParamBuilder.setWonOnly();
          break;
        case 2:
          auctionsApiUrlParamBuilder.setLostOnly();
          break;
      }

      // Must run after the filter switch, so the built URL includes the mode's filter.
      url = auctionsApiUrlParamBuilder.build();
    }

    return url;
  }

  /**
   * Starts a first load only when no request is pending, meaning mRequestUrl is null, and a URL
   * exists. This makes repeated calls harmless until refresh clears mRequestUrl.
   */
  protected void loadPage(String url) {
    if (mRequestUrl == null && url != null) {
      // The spinner is shown only for an empty list, so a reload over visible rows does not flash
      // it.
      if (mSmartPaginationHelper.getAdapter().getCount() == 0) {
        mProgressView.setVisibility(View.VISIBLE);
      }

      mRecyclerView.setVisibility(View.VISIBLE);
      EmptyViewLayout.Helper.hide(mEmptyView);

      mRequestUrl = url;
      AuctionsApiUrlParamBuilder auctionsApiUrlParamBuilder = new AuctionsApiUrlParamBuilder(mRequestUrl);

      // Adds tenant fieldsets again when configured. With none configured, the URL is rebuilt
      // unchanged.
      Fieldset[] fieldsets = TenantBuildRules.getInstance().getLotQueryFieldsets();
      if (fieldsets !=  null) {
        auctionsApiUrlParamBuilder.setFieldset(Arrays.asList(fieldsets));
      }

      mRequestUrl = auctionsApiUrlParamBuilder.build();

      if (mLotController != null) {
        mLotController.getLots(mRequestUrl, true);
      }
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      // The empty message view doubles as a button leading to upcoming auctions.
      case R.id.bid_list_empty_msg:
        if (mCallbacks != null) {
          mCallbacks.onUpcomingAuctionsClick();
        }
        break;
      case R.id.btnEdit:
        enableSpendingLimitEditMode(true);
        break;
      case R.id.btnSave:
        // The progress bar is shown while the save is in flight and is hidden on error in
        // onEventMainThread(UpdateMaxSpendableErrorEvent). The edit text value is sent as typed,
        // and edit mode stays on until the profile refresh completes.
        getBaseActivity().setToolbarProgressBarVisibility(true);
        //User selected Save spending limit.
        BidController bidController = getBaseApplication().getBidController();
        String maxSpendable = mSpendingLimitEditText.getText().toString();
        bidController.updateMaxSpendable(mAuctionId, maxSpendable);
        hideKeyboard();
        mIsKeyboardEnabled = false;
        break;
      case R.id.btnDeclinedInfo:
        showDeclinedRegistrationDialog();
        break;
    }
  }

  /**
   * The OK button is always present. The positive button dials the phone when a number exists and
   * otherwise sends email. A separate email button is added only when both contacts exist. With
   * neither, only OK is shown.
   */
  protected void showDeclinedRegistrationDialog() {
    final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
        .setTitle(R.string.registration_declined_title)
        .setMessage(
            getString(R.string.registration_declined_dialog_message, getString(R.string.app_name)))
        .setNeutralButton(R.string.btnOK, null);

    boolean hasContactPhoneNumber = (TenantBuildRules.getInstance().getContactPhoneNumber() != null);
    boolean hasContactEmailAddress = (TenantBuildRules.getInstance().getContactEmailAddress() != null);

    DialogInterface.OnClickListener onCallContactUsNumberClicked = new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        callContactUsNumber();
      }
    };

    DialogInterface.OnClickListener onSendContactUsEmailClicked = new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        sendContactUsEmail();
      }
    };

    if (hasContactPhoneNumber || hasContactEmailAddress) {

      builder.setPositiveButton(hasContactPhoneNumber ?
              R.string.registration_contact_us :
              R.string.registration_contact_us_email,
          hasContactPhoneNumber ? onCallContactUsNumberClicked : onSendContactUsEmailClicked);

      if (hasContactPhoneNumber && hasContactEmailAddress) {
        builder.setNegativeButton(R.string.registration_contact_us_email, onSendContactUsEmailClicked);
      }
    }
    builder.show();
  }

  protected void callContactUsNumber() {
    Intent intent = new Intent(Intent.ACTION_DIAL,
        Uri.parse("tel:" + TenantBuildRules.getInstance().getContactPhoneNumber()));
    startActivity(intent);
  }

  protected void sendContactUsEmail() {
    Intent i = new Intent(Intent.ACTION_SEND);
    // The RFC 822 mime type restricts the chooser to email apps.
    i.setType("message/rfc822");
    i.putExtra(Intent.EXTRA_EMAIL, new String[]{TenantBuildRules.getInstance().getContactEmailAddress()});
    startActivity(Intent.createChooser(i, getString(R.string.send_email_title)));
  }

  @Override
  public void onGroupClick(GroupEntry groupEntry) {
    if (mCallbacks != null) {
      // The first loaded lot goes along with the group, so the list must not be empty when a group
      // is clicked.
      mCallbacks.onGroupClick(groupEntry, mSmartPaginationHelper.getAdapter().getItem(0));
    }
  }

  @Override
  public void setSelectedItem(int position) {

  }

  @Override
  public void updateSelectedItem(int position, AuctionLotSummaryEntry bidLot) {
    // A change to an item can alter the registration, so it is reread and the base URL rebuilt
    // before the row is replaced. Later page loads then use the updated filter.
    mRegistration = getBaseApplication().getUserController().getAuctionRegistration(mAuctionId);
    mBaseUrl = prepareBaseUrl();
    mSmartPaginationHelper.getAdapter().setItem(position, bidLot);
  }

  public void onEventMainThread(LotQueryResponseEvent event) {
    // Responses for superseded or unrelated requests have a different URL and are ignored.
    if (mRequestUrl != null && mRequestUrl.equals(event.getRequestUrl())) {

      QueryInfo queryInfo = event.getQueryInfo();
      Collection<AuctionLotSummaryEntry> results = event.getLots();

      mSmartPaginationHelper.getAdapter().getItemCount();

      int totalItemsCount = queryInfo.total_num_results;
      mSmartPaginationHelper.setTotalItems(totalItemsCount);
      // Items are placed at the server's page offset, so pages arriving in any order land in the
      // right slots.
      mSmartPaginationHelper.addItems((List<AuctionLotSummaryEntry>) results, queryInfo.page_start_offset);

      mProgressView.setVisibility(View.GONE);
      mEmptyListMessage.setVisibility(results.size() == 0 ? View.VISIBLE : View.GONE);

      if (results.size() == 0) {
        if (mIsUpcoming) {
          EmptyViewLayout.Helper.displayNoPlacedBids(mEmptyListMessage);
          // In mode 3 the button on the empty view is hidden.
          mEmptyView.setButtonVisible(mMode != 3);
        } else {
          EmptyViewLayout.Helper.displayNoPastBids(mEmptyListMessage);
        }
      }else if(TenantBuildRules.getInstance().isMyBidsTotalSpentHeaderEnabled()){
        // The header count uses every item loaded so far, not just this page. With 25 items it
        // reads "25 BIDS - Total spent:" followed by the formatted sum of their bids.
        mSalesTotalTextView = (TextView) findViewById(R.id.lblSaleTotal);
        mSalesTotalTextView.setVisibility(View.VISIBLE);
        mSalesTotalTextView.setText(String
            .format("%1$s BIDS - Total spent: %2$s", mSmartPaginationHelper.getAdapter().getCount(),
                CurrencyUtils.getSimpleCurrencyString(getBidsSum(mSmartPaginationHelper.getAdapter().getItems()))));
      }
    }
  }

  public void onEventMainThread(AuctionResponseEvent event) {
    // Completes the request made by loadAuctionInfo and fills in the header.
    mAuction = event.auction;
    prepareAuctionInfo();
  }

  public void onEventMainThread(LotQueryErrorEvent event) {
    ClientErrorWrapper.showErrorCrouton(getActivity(), event.getError());
  }

  public void onEventMainThread(AuctionRequestErrorEvent event) {
    // Without auction details the header has nothing to show, so it is hidden.
    mAuctionInfoContainer.setVisibility(View.GONE);
  }

  /**
   * A successful save is followed by a profile refresh. The new limit is displayed only when
   * UserProfileRefreshedEvent arrives.
   */
  public void onEventMainThread(UpdateMaxSpendableResponseEvent result) {
    getUserController().refreshUserProfile();
  }

  public void onEventMainThread(UpdateMaxSpendableErrorEvent event) {
    getBaseActivity().setToolbarProgressBarVisibility(false);
    ClientErrorWrapper.showErrorCrouton(getActivity(), event.getError());
  }

  public void onEventMainThread(UserProfileRefreshedEvent result) {
    // Null when the spending limit views were never set up, because the auction is not upcoming or
    // the feature is off. Profile refreshes triggered by bids still reach this handler.
    if (mSpendingLimitTextView == null) {
      return;
    }
    refreshMaxSpendableTextView();
    enableSpendingLimitEditMode(false);
  }

  public void onEventMainThread(UserProfileRefreshErrorEvent result) {
  }

  public void onEventMainThread(TimedAuctionEvent.Bid bidEvent) {
    // Patches the matching lot, then refreshes the profile so registration data such as the
    // spending limit stays current.
    timedBidEventHandler(bidEvent.getRtTimedBid());
    getUserController().refreshUserProfile();
  }

  public void onEventMainThread(TimedAuctionEvent.Outbid bidEvent) {
    timedBidEventHandler(bidEvent.getRtOutbid());
  }

  /**
   * Finds the ended lot by ID in the loaded list. indexToChange counts the lots before it, so a
   * match at the third item updates position 2. Lots that are not loaded are ignored.
   */
  final public void onEventMainThread(TimedAuctionEvent.AuctionLotEnd msg) {
    int indexToChange = 0;
    AuctionLotSummaryEntry lotToChanged = null;

    RTAuctionLotEnd rtAuctionLotEnd = msg.getRtAuctionLotEnd();
    List<AuctionLotSummaryEntry> lotList = ((LotListRecyclerAdapter)mSmartPaginationHelper.getAdapter()).getItems();
    for (AuctionLotSummaryEntry lot : lotList) {
      if (Utils.equals(lot.getId(), rtAuctionLotEnd.getRowId())) {
        lotToChanged = lot;
        lot.setSoldPrice(rtAuctionLotEnd.getSoldPrice());
        lot.setWinning_bid_id(rtAuctionLotEnd.getWinningBidId());
        lot.setTimedAuctionBid(rtAuctionLotEnd.getWinningBid());
        lot.setStatus(rtAuctionLotEnd.getStatus());
        break;
      }
      indexToChange++;
    }
    if (lotToChanged != null) {
      updateItem(indexToChange, lotToChanged);
    }
  }

  final public void onEventMainThread(TimedAuctionEvent.AuctionEnd msg) {

    // Auction end messages for other auctions are ignored. For this auction, the whole list
    // reloads to pick up final states.
    if (mAuction != null && AuctionMessagesUtils.isMessageForAuction(msg, mAuction)) {
      refresh();
    }
  }

  /**
   * Every loaded lot is compared with every lot in the message, and each match is updated at its
   * own index. The cost grows with loaded lots times message lots.
   */
  final public void onEventMainThread(TimedAuctionEvent.AuctionLotGroupExtendedEndTime msg) {
    int indexToChange = 0;
    List<AuctionLotSummaryEntry> lotList = ((LotListRecyclerAdapter)mSmartPaginationHelper.getAdapter()).getItems();
    for (AuctionLotSummaryEntry lot : lotList) {
      for (AuctionLotSummaryEntry rtAuctionLot :
          msg.getRtAuctionLotGroupExtendedEndTime().getLots()) {
        if (Utils.equals(rtAuctionLot.getId(), lot.getId())) {
          lot.setStatus(rtAuctionLot.getStatus());
          lot.setExtendedEndTime(rtAuctionLot.getExtendedEndTimeString());
          updateItem(indexToChange, lot);
        }
      }
      indexToChange++;
    }
  }

  /**
   * Applies a bid or outbid message to the loaded lot with the same auction lot ID, setting its
   * latest bid and extended end time. Nothing happens if the lot is not on a loaded page.
   */
  final public void timedBidEventHandler(RTTimedBid rtTimedBid) {
    int indexToChange = 0;
    AuctionLotSummaryEntry bidToChanged = null;
    List<AuctionLotSummaryEntry> lotList = ((LotListRecyclerAdapter)mSmartPaginationHelper.getAdapter()).getItems();
    for (AuctionLotSummaryEntry lot : lotList) {
      if (Utils.equals(lot.getId(), AuctionMessagesUtils.getAuctionLotId(rtTimedBid))) {
        bidToChanged = lot;
        lot.setTimedAuctionBid(rtTimedBid.getBid());
        lot.setExtendedEndTime(rtTimedBid.getAuctionLot().getExtendedEndTimeString());
        break;
      }
      indexToChange++;
    }
    if (bidToChanged != null) {
      updateItem(indexToChange, bidToChanged);
    }
  }

  /**
   * Positions are indexes into the adapter's full loaded list, matching how the event handlers
   * count them.
   */
  public void updateItem(int position, AuctionLotSummaryEntry item) {
      mSmartPaginationHelper.getAdapter().setItem(position, item);
  }

  /**
   * Clearing the list and mRequestUrl is what allows loadPage to issue a new first page request.
   * If mBaseUrl is null, the list stays empty and no request is sent.
   */
  public void refresh() {
    if (mSmartPaginationHelper.getAdapter().getItems() != null) {
      mSmartPaginationHelper.getAdapter().getItems().clear();
    }
    mRequestUrl = null;
    loadPage(mBaseUrl);
  }

  protected void init() {
    mAuctionInfoContainer = findViewById(R.id.auction_bids_auction_info_container);
    // The header is hidden when the tenant disables it or in mode 3. Its views are still looked up
    // so later updates do not fail.
    if (!TenantBuildRules.getInstance().hasBidListAuctionHeader() || mMode == 3) {
      mAuctionInfoContainer.setVisibility(View.GONE);
    }

    mAuctionTitleView = (TextView) findViewById(R.id.auction_bids_auction_title);
    mAuctionTimeView = (TextView) findViewById(R.id.auction_bids_auction_time);
    // The same view as mEmptyView, looked up once more, so clicks on it reach onClick.
    mEmptyListMessage = (EmptyViewLayout) findViewById(R.id.bid_list_empty_msg);
    mEmptyListMessage.setOnClickListener(this);
    mProgressView = findViewById(R.id.bid_list_progress);

    // Must come after mIsUpcoming is set in onCreate, because it decides whether the limit views
    // exist.
    initMaxSpendableViews();

    mAuctionInfoContainer.setOnClickListener(this);

    prepareAuctionInfo();
  }

  /**
   * Returns null when the tenant configures no fieldsets.
   */
  protected List<Fieldset> getFieldsets() {
    Fieldset[] fieldSets = TenantBuildRules.getInstance().getLotQueryFieldsets();

    return fieldSets != null ? Arrays.asList(fieldSets) : null;
  }

  protected void initMaxSpendableViews() {
    // The limit editor exists only for upcoming auctions with the feature enabled. Otherwise its
    // container is hidden and the fields stay null.
    if (mIsUpcoming && TenantBuildRules.getInstance().isMaxSpendableFeatureEnabled()) {
      mSpendingLimitEditButton = (Button) findViewById(R.id.btnEdit);
      mSpendingLimitSaveButton = (Button) findViewById(R.id.btnSave);
      mSpendingLimitEditText = (EditText) findViewById(R.id.inputMaxSpendable);
      mSpendingLimitTextView = (TextView) findViewById(R.id.lblMaxSpendable);

      mSpendingLimitSaveButton.setOnClickListener(this);
      mSpendingLimitEditButton.setOnClickListener(this);

      refreshMaxSpendableTextView();
    } else {
      findViewById(R.id.view_max_spendable).setVisibility(View.GONE);
    }
  }

  /**
   * Toggles between the read-only label with the Edit button and the input with the Save button.
   * Entering edit mode puts the cursor at the end of the text and shows the keyboard.
   */
  private void enableSpendingLimitEditMode(boolean edit) {
    mSpendingLimitEditButton.setVisibility(edit ? View.GONE : View.VISIBLE);
    mSpendingLimitSaveButton.setVisibility(edit ? View.VISIBLE : View.GONE);
    mSpendingLimitEditText.setVisibility(edit ? View.VISIBLE : View.GONE);
    mSpendingLimitTextView.setVisibility(edit ? View.GONE : View.VISIBLE);

    if (edit) {
      mSpendingLimitEditText.requestFocus();
      mSpendingLimitEditText.setSelection(mSpendingLimitEditText.getText().length());
      showKeyboard();
      mIsKeyboardEnabled = true;
    }
  }

  private void refreshMaxSpendableTextView() {
    // Prefers the loaded auction's ID and falls back to the ID from arguments.
    String auctionId = mAuction == null? mAuctionId : mAuction.getId();
    RegistrationEntry registrationEntry = getUserController().getAuctionRegistration(auctionId);

    if (registrationEntry != null) {
      String maxSpendable = registrationEntry.getMaxSpendable();
      // A null limit is shown as the unlimited label, and the input gets the raw value.
      mSpendingLimitTextView.setText(maxSpendable == null ? getString(R.string.spending_limit_unlimited) : maxSpendable);
      mSpendingLimitEditText.setText(maxSpendable);
    }
  }

  private void loadAuctionInfo() {
    Bundle args = getArguments();
    // The ID is read from the arguments, not from saved state.
    String auctionId = args.getString(ARG_AUCTION_ID);
    getBaseApplication().getAuctionController().getAuction(auctionId);
  }

  protected void prepareAuctionInfo() {

    if (mAuction != null) {
      // Titles may contain HTML markup, so they are rendered rather than shown as raw text.
      mAuctionTitleView.setText(Html.fromHtml(mAuction.getTitle()));

      Date eventDate = mAuction.getStartTime();
      if (eventDate != null) {

        String time = DateUtils.convertDateAndTimeToFullString(eventDate);

        String place = mAuction.getLocationName();
        if (place != null && !TextUtils.isEmpty(place)) {
          // With a location the line reads time, a dash, then the place, for example "<date and
          // time> - Main Hall".
          time = String.format("%1$s - %2$s", time, place);
        }

        mAuctionTimeView.setText(time);
      }
    }
  }

  /**
   * Merges regular and live bids, sorts them, and emits one header per run of equal group IDs with
   * a lot count. For example, group IDs A, A, null, B give headers A with 2, an unnamed header
   * with 1, and B with 1. Known groups come from the either-or data, and their counts are reset
   * first.
   */
  private List<GroupEntry> prepareHeaders() {
    List<GroupEntry> headers = new ArrayList<>();
    GroupEntry prev = null;
    ArrayList<BidEntry> bids = new ArrayList<>(Arrays.asList(mRegistration.getBids()));
    bids.addAll(Arrays.asList(mRegistration.getLiveBids()));
    Collections.sort(bids, new BidEntry.BidComparator());

    for (BidEntry bid : bids) {
      String bidGroup = bid.getGroupId();
      if (prev == null || (prev.getName() == null && bidGroup != null) ||
          (prev.getName() != null && !prev.getName().equals(bidGroup))) {
        if (bidGroup == null) {
          prev = new GroupEntry("", null, 0);
        } else {
          prev = mRegistration.getEitherOr().getGroup(bidGroup);
          if (prev == null) {
            prev = new GroupEntry(bidGroup, null, 0);
          }
          prev.setLotCount(0);
        }
        headers.add(prev);
      }
      prev.setLotCount(prev.getLotCount() + 1);
    }
    return headers;
  }

  @Override
  public void onWatchLotItemClick(int position, AuctionLotSummaryEntry item) {
    if (mCallbacks != null) {
      mCallbacks.onWatchLotItemClick(position, item);
    }
  }

  @Override
  public void onPlaceBidItemClick(int position, AuctionLotSummaryEntry item) {
    if (mCallbacks != null) {
      mCallbacks.onPlaceBidItemClick(position, item);
    }
  }

  private void handleTimedResponseCache() {
    if (mAuction != null &&
        mSmartPaginationHelper.getAdapter().getItems() != null &&
        !mSmartPaginationHelper.getAdapter().getItems().isEmpty() &&
        mAuction.isTimedAuction()) {
      // Replays socket messages that may have arrived while the fragment was not registered,
      // through the same handlers as live events. Order matters: bids and outbids come before
      // extended end times and lot ends, so final lot states are applied last.
      List<RTTimedBid> rtTimedBidList = TimedResponseCache.getInstance().getRTTimedBidList();
      for (RTTimedBid timedBid : rtTimedBidList) {
        onEventMainThread(new TimedAuctionEvent.Bid(timedBid));
      }
      List<RTOutbid> rtOutbidList = TimedResponseCache.getInstance().getRTOutbidList();
      for (RTOutbid rtOutbid : rtOutbidList) {
        onEventMainThread(new TimedAuctionEvent.Outbid(rtOutbid));
      }

      List<RTAuctionLotGroupExtendedEndTime> rtAuctionLotGroupExtendedEndTimeList = TimedResponseCache.getInstance().getRTAuctionLotGroupExtendedEndTimeList();
      for (RTAuctionLotGroupExtendedEndTime rtAuctionLotGroupExtendedEndTime :
          rtAuctionLotGroupExtendedEndTimeList) {
        onEventMainThread(new TimedAuctionEvent.AuctionLotGroupExtendedEndTime(rtAuctionLotGroupExtendedEndTime));
      }

      List<RTAuctionLotEnd> rtAuctionLotEndList = TimedResponseCache.getInstance().getRTAuctionLotEndList();
      for (RTAuctionLotEnd rtAuctionLotEnd :
          rtAuctionLotEndList) {
        onEventMainThread(new TimedAuctionEvent.AuctionLotEnd(rtAuctionLotEnd));
      }

      List<RTAuctionEnd> rtAuctionEndList = TimedResponseCache.getInstance().getRTAuctionEndList();
      for (RTAuctionEnd rtAuctionEnd : rtAuctionEndList) {
        // Only the first cached end message for this auction triggers a refresh, and later resumes
        // skip it because mRtAuctionEnd is now set.
        if (mRtAuctionEnd == null &&
            rtAuctionEnd.getRowId().equals(mAuction.getId())) {
          onEventMainThread(new TimedAuctionEvent.AuctionEnd(rtAuctionEnd));
          mRtAuctionEnd = rtAuctionEnd;
        }
      }
    }
  }
}
