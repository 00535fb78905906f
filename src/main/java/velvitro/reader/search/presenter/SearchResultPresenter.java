/*
 * Runs the result list for one search. The first page comes from the SearchResult held by the
 * view. Later pages, sort changes, the availability toggle and facet removals each call
 * searchRecords, which builds the sort, filter string and query from the current state and hands
 * them to SearchModel with this presenter as listener. onSearchLoaded then feeds the records and
 * facets adapters and updates paging. offset, loading and lastPage together decide whether a page
 * request is sent and how the adapter receives the result.
 */
package velvitro.reader.search.presenter;

import velvitro.reader.main.model.network.config.AppConfig;
import velvitro.reader.record.model.entity.Record;
import velvitro.reader.search.model.SearchContract;
import velvitro.reader.search.model.SearchModel;
import velvitro.reader.search.model.facet.Facet;
import velvitro.reader.search.model.facet.SearchFacets;
import velvitro.reader.search.presenter.adapter.SearchFiltersListener;
import velvitro.reader.search.presenter.adapter.SearchResultsAdapter;
import velvitro.reader.search.presenter.adapter.SearchResultsFacetsAdapter;
import velvitro.reader.search.presenter.adapter.SearchResultsFilterFormatsAdapter;
import velvitro.reader.search.presenter.adapter.SearchResultsFiltersAdapter;
import velvitro.reader.search.view.searchResult.SearchResultView;
import velvitro.reader.search.view.searchResult.item.SearchResult;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.network.CookieHelper;

/**
 * Pages through the results of one SearchResult. It tracks the offset, the sort and the selected
 * facets, and rebuilds the filter string for every request.
 */
