/*
 * Builds a saved search from a typed search term and a notification choice, then saves it as a new
 * entry, saves it over an existing one, or asks the host activity to show its results. Each text
 * change and each click copies the term field and the edited row id into the inner draft, and both
 * buttons are enabled only while the draft term is non-empty. The spinner choice sets the period
 * attached at save time. Saves go through the application's search controller, and success or
 * failure comes back as EventBus events, which the fragment receives between onStart and onStop.
 */
package com.fentazo.auctions;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.fentazo.auctions.event.SaveSearchErrorEvent;
import com.fentazo.auctions.event.SaveSearchSuccessEvent;
import com.fentazo.auctions.svc.node.SavedSearchEntry;
import com.fentazo.auctions.ui.SavedSearchesActivity;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.BaseFragment;
import com.fentazo.auctions.util.SimpleTextWatcher;

import de.greenrobot.event.EventBus;

import java.util.Date;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link AddSavedSearchFragment#createInstance()} factory method to
 * create an instance of this fragment.
 */
public class AddSavedSearchFragment extends BaseFragment
    implements View.OnClickListener, SimpleTextWatcher.Listener,
    AdapterView.OnItemSelectedListener {
    public static final String SCREEN_NAME = "AddSavedSearchFragment";
    /**
     * Period string attached to the saved entry when spinner position 0 (Weekly) is chosen, or
     * when the spinner reports no selection.
     */
    public static final String WEEKLY = "P7D";
    public static final String NEVER = null;
    private EditText mSearchTermEditText;
    private EditText mSearchNameEditText;

    private Button mShowResultsButton;
    private Button mSaveSearchButton;
    private Spinner mSpinnerNotification;

    private Callbacks mCallbacks;
    /**
     * Read from the arguments; when true, the save button calls saveExistingSearch instead of
     * saveSearch.
     */
    private boolean isInEditMode = false;
    /**
     * Period sent with the next save: WEEKLY for spinner position 0, null for position 1. It
     * starts null and is set only by the spinner callbacks.
     */
    private String NotifyMePeriod;
    /**
     * Final and reused for the fragment's life; getEntry builds a fresh SavedSearchEntry on every
     * call, so edits after a save do not touch an entry already handed to the controller.
     */
    private final DraftSearchEntry mDraftSearchEntry = new DraftSearchEntry();
    /**
     * Id of the entry being edited. It stays null without an entry argument, so a new search
     * carries a null id.
     */
    private String rowId;


    public AddSavedSearchFragment() {
        // Required empty public constructor
    }

    public static AddSavedSearchFragment createInstance() {
        AddSavedSearchFragment fragment = new AddSavedSearchFragment();
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_add_saved_search, container, false);
        mSearchTermEditText = (EditText) view.findViewById(R.id.txtSearchTerm);
        mSearchTermEditText.addTextChangedListener(new SimpleTextWatcher(this));

        mSaveSearchButton = (Button) view.findViewById(R.id.btnSaveSearch);
        mSaveSearchButton.setOnClickListener(this);

        mShowResultsButton = (Button) view.findViewById(R.id.btnShowResults);
        mShowResultsButton.setOnClickListener(this);

        mSpinnerNotification = (Spinner) view.findViewById(R.id.spinner_notify_me);
        mSearchNameEditText = (EditText) view.findViewById(R.id.txtSearchName);
        // The name field is never shown; both save methods set the name to a timestamp instead.
        mSearchNameEditText.setVisibility(View.GONE);
        mSpinnerNotification.setOnItemSelectedListener(this);

        // The order of this array must match onItemSelected and the edit branch below, which all
        // treat index 0 as Weekly and index 1 as Never.
        String[] notifyMeArray = new String[]{
            getContext().getString(R.string.weekly),
            getContext().getString(R.string.never)
        };

        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(getContext(),
            android.R.layout.simple_spinner_item,
            notifyMeArray);
        spinnerAdapter
            .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerNotification.setAdapter(spinnerAdapter);

        //Edit
        if(getArguments() != null){
            isInEditMode = getArguments().getBoolean(SavedSearchesActivity.IS_EDIT_MODE_KEY);
            final SavedSearchEntry savedSearchEntry = getArguments().getParcelable(SavedSearchesActivity.EDIT_SEARCH_OBJECT_KEY);
            if(savedSearchEntry != null){
                rowId = savedSearchEntry.getId();
                mSearchTermEditText.setText(savedSearchEntry.getSearchTerm());
                String period = savedSearchEntry.getPeriod();
                // Any non-null period selects Weekly, even one other than WEEKLY. Only a null
                // period selects Never.
                if(period != null) {
                    mSpinnerNotification.setSelection(0);
                }else{
                    mSpinnerNotification.setSelection(1);
                }
            }
        }

        // Syncs the draft with any prefilled term, so the buttons start enabled when editing an
        // entry with a term and disabled for an empty new form.
        updateDraftSearchEntry();
        mShowResultsButton.setEnabled(mDraftSearchEntry.isValid());
        mSaveSearchButton.setEnabled(mDraftSearchEntry.isValid());
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAttach(Activity activity) {
        if (activity instanceof Callbacks) {
            mCallbacks = (Callbacks) activity;
        }
        super.onAttach(activity);
    }


    @Override
    protected String getAnalyticsScreenName() {
        return SCREEN_NAME;
    }

    /**
     * Only notifies the host. The save button stays disabled after a successful save.
     */
    public void onEventMainThread(SaveSearchSuccessEvent event) {
        if (mCallbacks != null) {
            mCallbacks.onSearchEntrySaved();
        }
    }

    public void onEventMainThread(SaveSearchErrorEvent event) {
        // Re-enables save after a failed save, so the user can retry, but only if the term is
        // still non-empty.
        mSaveSearchButton.setEnabled(mDraftSearchEntry.isValid());
    }

    @Override
    public void onWatchedTextChanged() {
        updateDraftSearchEntry();
        mShowResultsButton.setEnabled(mDraftSearchEntry.isValid());
        mSaveSearchButton.setEnabled(mDraftSearchEntry.isValid());
    }

    @Override
    public void onClick(View v) {
        hideKeyboard();
        // Re-reads the field before acting, so the draft matches what is on screen even if no text
        // event has arrived.
        updateDraftSearchEntry();
        switch (v.getId()) {
            case R.id.btnSaveSearch:
                if (mDraftSearchEntry.isValid()) {
                    // Disabled so repeated taps can't send duplicate saves while one is pending;
                    // only the error event turns it back on.
                    mSaveSearchButton.setEnabled(false);
                    if(isInEditMode){
                        saveExistingSearchEntry(mDraftSearchEntry.getEntry());
                    }else{
                        saveSearchEntry(mDraftSearchEntry.getEntry());
                    }
                }
                break;
            case R.id.btnShowResults:
                if (mDraftSearchEntry.isValid() && mCallbacks != null) {
                    mCallbacks.onShowDraftSearchEntryResults(mDraftSearchEntry.getEntry());
                }
                break;
        }
    }

    private void updateDraftSearchEntry() {
        mDraftSearchEntry.setSearchTerm(mSearchTermEditText.getText().toString());
        mDraftSearchEntry.setId(rowId);
    }

    private void saveSearchEntry(SavedSearchEntry searchEntry) {
        // The name is the current time in milliseconds since the epoch, as a decimal string. For
        // example, 1500 ms after the epoch gives "1500".
        searchEntry.setName(String.valueOf(new Date().getTime()));
        searchEntry.setPeriod(NotifyMePeriod);
        BaseApplication.getAppInstance().getSearchController().saveSearch(searchEntry);
    }

    private void saveExistingSearchEntry(SavedSearchEntry searchEntry) {
        searchEntry.setName(String.valueOf(new Date().getTime()));
        searchEntry.setPeriod(NotifyMePeriod);
        BaseApplication.getAppInstance().getSearchController().saveExistingSearch(searchEntry);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        switch (i) {
            case 1:
                NotifyMePeriod = null;
                break;
            default:
                NotifyMePeriod = WEEKLY;
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        NotifyMePeriod = WEEKLY;
    }

    /**
     * Holds only the term and the id. The period and name are added by the save methods after
     * getEntry.
     */
    private static class DraftSearchEntry {
        private String mSearchTerm;
        private String mId;

        void setSearchTerm(String searchTerm) {
            mSearchTerm = searchTerm;
        }

        void setId(String id) {
            mId = id;
        }

        boolean isValid() {
            // Checks emptiness only, so a term made of spaces counts as valid.
            return mSearchTerm != null && !mSearchTerm.isEmpty();
        }

        SavedSearchEntry getEntry() {
            // The name is passed as null here and is filled in by saveSearchEntry or
            // saveExistingSearchEntry before the controller call.
            SavedSearchEntry savedSearchEntry = new SavedSearchEntry(null, mSearchTerm);
            savedSearchEntry.setId(mId);
            return savedSearchEntry;
        }
    }

    /**
     * Must be implemented by the host activity for the show-results button and the after-save step
     * to do anything.
     */
    public interface Callbacks {
        void onShowDraftSearchEntryResults(SavedSearchEntry draftSavedSearchEntry);

        void onSearchEntrySaved();
    }
}
