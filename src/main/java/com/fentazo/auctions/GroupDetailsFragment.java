package com.fentazo.auctions;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fentazo.auctions.controller.LotController;
import com.fentazo.auctions.databinding.ViewGroupdetailsLotlistRowBinding;
import com.fentazo.auctions.event.LotQueryErrorEvent;
import com.fentazo.auctions.event.LotQueryResponseEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiUrlParamBuilder;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.BidEntry;
import com.fentazo.auctions.svc.node.Group;
import com.fentazo.auctions.svc.node.GroupEntry;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.BaseFragment;
import com.fentazo.auctions.util.CroutonWrapper;
import com.fentazo.auctions.util.CurrencyUtils;
import com.fentazo.auctions.util.ImageLoaderWrapper;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Details of an either/or bid group: its lots with the user's bid on each, how many of them the
 * user wants to win at most, and buttons to save that, delete the group, cancel or go on shopping.
 * The lots are loaded from the auction's lot list filtered by the group; the host activity acts on
 * the buttons.
 */
public class GroupDetailsFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    public static final String ARG_GROUP = GroupDetailsFragment.class.getName() + ".group";
    public static final String ARG_LOT = GroupDetailsFragment.class.getName() + ".lot";

    /**
     * Implemented by the hosting activity.
     */
    public interface Callbacks {
        void onSaveChangesButtonClick(Group group);

        void onDeleteGroupButtonClick(Group group);

        void onCancelButtonClick(Group group);

        void onContinueShoppingClick();

        void onItemSelected(int position, AuctionLotSummaryEntry entry);
    }

    private Callbacks mCallbacks;
    private GroupEntry mGroup;
    private AuctionLotSummaryEntry mLot;
    private String mRequestUrl;

    private final List<AuctionLotSummaryEntry> mLots = new ArrayList<AuctionLotSummaryEntry>();
    private LotsAdapter mAdapter;
    private Spinner mQuantitySpinner;
    private TextView mSummaryView;

    /**
     * @param group the group to show
     * @param lot a lot of the group; its auction is the group's auction
     */
    public static GroupDetailsFragment newInstance(GroupEntry group, AuctionLotSummaryEntry lot) {
        GroupDetailsFragment fragment = new GroupDetailsFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_GROUP, group);
        args.putParcelable(ARG_LOT, lot);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getAnalyticsScreenName() {
        return "GroupDetailsScreen";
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
            mGroup = getArguments().getParcelable(ARG_GROUP);
            mLot = getArguments().getParcelable(ARG_LOT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_group_details, container, false);

        ((TextView) root.findViewById(R.id.lblGroupName)).setText(
                getString(R.string.fragment_placebid_group) + " " + mGroup.getName());
        mSummaryView = (TextView) root.findViewById(R.id.lblGroupSummary);

        ListView listView = (ListView) root.findViewById(R.id.listGroupLots);
        mAdapter = new LotsAdapter(inflater);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);

        mQuantitySpinner = (Spinner) root.findViewById(R.id.spinnerGroupQuantity);
        prepareQuantitySpinner();

        root.findViewById(R.id.btnGroupSave).setOnClickListener(this);
        root.findViewById(R.id.btnGroupDelete).setOnClickListener(this);
        root.findViewById(R.id.btnGroupCancel).setOnClickListener(this);
        root.findViewById(R.id.btnGroupContinueShopping).setOnClickListener(this);
        updateSummary();
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        if (mLots.isEmpty()) {
            loadLots();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    private void loadLots() {
        LotController lotController = getLotController();
        if (lotController == null || mLot == null || mLot.getAuction() == null || mLot.getAuction().getLotUrl() == null) {
            return;
        }
        mRequestUrl = new AuctionsApiUrlParamBuilder(mLot.getAuction().getLotUrl())
                .setBidGroup(mGroup.getName())
                .build();
        lotController.getLots(mRequestUrl, true);
    }

    public void onEventMainThread(LotQueryResponseEvent event) {
        // Other screens share the bus; only the answer to this request is taken.
        if (mRequestUrl != null && mRequestUrl.equals(event.getRequestUrl())) {
            mLots.clear();
            if (event.getLots() != null) {
                mLots.addAll(event.getLots());
            }
            mAdapter.notifyDataSetChanged();
            updateSummary();
            prepareQuantitySpinner();
        }
    }

    public void onEventMainThread(LotQueryErrorEvent event) {
        if (mRequestUrl != null && mRequestUrl.equals(event.getUrl())) {
            CroutonWrapper.showAlert(getActivity(), R.string.error_title_unknown);
        }
    }

    /**
     * The user may want to win 1 up to all of the group's lots; the spinner starts at the group's
     * current quantity.
     */
    private void prepareQuantitySpinner() {
        int lotCount = Math.max(Math.max(mGroup.getLotCount(), mLots.size()), 1);
        List<String> values = new ArrayList<String>();
        for (int i = 1; i <= lotCount; i++) {
            values.add(String.valueOf(i));
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, values);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mQuantitySpinner.setAdapter(adapter);
        int index = values.indexOf(mGroup.getQuantity());
        mQuantitySpinner.setSelection(index < 0 ? 0 : index);
    }

    private void updateSummary() {
        int count = Math.max(mGroup.getLotCount(), mLots.size());
        mSummaryView.setText(getResources().getQuantityString(R.plurals.auction_lot_count, count, count));
    }

    @Override
    public void onClick(View v) {
        if (mCallbacks == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.btnGroupSave:
                mGroup.setQuantity((String) mQuantitySpinner.getSelectedItem());
                mCallbacks.onSaveChangesButtonClick(mGroup);
                break;
            case R.id.btnGroupDelete:
                mCallbacks.onDeleteGroupButtonClick(mGroup);
                break;
            case R.id.btnGroupCancel:
                mCallbacks.onCancelButtonClick(mGroup);
                break;
            case R.id.btnGroupContinueShopping:
                mCallbacks.onContinueShoppingClick();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mCallbacks != null) {
            mCallbacks.onItemSelected(position, mLots.get(position));
        }
    }

    /**
     * The user's bid on a lot of the group, or null.
     */
    private String getBidAmount(AuctionLotSummaryEntry lot) {
        for (BidEntry bid : mGroup.getLots()) {
            if (lot.getId() != null && lot.getId().equals(bid.getAuctionLotId())) {
                return bid.getAbsenteeBid();
            }
        }
        BidEntry bid = BaseApplication.getAppInstance().getUserController().getBidEntryFromRegistrationEntries(lot);
        return bid == null ? null : bid.getAbsenteeBid();
    }

    private class LotsAdapter extends BaseAdapter {

        private final LayoutInflater mInflater;

        LotsAdapter(LayoutInflater inflater) {
            mInflater = inflater;
        }

        @Override
        public int getCount() {
            return mLots.size();
        }

        @Override
        public AuctionLotSummaryEntry getItem(int position) {
            return mLots.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewGroupdetailsLotlistRowBinding binding;
            if (convertView == null) {
                binding = ViewGroupdetailsLotlistRowBinding.inflate(mInflater, parent, false);
                binding.setColorManager(BaseApplication.getAppInstance().getBrandingController().getColorManager());
                binding.getRoot().setTag(R.id.view_groupdetails_row_title_textview, binding);
            } else {
                binding = (ViewGroupdetailsLotlistRowBinding) convertView.getTag(R.id.view_groupdetails_row_title_textview);
            }

            AuctionLotSummaryEntry lot = getItem(position);
            binding.viewGroupdetailsRowLotsTextview.setText(lot.getLotIdentity());
            binding.viewGroupdetailsRowTitleTextview.setText(lot.getTitle());
            binding.viewGroupdetailsRowAuthorTextview.setText(lot.getArtistName());
            String bid = getBidAmount(lot);
            binding.viewGroupdetailsRowBidTextview.setText(bid == null ? "" : CurrencyUtils.getSimpleCurrencyString(bid, lot));
            if (lot.getThumbnailUrl() != null) {
                ImageLoaderWrapper.getImageLoader().load(lot.getThumbnailUrl()).into(binding.viewGroupdetailsRowImageview);
            } else {
                binding.viewGroupdetailsRowImageview.setImageResource(R.drawable.icon_no_pic);
            }
            return binding.getRoot();
        }
    }
}
