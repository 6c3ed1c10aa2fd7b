package com.fentazo.auctions.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * A list adapter that splits row handling in two: newView makes a row when there is none to
 * reuse, bindView fills a (new or reused) row with its item.
 */
public abstract class BindableAdapter<T> extends BaseAdapter {

    private final Context mContext;
    private final LayoutInflater mInflater;

    public BindableAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public Context getContext() {
        return mContext;
    }

    protected Resources getResources() {
        return mContext.getResources();
    }

    @Override
    public abstract T getItem(int position);

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = newView(mInflater, position, parent);
        }
        bindView(position, getItem(position), view);
        return view;
    }

    protected abstract View newView(LayoutInflater inflater, int position, ViewGroup parent);

    protected abstract void bindView(int position, T item, View view);
}
