package com.fentazo.auctions.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.adapter.DocumentListAdapter;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.DocumentEntry;
import com.fentazo.auctions.svc.node.DocumentUrlEntry;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.CroutonWrapper;
import com.fentazo.auctions.util.MenuDrawerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * All the documents of a lot, in full; a tap fetches the document's signed url and opens it.
 */
public class DocumentActivity extends MenuDrawerActivity implements AdapterView.OnItemClickListener {

    public static final String ARG_LOT_DETAILS = DocumentActivity.class.getName() + ".lotDetails";

    private List<DocumentEntry> mDocuments;

    @Override
    protected int getContentView() {
        return R.layout.activity_base;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMenuDrawerEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.activity_title_documents);

        AuctionLotSummaryEntry lot = getIntent().getParcelableExtra(ARG_LOT_DETAILS);
        mDocuments = (lot != null && lot.getDocumentRepository() != null)
                ? lot.getDocumentRepository() : new ArrayList<DocumentEntry>();

        ListView listView = new ListView(this);
        listView.setId(android.R.id.list);
        listView.setAdapter(new DocumentListAdapter(this, mDocuments, true));
        listView.setOnItemClickListener(this);
        ((ViewGroup) findViewById(R.id.fragment)).addView(listView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DocumentEntry document = mDocuments.get(position);
        if (document.getUrl() == null) {
            return;
        }
        // The document's url answers with its signed url (GetDocumentUrlJob), which opens below.
        BaseApplication.getAppInstance().getLotController().getDocumentUrl(document.getUrl());
    }

    public void onEventMainThread(DocumentUrlEntry entry) {
        if (entry.getUrl() == null) {
            return;
        }
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(entry.getUrl())));
        } catch (ActivityNotFoundException e) {
            CroutonWrapper.showAlert(this, R.string.error_unknown);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
