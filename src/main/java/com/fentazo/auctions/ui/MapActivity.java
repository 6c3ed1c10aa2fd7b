/*
 * Shows a map fragment for the lot address passed in the launch extras, with the menu drawer
 * disabled; Up closes the screen.
 */
package com.fentazo.auctions.ui;

import android.os.Bundle;
import android.view.MenuItem;

import com.fentazo.auctions.MapFragment;
import com.fentazo.auctions.R;
import com.fentazo.auctions.svc.node.AuctionLotAddressEntry;
import com.fentazo.auctions.util.MenuDrawerActivity;

public class MapActivity extends MenuDrawerActivity{

    /**
     * Extra key prefixed with the class name to keep it distinct from other activities' keys.
     */
    public static final String ARG_LOT_ADDRESS      = MapActivity.class.getName()+".address";

    @Override
    protected int getContentView() {
        return R.layout.activity_base;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.activity_map_title));

        setMenuDrawerEnabled(false);

        // The address is read from the extras and handed unchanged to MapFragment.newInstance.
        AuctionLotAddressEntry address = getIntent().getExtras().getParcelable(ARG_LOT_ADDRESS);


        getSupportFragmentManager().beginTransaction().replace(R.id.fragment, MapFragment.newInstance(address)).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        boolean used = true;

        switch(id) {


            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Finishing returns to whichever screen launched the map, and used stays true.
                finish();
                break;

            default:
                used = super.onOptionsItemSelected(item);
                break;

        }

        return used;
    }
}
