/*
 * Contract for a search result screen, used by its child fragments and presenter. It exposes the
 * presenter, listeners and current result, and handles navigation to records, purchase
 * suggestions, filters and error dialogs. The nested interfaces split the callbacks by concern:
 * loading and facets, sort choice, and result loading and retry.
 */
package velvitro.reader.search.view.searchResult;

import velvitro.reader.record.model.entity.Record;
import velvitro.reader.search.presenter.SearchResultPresenter;
import velvitro.reader.search.presenter.adapter.SearchResultsFilterFormatsAdapter;
import velvitro.reader.search.view.searchResult.item.SearchResult;

public interface SearchResultView {
    void showRecord(Record record);

    void openAddSuggestPurchase(SearchResult searchResult);

    void showNoInternetDialog();

    void showFilters();

    SearchResultPresenter getPresenter();

    LoadingListener getLoadingListener();

    ResultsListener getResultsListener();

    void showErrorUnlessCdn(String message);

    String getLoadingMessage();

    void setResultCount(int resultsCount);

    SearchResult getSearchResult();

    void closeFilters(boolean clearSelections);

    interface LoadingListener {
        void setLoadingState(boolean loaded, boolean areThereResults);

        void setFacetsVisible(boolean shouldShow);
    }

    interface SortListener {
        /**
         * In SearchResultListFragment both strings come from parallel arrays, such as "relevance"
         * with "desc".
         */
        void onSortSelected(String field, String direction);
    }

    interface ResultsListener {
        void setLoaded(boolean loaded);
        void setSelectedIndex(int index);
        void onRetry();
        void onResultsLoaded(String loadedDataTypes, SearchResultsFilterFormatsAdapter searchResultsFilterFormatsAdapter, int allFormatRecordsNumber);
    }
}
