/*
 * Shows a list of DocumentEntry items as rows with a title and a description. It picks the hybrid
 * row layout when TenantBuildRules reports a real-estate hybrid build, and reuses rows through a
 * ViewHolder stored as the view tag.
 */
package com.fentazo.auctions.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.svc.node.DocumentEntry;
import com.fentazo.auctions.util.TenantBuildRules;

import java.util.List;

public class DocumentListAdapter extends BaseAdapter {
    private List<DocumentEntry> mDocumentEntryList;
    private Context mContext;
    /**
     * Fixed at construction; when false, every bound row limits its description to one line.
     */
    private boolean mIsExpanded;

    public DocumentListAdapter(Context context, List<DocumentEntry> documentEntryList, boolean isExpanded) {
        this.mDocumentEntryList = documentEntryList;
        mContext = context;
        mIsExpanded = isExpanded;
    }

    @Override
    public int getCount() {
        // Expects a non-null list; a null list throws here.
        return mDocumentEntryList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDocumentEntryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();

        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The layout is chosen on each inflation, and both layouts must contain the lblTitle
            // and lblDescription TextViews for the holder lookups below.
            int viewResId = (TenantBuildRules.getInstance().isRealEstateHybrid()) ?
                    R.layout.row_document_hybrid_item :
                    R.layout.row_document_item;

            convertView = vi.inflate(viewResId, parent, false);
            holder.title = (TextView) convertView.findViewById(R.id.lblTitle);
            holder.description = (TextView) convertView.findViewById(R.id.lblDescription);
            convertView.setTag(holder);

        } else {
            // A recycled view keeps the holder that was attached to it when it was inflated.
            holder = (ViewHolder) convertView.getTag();
        }

        final DocumentEntry documentEntry = (DocumentEntry) getItem(position);

        holder.title.setText(documentEntry.getName());
        holder.description.setText(documentEntry.getDescription());

        // Because mIsExpanded never changes for an adapter, a recycled row never needs its line
        // limit reset.
        if (!mIsExpanded) {
            holder.description.setMaxLines(1);
        }

        return convertView;
    }

    static class ViewHolder {
        TextView title;
        TextView description;
    }
}
