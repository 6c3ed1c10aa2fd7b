/*
 * Wraps another SpinnerAdapter and puts a hint row showing a default text at position 0, shifting
 * every wrapped item down by one. Position 0 and AdapterView.INVALID_POSITION both map to the
 * hint: getItem gives null, and the view methods build a grey hint view instead of asking the
 * wrapped adapter. Other positions are passed on with one subtracted, and their views are
 * recoloured. Observer registration, stable ids, the view type count and emptiness come straight
 * from the wrapped adapter.
 */
package com.fentazo.auctions.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.fentazo.auctions.R;

public class EmptyItemSpinnerAdapter implements SpinnerAdapter {

    private SpinnerAdapter mSpinnerAdapter;

    /**
     * Text shown in both hint views.
     */
    private String mDefaultValue;

    public EmptyItemSpinnerAdapter(SpinnerAdapter baseAdapter, String defaultValue) {
        this.mSpinnerAdapter = baseAdapter;
        this.mDefaultValue = defaultValue;
    }


    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View ret;

        // Example: with a wrapped adapter of three items, position 0 shows the hint and position 2
        // shows wrapped item 1.
        if (position == 0 || position == AdapterView.INVALID_POSITION) {
            ret = getNothingSelectedDropdownView(parent);
        } else {
            ret = mSpinnerAdapter.getDropDownView(position - 1, convertView, parent);
            // The wrapped adapter's dropdown views must be TextViews, or this cast throws.
            TextView textView = (TextView) ret;
            textView.setTextColor(parent.getResources().getColor(R.color.black));
            textView.setBackgroundColor(parent.getResources().getColor(R.color.background_base_color));
        }

        return ret;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        mSpinnerAdapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        mSpinnerAdapter.unregisterDataSetObserver(observer);
    }

    @Override
    public int getCount() {
        // An empty wrapped adapter still gives a count of 1, so the hint is always present.
        return mSpinnerAdapter.getCount() + 1; // add the hint item

    }

    @Override
    public Object getItem(int position) {

        Object result = null;

        // Returning null for the hint lets callers tell that nothing real is selected.
        if (position != 0 && position != AdapterView.INVALID_POSITION) {
            result = mSpinnerAdapter.getItem(position - 1);
        }

        return result;
    }

    @Override
    public long getItemId(int position) {
        return (position == 0 || position == AdapterView.INVALID_POSITION) ? -1 : mSpinnerAdapter.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return mSpinnerAdapter.hasStableIds();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View ret;

        if (position == 0 || position == AdapterView.INVALID_POSITION) {
            ret = getNothingSelectedView(parent);
        } else {
            // Same shift as the dropdown; the closed spinner shows the wrapped view in black text.
            ret = mSpinnerAdapter.getView(position - 1, convertView, parent);
            TextView textView = (TextView) ret;
            textView.setTextColor(parent.getResources().getColor(R.color.black));
        }

        return ret;
    }

    @Override
    public int getItemViewType(int position) {
        return (position == 0 || position == AdapterView.INVALID_POSITION) ? -1 : mSpinnerAdapter.getItemViewType(position);

    }

    @Override
    public int getViewTypeCount() {
        return mSpinnerAdapter.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
        return mSpinnerAdapter.isEmpty();
    }

    /**
     * Inflated fresh on each call with no view reuse, so the root of the layout must be a
     * TextView.
     */
    protected View getNothingSelectedDropdownView(ViewGroup parent) {
        LayoutInflater vi = (LayoutInflater) parent.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = vi.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
        TextView tv = (TextView) v;
        tv.setText(mDefaultValue);
        tv.setTextColor(parent.getResources().getColor(R.color.grey_cc));
        tv.setBackgroundColor(parent.getResources().getColor(R.color.background_base_color));
        return v;
    }

    /**
     * Uses the app's own empty-row layout for the closed spinner, and that layout's root also has
     * to be a TextView.
     */
    protected View getNothingSelectedView(ViewGroup parent) {
        LayoutInflater vi = (LayoutInflater) parent.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = vi.inflate(R.layout.view_empty_row_spinner, parent, false);
        TextView tv = (TextView) v;
        tv.setText(mDefaultValue);
        tv.setTextColor(parent.getResources().getColor(R.color.grey_cc));
        tv.setBackgroundColor(parent.getResources().getColor(R.color.background_base_color));
        return v;
    }
}
