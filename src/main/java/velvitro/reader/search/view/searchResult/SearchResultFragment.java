/*
 * Hosts one search result screen. Four factory methods store the search parameters in arguments,
 * and a SearchPresenter runs the search unless onAttach adopted a result from a parent SearchView.
 * When showSearchResult arrives it builds a SearchResult, which also creates a new
 * SearchResultPresenter, and shows a reused SearchResultListFragment in the secondary pane. For
 * its children it acts as SearchResultView: the list fragment is the loading listener, the filter
 * fragment is the results listener, and filterPresenter supplies the filters adapter. The filter
 * fragment is rebuilt with each view and holds this screen as its shared static callback until
 * onDestroyView releases it; closeFilters decides whether closing also clears selections.
 */
package velvitro.reader.search.view.searchResult;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import es.velvitro.nswales.R;

import java.util.Locale;

import velvitro.reader.catalogue.model.entry.CatalogueEntry;
import velvitro.reader.main.view.BackPressHandler;
import velvitro.reader.main.view.MainActivity;
import velvitro.reader.main.view.SecondaryPaneFragment;
import velvitro.reader.record.model.entity.Record;
import velvitro.reader.record.model.network.enums.RegisterScreenType;
import velvitro.reader.search.model.facet.Facet;
import velvitro.reader.search.model.facet.FacetValue;
import velvitro.reader.search.model.facet.SearchFacets;
import velvitro.reader.search.presenter.SearchPresenter;
import velvitro.reader.search.presenter.SearchResultPresenter;
import velvitro.reader.search.view.SearchView;
import velvitro.reader.search.view.searchResult.item.SearchResult;
import velvitro.reader.suggestPurchase.view.intent.AddSuggestPurchaseIntent;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.analytics.AnalyticsTracker;
import velvitro.reader.utils.widgets.BrandedAlertBuilder;

public class SearchResultFragment extends SecondaryPaneFragment implements SearchView, SearchResultView, BackPressHandler {

    /**
     * Created only in onViewCreated when no result model exists yet; showNotFoundView and
     * showPagerResults call it without a null check.
     */
    private SearchPresenter searchPresenter;
    /**
     * Null until setSearchResult receives a result and replaced on each later result, so
     * getPresenter can return null to the filter panel.
     */
    private SearchResultPresenter filterPresenter;

    /**
     * Set only for subject searches in showPagerResults, then passed into each SearchResult that
     * showSearchResult builds.
     */
    private String searchType;
    private MainActivity mainActivity;
    private SearchResult searchResultModel;
    private SearchResultListFragment listFragment;
    private SearchResultFilterListFragment filterFragment;
    private SecondaryPaneFragment mainCallback;
    /**
     * Set by setResultCount; getLoadingMessage returns it first when it is non-empty.
     */
    private String currentTitle;

    @BindView(R.id.loading_view) View loadingView;
    @BindString(R.string.STRING_SEARCH_RESULT_TITLE) String mTitleResult;
    @BindString(R.string.STRING_SEARCH_RESULTS_TITLE) String mTitleResults;

    /**
     * The title and catalogue id go into arguments; the id key makes showPagerResults run a
     * catalogue search.
     */
    public static SearchResultFragment newInstanceByCatalogue(CatalogueEntry entry) {
        AnalyticsTracker.getInstance().logEvent("search_intent_by_catalog");
        Bundle bundle = new Bundle();
        bundle.putString("search_value_title", entry.getTitle());
        bundle.putString("search_value_catalog_id", entry.getId().toString());
        SearchResultFragment searchResultFragment = new SearchResultFragment();
        searchResultFragment.setArguments(bundle);
        return searchResultFragment;
    }

    /**
     * The arguments are empty but non-null, so getLoadingMessage falls to the model count and
     * showPagerResults starts nothing.
     */
    public static SearchResultFragment newInstanceByWord() {
        AnalyticsTracker.getInstance().logEvent("search_intent_by_word");

        Bundle bundle = new Bundle();
        SearchResultFragment searchResultFragment = new SearchResultFragment();
        searchResultFragment.setArguments(bundle);
        return searchResultFragment;
    }

