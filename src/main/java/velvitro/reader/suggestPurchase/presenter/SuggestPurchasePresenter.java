/*
 * Drives the add-suggestion search screen. It turns typed text, facet keywords and selected
 * digital-format filters into the filterQuery and searchQuery strings that SuggestPurchaseModel
 * searches with, and it feeds each response into SuggestSearchAdapter (result rows) and
 * DigitalFormatSearchAdapter (filters). The model reports back through the callback methods:
 * onSearchResult adds a page of rows, onRecordResult and onCheckResult update one row, and
 * onSuggestionResult refreshes the suggestion count and rebinds the changed row. The filter
 * adapter is created lazily on the first response and rebuilt whenever the search text changes.
 * setResultsView must be called before a facet is added.
 */
package velvitro.reader.suggestPurchase.presenter;

import android.os.Handler;
import android.os.Looper;

import es.velvitro.nswales.R;

import java.util.List;

import velvitro.reader.base.view.App;
import velvitro.reader.record.model.entity.Record;
import velvitro.reader.search.model.facet.Facet;
import velvitro.reader.search.model.facet.FacetValue;
import velvitro.reader.search.model.facet.SearchFacets;
import velvitro.reader.search.model.network.response.SearchResponse;
import velvitro.reader.search.presenter.adapter.SearchFiltersListener;
import velvitro.reader.search.presenter.adapter.SearchResultsFacetsAdapter;
import velvitro.reader.search.presenter.adapter.SearchResultsFilterFormatsAdapter;
import velvitro.reader.suggestPurchase.model.SuggestPurchaseContract;
import velvitro.reader.suggestPurchase.model.SuggestPurchaseModel;
import velvitro.reader.suggestPurchase.model.db.SuggestPurchaseUser;
import velvitro.reader.suggestPurchase.model.network.response.SuggestionEntry;
import velvitro.reader.suggestPurchase.presenter.adapter.DigitalFormatSearchAdapter;
import velvitro.reader.suggestPurchase.presenter.adapter.SuggestSearchAdapter;
import velvitro.reader.suggestPurchase.view.AddSuggestPurchaseView;
import velvitro.reader.suggestPurchase.view.widgets.AddSuggestPurchaseButton;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.subscriber.SimpleSubscriber;

