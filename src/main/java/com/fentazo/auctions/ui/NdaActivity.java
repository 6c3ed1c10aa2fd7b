/*
 * Shows NDA text that the launcher passes as an HTML string extra, rendered into a label, with the
 * menu drawer disabled; Up closes the screen.
 */
package com.fentazo.auctions.ui;

import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.util.MenuDrawerActivity;

public class NdaActivity extends MenuDrawerActivity {


    public static final String ARG_NDA_TEXT = NdaActivity.class.getName()+".ndaText";

    @Override
    protected int getContentView() {
        return R.layout.activity_nda;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.activity_nda_title));

        Bundle bundle = getIntent().getExtras();
        // If the bundle or the text is missing, the label keeps whatever the layout gives it.
        if (null != bundle) {
            String ndaText = bundle.getString(ARG_NDA_TEXT);
            if (null != ndaText) {
                TextView lblNda = (TextView)findViewById(R.id.lblNda);
                // Html.fromHtml turns the markup into styled text, so the tags themselves are not
                // shown.
                lblNda.setText(Html.fromHtml(ndaText));
            }
        }

        setMenuDrawerEnabled(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        boolean used = true;

        switch(id) {


            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up only finishes this activity, returning to the caller, and the event counts as
                // handled.
                finish();
                break;

            default:
                used = super.onOptionsItemSelected(item);
                break;

        }

        return used;
    }
}
