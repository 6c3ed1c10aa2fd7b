package com.fentazo.auctions;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentazo.auctions.adapter.BaseAuctionSummaryAdapter;
import com.fentazo.auctions.databinding.RowItemShippingPreferenceBinding;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.svc.node.RegistrationEntry;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.DateUtils;

/**
 * Lists the upcoming auctions with the user's preferred shipping method for each; tapping an
 * auction lets the host activity change it (see ShippingPreferencesActivity), after which the host
 * calls refresh().
 */
public class ShippingPreferencesFragment extends ClassicAuctionQueryFragment {

    /**
     * The shipping method value for picking the lot up; any other value (none) means shipping.
     * The rows of R.array.shipping_options_array are in this order: shipping, local pickup.
     */
    private static final String SHIPPING_LOCAL_PICKUP = "local-pickup";

    public static ShippingPreferencesFragment createInstance() {
        ShippingPreferencesFragment fragment = new ShippingPreferencesFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_MODE, MODE_UPCOMING_AUCTIONS);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getAnalyticsScreenName() {
        return "ShippingPreferencesScreen";
    }

    @Override
    public BaseAuctionSummaryAdapter createWrapperAdapter() {
        return new ShippingPreferencesAdapter(getActivity());
    }

    /**
     * One row per auction: title, date and the chosen shipping option, read from the user's
     * registration for the auction each time the row is shown.
     */
    private static class ShippingPreferencesAdapter extends BaseAuctionSummaryAdapter {

        private final Context mContext;
        private final LayoutInflater mInflater;
        private final String[] mShippingOptions;

        ShippingPreferencesAdapter(Context context) {
            mContext = context;
            mInflater = LayoutInflater.from(context);
            mShippingOptions = context.getResources().getStringArray(R.array.shipping_options_array);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RowItemShippingPreferenceBinding binding;
            if (convertView == null) {
                binding = RowItemShippingPreferenceBinding.inflate(mInflater, parent, false);
                binding.setColorManager(BaseApplication.getAppInstance().getBrandingController().getColorManager());
                binding.getRoot().setTag(R.id.lblShippingOption, binding);
            } else {
                binding = (RowItemShippingPreferenceBinding) convertView.getTag(R.id.lblShippingOption);
            }

            AuctionSummaryEntry auction = (AuctionSummaryEntry) getItem(position);
            binding.lblTitle.setText(auction.getTitle());
            binding.lblEventDate.setText(auction.getStartTime() == null ? "" : DateUtils.convertDateToString(auction.getStartTime()));

            RegistrationEntry registration = BaseApplication.getAppInstance().getUserController()
                    .getAuctionRegistration(auction.getId());
            boolean localPickup = registration != null && SHIPPING_LOCAL_PICKUP.equals(registration.getShippingMethod());
            int option = localPickup ? 1 : 0;
            binding.lblShippingOption.setText(option < mShippingOptions.length ? mShippingOptions[option] : "");
            return binding.getRoot();
        }
    }
}
