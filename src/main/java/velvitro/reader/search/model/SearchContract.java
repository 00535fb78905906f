/*
 * Groups the callback interfaces that the search model's subscribers use to deliver results. Each
 * interface has an onError(String) alongside its success callback or callbacks.
 */
package velvitro.reader.search.model;

import java.util.List;

import velvitro.reader.search.model.facet.Facet;
import velvitro.reader.search.model.facet.SearchFacets;
import velvitro.reader.search.model.facet.SearchSection;

public interface SearchContract {

    /**
     * Receives the response of SearchModel.loadRecordsByIds through a CountSubscriber.
     */
    interface SearchRecordListener {
        void onRecordsLoaded(SearchFacets response);

        void onError(String error);
    }

    interface SearchFacetListener {
        void onFacetsLoaded(SearchFacets response);

        void onError(String error);
    }

    interface SearchSuggestListener {
        void onSuggestionsLoaded(List<SearchSection> result);

        void onError(String error);
    }

    /**
     * The only listener with two success callbacks, and the only one fed by the filter-definition
     * fetch in loadFilters.
     */
    interface SearchQueryListener {
        void onFiltersLoaded(String empty, List<Facet> filter);

        void onFiltersReceived(List<Facet> filter);

        void onError(String error);
    }

    interface SearchResultListener {
        void onResultLoaded(SearchFacets response);

        void onError(String error);
    }

    interface SearchListener {
        void onSearchLoaded(SearchFacets response);

        void onError(String error);
    }

    /**
     * Shared by refineSearch, refineByValue and refineByQuery, all through RefineSubscriber.
     */
    interface SearchDetailListener {
        void onRefineLoaded(SearchFacets response);

        void onError(String error);
    }
}
