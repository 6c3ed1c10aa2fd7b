package com.fentazo.auctions;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentazo.auctions.svc.node.AuctionLotAddressEntry;
import com.fentazo.auctions.util.BaseFragment;
import com.fentazo.auctions.util.CroutonWrapper;

/**
 * Shows where a (real-estate) lot is. No map library is part of this build, so the address is
 * shown as text, with a button that hands it to the device's maps app.
 */
public class MapFragment extends BaseFragment implements View.OnClickListener {

    public static final String ARG_ADDRESS = MapFragment.class.getName() + ".address";

    private AuctionLotAddressEntry mAddress;

    public static MapFragment newInstance(AuctionLotAddressEntry address) {
        MapFragment fragment = new MapFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_ADDRESS, address);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getAnalyticsScreenName() {
        return "MapScreen";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mAddress = getArguments().getParcelable(ARG_ADDRESS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_map, container, false);
        TextView addressView = (TextView) root.findViewById(R.id.lblMapAddress);
        String address = getAddressText();
        addressView.setText(address);

        View openMap = root.findViewById(R.id.btnOpenMapApp);
        openMap.setOnClickListener(this);
        openMap.setVisibility(TextUtils.isEmpty(address) ? View.GONE : View.VISIBLE);
        return root;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("geo:0,0?q=" + Uri.encode(getAddressText().replace('\n', ' '))));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            CroutonWrapper.showAlert(getActivity(), R.string.map_no_maps_app);
        }
    }

    /**
     * The address lines and the city, one per line; empty lines are left out.
     */
    private String getAddressText() {
        if (mAddress == null) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{mAddress.getAddressLineOne(), mAddress.getAddressLineTwo(), mAddress.getCity()}) {
            if (!TextUtils.isEmpty(part)) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(part);
            }
        }
        return text.toString();
    }
}
