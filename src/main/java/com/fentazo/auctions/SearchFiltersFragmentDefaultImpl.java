/*
 * Builds the search filter screen and writes every user choice straight into the inherited
 * mFilterParams object. It inflates a data-bound layout and fills a sort-order spinner with only
 * the options that tenant and build rules enable. When vintage sorting is on, it also wires a
 * six-step vintage range bar and a no-vintage checkbox. The range-bar thumbs become min and max
 * vintage years, the buttons set list or grid view mode, and the category row hands the parameters
 * to the host activity's callback. The spinner labels are rebuilt in onItemSelected and
 * getSelectedFilterPosition, so all three places must produce identical strings.
 */
package com.fentazo.auctions;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.fentazo.auctions.automation.BrandedString;
import com.fentazo.auctions.automation.BrandingController;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.automation.ConfigurationManager;
import com.fentazo.auctions.databinding.FragmentFiltersBinding;
import com.fentazo.auctions.svc.node.CategorySummaryEntry;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.DefaultBuildRules;
import com.fentazo.auctions.util.FragmentLifecycleListener;
import com.fentazo.auctions.util.SearchFilterParameters;
import com.fentazo.auctions.util.TenantBuildRules;
import com.edmodo.rangebar.RangeBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as click listener for the checkbox, view-mode buttons and category container,
 * and as item-selected listener for the sort spinner.
 */
