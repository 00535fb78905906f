/*
 * Shows the search filter panel. It first lists filter groups from the presenter's suggest
 * adapter, and after a group is picked it lists that group's facets, which the search box narrows
 * by query. onResultsLoaded and showFilterList swap the two containers. handleBackPressed steps
 * back from facets to the group list, then leaves or offers to clear the filters. setPresenter
 * must be called before the view is created, because onViewCreated reaches the presenter through
 * loadFilterList. Tablet layouts get a drawer close button, and phone layouts get a filter button
 * and a loading overlay.
 */
package velvitro.reader.suggestPurchase.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import es.velvitro.nswales.R;

import velvitro.reader.base.view.BaseFragment;
import velvitro.reader.main.view.MainView;
import velvitro.reader.search.presenter.adapter.SearchResultsFilterFormatsAdapter;
import velvitro.reader.search.view.searchResult.SearchResultView;
import velvitro.reader.suggestPurchase.presenter.SuggestPurchasePresenter;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.adapter.CustomLinearLayoutManager;
import velvitro.reader.utils.widgets.BrandedAlertBuilder;
import velvitro.reader.utils.widgets.ButtonView;
import velvitro.reader.utils.widgets.NotTouchableLoadingView;

public class AddSuggestPurchaseFilterViewFragment extends BaseFragment implements TextWatcher,
        SearchResultView.ResultsListener, AddSuggestPurchaseView.SearchFilterListener {

    /**
     * Set in onAttach only when the parent fragment implements AddSuggestPurchaseView.
     */
    private AddSuggestPurchaseView listener;
    private SuggestPurchasePresenter presenter;
    /**
     * Reset to false each time the view is created. Once true, a phone back press makes
     * handleBackPressed return false, so the host handles it.
     */
    private boolean filtersChanged = false;
    /**
     * The hosting activity when it implements MainView. Used here only to close the drawer.
     */
    private MainView host;

    @BindView(R.id.container_filters)
    View containerFilter;

    @BindView(R.id.container_filters_facets)
    View containerFilterFacets;

    @BindView(R.id.text_search)
    EditText textSearch;

    @BindView(R.id.ic_search)
    ImageView icSearch;

    @BindString(R.string.STRING_SEARCH_FILTERS_TITLE)
    String mTitle;

    @BindView(R.id.reloading_filter_view)
    NotTouchableLoadingView reloadingFilterView;

    @BindView(R.id.search_filter)
    RecyclerView searchFilterList;

    @BindView(R.id.search_filter_facets)
    RecyclerView searchFilterFacets;

    @BindView(R.id.search_filter_format)
    RecyclerView searchFilterFormat;

    public static AddSuggestPurchaseFilterViewFragment newInstance() {
        return new AddSuggestPurchaseFilterViewFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // On phones, clears the items already in the menu while this fragment is shown. On tablets
        // the menu is left as it is.
        if (!AppUtils.isTablet()) menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_suggest_result_filter, container, false);
        ButterKnife.bind(this, view);
        // A re-created view starts as unchanged, even if the fragment instance is reused.
        filtersChanged = false;
        // The phone and tablet layouts have different controls, so only the matching one is looked
        // up, by id, outside ButterKnife.
        if (AppUtils.isTablet()) {
            ImageView closeButton = (ImageView) view.findViewById(R.id.closeDrawer);
            closeButton.setOnClickListener(this::onCloseDrawerClicked);
        } else {
            ButtonView filterButton = (ButtonView) view.findViewById(R.id.button_filter);
            filterButton.setOnClickListener(this::onFilterButtonClicked);
        }
        return view;
    }


    private void onCloseDrawerClicked(View view) {
        if (host != null) {
            host.closeFilterDrawer();
        }
    }

    private void onFilterButtonClicked(View view) {
        // Marks the filters as applied and goes back, keeping the current selections, unlike
        // onFilterExit, which clears them.
        filtersChanged = true;
        presenter.handleBack();
    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadFilterList();
        // The listener is attached after the views are set up. Typing narrows only the facet list.
        textSearch.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override public void afterTextChanged(Editable s) {
        // The facet adapter is null until onResultsLoaded sets one, so typing before then does
        // nothing. The cast holds because onResultsLoaded is the only place that sets this
        // adapter.
        if (searchFilterFacets.getAdapter() != null) {
            ((SearchResultsFilterFormatsAdapter) searchFilterFacets.getAdapter()).filterByQuery(
                    textSearch.getText().toString());
        }
    }

    @Override
    public void setSelectedIndex(int index) {
    }
    @Override public void setLoaded(boolean loaded) {
        // Ignored on tablets and whenever isAdded() is false.
        if (!isAdded() || AppUtils.isTablet()) return;
        // Posted so the change runs on the UI thread. loaded set to true hides the overlay.
        reloadingFilterView.post(() -> setReloadingHidden(loaded));
    }

    private void setReloadingHidden(boolean hidden) {
        // hidden set to true hides the reloading view, and false shows it.
        reloadingFilterView.setVisibility((hidden) ? View.GONE : View.VISIBLE);
    }

    private void loadFilterList() {
        // Does nothing while detached, for example when onRetry arrives after removal.
        if (!isAdded()) return;

        searchFilterList.setLayoutManager(new CustomLinearLayoutManager(getContext()));
        // The group list always shows the presenter's suggest adapter, the same one that
        // onFilterExit checks and clears.
        searchFilterList.setAdapter(presenter.getSuggestAdapter());
        searchFilterList.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
    }


    @Override
    public void onRetry() {
        loadFilterList();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    void setPresenter(SuggestPurchasePresenter presenter) {
        this.presenter = presenter;
        // Registers this fragment with the presenter as its results view.
        this.presenter.setResultsView(this);
    }

    @Override
    public void onFilterSelected(String tag, SearchResultsFilterFormatsAdapter adapter) {
        // Handled like loaded results with popUpTo 0.
        onResultsLoaded(tag, adapter, 0);
    }

    @Override
    public void onResultsLoaded(String tag, SearchResultsFilterFormatsAdapter adapter,
                                int popUpTo) {
        // The facet container replaces the group list.
        containerFilter.setVisibility(View.GONE);
        containerFilterFacets.setVisibility(View.VISIBLE);
        showLoading(tag);

        // Cleared before the new adapter is attached. The resulting afterTextChanged call runs
        // filterByQuery("") on the previous facet adapter, if there is one, and not on the new
        // one.
        textSearch.setText("");
        searchFilterFacets.setLayoutManager(new CustomLinearLayoutManager(getContext()));
        searchFilterFacets.setAdapter(adapter);
        searchFilterFacets.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        // The adapter's back action goes through the activity's onBackPressed, the same path as
        // the system back key.
        adapter.setListener(this::onFacetBack);
    }

    private void onFacetBack() {
        activity.onBackPressed();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // listener comes from getParentFragment() and host from the context. Each stays null when the type does
        // not match, and showFilterList uses listener without a check.
        if (getParentFragment() instanceof AddSuggestPurchaseView) {
            listener = (AddSuggestPurchaseView) getParentFragment();
        }
        if (context instanceof MainView) {
            host = (MainView) context;
        }
    }

    private void showFilterList() {
        containerFilter.setVisibility(View.VISIBLE);
        containerFilterFacets.setVisibility(View.GONE);
        // The title here comes from the parent view's loading message.
        showLoading(listener.getLoadingMessage());
    }

    private void onFilterExit() {
        // Shows the prompt only when hasSelections() returns true and the preference still allows
        // the message. Otherwise it marks filters as changed, clears the selections and goes back.
        if (presenter != null && presenter.getSuggestAdapter().hasSelections() &&
                AppPreferences.getInstance().isShowMsgFilter()) {

            showDeleteFiltersDialog();
        } else {
            filtersChanged = true;
            // Selections are cleared before handleBack, so the presenter sees an empty selection
            // when it goes back.
            presenter.getSuggestAdapter().clearSelections();
            presenter.handleBack();
        }
    }

    public boolean handleBackPressed() {
        // Example: facets showing, so back returns to the group list and is consumed. Group list
        // on a tablet, or after a change, returns false. Group list on an unchanged phone runs
        // onFilterExit and returns true.
        if (isAdded() && containerFilterFacets.getVisibility() == View.VISIBLE) {
            showFilterList();
            return true;
        } else if (AppUtils.isTablet() || filtersChanged) {
            return false;
        } else {
            onFilterExit();
            return true;
        }
    }

    private void showDeleteFiltersDialog() {
        showLoading(mTitle);
        BrandedAlertBuilder builder = new BrandedAlertBuilder(getContext());
        final LayoutInflater factory = LayoutInflater.from(getContext());
        View view = factory.inflate(R.layout.checkbox_search, null);
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);

        builder.setView(view)
                .setMessage(getString(R.string.FILTERS_DELETE_FILTERS))
                .setPositiveButton(R.string.REUSABLE_KEY_ACCEPT, (dialog, which) -> onDeleteConfirmed(checkBox, dialog, which))
                .setNegativeButton(R.string.REUSABLE_KEY_CANCEL, null)
                .show();
    }

    private void onDeleteConfirmed(CheckBox checkBox, DialogInterface dialog, int which) {
        if (checkBox.isChecked()) {
            // A ticked box turns off this prompt for later exits, because onFilterExit checks
            // isShowMsgFilter.
            AppPreferences.getInstance().hideMsgFilter();
        }

        // Accepting sets filtersChanged to true, like the direct path in onFilterExit. The next
        // back press on a phone therefore leaves to the host.
        filtersChanged = true;
        presenter.getSuggestAdapter().clearSelections();
        presenter.handleBack();
    }

}
