/*
 * Lets the user edit search filters and pick categories, then returns the result to the caller.
 * The filters fragment is the root of one container; choosing categories replaces it with a
 * category list on the back stack, and taps there toggle entries in mSelectedCategories. Apply on
 * the category screen writes that selection into mSearchParams and returns to the filters; Apply
 * on the filters screen finishes with RESULT_OK and the parameters under ARG_FILTER_PARAMS.
 * Parameters and the selection are saved with the instance state and read back in onCreate, and
 * the options menu is rebuilt for whichever fragment resumes.
 */
package com.fentazo.auctions.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.fentazo.auctions.CategoryQueryFragment;
import com.fentazo.auctions.R;
import com.fentazo.auctions.SearchFiltersFragment;
import com.fentazo.auctions.SearchFiltersFragmentDefaultImpl;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.automation.adapter.ColorBindingAdapter;
import com.fentazo.auctions.svc.node.CategorySummaryEntry;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.CroutonWrapper;
import com.fentazo.auctions.util.FragmentLifecycleListener;
import com.fentazo.auctions.util.SearchFilterParameters;

import java.util.ArrayList;

public class SearchFiltersActivity extends ToolbarActivity
        implements SearchFiltersFragment.Callbacks, CategoryQueryFragment.Callbacks,
                   FragmentLifecycleListener, View.OnClickListener
{
    private static final String TAG = SearchFiltersActivity.class.getSimpleName();
    /**
     * Key used for the incoming intent extra, for the returned result and for saved instance
     * state.
     */
    public static final String ARG_FILTER_PARAMS = TAG + ".filterParams";
    private static final String EXTRA_SELECTED_CATEGORIES = TAG + ".selectedCategories";

    /**
     * Set to a non-null value in onCreate; later replaced by parameters read from the filters
     * fragment.
     */
    private SearchFilterParameters mSearchParams;
    private SearchFiltersFragment mFiltersFragment;
    /**
     * Categories chosen on the category screen, kept apart from mSearchParams until Apply copies
     * them in.
     */
    private ArrayList<CategorySummaryEntry> mSelectedCategories;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        // Handle saved state...
        Bundle bundle;
        // Saved state wins over the intent, so a restore keeps edits made after launch.
        if ( savedInstanceState != null )
            bundle = savedInstanceState;
        else
            bundle = getIntent().getExtras();

        if ( bundle != null ) {
            mSearchParams = bundle.getParcelable( ARG_FILTER_PARAMS );
            mSelectedCategories = bundle.getParcelableArrayList( EXTRA_SELECTED_CATEGORIES );
        }

        // With no saved selection, the categories already in the parameters seed it; the defaults
        // below cover a launch with no extras at all.
        if ( mSelectedCategories == null && mSearchParams != null )
            mSelectedCategories = mSearchParams.getCategories();
        if ( mSearchParams == null )
            mSearchParams = new SearchFilterParameters();
        if ( mSelectedCategories == null )
            mSelectedCategories = new ArrayList<>();

        ActionBar actionBar = getSupportActionBar();
        if ( actionBar != null )
            actionBar.setDisplayHomeAsUpEnabled( true );

        // Initial fragment set up...
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById( R.id.fragment );
        // After a restore the system re-adds the existing fragment, so a new one is made only on a
        // first start. A restored filters fragment is kept in mFiltersFragment; if categories are
        // shown instead, mFiltersFragment stays null, which the Apply branch handles.
        if ( fragment instanceof SearchFiltersFragment )
            mFiltersFragment = ( SearchFiltersFragment ) fragment;
        // A first start adds the filters fragment without a back-stack entry, so while it is shown
        // the back-stack count is zero.
        if ( fragment == null ) {
            mFiltersFragment = SearchFiltersFragment.createInstance( mSearchParams );
            FragmentTransaction ft = fm.beginTransaction();
            ft.add( R.id.fragment, mFiltersFragment );
            ft.commit();
        }

        // Color/theme specific changes
        ColorManager colorManager = BaseApplication.getAppInstance().getBrandingController().getColorManager();
        int btnTextColor = colorManager.getBtnTextColor();

        // Both buttons are looked up with null checks and get the brand background and text color.
        Button btnApply = ( Button ) findViewById( R.id.btnApply );
        if ( btnApply != null ) {
            btnApply.setOnClickListener( this );
            ColorBindingAdapter.setThemedBackground( btnApply, colorManager );
            btnApply.setTextColor( btnTextColor );
        }
        Button btnCancel = ( Button ) findViewById( R.id.btnCancel );
        if ( btnCancel != null ) {
            btnCancel.setOnClickListener( this );
            ColorBindingAdapter.setThemedBackground( btnCancel, colorManager );
            btnCancel.setTextColor( btnTextColor );
        }
        getToolbar().setTitleTextAppearance( this, R.style.AppTheme_Toolbar_Title_SearchFilters );
        setDarkBackArrow();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_filters;
    }

    @Override
    public boolean onCreateOptionsMenu( Menu menu ) {
        // The menu depends on which fragment the container holds; onResumeFragment invalidates the
        // menu so this runs again after each switch.
        Fragment fragment = getSupportFragmentManager().findFragmentById( R.id.fragment );

        ColorManager colorManager = BaseApplication.getAppInstance().getBrandingController().getColorManager();
        boolean isWhiteToolbar = colorManager.isUsingWhiteTheme();

        if ( fragment instanceof SearchFiltersFragment ) {
            // A white toolbar takes the _dark variant of each menu.
            getMenuInflater().inflate( isWhiteToolbar ? R.menu.search_filters_menu_dark : R.menu.search_filters_menu,
                                       menu );
        }
        else if ( fragment instanceof CategoryQueryFragment ) {
            getMenuInflater().inflate( isWhiteToolbar ? R.menu.search_filter_categories_menu_dark :
                                                        R.menu.search_filter_categories_menu, menu );
        }

        // Still returns true when neither fragment is present, leaving the menu empty.
        colorizeToolbar();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
        switch ( item.getItemId() ) {
            case android.R.id.home:
                int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();
                // Zero entries means the filters fragment is the root, so Up cancels the whole
                // screen; otherwise Back pops the category screen.
                if ( backStackEntryCount == 0 ) {
                    setResult( RESULT_CANCELED );
                    finish();
                }
                else
                    onBackPressed();
                break;
            case R.id.menu_reset:
                reset();
                break;
            case R.id.menu_clear:
                CategoryQueryFragment fragment =
                        ( CategoryQueryFragment ) getSupportFragmentManager().findFragmentById( R.id.fragment );
                fragment.clear();
                break;
            default:
                return super.onOptionsItemSelected( item );
        }

        return true;
    }

    @Override
    protected void onSaveInstanceState( Bundle outState ) {
        outState.putParcelable( ARG_FILTER_PARAMS, mSearchParams );
        // The selection is saved on its own so picks not yet applied on the category screen
        // survive a restore.
        outState.putParcelableArrayList( EXTRA_SELECTED_CATEGORIES, mSelectedCategories );
        super.onSaveInstanceState( outState );
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    // /////////////////////////////////////////////////////////////////////////
    // Callbacks...
    // /////////////////////////////////////////////////////////////////////////
    @Override
    public void onChooseCategoryClick( SearchFilterParameters params ) {
        // store parameters temporarily...
        mSearchParams = params;

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // On the back stack so Back returns to the filters fragment; setCustomAnimations comes
        // before replace because it only applies to operations added after it.
        ft.addToBackStack( null );
        ft.setCustomAnimations( R.anim.anim_slide_in_left, R.anim.anim_slide_out_left );
        // The current selection list is handed over with the auction ID, which is null when no
        // parameters were given.
        ft.replace( R.id.fragment, CategoryQueryFragment.createInstance(
                                        mSelectedCategories,
                                        mSearchParams != null ? mSearchParams.getAuctionID() : null ) );
        ft.commit();
    }

    @Override
    public void onCategoryClick( int position, CategorySummaryEntry item, SparseBooleanArray selectedItems ) {
        // A null selectedItems clears every selected category; otherwise the tapped item is
        // toggled, relying on CategorySummaryEntry equality. Example: tap A, then B gives [A, B];
        // tapping A again gives [B].
        if ( selectedItems == null )
            mSelectedCategories.clear();
        else {
            if ( mSelectedCategories.contains( item ) )
                mSelectedCategories.remove( item );
            else
                mSelectedCategories.add( item );
        }
    }

    @Override
    public void onCategoryQueryError( Exception error ) {
        // A failed category query returns to the filters screen.
        onBackPressed();
    }

    @Override
    public void onCategoryListEmpty() {
        // Returns to the filters screen and then tells the user the category list was empty.
        onBackPressed();
        CroutonWrapper.showAlert( this, getString( R.string.category_list_empty ) );
    }

    @Override
    public void onClick( View v ) {
        int id = v.getId();
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById( R.id.fragment );
        switch ( id ) {
            case R.id.btnCancel:
                // Cancel drops all filters and categories before leaving; from the category screen
                // it only pops back to the filters, which reset has already updated when the
                // fragment is held.
                reset();
                if ( fragment instanceof CategoryQueryFragment )
                    fm.popBackStack();
                else
                    finish();
                break;
            case R.id.btnApply:

                // Reads the latest filter edits first; mFiltersFragment is null only when the
                // activity was restored on the category screen.
                if ( mFiltersFragment != null )
                    mSearchParams = mFiltersFragment.getParameters();

                if ( fragment instanceof CategoryQueryFragment ) {
                    // this is a categories "results"
                    mSearchParams.setCategories( mSelectedCategories );

                    // With the filters fragment still held, it gets the new parameters and is
                    // popped back into view; otherwise a new one is built from them and swapped in
                    // for the category fragment.
                    if ( mFiltersFragment != null ) {
                        mFiltersFragment.setParameters( mSearchParams );
                        onBackPressed();
                    }
                    else {
                        mFiltersFragment = SearchFiltersFragment.createInstance( mSearchParams );
                        FragmentTransaction ft = fm.beginTransaction();
                        ft.remove( fragment );
                        ft.add( R.id.fragment, mFiltersFragment );
                        ft.commit();
                    }
                }
                else {
                    // this should be the actual filters.
                    Intent result = new Intent();
                    // The caller receives the parameters under the same key it used to pass them
                    // in.
                    result.putExtra( ARG_FILTER_PARAMS, mSearchParams );
                    setResult( RESULT_OK, result );
                    finish();
                }
                break;
        }
    }

    // /////////////////////////////////////////////////////////////////////////
    // Fragment Lifecycle Callbacks...
    // /////////////////////////////////////////////////////////////////////////
    @Override
    public void onResumeFragment( Fragment fragment ) {
        // Both screens show Cancel; only the category screen changes the title.
        if ( fragment instanceof SearchFiltersFragmentDefaultImpl )
            showCancelButton( true );
        else if ( fragment instanceof CategoryQueryFragment ) {
            showCancelButton( true );
            setTitle( R.string.activity_title_search_filters_category );
        }

        // Rebuilds the options menu so onCreateOptionsMenu picks the one for the fragment that
        // just resumed.
        supportInvalidateOptionsMenu();
    }

    @Override
    public void onPauseFragment( Fragment fragment ) {
    }

    // /////////////////////////////////////////////////////////////////////////
    // Helpers...
    // /////////////////////////////////////////////////////////////////////////
    private void showCancelButton( boolean show ) {
        View v = findViewById( R.id.btnCancel );
        if ( show )
            v.setVisibility( View.VISIBLE );
        else
            v.setVisibility( View.GONE );
    }

    /**
     * Clears the selection and resets mSearchParams in place, then pushes the cleared parameters
     * to the filters fragment if one is held.
     */
    private void reset() {
        mSelectedCategories.clear();
        mSearchParams.reset();
        if ( mFiltersFragment != null )
            mFiltersFragment.setParameters( mSearchParams );
    }
}
