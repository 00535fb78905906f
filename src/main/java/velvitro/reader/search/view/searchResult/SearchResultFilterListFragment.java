/*
 * Runs the filter panel of a search results screen. The panel has an all/available titles toggle,
 * a list of facet filters, and a drill-down list of one facet's values that a text box narrows. It
 * reaches the results screen through the static resultsCallback, which newInstance, setCallback or
 * onAttach set and releaseCallback clears; the presenter, the filters adapter and the loading
 * listener all come from that callback. Once the view exists, loadFilters runs on rx's io
 * scheduler and posts the list setup and the toggle visibility to the UI thread. The results
 * screen then drives the panel back through ResultsListener: onResultsLoaded opens the facet list,
 * and setLoaded toggles the reloading overlay, returns to the filter list and scrolls back to
 * selectedIndex.
 */
package velvitro.reader.search.view.searchResult;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import es.velvitro.nswales.R;

import java.util.concurrent.Callable;

import velvitro.reader.base.view.BaseFragment;
import velvitro.reader.main.view.MainView;
import velvitro.reader.search.presenter.adapter.SearchResultsFilterFormatsAdapter;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.adapter.CustomLinearLayoutManager;
import velvitro.reader.utils.analytics.AnalyticsTracker;
import velvitro.reader.utils.widgets.ButtonView;
import velvitro.reader.utils.widgets.recyclerview.HorizontalDividerDecoration;
import velvitro.reader.utils.widgets.recyclerview.NoChangeItemAnimator;

import rx.Observable;

/**
 * Shows the search query filters
 * that allows user to select options to filter the search result:
 * all titles or available titles, and the lists of facets.
 */
public class SearchResultFilterListFragment extends BaseFragment implements TextWatcher, SearchResultView.ResultsListener {

    /**
     * Static, so every instance shares it and it outlives any one fragment. Only
     * configureFilterList and refreshFilterCounts check it for null; applyFilters, onClickClose,
     * Home handling and the toggle methods need it set.
     */
    private static SearchResultView resultsCallback;
    /**
     * Row of searchFilterList to scroll back to after the facet view closes. Set by
     * onResultsLoaded and by setSelectedIndex.
     */
    private int selectedIndex = 0;
    /**
     * Set in onAttach only when the host context is a MainView; the tablet paths of onClickClose
     * and handleBack call it.
     */
    private MainView navigator;

    @BindView(R.id.search_filter_list) RecyclerView searchFilterList;
    @BindView(R.id.search_filter_facets) RecyclerView searchFilterFacets;
    @BindView(R.id.container_filters) NestedScrollView containerFilter;
    @BindView(R.id.container_filters_facets) View containerFilterFacets;
    @BindView(R.id.radio_button_show_all) RadioButton radioButton;
    @BindView(R.id.radio_button_show_available) RadioButton radioButtonShowAvailable;
    @BindView(R.id.all_titles_value) AppCompatTextView allTitlesValue;
    @BindView(R.id.available_titles_value) AppCompatTextView availableTitlesValue;
    @BindView(R.id.textView) TextView textView;
    @BindView(R.id.textToolbar) AppCompatTextView titleToolbar;
    @BindView(R.id.ic_search) AppCompatImageView icSearch;
    @BindView(R.id.reloading_filter_view) View reloadingView;
    @BindView(R.id.text_search) EditText textSearch;

    /**
     * The callback goes into the shared static field rather than into arguments, so calling this
     * re-points every existing instance as well.
     */
    public static SearchResultFilterListFragment newInstance(SearchResultView searchResultCallback) {
        resultsCallback = searchResultCallback;
        return new SearchResultFilterListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu below is called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // On phones the menu items already present are removed while the panel is shown; tablets
        // keep them.
        if (!AppUtils.isTablet()) {
            menu.clear();
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home tells the results list to enter its loading state before the default handling
            // runs.
            resultsCallback.getLoadingListener().setLoadingState(false, false);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_result_filter, container, false);
        // Binds the annotated fields and click handlers. This must run before any bound field is
        // read, including in onViewCreated.
        ButterKnife.bind(this, view);

        // The apply button is wired only on phones; on tablets the panel is shown through
        // showSearchFilter and this button gets no listener here.
        if (!AppUtils.isTablet()) {
            ButtonView filterButton = view.findViewById(R.id.button_filter);
            filterButton.setOnClickListener(SearchResultFilterListFragment::applyFilters);
        }
        return view;
    }