    public static SearchResultFragment newInstanceBySubject(String subjectId, String subjectType) {
        AnalyticsTracker.getInstance().logEvent("search_intent_by_subject");
        Bundle bundle = new Bundle();
        bundle.putString("search_value_subject", subjectId);
        bundle.putString("search_value_type", subjectType);
        SearchResultFragment searchResultFragment = new SearchResultFragment();
        searchResultFragment.setArguments(bundle);
        return searchResultFragment;
    }

    public static SearchResultFragment newInstanceByUserList(String title, String recordsId) {
        AnalyticsTracker.getInstance().logEvent("search_intent_by_user_list");
        Bundle bundle = new Bundle();
        bundle.putString("search_value_title", title);
        bundle.putString("search_value_records_id", recordsId);
        SearchResultFragment searchResultFragment = new SearchResultFragment();
        searchResultFragment.setArguments(bundle);
        return searchResultFragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_result;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        assert view != null;
        ButterKnife.bind(this, view);

        // A new filter fragment is built with every view, and this screen becomes the shared
        // static callback.
        filterFragment = SearchResultFilterListFragment.newInstance(this);

        // Shows the list only when a result already exists, for example one adopted from the
        // parent in onAttach; otherwise showSearchResult does it later.
        showResultList();
        return view;
    }

