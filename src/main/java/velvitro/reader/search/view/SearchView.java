/*
 * Declares the callbacks a search presenter uses to drive the search screen. They show loading,
 * suggestions, results, the result pager, not-found and error states, open a record, and give read
 * access to the current query text and the last result.
 */
package velvitro.reader.search.view;

import velvitro.reader.search.model.facet.Facet;
import velvitro.reader.search.model.facet.FacetValue;
import velvitro.reader.search.model.facet.SearchFacets;
import velvitro.reader.search.view.searchResult.item.SearchResult;

public interface SearchView {

    void showSearchResult(
            String query,
            String filterKey,
            FacetValue facetValue,
            String collectionId,
            SearchFacets records,
            Facet selectedFacet,
            boolean catalogueSearch,
            boolean textSearch);

    void showLoading();

    void showSuggestList();

    void showPager();

    void showPagerResults();

    void openResult(String recordKey);

    void showNotFoundView(boolean showButton);

    void showErrorUnlessCdn(String message);

    void showSearchAll();

    void showConnectionError();

    String getCurrentSearchText();

    SearchResult getSearchResult();

    void clearSearchResult();
}
