/*
 * Shows a list of saved search entries in a RecyclerView, one row per entry with its name and
 * search term. The adapter holds the list by reference. During onBindViewHolder it hands each
 * row's entry and the current click listener to the view holder, and a row tap reports the bound
 * entry back through OnItemClickListener. setItems replaces the whole list, while removeItemAt
 * changes it in place and notifies only the removed position.
 */
package com.fentazo.auctions.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.svc.node.SavedSearchEntry;

import java.util.List;

/**
 * RecyclerView adapter for the saved search entries list in the UI
 */
public class SavedSearchesAdapter extends RecyclerView.Adapter<SavedSearchesAdapter.SavedSearchEntryViewHolder> {

    /**
     * The item click listener so the clicks of the items can be propagated to the caller UI
     */
    private OnItemClickListener mOnItemClickListener;
    /**
     * Held by reference, not copied, so callers that change the list they passed in must notify
     * the adapter themselves; removeItemAt also needs the list to support removal.
     */
    private List<SavedSearchEntry> mItems;

    public SavedSearchesAdapter(List<SavedSearchEntry> items) {

        mItems = items;
    }

    @Override
    public SavedSearchEntryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // create a new view
        View itemView = LayoutInflater.from(parent.getContext())
                                      .inflate(R.layout.row_saved_search_entry, parent, false);

        SavedSearchEntryViewHolder savedSearchEntryViewHolder = new SavedSearchEntryViewHolder(itemView);
        return savedSearchEntryViewHolder;
    }

    @Override
    public void onBindViewHolder(SavedSearchEntryViewHolder holder, int position) {

        // - get element from your DataSet at this position
        // - replace the contents of the view with that element
        SavedSearchEntry savedSearchEntry = mItems.get(position);
        holder.bind(savedSearchEntry);
        // The listener is copied into the holder on every bind, so a listener set later only
        // reaches rows as they are rebound.
        holder.setOnItemClickListener(mOnItemClickListener);
    }

    @Override
    public int getItemCount() {
        // Both branches give the same count as mItems.size(); for example, an empty list gives 0
        // either way.
        return mItems.isEmpty() ? 0 : mItems.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setItems(List<SavedSearchEntry> entries) {
        mItems = entries;
        // Rebinds every row, since the new list may differ at any position.
        notifyDataSetChanged();
    }

    public List<SavedSearchEntry> getItems() {
        return mItems;
    }

    public SavedSearchEntry removeItemAt(int position) {
        SavedSearchEntry removedItem = mItems.remove(position);
        // Notifies only the removed position so the RecyclerView can animate the removal and shift
        // later rows; the position must be valid or List.remove throws IndexOutOfBoundsException.
        notifyItemRemoved(position);
        return removedItem;
    }

    public interface OnItemClickListener {

        void onSavedSearchEntryItemClicked(SavedSearchEntry savedSearchEntry);
    }

    /**
     * Custom view holder class for the recycler view row components
     */
    class SavedSearchEntryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView nameTextView;
        TextView searchParametersTextView;

        private OnItemClickListener mOnItemClickListener;
        private SavedSearchEntry    mSavedSearchEntry;

        SavedSearchEntryViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(this);

            nameTextView             = (TextView) itemView.findViewById(R.id.lblSavedSearchEntryName);
            searchParametersTextView = (TextView) itemView.findViewById(R.id.lblSavedSearchEntrySearchParameters);
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            mOnItemClickListener = onItemClickListener;
        }

        public void bind(SavedSearchEntry savedSearchEntry) {
            // Kept so onClick can report the entry this row currently shows; rebinding the holder
            // to another position replaces it.
            mSavedSearchEntry = savedSearchEntry;
            String name = savedSearchEntry.getName();
            nameTextView.setText(name);
            searchParametersTextView.setText(savedSearchEntry.getSearchTerm());
        }

        @Override
        public void onClick(View v) {
            // Taps made before any listener has been set are ignored.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onSavedSearchEntryItemClicked(mSavedSearchEntry);
            }
        }
    }
}
