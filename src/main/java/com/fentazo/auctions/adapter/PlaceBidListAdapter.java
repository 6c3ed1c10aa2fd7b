/*
 * Lists bid amount strings for the user to pick from. Each row formats one amount as a price in
 * the auction's currency, and the row at the selected index gets highlight colors. The selection
 * is only an index that the caller sets and reads back.
 */
package com.fentazo.auctions.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.svc.node.CurrencyValue;
import com.fentazo.auctions.util.CurrencyUtils;
import com.fentazo.auctions.util.DefaultBuildRules;

import java.util.List;

public class PlaceBidListAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> mAmounts;
    /**
     * -1 means that no row is highlighted.
     */
    private int mSelectedPricePosition = -1;
    private AuctionSummaryEntry mAuctionSummaryEntry;

    public PlaceBidListAdapter(Context context, AuctionSummaryEntry auctionSummaryEntry, List<String> amounts) {
        this.mContext = context;
        this.mAmounts = amounts;
        this.mAuctionSummaryEntry = auctionSummaryEntry;
    }

    @Override
    public int getCount() {
        return mAmounts.size();
    }

    @Override
    public Object getItem(int position) {
        return mAmounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.row_placebid_amount, parent, false);
            holder.mTextView = (TextView) convertView.findViewById(R.id.lblText);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both branches set both colors, so a recycled row loses the highlight from its previous
        // position.
        if (position == mSelectedPricePosition) {
            holder.mTextView.setBackgroundColor(mContext.getResources().getColor(R.color.grey_de));
            holder.mTextView.setTextColor(mContext.getResources().getColor(R.color.theme_color_placebid_price_text));
        } else {
            holder.mTextView.setBackgroundColor(mContext.getResources().getColor(R.color.grey_f6));
            holder.mTextView.setTextColor(mContext.getResources().getColor(R.color.grey_66));
        }

        if (mAmounts.size() > 0) {
            // Each amount string is paired with the auction's currency code, and the build rules
            // decide whether decimals are shown.
            CurrencyValue currencyValue = new CurrencyValue(mAmounts.get(position), mAuctionSummaryEntry.getCurrencyCode());
            String priceString = CurrencyUtils.formatPriceString(currencyValue, DefaultBuildRules.getInstance().isApplicationUsingDecimalPrices());
            holder.mTextView.setText(priceString);
        }

        return convertView;
    }

    private class ViewHolder {
        TextView mTextView;
        RelativeLayout mRelativeLayout;
    }

    public int getSelectedPricePosition() {
        return mSelectedPricePosition;
    }

    /**
     * Only the index is stored. Rows pick up the new colors when they are next rendered.
     */
    public void setSelectedPricePosition(int selectedPricePosition) {
        this.mSelectedPricePosition = selectedPricePosition;
    }

}