public class SearchResultPresenter implements
        SearchContract.SearchListener,
        SearchFiltersListener.OnResultsListener,
        SearchFiltersListener.OnFacetFilterListener,
        SearchResultView.SortListener {

    private final SearchResult searchResult;
    private SearchResultsAdapter recordsAdapter;
    private SearchResultsFiltersAdapter facetsAdapter;
    private final SearchModel searchModel;
    private final SearchResultView resultsView;
    private final AppConfig appConfig;

    /**
     * An empty sortField means no order is sent.
     */
    private String sortField;
    private String sortValue;

    private final boolean showPurchaseSuggestions;
    /**
     * When false, searchRecords appends a fixed availability_facet_ss filter.
     */
    private boolean allTitles;
    /**
     * lastPage is set when a response holds fewer ids than pageSize. loading is true while a next
     * page is requested, false after a reset, and is passed to setResults.
     */
    private boolean lastPage, loading;
    private int offset;
    /**
     * Fixed at construction from AppUtils.getTabletAwareSize.
     */
    private final int pageSize;

    public SearchResultPresenter(SearchResultView resultsView, SearchResult searchResult) {
        this.allTitles = true;
        this.sortField = "";
        this.sortValue = "";
        this.lastPage = false;
        this.offset = 0;
        this.pageSize = AppUtils.getTabletAwareSize();
        this.searchModel = new SearchModel();
        this.resultsView = resultsView;
        this.searchResult = searchResult;
        this.appConfig = AppPreferences.getInstance().getConfigurationResponse();
        showPurchaseSuggestions = appConfig.getShowPurchaseSuggestions();
        // Must come last, because it reads resultsView, searchResult and the purchase setting
        // assigned above.
        initAdapters();
    }

    public SearchResultsFacetsAdapter getFacetsAdapter() { return facetsAdapter.getFacetsAdapter(false); }

    public SearchResultsAdapter getRecordsAdapter() {
        return recordsAdapter;
    }

    public SearchResultsFiltersAdapter getFiltersAdapter() { return facetsAdapter; }

    private void initAdapters() {
        // Returns before creating any adapter when the view holds no result.
        if(resultsView.getSearchResult() == null) return;
        // With a page size of 20, a first page of 12 ids marks the list as complete.
        lastPage = resultsView.getSearchResult().getSearchFacets().getRecordIds().length < pageSize;
        if (recordsAdapter == null) recordsAdapter = new SearchResultsAdapter(this);
        // Text searches never show purchase suggestions.
        if (isTextSearch()) recordsAdapter.setResults(resultsView.getSearchResult().getSearchFacets(), loading, false);
        else recordsAdapter.setResults(resultsView.getSearchResult().getSearchFacets(), loading, showPurchaseSuggestions);
        String query = "";
        // The query seeds the facet adapter only for searches without a filter key or collection id.
        if(resultsView.getSearchResult().getFilterKey().isEmpty() && resultsView.getSearchResult().getCollectionId().isEmpty()) query = resultsView.getSearchResult().getQuery();
        if (facetsAdapter == null) facetsAdapter = new SearchResultsFiltersAdapter(query, this, false);
        // The category and filter from the originating search are preselected in the facet
        // adapter.
        if (searchResult.getCategory() != null && searchResult.getFilter() != null) facetsAdapter.addSelection(searchResult.getCategory(), searchResult.getFilter());
        facetsAdapter.setFilters(resultsView.getSearchResult().getSearchFacets().getFacets());
    }

    @Override
    public void onResultClick(Record r) {
        resultsView.showRecord(r);
    }

    @Override
    public void onAddSuggestClick() {
        resultsView.openAddSuggestPurchase(resultsView.getSearchResult());
    }

    private void updateLoadingState() {
        // Facets are shown only when the facet adapter has items.
        resultsView.getLoadingListener().setFacetsVisible(getFacetsAdapter().getItemCount() > 0);
    }

    @Override
    public void onFacetAdded(String query, SearchResultsFilterFormatsAdapter filtersAdapter, int selected) {
        resultsView.getResultsListener().onResultsLoaded(query, filtersAdapter, selected);
    }

    @Override
    public void onFacetRemoved(int position) {
        // Removing a facet restarts the search from offset 0.
        offset = 0;
        loading = false;
        searchRecords();
        resultsView.getResultsListener().setSelectedIndex(position);
    }

    public void setAllTitles(boolean allTitles) {
        this.allTitles = allTitles;
        // Toggling clears the items and restarts from offset 0.
        resetPaging();
        searchRecords();
    }

    public boolean isCatalogueSearch() {
        return searchResult.isCatalogueSearch();
    }

    public boolean isTextSearch() {
        return searchResult.isTextSearch();
    }

    private void searchRecords() {
        resultsView.getResultsListener().setLoaded(false);
        String query = "";
        // The query is sent only when the result has neither a collection id nor a filter key, the
        // same rule initAdapters uses.
        if(searchResult.getCollectionId().isEmpty() && searchResult.getFilterKey().isEmpty())
            query = searchResult.getQuery();
        String filter = "";
        // Each selected facet adds key:"value"; using only its first value name. A facet
        // format_facet_ss with value Ebook gives format_facet_ss:"Ebook"; and the next facet is
        // appended after it.
        for (Facet facet : facetsAdapter.getSelectedFilters()) {
            String name = facet.getKey();
            String values = facet.getValueName(0);
            filter = filter.concat(name.concat(":\"").concat(values))
                    .concat("\";");
        }
        if(!allTitles) filter = filter.concat("availability_facet_ss:\"Disponible\";");

        // Sort is sent as field:value, so title and asc give title:asc, or as an empty string when
        // there is no sort field.
        searchModel.searchWithFacets(offset, pageSize,
                !sortField.isEmpty() ? sortField.concat(":").concat(sortValue) : "",
                filter,
                query,
                resultsView.getSearchResult(),
                allTitles,
                this);
    }

    private void resetPaging() {
        offset = 0;
        loading = false;
        resultsView.getLoadingListener().setLoadingState(false, true);
        // Clears the existing items so the next response starts a new list.
        recordsAdapter.clearItems();
    }

    public boolean isAvailabilityFilterShown() {
        return appConfig.getShowAvailabilityFilter();
    }

    public void loadNextPage(int newOffset) {
        // newOffset becomes the new offset. A request at or below the current offset, or one after
        // the last page, is ignored.
        if (!lastPage && offset < newOffset) {
            if (newOffset != 0) resultsView.getLoadingListener().setLoadingState(false, false);
            // Starting from offset 0, loadNextPage(20) requests offset 20; a second call with 20
            // is ignored.
            offset = newOffset;
            loading = true;
            searchRecords();
        }
    }

    @Override
    public synchronized void onSearchLoaded(SearchFacets result) {
        updateLoadingState();
        recordsAdapter.setResults(result, loading, showPurchaseSuggestions);
        // Facets are replaced only when the response has some, so an empty facet list keeps the
        // current filters.
        if (result.getFacets().size() > 0) facetsAdapter.setFilters(result.getFacets());
        // Recomputed on every page, so a short page stops further loadNextPage requests.
        lastPage = result.getRecordIds().length < pageSize;
        resultsView.setResultCount(result.getTotal());
        resultsView.getLoadingListener().setLoadingState(true, true);
        resultsView.getResultsListener().onRetry();
        resultsView.getResultsListener().setLoaded(true);
    }

    @Override
    public void onSortSelected(String sortType, String sortOrder) {
        sortField = sortType;
        sortValue = sortOrder;
        // Clears the items and restarts from offset 0 before the newly sorted request.
        resetPaging();
        searchRecords();
    }

    @Override
    public void onError(String error) {
        // Marks loading as finished before showing the error, so the list does not stay waiting.
        resultsView.getResultsListener().setLoaded(true);
        if (!CookieHelper.isNetworkAvailable()) resultsView.showNoInternetDialog();
        else resultsView.showErrorUnlessCdn(error);
    }

}