public class SuggestPurchasePresenter extends SimpleSubscriber
        implements SearchFiltersListener.OnFacetFilterListener, SuggestPurchaseContract.SuggestCallback,
        SuggestPurchaseCallbacks.SearchSuggestListener {

    private SearchResultsFacetsAdapter searchAdapter;
    private DigitalFormatSearchAdapter suggestAdapter;
    private SuggestSearchAdapter adapter;

    /**
     * filterQuery holds the selected filters joined by semicolons, searchQuery holds the text or
     * subject clause, and searchText holds the raw typed text that onFacetRemoved rebuilds
     * searchQuery from.
     */
    private String filterQuery = "";
    private String searchQuery = "";
    private String searchText = "";

    private SuggestPurchaseModel suggestModel;

    private AddSuggestPurchaseView.SearchFilterListener resultsView;
    private AddSuggestPurchaseView view;

    public SuggestPurchasePresenter(AddSuggestPurchaseView view) {
        this.suggestModel = new SuggestPurchaseModel();
        this.view = view;
        adapter = new SuggestSearchAdapter(this, this);

        // The initial suggestion count comes from the server list fetched here, not from the local
        // store used by later updates.
        suggestModel.fetchUserSuggestions(list -> updateResultCount(view, list));
    }

    private static void updateResultCount(AddSuggestPurchaseView view, List<SuggestionEntry> list) {
        view.setSuggestCount(list.size());
    }

    public void setResultsView(AddSuggestPurchaseView.SearchFilterListener resultsView) {
        this.resultsView = resultsView;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
        // reset the filter adapters and search again without filters
        suggestAdapter = null;
        searchAdapter = null;
        onFacetRemoved(0);
    }

    public void search(String searchText) {
        // Empty text repeats the last query with the current filterQuery and searchQuery
        // unchanged, so an earlier text search stays in effect.
        if (searchText.isEmpty()) {
            suggestModel.searchSuggestions(0, AppUtils.getTabletAwareSize(), filterQuery, searchQuery, this);
        } else {
            setSearchText(searchText);
        }
        // The count is set at once from the local store and does not wait for the search response.
        view.setSuggestCount(suggestModel.getLocalSuggestions().size());
    }

    /**
     * Searches by the keywords of the given facet value, or by the given text when there are none.
     */
    public void filterSearch(String searchedFacetField, FacetValue facetValue) {
        // Keywords replace the existing searchQuery. For example, keywords a and b give
        // subject:"a" AND subject:"b".
        if (facetValue != null && !facetValue.getKeywords().isEmpty()) {
            searchQuery = "";
            for (String singleKey : facetValue.getKeywords()) {
                if (!searchQuery.isEmpty()) {
                    searchQuery = searchQuery.concat(" AND ");
                }
                searchQuery = searchQuery.concat("subject:")
                        .concat("\"").concat(singleKey).concat("\"");
            }
        } else if (!searchedFacetField.isEmpty()) {
            searchQuery = "allfields_txt:\"".concat(searchedFacetField).concat("\"");
        }
        suggestModel.searchSuggestions(0, AppUtils.getTabletAwareSize(), filterQuery, searchQuery, this);
    }

    public void searchUsers(String searchText) {
        // Unlike the other searches, the text is passed as it is, without an allfields_txt
        // wrapper, and the current filters still apply.
        suggestModel.searchSuggestionsCheckout(0, AppUtils.getTabletAwareSize(), filterQuery, searchText, this);
    }

    /**
     * Called by SuggestSearchAdapter.onLoadMore. The model takes the offset before the limit, the
     * reverse of this method's order. The filter view is marked not loaded until
     * handleSearchResponse sets it back to true.
     */
    public void loadPage(int limit, int offset) {
        view.setFilterLoaded(false);
        suggestModel.searchSuggestions(offset, limit, filterQuery, searchQuery, this);
    }

    public SuggestSearchAdapter getAdapter() {
        return adapter;
    }

    public DigitalFormatSearchAdapter getSuggestAdapter() {
        return suggestAdapter;
    }

    public SearchResultsFacetsAdapter getSearchAdapter() {
        return suggestAdapter.getFacetsAdapter(true);
    }

    @Override
    public void onSuggestionResult(SuggestionEntry suggestion) {
        view.setSuggestCount(suggestModel.getLocalSuggestions().size());
        adapter.refreshRow(suggestion.getRecordCode());
    }

    @Override
    public void onRequestError(Throwable error) {
        // Rebinding every row lets each button state be worked out again after a failed request. A
        // null error message is replaced by the generic error string.
        adapter.notifyDataSetChanged();
        view.showErrorUnlessCdn(error.getLocalizedMessage() == null ? App.getStringResource(R.string.REUSABLE_KEY_GENERIC_ERROR) : error.getLocalizedMessage());
    }

    @Override
    protected void handleCompleted() {
        /* not used */
    }

    @Override
    protected void handleError(String errorMessage) {
        /* not used */
    }

    @Override
    public void onFacetAdded(String facetName, SearchResultsFilterFormatsAdapter filterAdapter, int numFilters) {
        resultsView.onFilterSelected(facetName, filterAdapter);
    }

    /**
     * Rebuilds filterQuery from every filter selected in the format adapter. For example, filters
     * k1=a and k2=b give k1:"a";k2:"b;" and the trim below removes the trailing semicolon. The
     * rows are cleared first, so the offset-0 search reloads the list from the start.
     */
    @Override
    public void onFacetRemoved(int numFilters) {
        view.setFilterLoaded(false);
        filterQuery = "";
        adapter.clear();
        if (suggestAdapter != null) {
            for (Facet facet : suggestAdapter.getSelectedFilters()) {
                filterQuery = filterQuery.concat(facet.getKey().concat(":\"").concat(facet.getValueName(0)))
                        .concat("\";");
            }
        }

        if(!filterQuery.isEmpty()){
            filterQuery = filterQuery.substring(0, filterQuery.length() - 1);
        }
        // Any subject clause set by filterSearch is replaced by the typed-text clause, or cleared
        // when no text is typed.
        searchQuery = !searchText.isEmpty() ? "allfields_txt:".concat("\"").concat(searchText).concat("\"") : "";
        suggestModel.searchSuggestions(0, AppUtils.getTabletAwareSize(), filterQuery, searchQuery, this);
    }

    @Override
    public void onSearchResult(SearchResponse searchResponse) {
        // The response is posted to the main thread because the adapters and views it updates may
        // only be changed there.
        new Handler(Looper.getMainLooper()).post(() -> handleSearchResponse(searchResponse));
    }

    private void handleSearchResponse(SearchResponse searchResponse) {
        SearchFacets searchFacets = new SearchFacets(searchResponse);
        // we send all search results to their adapter
        adapter.appendResults(searchFacets);
        // we lazily initialize the filters adapter
        if (suggestAdapter == null) {
            suggestAdapter = new DigitalFormatSearchAdapter(this);
        }
        suggestAdapter.initFacets(searchText);
        suggestAdapter.setFilters(searchFacets.getFacets());

        searchAdapter = suggestAdapter.getFacetsAdapter(true);
        searchAdapter.notifyDataSetChanged();

        view.updateResults();
        view.setFilterLoaded(true);
    }

    @Override
    public void onRecordResult(String recordId, String recordCount) {
        // The count arrives as a decimal string. For example, "3.0" gives 3, and when the record
        // is also in the local suggestions one is taken off, so the row shows 2. A count of 0
        // stays 0.
        int count = (int) Double.parseDouble(recordCount);
        count = count > 0 && suggestModel.getLocalSuggestion(recordId) != null ? count - 1 : count;
        adapter.setRowCount(recordId, count);
    }

    @Override
    public void onCheckResult(String recordId, Boolean isSelected) {
        adapter.setSelected(recordId, isSelected);
    }

    @Override
    public void onRecordSelected(Record record, boolean shouldRemove) {
        view.showRecordDetail(record);
    }

    @Override
    public void onSuggestButtonClicked(Record record, AddSuggestPurchaseButton.SuggestStatus suggestStatus) {
        // ADD_SUGGEST and REQUEST_SUGGEST both add the record, NOT_SUGGEST removes it, and any
        // other status sends nothing.
        switch (suggestStatus) {
            case ADD_SUGGEST:
            case REQUEST_SUGGEST:
                suggestModel.addSuggestion(record, this);
                break;
            case NOT_SUGGEST:
                suggestModel.removeSuggestionByRecord(record, this);
                break;
        }
    }

    @Override
    public List<SuggestPurchaseUser> getSuggestUsers() {
        return suggestModel.getLocalSuggestions();
    }

    public void handleBack() {
        view.handleBack();
    }
}