public class SearchFiltersFragmentDefaultImpl extends SearchFiltersFragment 
    implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    
    /**
     * Set only when the host activity implements FragmentLifecycleListener and cleared in
     * onDetach, so pause and resume notices are skipped while it is null.
     */
    private FragmentLifecycleListener mFragmentLifecycleListener;

    /**
     * selectViewMode compares the clicked view to these two fields by identity, so they must hold
     * the same button instances found in onCreateView.
     */
    private Button mViewModeList;
    private Button mViewModeGrid;
    private CheckedTextView mCheckBoxNoVintage;
    private RangeBar mRangeBar;
    /**
     * Display labels for the vintage bounds shown in the range text, kept apart from mFilterParams
     * because an open end is stored there as null but shown as the pre-1970 or present label.
     */
    private String mMinYear;
    private String mMaxYear;

    @Override
    protected String getAnalyticsScreenName() {
        return "SearchFilters";
    }

    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Without arguments, mFilterParams is left as the superclass set it.
        Bundle args = getArguments();
        
        if (args != null) {
            mFilterParams = args.getParcelable(ARG_PARAMS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The ColorManager is bound into the layout so its colours follow the app's branding.
        FragmentFiltersBinding fragmentFiltersBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_filters, container, false);
        ColorManager colorManager = BaseApplication.getAppInstance().getBrandingController().getColorManager();
        fragmentFiltersBinding.setColorManager(colorManager);
        View root = fragmentFiltersBinding.getRoot();
        assert(root != null);

        mRangeBar = (RangeBar) root.findViewById(R.id.rangebar_vintage);
        LinearLayout layoutRangeBar = (LinearLayout) root.findViewById(R.id.layout_rangebar_vintage);
        final TextView textViewVintageRange = (TextView) root.findViewById(R.id.textview_vintage_range);

        // Each listener is attached only when the view exists in the inflated layout.
        mCheckBoxNoVintage = (CheckedTextView) root.findViewById(R.id.checkboxWinesWithNoWintage);
        if(mCheckBoxNoVintage!=null) {
            mCheckBoxNoVintage.setOnClickListener(this);
        }

        mViewModeList = (Button) root.findViewById(R.id.btnViewModeList);

        if(mViewModeList != null) {
            mViewModeList.setOnClickListener(this);
        }
        
        mViewModeGrid = (Button) root.findViewById(R.id.btnViewModeGrid);

        if(mViewModeGrid != null) {
            mViewModeGrid.setOnClickListener(this);
        }

        // Premium layouts hide the whole list/grid toggle, but updateUI still calls selectViewMode
        // on the hidden buttons, so a view mode is still written to mFilterParams.
        if (TenantBuildRules.getInstance().hasPremiumLayout()){
            root.findViewById(R.id.layoutViewMode).setVisibility(View.GONE);
        }
        // The order of these adds is the spinner order; with only artists enabled and a timed
        // auction, for example, the list is lot number, artist, time left.
        List<String> sortParams = new ArrayList<String>();
        sortParams.add(BrandingController.transformToHybridText(getString(R.string.searchfilters_sortby_lotnum)));
        if(DefaultBuildRules.getInstance().isArtistsEnabled()) {
            BrandedString artistTitle = BaseApplication.getAppInstance().getBrandingController().getConfigurationManager().getTitleForArtist();
            sortParams.add(BrandingController.transformArtistText(getString(R.string.searchfilters_sortby_artist), artistTitle));
        }
        if(TenantBuildRules.getInstance().isSortByEstimateEnabled()) {
            sortParams.add(getString(R.string.searchfilters_sortby_lowestimate));
            sortParams.add(getString(R.string.searchfilters_sortby_highestimate));
        }
        // The vintage range bar, its text and the no-vintage checkbox are shown only when vintage
        // sorting is enabled; otherwise the bar's layout is hidden.
        if (TenantBuildRules.getInstance().isSortByVintageEnabled()) {
            sortParams.add(getString(R.string.searchfilters_sortby_vintage_oldestToYoungest));
            sortParams.add(getString(R.string.searchfilters_sortby_vintage_youngestToOldest));
            layoutRangeBar.setVisibility(View.VISIBLE);
            mCheckBoxNoVintage.setVisibility(View.VISIBLE);
            // At this point the checkbox still has its layout default; updateUI later sets it from
            // mFilterParams and calls setVintageBar again.
            setVintageBar();
            // Missing bounds fall back to the open-ended labels, so a null minimum with maximum
            // "1990" gives thumbs 0 and 3 through setVintageBarYearIfExists.
            if (getParameters().getMinVintageYear() != null) {
                mMinYear = getParameters().getMinVintageYear();
            } else {
                mMinYear = getString(R.string.pre_1970);
            }
            if (getParameters().getMaxVintageYear() != null) {
                mMaxYear = getParameters().getMaxVintageYear();
            } else {
                mMaxYear = getString(R.string.present);
            }
            int vintageBarYearMin = setVintageBarYearIfExists(mMinYear);
            int vintageBarYearMax = setVintageBarYearIfExists(mMaxYear);
            mRangeBar.setThumbIndices(vintageBarYearMin, vintageBarYearMax);
            textViewVintageRange.setText(getString(R.string.searchfilters_vintage_range, mMinYear, mMaxYear));
            // Each thumb move rewrites both labels and both vintage bounds in mFilterParams, then
            // refreshes the range text.
            mRangeBar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
                                                      @Override
                                                      public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex) {
                                                          getValuesFromRangeBar(leftThumbIndex, rightThumbIndex);
                                                          textViewVintageRange.setText(getString(R.string.searchfilters_vintage_range, mMinYear, mMaxYear));
                                                      }
                                                  }
            );
        } else {
            layoutRangeBar.setVisibility(View.GONE);
        }

        // The time-left option is offered only for timed auctions.
        if (mFilterParams.isTimedAuction()) {
            sortParams.add(getString(R.string.searchfilters_sortby_timeleft));
        }
        
        if(TenantBuildRules.getInstance().isSortByMostRecentlyListedEnabled()){
            sortParams.add(getString(R.string.searchfilters_sortby_most_recently_listed));
        }
        if(TenantBuildRules.getInstance().isSortByBidsEnabled()){
            sortParams.add(getString(R.string.searchfilters_sortby_bids_lowToHigh));
            sortParams.add(getString(R.string.searchfilters_sortby_bids_highToLow));
        }
        
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, sortParams);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        Spinner sortBy = (Spinner) root.findViewById(R.id.spinnerSortBy);
        // Because the listener is set before the selection, the initial selection is reported back
        // to onItemSelected, which maps the label to the same sort constant, or to lot number when
        // position 0 was a fallback.
        sortBy.setOnItemSelectedListener(this);
        sortBy.setAdapter(adapter);
        sortBy.setSelection(getSelectedFilterPosition(sortParams));
        // updateUI runs last so the view-mode buttons, checkbox, vintage bar and category label
        // reflect mFilterParams after all views are wired.
        displayCategoryFilterAccordingRules(root);
        updateUI(root);

        return root;
    }

    /**
     * Maps thumb indices 0 to 5 to labels; the end positions store null for an open bound. For
     * example, left 2 and right 5 store minimum "1980" and maximum null and show 1980 to present.
     * An index outside 0 to 5 leaves that bound unchanged.
     */
    private void getValuesFromRangeBar(int leftThumbIndex, int rightThumbIndex) {
        switch (leftThumbIndex) {
            case 0:
                mMinYear = getString(R.string.pre_1970);
                mFilterParams.setMinVintageYear(null);
                break;
            case 1:
                mMinYear = getString(R.string._1970);
                mFilterParams.setMinVintageYear(mMinYear);
                break;
            case 2:
                mMinYear = getString(R.string._1980);
                mFilterParams.setMinVintageYear(mMinYear);
                break;
            case 3:
                mMinYear = getString(R.string._1990);
                mFilterParams.setMinVintageYear(mMinYear);
                break;
            case 4:
                mMinYear = getString(R.string._2000);
                mFilterParams.setMinVintageYear(mMinYear);
                break;
            // A left thumb at the last position also clears the minimum rather than storing a
            // present year.
            case 5:
                mFilterParams.setMinVintageYear(null);
                mMinYear = getString(R.string.present);
                break;
            default:
                break;
        }
        switch (rightThumbIndex) {
            // A right thumb at the first position clears the maximum in the same way.
            case 0:
                mMaxYear = getString(R.string.pre_1970);
                mFilterParams.setMaxVintageYear(null);
                break;
            case 1:
                mMaxYear = getString(R.string._1970);
                mFilterParams.setMaxVintageYear(mMaxYear);
                break;
            case 2:
                mMaxYear = getString(R.string._1980);
                mFilterParams.setMaxVintageYear(mMaxYear);
                break;
            case 3:
                mMaxYear = getString(R.string._1990);
                mFilterParams.setMaxVintageYear(mMaxYear);
                break;
            case 4:
                mMaxYear = getString(R.string._2000);
                mFilterParams.setMaxVintageYear(mMaxYear);
                break;
            case 5:
                mMaxYear = getString(R.string.present);
                mFilterParams.setMaxVintageYear(null);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getActivity().setTitle(R.string.activity_title_search_filters);
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        
        // The fragment cannot work without Callbacks, so attaching to any other activity throws
        // IllegalStateException.
        if (activity instanceof Callbacks) {
            mCallback = (Callbacks)activity;
        } else {
            throw new IllegalStateException("Owner activity must implement SearchFiltersFragment.Callbacks");
        }
        
        if (activity instanceof FragmentLifecycleListener) {
            mFragmentLifecycleListener = (FragmentLifecycleListener)activity;
        }
    }
    
    @Override
    public void onDetach() {
        super.onDetach();
        
        // Both references are dropped so nothing is called on an activity this fragment is no
        // longer attached to.
        mCallback = null;
        mFragmentLifecycleListener = null;
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    	
        // Forwards the pause to the host only when it registered as a lifecycle listener in
        // onAttach.
        if (mFragmentLifecycleListener != null) {
            mFragmentLifecycleListener.onPauseFragment(this);
        }
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	
        if (mFragmentLifecycleListener != null) {
            mFragmentLifecycleListener.onResumeFragment(this);
        }
    }
    
    @Override
    public void onClick(View v) {
        boolean checkedValue=true;
        int id = v.getId();
        switch (id) {
            case R.id.checkboxWinesWithNoWintage:
                // Stores the inverse of the current state before toggling, so the parameter
                // matches the new checked state; an unchecked box stores true and then becomes
                // checked. setVintageBar then greys out or re-enables the bar to match.
                mFilterParams.setWinesWithNoVintage(!mCheckBoxNoVintage.isChecked());
                mCheckBoxNoVintage.setChecked(mCheckBoxNoVintage.isChecked()?false:checkedValue);
                setVintageBar();
                break;

            // This listener is attached in displayCategoryFilterAccordingRules; the current
            // parameters go to the host so it can run category selection.
            case R.id.containerCategories:
                if(mCallback != null) {
                    mCallback.onChooseCategoryClick(mFilterParams);
                }
                break;
                
            case R.id.btnViewModeList:
            case R.id.btnViewModeGrid:
                selectViewMode(v);
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The selected label is compared against each label rebuilt the same way as in
        // onCreateView; the first match wins, and an unmatched label leaves the sort unchanged.
        String selectedFilter = (String)parent.getAdapter().getItem(position);
        ConfigurationManager configurationManager= BaseApplication.getAppInstance().getBrandingController().getConfigurationManager();
        BrandedString artistTitle = null;
        // Here a missing configuration manager leaves the artist title null instead of calling
        // getTitleForArtist on it.
        if(configurationManager!=null){
            artistTitle = configurationManager.getTitleForArtist();
        }
        if (selectedFilter.equals(BrandingController.transformToHybridText(getString(R.string.searchfilters_sortby_lotnum)))) {
            mFilterParams.setSortBy(SearchFilterParameters.SORT_BY_LOT_NUM);
        }
        else if (selectedFilter.equals(BrandingController.transformArtistText(getString(R.string.searchfilters_sortby_artist),  artistTitle))) {
            mFilterParams.setSortBy(SearchFilterParameters.SORT_BY_ARTIST);
        }
        else if (selectedFilter.equals(getString(R.string.searchfilters_sortby_lowestimate))) {
            mFilterParams.setSortBy(SearchFilterParameters.SORT_BY_ESTIMATE_LOW); 
        }
        else if (selectedFilter.equals(getString(R.string.searchfilters_sortby_highestimate))) {
            mFilterParams.setSortBy(SearchFilterParameters.SORT_BY_ESTIMATE_HIGH); 
        }
        else if (selectedFilter.equals(getString(R.string.searchfilters_sortby_timeleft))) {
            mFilterParams.setSortBy(SearchFilterParameters.SORT_BY_TIME_LEFT);
        }
        else if (selectedFilter.equals(getString(R.string.searchfilters_sortby_bids_highToLow))) {
            mFilterParams.setSortBy(SearchFilterParameters.SORT_BY_BIDS_HIGH_TO_LOW);
        }
        else if (selectedFilter.equals(getString(R.string.searchfilters_sortby_bids_lowToHigh))) {
            mFilterParams.setSortBy(SearchFilterParameters.SORT_BY_BIDS_LOW_TO_HIGH);
        }else if (selectedFilter.equals(getString(R.string.searchfilters_sortby_most_recently_listed))) {
            mFilterParams.setSortBy(SearchFilterParameters.SORT_BY_MOST_RECENTLY_LISTED);
        } else if (selectedFilter.equals(getString(R.string.searchfilters_sortby_vintage_youngestToOldest))){
            mFilterParams.setSortBy(SearchFilterParameters.SORT_BY_VINTAGE_DESC);
        } else if (selectedFilter.equals(getString(R.string.searchfilters_sortby_vintage_oldestToYoungest))){
            mFilterParams.setSortBy(SearchFilterParameters.SORT_BY_VINTAGE_ASC);
        }
    }

    /**
     * Nothing selected keeps whatever sort mFilterParams already had.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
    
    
    /**
     * Marks one button selected, clears the other and stores the matching view mode; any other
     * view is ignored.
     */
    protected void selectViewMode(View v) {
        if (v == mViewModeList) {
            mViewModeList.setSelected(true);
            mViewModeGrid.setSelected(false);
            mFilterParams.setViewMode(SearchFilterParameters.VIEW_MODE_LIST);

        } else if (v == mViewModeGrid) {
            mViewModeGrid.setSelected(true);
            mViewModeList.setSelected(false);
            mFilterParams.setViewMode(SearchFilterParameters.VIEW_MODE_GRID);
        }
    }
    
    /**
     * The header and container share one visibility from the build rules; the click listener is
     * attached even when they are hidden.
     */
    protected void displayCategoryFilterAccordingRules(View v){
        boolean isCategoryFilterEnabled =  DefaultBuildRules.getInstance().isCategoryFilterEnabled();
        int visibility = isCategoryFilterEnabled?View.VISIBLE:View.GONE;
        v.findViewById(R.id.headerCategories).setVisibility(visibility);
        View containerView = v.findViewById(R.id.containerCategories);
        containerView.setVisibility(visibility);
        containerView.setOnClickListener(this);
    }

    @Override
    protected void updateUI(View root) {
        
        // A null root leaves every view untouched.
        if(root != null) {
            if(mFilterParams.isViewModeList()) {
                View v = root.findViewById(R.id.btnViewModeList);
                selectViewMode(v);
            }
            else {
                View v = root.findViewById(R.id.btnViewModeGrid);
                selectViewMode(v);
            }

            mCheckBoxNoVintage.setChecked(mFilterParams.isWinesWithNoVintage());
            setVintageBar();

            TextView tv = (TextView) root.findViewById(R.id.lblCategories);

            List<CategorySummaryEntry> categoriesSelected = mFilterParams.getCategories();

            // Selected category names are joined with commas, and the trailing comma is removed;
            // "Red" and "White" become "Red,White". The empty check guarantees deleteCharAt never
            // runs on an empty builder.
            if(categoriesSelected == null || categoriesSelected.size() == 0) {
                tv.setText(R.string.searchfilters_categories_empty);
            }
            else {
                StringBuilder categories = new StringBuilder();

                for(CategorySummaryEntry category : categoriesSelected) {
                    categories.append(category.getName());
                    categories.append(",");
                }

                categories.deleteCharAt(categories.length()-1);

                tv.setText(categories.toString());
            }
        }
    }

    /**
     * Returns the spinner index of the label for the current sort constant. A label missing from
     * the list, such as a disabled option, gives -1 from indexOf, and an unknown constant keeps 0;
     * both end at position 0, the lot-number entry.
     */
    protected int getSelectedFilterPosition(List<String> filtersList) {
        int sortBy = mFilterParams.getSortBy();
        int position = 0;
        if (sortBy == SearchFilterParameters.SORT_BY_LOT_NUM) {
            position = filtersList.indexOf(BrandingController.transformToHybridText(getString(R.string.searchfilters_sortby_lotnum)));
        } else if (sortBy == SearchFilterParameters.SORT_BY_ARTIST) {
            String filter = getString(R.string.searchfilters_sortby_artist);
            BrandedString artistTitle = BaseApplication.getAppInstance().getBrandingController().getConfigurationManager().getTitleForArtist();
            // The artist label is transformed only when a title exists; otherwise the
            // untransformed resource string is searched for.
            if(artistTitle!=null) {
                filter = BrandingController.transformArtistText(filter, artistTitle);
            }
            position = filtersList.indexOf(filter);
        } else if (sortBy == SearchFilterParameters.SORT_BY_ESTIMATE_LOW) {
            position = filtersList.indexOf(getString(R.string.searchfilters_sortby_lowestimate));
        } else if (sortBy == SearchFilterParameters.SORT_BY_ESTIMATE_HIGH) {
            position = filtersList.indexOf(getString(R.string.searchfilters_sortby_highestimate));
        } else if (sortBy == SearchFilterParameters.SORT_BY_TIME_LEFT) {
            position = filtersList.indexOf(getString(R.string.searchfilters_sortby_timeleft));
        } else if (sortBy == SearchFilterParameters.SORT_BY_VINTAGE_ASC){
            position = filtersList.indexOf(getString(R.string.searchfilters_sortby_vintage_oldestToYoungest));
        } else if (sortBy == SearchFilterParameters.SORT_BY_VINTAGE_DESC){
            position = filtersList.indexOf(getString(R.string.searchfilters_sortby_vintage_youngestToOldest));
        } else if (sortBy == SearchFilterParameters.SORT_BY_MOST_RECENTLY_LISTED) {
            position = filtersList.indexOf(getString(R.string.searchfilters_sortby_most_recently_listed));
        } else if (sortBy == SearchFilterParameters.SORT_BY_BIDS_HIGH_TO_LOW) {
            position = filtersList.indexOf(getString(R.string.searchfilters_sortby_bids_highToLow));
        } else if (sortBy == SearchFilterParameters.SORT_BY_BIDS_LOW_TO_HIGH) {
            position = filtersList.indexOf(getString(R.string.searchfilters_sortby_bids_lowToHigh));
        } else if (sortBy == SearchFilterParameters.SORT_BY_VINTAGE_ASC){
            position = filtersList.indexOf(getString(R.string.searchfilters_sortby_vintage_oldestToYoungest));
        } else if (sortBy== SearchFilterParameters.SORT_BY_VINTAGE_DESC){
            position = filtersList.indexOf(getString(R.string.searchfilters_sortby_vintage_youngestToOldest));
        }
        if (position <0){
            position=0;
        }
        return position;
    }

    // Maps a year label to its thumb index on the vintage range bar
    private int setVintageBarYearIfExists(String year){
        int i=0;
        // A label not listed here falls through with i still 0, the same index as pre-1970.
        switch (year){
            case "Pre 1970":
                i=0;
                break;
            case "1970":
                i=1;
                break;
            case "1980":
                i=2;
                break;
            case "1990":
                i=3;
                break;
            case "2000":
                i=4;
                break;
            case "Present":
                i=5;
                break;
        }
        return i;
    }

    /**
     * When the no-vintage box is checked, the thumbs are reset to the full range 0 to 5 and the
     * bar is disabled and greyed out. When unchecked, the bar is re-enabled in black, but the
     * thumbs stay where they are.
     */
    protected void setVintageBar(){
        if (mCheckBoxNoVintage.isChecked()){
            mRangeBar.setThumbIndices(0, 5);
            mRangeBar.setEnabled(false);
            mRangeBar.setConnectingLineColor(getResources().getColor(R.color.grey_99));
            mRangeBar.setThumbColorNormal(getResources().getColor(R.color.grey_99));
        } else {
            mRangeBar.setEnabled(true);
            mRangeBar.setConnectingLineColor(getResources().getColor(R.color.black));
            mRangeBar.setThumbColorNormal(getResources().getColor(R.color.black));
        }
    }
}