    @Override
    public void onDestroyView() {
        // The static callback set in onCreateView lets go of this screen; a new view sets it again.
        SearchResultFilterListFragment.releaseCallback(this);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title is shown before any search starts.
        showLoading(getLoadingMessage());

        // With no adopted result, the loading view is shown and a fresh SearchPresenter loads
        // filters; with an adopted result, no new search is started here.
        if (searchResultModel == null) {
            setLoadingHidden(false);
            mainActivity.setToolbarVisible(true);
            searchPresenter = new SearchPresenter(this);
            searchPresenter.loadFilters(false);
        }
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void setResultCount(int count) {
        // Example: count 1 gives mTitleResult formatted with 1; count 12345 is grouped by the
        // default locale, such as "12,345", and placed in mTitleResults. The title is pushed only
        // while the list is visible; otherwise it waits for onHiddenChanged.
        currentTitle = (count == 1) ? String.format(mTitleResult, count) :
                String.format(mTitleResults, String.format(Locale.getDefault(), "%,d", count));
        if (!listFragment.isHidden()) {
            showLoading(getLoadingMessage());
        }
    }

    @Override
    public void showPager() {
    }

    private void showResultList() {
        // The list fragment is created once and reused for later results.
        if (searchResultModel != null) {
            if (listFragment == null) {
                listFragment = SearchResultListFragment.newInstance();
            }
            showSecondaryFragment(listFragment, SearchResultListFragment.class.getName());
        }
    }

    @Override
    public void showFilters() {
        // On tablets the callback is re-pointed to this screen before the panel goes into the
        // drawer, since the field is shared; on phones the panel is shown full screen.
        if (AppUtils.isTablet()) {
            filterFragment.setCallback(this);
            mainActivity.showSearchFilter(filterFragment);
        } else {
            mainActivity.showInFullScreen(filterFragment);
        }
    }

    public void setLoadingHidden(boolean hidden) {
        // The view may already be unbound, and then there is nothing to show or hide.
        if (loadingView != null) {
            // True hides the loading view.
            loadingView.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public String getCurrentSearchText() {
        return "";
    }

    @Override
    public String getLoadingMessage() {
        // Sources are tried in order: a non-empty currentTitle, the title argument, and the
        // model's total formatted as in setResultCount. With no arguments, a non-null currentTitle
        // is returned even when empty. If nothing matches, the result is an empty string.
        if (currentTitle != null && !currentTitle.isEmpty()) {
            return currentTitle;
        }

        if (getArguments() != null) {
            if (getArguments().containsKey("search_value_title")) {
                return getArguments().getString("search_value_title");
            } else if (searchResultModel != null) {
                return (searchResultModel.getSearchFacets().getTotal() == 1) ? String.format(mTitleResult, searchResultModel.getSearchFacets().getTotal()) :
                        String.format(mTitleResults, String.format(Locale.getDefault(), "%,d", searchResultModel.getSearchFacets().getTotal()));
            }
        } else if (currentTitle != null) {
            return currentTitle;
        }
        return "";
    }

    @Override
    public void showNotFoundView(boolean hasFilters) {
        showSecondaryFragment(SearchNotFoundFragment.getInstance(), SearchNotFoundFragment.class.getName());
        // For catalogue searches the title stays the catalogue title rather than a result count.
        if (searchPresenter.getSearchResult().isCatalogueSearch()) {
            showLoading(getArguments().getString("search_value_title"));
        }
    }

    @Override
    public void showRecord(Record record) {
        if (mainCallback != null) {
            mainCallback.showRecords(record, RegisterScreenType.SEARCH_SUGGEST);
        }
    }

    @Override
    public void showSearchResult(String query, String filterKey, FacetValue facetValue, String collectionId, SearchFacets records, Facet selectedFacet, boolean catalogueSearch, boolean textSearch) {
        // setSearchResult also replaces filterPresenter, so the filter panel reads a presenter
        // built for this result.
        setSearchResult(new SearchResult(query, filterKey, facetValue, collectionId, records, selectedFacet, searchType, catalogueSearch, textSearch));
        setLoadingHidden(true);
        showResultList();
        mainActivity.showToolbarIfHidden();
        showLoading(getLoadingMessage());
    }

    @Override
    public void showSearchAll() {
        mainActivity.showToolbarIfHidden();
    }

    @Override
    public void showNoInternetDialog() {
        super.showNoInternetDialog();
        // The list's loading state is ended on the UI thread after the dialog, as the error path
        // does.
        runOnUiThread(this::endListLoadingAfterNoInternet);
        mainActivity.setToolbarVisible(true);
    }

    private void endListLoadingAfterNoInternet() {
        if (listFragment != null) {
            listFragment.setLoadingState(true, true);
        }
    }

    @Override
    public void closeFilters(boolean clearSelections) {
        // Example: applyFilters passes false, so the panel is only hidden. The close icon passes
        // true; with selections present, the panel shows the confirm dialog while the preference
        // asks for it and stays open, or clears and hides at once. With true and no selections, it
        // falls through and just hides.
        if (clearSelections && filterPresenter != null && filterPresenter.getFiltersAdapter().hasSelections()) {
            if (AppPreferences.getInstance().isShowMsgFilter()) {
                showClearFiltersDialog();
                return;
            }
            if (filterFragment != null && filterFragment.isVisible()) {
                clearFilters();
            }
            return;
        }
        if (filterFragment != null && filterFragment.isVisible()) {
            mainActivity.hideFromFullScreen(filterFragment);
        }
    }

    private void showClearFiltersDialog() {
        if (getContext() != null) {
            BrandedAlertBuilder builder = new BrandedAlertBuilder(getContext());
            // The inflated layout adds a checkbox so the user can stop this dialog; Cancel leaves
            // the selections and the panel as they are.
            View alertViewLayout = LayoutInflater.from(getContext()).inflate(R.layout.checkbox_search, null);
            CheckBox checkBox = alertViewLayout.findViewById(R.id.checkbox);
            builder.setView(alertViewLayout);
            builder.setMessage(getString(R.string.FILTERS_DELETE_FILTERS));
            builder.setPositiveButton(R.string.REUSABLE_KEY_ACCEPT, (dialog, which) -> onClearFiltersConfirmed(checkBox, dialog, which));
            builder.setNegativeButton(R.string.REUSABLE_KEY_CANCEL, null);
            builder.show();
        }
    }

    private void onClearFiltersConfirmed(CheckBox checkBox, DialogInterface dialog, int which) {
        // A checked box turns the preference off, so later closes clear without asking.
        if (checkBox.isChecked()) {
            AppPreferences.getInstance().hideMsgFilter();
        }
        clearFilters();
    }

    private void clearFilters() {
        // The list enters its loading state and the filter adapter is reset, then the full-screen
        // filter view is hidden.
        runOnUiThread(this::showListLoading);
        // Reached only from closeFilters after its filterPresenter null check, directly or through
        // the dialog.
        filterPresenter.getFiltersAdapter().clearSelections();

        if (filterFragment != null && filterFragment.isVisible()) {
            mainActivity.hideFromFullScreen(filterFragment);
        }
    }

    private void showListLoading() {
        if (listFragment != null) {
            listFragment.setLoadingState(false, false);
        }
    }

    @Override
    public void showErrorUnlessCdn(String message) {
        super.showErrorUnlessCdn(message);
        // After the error is shown, the result list leaves its loading state.
        runOnUiThread(this::endListLoadingAfterError);
        mainActivity.setToolbarVisible(true);
    }

    private void endListLoadingAfterError() {
        if (listFragment != null) {
            listFragment.setLoadingState(true, true);
        }
    }

    @Override
    public SearchResultPresenter getPresenter() {
        return filterPresenter;
    }

    @Override
    public LoadingListener getLoadingListener() {
        // This is the list fragment, which stays null until a result has been shown.
        return listFragment;
    }

    @Override
    public ResultsListener getResultsListener() {
        return filterFragment;
    }

    @Override
    public SearchResult getSearchResult() {
        return searchResultModel;
    }

    /**
     * Only the model is dropped; filterPresenter keeps the last result's presenter.
     */
    @Override
    public void clearSearchResult() {
        searchResultModel = null;
    }

    @Override
    public void openAddSuggestPurchase(SearchResult searchResult) {
        new AddSuggestPurchaseIntent(activity, searchResult).startForResult();
    }

    @Override
    public void openResult(String itemId) {
        if (mainCallback != null) {
            mainCallback.showRecordById(itemId, RegisterScreenType.SEARCH_SUGGEST);
        }
    }

    @Override
    public void showPagerResults() {
        // The argument keys are checked in a fixed order: subject, then catalogue id, then record
        // ids. A word search with an empty bundle starts nothing.
        assert getArguments() != null;
        if (getArguments().containsKey("search_value_subject")) {
            searchType = getArguments().getString("search_value_type");
            searchPresenter.selectFacetByValue(getArguments().getString("search_value_subject"), searchType);
        } else if (getArguments().containsKey("search_value_catalog_id")) {
            searchPresenter.searchCatalogue(getArguments().getString("search_value_catalog_id"), getArguments().getString("search_value_title"));
        } else if (getArguments().getString("search_value_records_id") != null) {
            searchPresenter.searchByRecordIds(getArguments().getString("search_value_records_id"), getArguments().getString("search_value_title"));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A SecondaryPaneFragment in getParentFragment() becomes mainCallback. If it is also a SearchView, its
        // current result is adopted before the view exists.
        if (getParentFragment() instanceof SecondaryPaneFragment) {
            mainCallback = (SecondaryPaneFragment) getParentFragment();

            if (getParentFragment() instanceof SearchView) {
                setSearchResult((((SearchView) getParentFragment()).getSearchResult()));
            }
        }
        if (context instanceof MainActivity) {
            mainActivity = (MainActivity) context;
        }
    }

    @Override
    public void onHiddenChanged(boolean state) {
        super.onHiddenChanged(state);
        // state false means the screen is visible again, so its title is refreshed.
        if (!state) {
            showLoading(getLoadingMessage());
        }
    }

    @Override
    public boolean canGoBack() {
        // Back is consumed only when filterFragment.isVisible() holds and handleBack returns true.
        return filterFragment != null && filterFragment.isVisible() && filterFragment.handleBack();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Once a list exists, every menu item goes to it and its answer is returned; the default
        // handling runs only before that.
        if (listFragment != null) {
            return listFragment.onOptionsItemSelected(item);
        }
        return super.onOptionsItemSelected(item);
    }

    private void setSearchResult(SearchResult searchResult) {
        // A null result is ignored, so the previous model and presenter stay in place.
        if (searchResult != null) {
            this.searchResultModel = searchResult;
            this.filterPresenter = new SearchResultPresenter(this, searchResult);
        }
    }

    @Override
    public void showSuggestList() {
    }

    @Override
    public void showConnectionError() {
    }
}
