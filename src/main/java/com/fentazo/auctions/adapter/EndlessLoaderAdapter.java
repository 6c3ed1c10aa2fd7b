package com.fentazo.auctions.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;

/**
 * Wraps a list adapter and, while a next page is being loaded, shows a loading row after its
 * items. The screen that loads the pages turns the row on with restartAppending() and off with
 * stopAppending(). Changes of the wrapped adapter are passed on.
 */
public class EndlessLoaderAdapter extends BaseAdapter {

    private final Context mContext;
    private final ListAdapter mWrapped;
    private boolean mKeepOnAppending = true;

    public EndlessLoaderAdapter(Context context, ListAdapter wrapped) {
        mContext = context;
        mWrapped = wrapped;
        mWrapped.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    public ListAdapter getWrappedAdapter() {
        return mWrapped;
    }

    /**
     * Shows the loading row again.
     */
    public void restartAppending() {
        if (!mKeepOnAppending) {
            mKeepOnAppending = true;
            notifyDataSetChanged();
        }
    }

    /**
     * Hides the loading row.
     */
    public void stopAppending() {
        if (mKeepOnAppending) {
            mKeepOnAppending = false;
            notifyDataSetChanged();
        }
    }

    private boolean isLoadingRow(int position) {
        return mKeepOnAppending && position == mWrapped.getCount();
    }

    @Override
    public int getCount() {
        return mWrapped.getCount() + (mKeepOnAppending ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        return isLoadingRow(position) ? null : mWrapped.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return isLoadingRow(position) ? -1 : mWrapped.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return mWrapped.hasStableIds();
    }

    @Override
    public int getViewTypeCount() {
        return mWrapped.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return isLoadingRow(position) ? AdapterView.ITEM_VIEW_TYPE_IGNORE : mWrapped.getItemViewType(position);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return !isLoadingRow(position) && mWrapped.isEnabled(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (isLoadingRow(position)) {
            return newLoadingView();
        }
        return mWrapped.getView(position, convertView, parent);
    }

    private View newLoadingView() {
        FrameLayout frame = new FrameLayout(mContext);
        frame.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = (int) (16 * mContext.getResources().getDisplayMetrics().density);
        frame.setPadding(padding, padding, padding, padding);
        ProgressBar progressBar = new ProgressBar(mContext);
        progressBar.setIndeterminate(true);
        frame.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return frame;
    }
}
