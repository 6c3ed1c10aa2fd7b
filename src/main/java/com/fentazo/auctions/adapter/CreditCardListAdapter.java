/*
 * Binds a list of CreditCardEntry objects to rows that show the card image, the card text and a
 * radio button marking the preferred card. getView inflates a data-bound row styled by the app's
 * ColorManager, caches its views in a ViewHolder, and then rebinds the listeners and state for the
 * current position. Tapping the radio button makes that entry the only preferred one in the shared
 * list and redraws all rows. Tapping the row container only reports the entry. Both events go to
 * the single OnCreditCardSelectedListener, if one is set.
 */
package com.fentazo.auctions.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.databinding.ViewItemCreditcardBinding;
import com.fentazo.auctions.svc.node.CreditCardEntry;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.CreditCardImageFactory;

import java.util.ArrayList;
import java.util.List;

public class CreditCardListAdapter extends BaseAdapter {
    /**
     * Replaced by the list passed to the constructor; the entries are the caller's objects, so
     * preferred flags set here are seen by the caller too.
     */
    private List<CreditCardEntry> mItems = new ArrayList<>();
    private Context mContext;
    private OnCreditCardSelectedListener mOnCreditCardSelectedListener;

    public CreditCardListAdapter(Context context, List<CreditCardEntry> items) {
        this.mContext = context;
        this.mItems = items;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return (null == mItems) ? 0 : mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        // A recycled view without a ViewHolder tag is treated like no view, and a new row is
        // inflated.
        if (convertView == null || convertView.getTag() == null) {
            LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ColorManager colorManager = BaseApplication.getAppInstance().getBrandingController().getColorManager();
            ViewItemCreditcardBinding binding = DataBindingUtil.inflate(vi, R.layout.view_item_creditcard, parent, false);
            binding.setColorManager(colorManager);
            convertView = binding.getRoot();

            holder = new ViewHolder();

            holder.textView = (TextView) convertView.findViewById(R.id.account_info_c_card);
            holder.radioButton = (RadioButton) convertView.findViewById(R.id.account_info_c_card_radiobtn);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.account_info_edit_c_card_info_layout);
            holder.cardImg = (ImageView) convertView.findViewById(R.id.account_info_c_card_img);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final CreditCardEntry item = mItems.get(position);

        // Listeners are set on every bind, not only on inflation, because a recycled row may now
        // show another position and must capture this position's entry.
        holder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                RadioButton radio_button = (RadioButton) v;

                // Only a tap that leaves the button checked acts. Example: with three cards and
                // the second tapped, all three flags go false, the second's goes true, and
                // notifyDataSetChanged rebinds every row so the other buttons show unchecked.
                if (radio_button.isChecked()) {
                    uncheckAll();
                    radio_button.setChecked(true);
                    item.setPreferred(true);
                    notifyDataSetChanged();
                    if (mOnCreditCardSelectedListener != null) {
                        mOnCreditCardSelectedListener.onCreditCardChecked(item);
                    }
                }
            }
        });

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCreditCardSelectedListener != null) {
                    mOnCreditCardSelectedListener.onCreditCardSelected(item);
                }
            }
        });

        CreditCardImageFactory.setCreditCardImage(item, holder.cardImg);
        // The checked state comes from the entry flag, which overrides whatever the recycled
        // button last showed.
        holder.radioButton.setChecked(item.isPreferred());
        holder.textView.setText(mItems.get(position).getCardInfo());


        return convertView;
    }

    public class ViewHolder {
        RadioButton radioButton;
        TextView textView;
        RelativeLayout container;
        ImageView cardImg;

        public ViewHolder() {
        }
    }

    /**
     * Only one listener is held; a new call replaces it, and null turns off both callbacks.
     */
    public void setOnCreditCardSelectedListener(OnCreditCardSelectedListener creditCardSelectedListener) {
        this.mOnCreditCardSelectedListener = creditCardSelectedListener;
    }


    /**
     * Clears the flag on every entry in the data only; the rows change when the adapter is
     * redrawn.
     */
    private void uncheckAll() {
        for (CreditCardEntry entry : mItems) {
            entry.setPreferred(false);
        }

    }

    /**
     * onCreditCardSelected fires on a row tap, and onCreditCardChecked fires after a radio tap has
     * made the entry preferred.
     */
    public interface OnCreditCardSelectedListener {
        void onCreditCardSelected(CreditCardEntry creditCardEntry);

        void onCreditCardChecked(CreditCardEntry creditCardEntry);
    }
}
