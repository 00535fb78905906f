/*
 * Issues search requests through a SearchRepository and delivers each response on the Android main
 * thread to a subscriber wrapping a SearchContract listener. The public methods differ mainly in
 * how they build the query string. It can be empty, raw caller text, a field:"value" filter,
 * OR-joined keyword filters, or a query chosen from a SearchResult. Filter definitions can be
 * fetched from the network or read back as a stored array from app preferences. The repository is
 * the only field, and each call builds its request from its arguments and, for some, from
 * preferences.
 */
package velvitro.reader.search.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import velvitro.reader.search.model.callback.CountSubscriber;
import velvitro.reader.search.model.callback.FacetListSubscriber;
import velvitro.reader.search.model.callback.FilterSubscriber;
import velvitro.reader.search.model.callback.QuerySubscriber;
import velvitro.reader.search.model.callback.RefineSubscriber;
import velvitro.reader.search.model.callback.ResultSubscriber;
import velvitro.reader.search.model.callback.SectionsSubscriber;
import velvitro.reader.search.model.facet.FacetValue;
import velvitro.reader.search.model.network.SearchRepository;
import velvitro.reader.search.model.network.response.SearchFilter;
import velvitro.reader.search.view.searchResult.item.SearchResult;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.AppUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.Single;

public class SearchModel {

    private final SearchRepository network;

    public SearchModel() {
        network = new SearchRepository();
    }

    private Single<List<SearchFilter>> fetchFilters() {
        return network.fetchFilters();
    }

    public void loadFilters(SearchContract.SearchQueryListener listener) {
        // When there is no library URL nothing is fetched, and listener is never called.
        if(network.hasLibraryUrl())
            fetchFilters()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new FacetListSubscriber(listener));
    }

    public void loadSuggestions(String query, String field, SearchContract.SearchSuggestListener listener) {
        network.fetchSuggestions(
                query,
                field)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SectionsSubscriber(listener));
    }

    public void loadFacets(SearchContract.SearchFacetListener listener) {
        // Uses the same FilterSubscriber as loadFacetsByWord; only the request differs, being
        // searchByFilter with an empty string instead of searchByWord.
        network.searchByFilter("")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FilterSubscriber(listener));
    }

    public void loadFacetsByWord(String query, SearchContract.SearchFacetListener listener) {
        network.searchByWord(query)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FilterSubscriber(listener));
    }

    public void refineSearch(String filter, FacetValue value, SearchContract.SearchDetailListener listener) {
        // The word query comes from buildFilterQuery, so a null facet value sends an empty query
        // string.
        network.searchByWord(buildFilterQuery(filter, value))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RefineSubscriber(listener));
    }

    public void refineByValue(String filter, String value, SearchContract.SearchDetailListener listener) {
        // Keywords play no part here, and the request goes to searchByFilter. For example, filter
        // x and value art give x:"art".
        network.searchByFilter(filter.concat(":").concat("\"" + value + "\""))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RefineSubscriber(listener));
    }

    public void refineByQuery(String query, SearchContract.SearchDetailListener listener) {
        // No query text is built; the caller's string goes to searchByFilter unchanged.
        network.searchByFilter(query)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RefineSubscriber(listener));
    }

    /**
     * Results are sorted by fechaModifica_dt descending, faceted, with the page size from
     * AppUtils.getTabletAwareSize.
     */
    public void loadCollection(String collectionId, SearchContract.SearchResultListener listener) {

        // collectionId is passed in the collection position, with no facets or query, on the first page.
        network.searchByQuery(
                AppUtils.getTabletAwareSize(),
                0,
                "fechaModifica_dt:desc",
                "",
                collectionId,
                "",
                true)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber(listener));
    }

    public void loadRecordsByIds(String recordIds, SearchContract.SearchRecordListener listener) {

        // Every value is sent as a string; numbers and booleans go through String.valueOf, e.g.
        // offset 0 becomes "0" and true becomes "true".
        Map<String, String> params = new HashMap<>();
        params.put("limit", String.valueOf(AppUtils.getTabletAwareSize()));
        params.put("offset", String.valueOf(0));
        params.put("recordIds", recordIds);
        params.put("lists", String.valueOf(true));
        params.put("facets", "");
        params.put("faceted", String.valueOf(true));
        params.put("availability", String.valueOf(true));
        // patronId is read from app preferences at call time rather than passed in by the caller.
        params.put("patronId", AppPreferences.getInstance().getUserId());
        network.searchRecords(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CountSubscriber(listener));
    }

    /**
     * offset, pageSize, sort, facets and faceted go to the repository unchanged; only query and
     * collectionId are derived from searchResult and text.
     */
    public void searchWithFacets(int offset, int pageSize, String sort, String facets, String text, SearchResult searchResult, boolean faceted, SearchContract.SearchListener listener) {

        String query = "";
        String collectionId = "";
        // With no searchResult, query and collectionId are both sent empty.
        if (searchResult != null) {
            // The query comes from the facet, the searchResult's field prefix or a full-text search, in that order
            if(!searchResult.getFilterKey().isEmpty()) {
                // A non-empty filter key wins even when text is set; the text is then ignored.
                query = buildFilterQuery(searchResult.getFilterKey(), searchResult.getFilter());
            } else if(searchResult.getFieldPrefix() != null && !searchResult.getFieldPrefix().isEmpty()) {
                // text is appended unchanged to the field prefix, e.g. "x:" and "art" give
                // "x:art".
                query = searchResult.getFieldPrefix().concat(text);
            } else if(!text.isEmpty()) {
                // For example, text art with no filter key or prefix gives allfields_txt:art.
                // Empty text leaves the query empty.
                query = "allfields_txt:".concat(text);
            }
            // collectionId always comes from the searchResult, whichever query branch ran.
            collectionId = searchResult.getCollectionId();
        }

        // The repository takes pageSize before offset, the reverse of this method's own parameter
        // order.
        network.searchByQuery(
                pageSize, offset, sort,
                facets,
                collectionId,
                query,
                faceted )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QuerySubscriber(listener));
    }

    public List<SearchFilter> getStoredFilters() {
        // Reads the filter array kept in app preferences and makes no network call.
        SearchFilter[] searchFilterResponse = AppPreferences.getInstance().getSearchFilterResponse();
        if (searchFilterResponse == null) {
            // A missing stored array yields a new empty list rather than null.
            return new ArrayList<>();
        }
        // Arrays.asList returns a fixed-size list backed by the stored array, so callers cannot
        // add or remove elements.
        return Arrays.asList(searchFilterResponse);
    }

    /**
     * Builds field:"value" clauses for a facet value. Each keyword becomes one quoted clause,
     * joined with OR. Without keywords, the facet's single value is used. A null facet gives an
     * empty string.
     */
    private String buildFilterQuery(String queryField, FacetValue filter) {
        if (filter == null) {
            return "";
        }
        String queryString;
        if (filter.getKeywords() != null && !filter.getKeywords().isEmpty()) {
            queryString = "";
            for (String keywordIn : filter.getKeywords()) {
                // The separator is added only before the second and later clauses, e.g. field x
                // with keywords [a, b] gives x:"a" OR x:"b".
                queryString += queryString.isEmpty() ? "" : " OR ";
                queryString += queryField.concat(":").concat("\"").concat(keywordIn).concat("\"");
            }
        } else {
            // Used when keywords are null or empty, e.g. field x and value art give x:"art".
            queryString = queryField.concat(":").concat("\"").concat(filter.getValue()).concat("\"");
        }
        return queryString;
    }
}
