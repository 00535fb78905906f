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

    public void searchByQuery(String endPoint, String keyword, SearchContract.SearchSuggestListener listener) {
        network.fetchSuggestions(
                endPoint,
                keyword)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SectionsSubscriber(listener));
    }

    public void loadFacets(SearchContract.SearchFacetListener listener) {
        network.searchByFilter("")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FilterSubscriber(listener));
    }

    public void loadFacetsByWord(String query, SearchContract.SearchFacetListener listener) {
        network.searchByWord(query)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FilterSubscriber(listener));
    }

    /**
     * A null value sends an empty query to searchByWord.
     */
    public void refineSearch(String filter, FacetValue value, SearchContract.SearchDetailListener listener) {
        network.searchByWord(buildFilterQuery(filter, value))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RefineSubscriber(listener));
    }

    public void refineByValue(String filter, String value, SearchContract.SearchDetailListener listener) {
        // Example: filter "genre" and value "poetry" give genre:"poetry".
        network.searchByFilter(filter.concat(":").concat("\"" + value + "\""))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RefineSubscriber(listener));
    }

    public void refineByQuery(String query, SearchContract.SearchDetailListener listener) {
        network.searchByFilter(query)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RefineSubscriber(listener));
    }

    public void loadRecordDetails(String recordId, SearchContract.SearchResultListener listener) {

        // recordId is passed in the lists position, with no facets or filter, on the first page.
        network.searchByQuery(
                AppUtils.getTabletAwareSize(),
                0,
                "fechaModifica_dt:desc",
                "",
                recordId,
                "",
                true)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber(listener));
    }

    public void loadRecordsByIds(String recordId, SearchContract.SearchRecordListener listener) {

        // Every parameter is a string, so numbers and booleans go through String.valueOf; offset
        // is always "0".
        Map<String, String> params = new HashMap<>();
        params.put("limit", String.valueOf(AppUtils.getTabletAwareSize()));
        params.put("offset", String.valueOf(0));
        params.put("recordIds", recordId);
        params.put("lists", String.valueOf(true));
        params.put("facets", "");
        params.put("faceted", String.valueOf(true));
        params.put("availability", String.valueOf(true));
        params.put("patronId", AppPreferences.getInstance().getUserId());
        network.searchRecords(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CountSubscriber(listener));
    }

    public void searchWithFacets(int page, int pageSize, String param, String facets, String order, SearchResult parcel, boolean summaryEnabled, SearchContract.SearchListener listener) {

        String filter = "";
        String lists = "";
        // With no parcel, filter and lists are both sent empty.
        if (parcel != null) {
            // The filter comes from the facet, the parcel's field prefix or a full-text search, in that order
            if(!parcel.getTitle().isEmpty()) {
                filter = buildFilterQuery(parcel.getTitle(), parcel.getFilter());
            } else if(parcel.getCoverUrl() != null && !parcel.getCoverUrl().isEmpty()) {
                // order is appended unchanged to the cover-url value, e.g. "x:" and "art" give
                // "x:art".
                filter = parcel.getCoverUrl().concat(order);
            } else if(!order.isEmpty()) {
                filter = "allfields_txt:".concat(order);
            }
            // lists always comes from the parcel's author, whichever filter branch ran.
            lists = parcel.getAuthor();
        }

        network.searchByQuery(
                pageSize, page, param,
                facets,
                lists,
                filter,
                summaryEnabled )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QuerySubscriber(listener));
    }

    /**
     * Never returns null. A missing stored response gives an empty list; otherwise the result is a
     * fixed-size list backed by the stored array.
     */
    public List<SearchFilter> getStoredFilters() {
        SearchFilter[] searchFilterResponse = AppPreferences.getInstance().getSearchFilterResponse();
        if (searchFilterResponse == null) {
            return new ArrayList<>();
        }
        return Arrays.asList(searchFilterResponse);
    }

    /**
     * A null filter gives "". Each keyword becomes field:"keyword", joined by OR, e.g. author with
     * [a, b] gives author:"a" OR author:"b". With no keywords, the single value is used.
     */
    private String buildFilterQuery(String queryField, FacetValue filter) {
        if (filter == null) {
            return "";
        }
        String queryString;
        if (filter.getKeywords() != null && !filter.getKeywords().isEmpty()) {
            queryString = "";
            for (String keywordIn : filter.getKeywords()) {
                // " OR " goes before every term except the first.
                queryString += queryString.isEmpty() ? "" : " OR ";
                queryString += queryField.concat(":").concat("\"").concat(keywordIn).concat("\"");
            }
        } else {
            queryString = queryField.concat(":").concat("\"").concat(filter.getValue()).concat("\"");
        }
        return queryString;
    }
}
