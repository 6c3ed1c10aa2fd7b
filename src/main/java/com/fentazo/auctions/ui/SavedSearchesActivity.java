/*
 * Hosts the saved-search screens in one fragment container: a list is shown first, and an add/edit
 * form is swapped in over it through the list's callbacks. Requests to view results start
 * CatalogResultsActivity with the entry, its search term and a flag saying whether it is a saved
 * search or a draft. When a draft's results screen returns RESULT_OK with that flag set, the form
 * is popped just as if it had saved the entry itself. Back and Up pop fragments while more than
 * one back-stack entry exists, and otherwise finish the activity.
 */
package com.fentazo.auctions.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.fentazo.auctions.AddSavedSearchFragment;
import com.fentazo.auctions.R;
import com.fentazo.auctions.SavedSearchesFragment;
import com.fentazo.auctions.svc.node.SavedSearchEntry;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.MenuDrawerActivity;

public class SavedSearchesActivity extends MenuDrawerActivity
                                    implements SavedSearchesFragment.Callbacks,
                                               AddSavedSearchFragment.Callbacks{

    public static final String EDIT_SEARCH_OBJECT_KEY = "edit_search";
    public static final String IS_EDIT_MODE_KEY = "is_edit_mode";

    private static final int SHOW_SAVED_SEARCH_RESULTS_REQUEST_CODE = 100;
    private static final int SHOW_DRAFT_SEARCH_RESULTS_REQUEST_CODE = 101;

    @Override
    protected int getContentView(){
        return R.layout.activity_base;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(getString(R.string.activity_saved_searches_title));
        setMenuDrawerEnabled(false);

        // Only a fresh start adds the list; after a restore the fragment manager brings back the
        // fragments it had, so the list is not added a second time.
        if (savedInstanceState == null) {
            SavedSearchesFragment fragment = SavedSearchesFragment.createInstance();
            onAddFragment(fragment, true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored for every request code.
        if(resultCode != RESULT_OK)
            return;

        switch(requestCode){

            case SHOW_DRAFT_SEARCH_RESULTS_REQUEST_CODE:

                // The draft counts as saved only if the returned data carries ARG_IS_SAVED_SEARCH
                // true; then the form is popped through the same callback the form itself uses on
                // save.
                if(data != null && data.getBooleanExtra(CatalogResultsActivity.ARG_IS_SAVED_SEARCH, false)){
                    onSearchEntrySaved();
                }
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                {
                    int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();

                    // With two entries, such as the list and a form above it, Up pops back to the
                    // list; with one or none the activity finishes.
                    if (backStackEntryCount > 1)
                        getSupportFragmentManager().popBackStack();
                    else
                        finish();
                }
                break;

            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public void onBackPressed()
    {
        // Same rule as Up in onOptionsItemSelected, so hardware Back and toolbar Up behave alike.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1)
            getSupportFragmentManager().popBackStack();
        else
            finish();
    }

    @Override
    public void onCreateSavedSearch(){
        AddSavedSearchFragment fragment = AddSavedSearchFragment.createInstance();
        onReplaceFragment(fragment, true);
    }

    @Override
    public void onEditSavedSearch(SavedSearchEntry savedSearchEntry) {
        // Uses the same fragment as onCreateSavedSearch; the bundle holding the entry and
        // IS_EDIT_MODE_KEY true is what sets it apart from a new search, and putParcelable needs
        // SavedSearchEntry to be Parcelable.
        AddSavedSearchFragment fragment = AddSavedSearchFragment.createInstance();

        Bundle args = new Bundle();
        args.putParcelable(EDIT_SEARCH_OBJECT_KEY, savedSearchEntry);
        args.putBoolean(IS_EDIT_MODE_KEY, true);
        fragment.setArguments(args);

        onReplaceFragment(fragment, true);
    }

    @Override
    public void onShowSavedSearchEntryResults(SavedSearchEntry entry){
        Intent intent = showSearchEntryResultsIntent(entry, true);
        startActivityForResult(intent, SHOW_SAVED_SEARCH_RESULTS_REQUEST_CODE);
    }

    @Override
    public void onDeleteSavedSearch(SavedSearchEntry entry) {
        // Deletion is handed to the shared search controller; this activity changes no fragment
        // afterwards.
        BaseApplication.getAppInstance().getSearchController().deleteSearch(entry);
    }

    @Override
    public void onShowDraftSearchEntryResults(SavedSearchEntry entry){
        Intent intent = showSearchEntryResultsIntent(entry, false);
        startActivityForResult(intent, SHOW_DRAFT_SEARCH_RESULTS_REQUEST_CODE);
    }

    /**
     * Callback for add fragment.
     */
    @Override
    public void onSearchEntrySaved(){
        // Pops the form to show the list again; also reached from onActivityResult when a draft is
        // saved from its results screen.
        getSupportFragmentManager().popBackStack();
    }

    private Intent showSearchEntryResultsIntent(SavedSearchEntry entry, boolean isSaved){
        Intent intent = new Intent(this, CatalogResultsActivity.class);
        intent.putExtra(CatalogResultsActivity.ARG_SAVED_SEARCH_ENTRY, entry);
        // entry.getSearchTerm() is called here, so entry must not be null; the term is sent on its
        // own next to the whole entry.
        intent.putExtra(CatalogResultsActivity.ARG_SEARCH_QUERY, entry.getSearchTerm());
        // isSaved is true from onShowSavedSearchEntryResults and false for drafts; the same key is
        // what onActivityResult reads from the returned data.
        intent.putExtra(CatalogResultsActivity.ARG_IS_SAVED_SEARCH, isSaved);
        intent.putExtra(CatalogResultsActivity.ARG_SEARCH_IN, 0);

        return intent;
    }
}
