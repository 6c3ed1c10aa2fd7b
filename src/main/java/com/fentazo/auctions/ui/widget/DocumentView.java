package com.fentazo.auctions.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.adapter.DocumentListAdapter;
import com.fentazo.auctions.svc.node.DocumentEntry;

import java.util.List;

/**
 * The documents of a lot on the lot page: the first few documents as rows (name and one line of
 * description) that open the selected document, and a "view all" link to the full list when
 * there are more.
 */
public class DocumentView extends LinearLayout {

    public interface OnDocumentSelectedListener {
        void onDocumentSelected(DocumentEntry documentEntry);
    }

    public interface OnViewAllClickListener {
        void onViewAllClick(View view);
    }

    private static final int MAX_DOCUMENTS_SHOWN = 3;

    private OnDocumentSelectedListener mOnDocumentSelectedListener;
    private OnViewAllClickListener mOnViewAllClickListener;

    public DocumentView(Context context) {
        this(context, null);
    }

    public DocumentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnDocumentSelectedListener(OnDocumentSelectedListener listener) {
        mOnDocumentSelectedListener = listener;
    }

    public void setOnViewAllClickListener(OnViewAllClickListener listener) {
        mOnViewAllClickListener = listener;
    }

    public void setDocumentList(final List<DocumentEntry> documents) {
        removeAllViews();
        if (documents == null) {
            return;
        }
        DocumentListAdapter adapter = new DocumentListAdapter(getContext(), documents, false);
        int shown = Math.min(documents.size(), MAX_DOCUMENTS_SHOWN);
        for (int i = 0; i < shown; i++) {
            final DocumentEntry entry = documents.get(i);
            View row = adapter.getView(i, null, this);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnDocumentSelectedListener != null) {
                        mOnDocumentSelectedListener.onDocumentSelected(entry);
                    }
                }
            });
            addView(row);
        }
        if (documents.size() > shown) {
            TextView viewAll = new TextView(getContext());
            viewAll.setText(R.string.document_view_all);
            int padding = getResources().getDimensionPixelSize(R.dimen.padding_1X);
            viewAll.setPadding(padding, padding, padding, padding);
            viewAll.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnViewAllClickListener != null) {
                        mOnViewAllClickListener.onViewAllClick(v);
                    }
                }
            });
            addView(viewAll);
        }
    }
}
