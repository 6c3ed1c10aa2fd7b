/*
 * Shows the shipping preferences fragment and lets the user choose a shipping method for each
 * auction. Of the auction-list callbacks it implements, only an item click acts: it opens a dialog
 * of options from shipping_options_array, maps the chosen index to a method string and saves it
 * into the user's registration for that auction through UserController. When an
 * UpdateAuctionRegistrationSuccessEvent arrives, the fragment is refreshed so the change appears.
 * The menu drawer is disabled and Up finishes the activity.
 */
package com.fentazo.auctions.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;

import com.fentazo.auctions.ClassicAuctionQueryFragment;
import com.fentazo.auctions.R;
import com.fentazo.auctions.ShippingPreferencesFragment;
import com.fentazo.auctions.controller.UserController;
import com.fentazo.auctions.event.UpdateAuctionRegistrationSuccessEvent;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.svc.node.RegistrationEntry;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.MenuDrawerActivity;

/*
 ***************************************
 * Activity to select Shipping Preferences
 ***************************************
 */
public class ShippingPreferencesActivity extends MenuDrawerActivity
                                         implements ClassicAuctionQueryFragment.Callbacks
{
    private ShippingPreferencesFragment mShippingPreferencesFragment;

    @Override
    protected int getContentView() {
        return R.layout.activity_base;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(getString(R.string.activity_shippingpreferences_title));
        setMenuDrawerEnabled(false);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        // Kept in a field because the success event handler calls refresh on it.
        mShippingPreferencesFragment = ShippingPreferencesFragment.createInstance();
        ft.replace(R.id.fragment, mShippingPreferencesFragment);
        ft.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                // Up always closes the screen; this activity adds nothing to the back stack.
                finish();
                break;

            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    // /////////////////////////////////////////////////////////////////////////
    // Callbacks...
    // /////////////////////////////////////////////////////////////////////////
    @Override
    public void onJoinLiveAuctionClick(AuctionSummaryEntry auction) {
        //do nothing
    }

    /**
     * These auction-list callbacks are accepted but leave this screen unchanged.
     */
    @Override
    public void onSeePastSalesClick(){
        //do nothing
    }

    @Override
    public void onLearnAboutUsClick(){
        //do nothing
    }

    @Override
    public void onUpcomingAuctionsClick() {
        //do nothing
    }

    @Override
    public void onViewBidsClick(AuctionSummaryEntry auctionSummaryEntry) {
        //do nothing
    }

    @Override
    public void onClassicAuctionItemClick(final AuctionSummaryEntry auction) {
        // auction is final so the anonymous listener can capture it; which is the index of the
        // tapped option.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.preferred_shipping_method))
                .setItems(R.array.shipping_options_array,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                updateRegistrationEntry(auction, which);
                            }
                        })
                .setNeutralButton(getString(R.string.btnCancel),
                        new DialogInterface.OnClickListener() {
                            // Cancel only dismisses the dialog; nothing is saved.
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
        builder.create().show();
    }

    // /////////////////////////////////////////////////////////////////////////
    // Events...
    // /////////////////////////////////////////////////////////////////////////
    public void onEventMainThread(UpdateAuctionRegistrationSuccessEvent event) {
        // The list is refreshed only after an update has succeeded.
        mShippingPreferencesFragment.refresh();
    }

    // /////////////////////////////////////////////////////////////////////////
    // Helpers...
    // /////////////////////////////////////////////////////////////////////////
    private void updateRegistrationEntry(AuctionSummaryEntry auction, int which) {
        UserController userController = BaseApplication.getAppInstance().getUserController();
        // An existing registration for the auction is reused; if there is none, a new one is made
        // with the auction ID so the update still has a target.
        RegistrationEntry registrationEntry = userController.getAuctionRegistration(auction.getId());

        if (registrationEntry == null) {
            registrationEntry = new RegistrationEntry();
            registrationEntry.setAuctionId(auction.getId());
        }

        // The method can be null; see getShippingField.
        registrationEntry.setShippingMethod(getShippingField(which));

        userController.updateAuctionRegistration(registrationEntry);
    }

    private String getShippingField(int which) {
        String returnVal = null;
        // Maps the option index to the stored value: index 1 gives "local-pickup", while index 0
        // and any other index leave null. Example: tapping the second option passes which = 1 and
        // stores "local-pickup". The order of shipping_options_array must match these cases.
        switch(which){
            case 0:
                //do nothing
                break;
            case 1:
                returnVal = "local-pickup";
                break;
        }

        return returnVal;
    }
}
