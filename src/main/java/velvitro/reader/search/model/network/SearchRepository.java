/*
 * Wraps the search endpoints of SearchService and adds the language code, user id, paging and sort
 * values that callers don't pass. Each method builds the service from the provider's default
 * Retrofit when it is called, and returns a Single that the caller subscribes to. Search filters
 * are the one call with a local copy: a successful fetch is saved to preferences, and a failure
 * falls back to the saved copy.
 */
package velvitro.reader.search.model.network;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import velvitro.reader.search.model.network.response.SearchFilter;
import velvitro.reader.search.model.network.response.SearchResponse;
import velvitro.reader.search.model.network.response.Suggestion;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.network.RetrofitProvider;

import rx.Single;

public class SearchRepository {

    private final RetrofitProvider client;

    public SearchRepository() {
        this.client = RetrofitProvider.getInstance();
    }

    private SearchService getService() {
        return client.createDefaultRetrofit().create(SearchService.class);
    }

    /**
     * Filters are requested in the saved language. A fetch error, or a failure while saving,
     * reaches onErrorReturn, so the Single emits the cached list instead of an error.
     */
    public Single<List<SearchFilter>> fetchFilters() {
        return getService()
                .getSearchFilters(AppPreferences.getInstance().getLanguageCode())
                .flatMap(SearchRepository::cacheFilters)
                .onErrorReturn(SearchRepository::cachedFilters);
    }

    private static Single<List<SearchFilter>> cacheFilters(List<SearchFilter> filters) {
        AppPreferences.getInstance().setSearchFilterResponse(filters);
        return Single.just(filters);
    }

    private static List<SearchFilter> cachedFilters(Throwable exception) {
        return Arrays.asList(AppPreferences.getInstance().getSearchFilterResponse());
    }

    public Single<List<Suggestion>> fetchSuggestions(String query, String field) {
        // A null or empty field, or one starting with allfields, uses the unfiltered suggest call.
        // For example, "author" is sent as the filter, while "allfields_txt" is not.
        if (field != null && !field.isEmpty() && !field.startsWith("allfields"))
            return getService().getSearchSuggest(query, field);
        else return getService().getSearchSuggest(query);
    }

    public Single<SearchResponse> searchByWord(String query) {
        // Requests the first page only: offset 0, relevance order, and the page size from
        // AppUtils.
        return getService().getSearchByWord(AppUtils.getTabletAwareSize(), 0, "relevance:desc", query, true, AppPreferences.getInstance().getUserId());
    }

    public Single<SearchResponse> searchByFilter(String filters) {
        return getService().getSearchByFilter(AppUtils.getTabletAwareSize(), 0, "relevance:desc", filters, true, AppPreferences.getInstance().getUserId());
    }

    public Single<SearchResponse> searchByQuery(int limit, int offset, String order, String filter, String collectionId, String query, boolean faceted) {
        return getService().getSearchByQuery(limit, offset, order, filter, query, collectionId,true, AppPreferences.getInstance().getUserId());
    }

    public Single<SearchResponse> searchRecords(Map<String, String> opts) {
        return getService().getRecords(opts);
    }

    public boolean hasLibraryUrl() {
        return !AppPreferences.getInstance().getLibraryUrl().isEmpty();
    }
}
