package com.fentazo.auctions.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.svc.node.ArtistSummaryEntry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Rows of watched artists: the artist's name and a button to stop following the artist.
 */
public class ArtistsAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Told when the user taps the unfollow button of a row.
     */
    public interface onArtistsActionClickListener {
        void onUnfollowClick(int position, ArtistSummaryEntry artistRecord);
    }

    private final LayoutInflater mInflater;
    private final List<ArtistSummaryEntry> mItems = new ArrayList<ArtistSummaryEntry>();
    private onArtistsActionClickListener mListener;

    public ArtistsAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void setListener(onArtistsActionClickListener listener) {
        mListener = listener;
    }

    public void addItems(Collection<ArtistSummaryEntry> items) {
        if (items != null) {
            mItems.addAll(items);
        }
    }

    public void removeItemAt(int position) {
        if (position >= 0 && position < mItems.size()) {
            mItems.remove(position);
        }
    }

    public void clear() {
        mItems.clear();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public ArtistSummaryEntry getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        if (view == null) {
            view = mInflater.inflate(R.layout.row_artist_item, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) view.findViewById(R.id.lblArtistName);
            holder.unfollow = view.findViewById(R.id.btnUnfollowArtist);
            holder.unfollow.setOnClickListener(this);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        ArtistSummaryEntry artist = getItem(position);
        holder.name.setText(artist.getName());
        // The row position rides on the button, so the shared click listener knows the artist.
        holder.unfollow.setTag(position);
        return view;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (mListener != null && tag instanceof Integer) {
            int position = (Integer) tag;
            if (position < mItems.size()) {
                mListener.onUnfollowClick(position, mItems.get(position));
            }
        }
    }

    static class ViewHolder {
        TextView name;
        View unfollow;
    }
}
