package com.fentazo.auctions;

import android.os.Bundle;
import android.view.View;

import com.fentazo.auctions.util.BaseFragment;
import com.fentazo.auctions.util.SearchFilterParameters;

/**
 * The lot search filters (sort order, view mode, categories, vintage). It edits a copy of the
 * filter parameters, which the host reads back with getParameters when the user applies them.
 * Instances come from createInstance, which gives the default implementation.
 */
public abstract class SearchFiltersFragment extends BaseFragment {

    public static final String ARG_PARAMS = SearchFiltersFragment.class.getName() + ".params";

    /**
     * Implemented by the hosting activity.
     */
    public interface Callbacks {
        void onChooseCategoryClick(SearchFilterParameters params);
    }

    protected SearchFilterParameters mFilterParams;
    protected Callbacks mCallback;

    public static SearchFiltersFragment createInstance(SearchFilterParameters params) {
        SearchFiltersFragment fragment = new SearchFiltersFragmentDefaultImpl();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAMS, params);
        fragment.setArguments(args);
        return fragment;
    }

    public SearchFilterParameters getParameters() {
        return mFilterParams;
    }

    /**
     * Replaces the parameters and shows them, if the view exists.
     */
    public void setParameters(SearchFilterParameters params) {
        mFilterParams = params;
        updateUI(getView());
    }

    /**
     * Shows mFilterParams in the views under root; root is null before the view is created.
     */
    protected abstract void updateUI(View root);
}