    /**
     * Passes false so the chosen selections are kept; the results screen then only hides the
     * full-screen panel if it is visible.
     */
    private static void applyFilters(View view) {
        resultsCallback.closeFilters(false);

        AnalyticsTracker.getInstance().logEvent("event_apply_filters");
    }

    @OnClick(R.id.ic_close_filter)
    public void onClickClose() {
        // Closing takes one of three paths: an open facet drill-down returns to the filter list, a
        // tablet closes the drawer, and a phone asks the results screen to close with
        // clearSelections true, which may clear selections or ask first.
        if (containerFilterFacets.getVisibility() == View.VISIBLE) {
            resetFacetView();
        } else if (AppUtils.isTablet()) {
            navigator.closeFilterDrawer();
        } else {
            resultsCallback.closeFilters(true);
        }
    }

    /**
     * Restores the panel title, swaps back to the filter list and, when a facet adapter is set,
     * collapses it with showLess.
     */
    private void resetFacetView() {
        titleToolbar.setText(getString(R.string.STRING_SEARCH_FILTERS_TITLE));

        showFilterList();
        if (searchFilterFacets.getAdapter() != null) {
            ((SearchResultsFilterFormatsAdapter) searchFilterFacets.getAdapter()).showLess();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each edit in the search box reaches afterTextChanged, which narrows the facet values.
        textSearch.addTextChangedListener(this);
        setHasOptionsMenu(true);

        // loadFilters is handed to rx with a scheduler. The view work inside it goes through
        // runOnUiThread, so it does not depend on the scheduler's thread.
        Observable.fromCallable((Callable<Boolean>) this::loadFilters)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe();
    }

    /**
     * Returns true only to fit the Callable<Boolean> that rx needs. Both steps check isAdded and
     * post their view work to the UI thread.
     */
    private Boolean loadFilters() {
        setupFilterList();
        refreshFilterCounts();
        return true;
    }

    @Override
    public void onHiddenChanged(boolean state) {
        super.onHiddenChanged(state);
        // state false means the panel has just become visible again, so the toggle visibility is
        // recomputed from the presenter.
        if (!state) {
            refreshFilterCounts();
        }
    }

    @Override
    public void setLoaded(boolean loaded) {
        // Calls that arrive while the fragment is not added are ignored.
        if (isAdded()) {
            // True hides the reloading overlay and false shows it.
            reloadingView.setVisibility(loaded ? View.GONE : View.VISIBLE);
            if (loaded) {
                // If a facet drill-down is open when loading finishes, the panel returns to the
                // filter list and its title.
                if (containerFilterFacets.getVisibility() == View.VISIBLE) {
                    showFilterList();
                    titleToolbar.setText(getString(R.string.STRING_SEARCH_FILTERS_TITLE));
                }
                scrollToSelectedDelayed();
            }
        }
    }

    private void scrollToSelectedDelayed() {
        // The 500 ms delay lets the list lay out its rows after a reload before a row's position
        // is read. new Handler() binds to the calling thread's Looper.
        new Handler().postDelayed(this::scrollToSelected, 500);
    }

    private void scrollToSelected() {
        try {
            // selectedIndex is used as an index among the laid-out children. getChildAt returns
            // null when that child is absent, and the catch below absorbs the resulting exception.
            // Example: a row at y 240 inside a list at y 120 scrolls the container to 360.
            float y = searchFilterList.getChildAt(selectedIndex).getY() + searchFilterList.getY();
            containerFilter.smoothScrollTo(0, (int) y);
        } catch (Exception e) {
            // the selected row may not be laid out; no scroll then
        }
    }

    /**
     * Switches between showing all titles and only the available titles.
     */
    @OnClick({R.id.radio_button_show_all, R.id.radio_button_show_available,
            R.id.all_titles_value, R.id.available_titles_value})
    public void onClick(View radioButton) {
        // The count labels route to the same handlers as their radio buttons, so tapping either
        // the text or the button changes the choice.
        switch (radioButton.getId()) {
            case R.id.radio_button_show_all:
            case R.id.all_titles_value:
                selectAllTitles();
                break;
            case R.id.radio_button_show_available:
            case R.id.available_titles_value:
                selectAvailableTitles();
                break;
            default:
                break;
        }
    }

    /**
     * Both radio buttons are set explicitly so exactly one is checked, and then the presenter is
     * told which mode to use.
     */
    private void selectAllTitles() {
        radioButton.setChecked(true);
        radioButtonShowAvailable.setChecked(false);
        resultsCallback.getPresenter().setAllTitles(true);
    }

    private void selectAvailableTitles() {
        radioButton.setChecked(false);
        radioButtonShowAvailable.setChecked(true);
        resultsCallback.getPresenter().setAllTitles(false);
    }

    /**
     * The isAdded check runs on the calling thread, which is the io thread when called from
     * loadFilters; only the view setup is posted.
     */
    private void setupFilterList() {
        if (isAdded()) {
            runOnUiThread(this::configureFilterList);
        }
    }

    /**
     * Without a presenter the list still gets its layout manager, animator and divider, but no
     * adapter.
     */
    private void configureFilterList() {
        searchFilterList.setLayoutManager(new CustomLinearLayoutManager(getContext()));

        if (resultsCallback != null && resultsCallback.getPresenter() != null) {
            searchFilterList.setAdapter(resultsCallback.getPresenter().getFiltersAdapter());
        }
        // NoChangeItemAnimator replaces the default animator for filter rows.
        searchFilterList.setItemAnimator(new NoChangeItemAnimator());
        searchFilterList.addItemDecoration(new HorizontalDividerDecoration(getContext(), R.drawable.line_divider_8));
    }

    private void refreshFilterCounts() {
        // Without a presenter, or when the configuration hides the availability filter, the
        // all/available controls are hidden.
        if (isAdded() && resultsCallback != null && resultsCallback.getPresenter() != null) {
            updateFilterVisibility(resultsCallback.getPresenter().isAvailabilityFilterShown());
        }
    }

    private void updateFilterVisibility(boolean filterShown) {
        runOnUiThread(() -> setFilterViewsVisible(filterShown));
    }

    /**
     * The label and both radio button and count pairs always share one visibility.
     */
    private void setFilterViewsVisible(boolean filterShown) {
        textView.setVisibility(filterShown ? View.VISIBLE : View.GONE);
        radioButton.setVisibility(filterShown ? View.VISIBLE : View.GONE);
        radioButtonShowAvailable.setVisibility(filterShown ? View.VISIBLE : View.GONE);
        allTitlesValue.setVisibility(filterShown ? View.VISIBLE : View.GONE);
        availableTitlesValue.setVisibility(filterShown ? View.VISIBLE : View.GONE);
    }

    /**
     * The filter list and the facet container are shown one at a time; onResultsLoaded does the
     * reverse swap.
     */
    private void showFilterList() {
        containerFilter.setVisibility(View.VISIBLE);
        containerFilterFacets.setVisibility(View.GONE);
    }

    @Override
    public void onRetry() {
        setupFilterList();
        refreshFilterCounts();
    }

    @Override
    public void onResultsLoaded(String facetName, SearchResultsFilterFormatsAdapter adapter, int index) {
        selectedIndex = index;
        containerFilter.setVisibility(View.GONE);
        containerFilterFacets.setVisibility(View.VISIBLE);
        searchFilterFacets.setLayoutManager(new CustomLinearLayoutManager(getContext()));
        searchFilterFacets.setAdapter(adapter);
        searchFilterFacets.setItemAnimator(new DefaultItemAnimator());
        titleToolbar.setText(facetName);
    }

    @Override
    public void setSelectedIndex(int index) {
        // The index is stored as the scroll target row.
        selectedIndex = index;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // When getParentFragment() is a SearchResultView, it replaces the static callback given to newInstance.
        if (getParentFragment() instanceof SearchResultView) {
            resultsCallback = (SearchResultView) getParentFragment();
        }
        if (context instanceof MainView) {
            navigator = (MainView) context;
        }
    }

    /**
     * Replaces the shared static callback for every instance, not just this one.
     */
    public void setCallback(SearchResultView searchResultView) {
        resultsCallback = searchResultView;
    }

    /**
     * Clears the static callback while it is still that results screen, so the screen and its
     * activity are not kept once its view is gone.
     */
    public static void releaseCallback(SearchResultView searchResultView) {
        // Compared by identity, so a screen that set the callback later keeps it when an older
        // screen releases its own.
        if (resultsCallback == searchResultView) {
            resultsCallback = null;
        }
    }

    /**
     * On tablets the drawer's own result is returned. On phones back is always consumed, and the
     * same three-way close as the close icon runs.
     */
    public boolean handleBack() {
        if (AppUtils.isTablet()) {
            return navigator.closeFilterDrawer();
        } else {
            onClickClose();
            return true;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only the facet drill-down list is narrowed; the full current text is read from the box
        // on every edit.
        if (searchFilterFacets.getAdapter() != null) {
            ((SearchResultsFilterFormatsAdapter) searchFilterFacets.getAdapter()).filterByQuery(textSearch.getText().toString());
        }
    }

}
