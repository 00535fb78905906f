/*
 * Declares the Retrofit calls that the repository makes against the records API: paged record
 * searches, the filter list, suggestions and a free-form record query. Each path begins with "/",
 * so Retrofit resolves it from the host root of the base URL. The showExperiences=true already in
 * each path is kept next to the @Query values that Retrofit appends. getSearchSuggest is
 * overloaded, and the overload the caller picks decides whether a filter parameter is sent.
 */
package velvitro.reader.search.model.network;

import java.util.List;
import java.util.Map;

import velvitro.reader.search.model.network.response.SearchFilter;
import velvitro.reader.search.model.network.response.SearchResponse;
import velvitro.reader.search.model.network.response.Suggestion;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Single;

/**
 * Search endpoints on the records API. Every call returns its result through Single, and the caller
 * subscribes to it.
 */
public interface SearchService
{
    /**
     * Text search: the term goes in query, and no facets parameter is sent.
     */
    @GET("/opac/api/v2/records?showExperiences=true")
    Single<SearchResponse> getSearchByWord(@Query("limit") int limit,
                                                @Query("offset") int offset,
                                                @Query("order") String order,
                                                @Query("query") String query,
                                                @Query("faceted") boolean faceted,
                                                @Query("patronId") String user);

    /**
     * Same endpoint and paging as getSearchByWord, but the string is sent as facets instead of
     * query.
     */
    @GET("/opac/api/v2/records?showExperiences=true")
    Single<SearchResponse> getSearchByFilter(@Query("limit") int limit,
                                                  @Query("offset") int offset,
                                                  @Query("order") String order,
                                                  @Query("facets") String filter,
                                                  @Query("faceted") boolean faceted,
                                                  @Query("patronId") String user);

    @GET("/opac/api/v2/records?showExperiences=true")
    Single<SearchResponse> getSearchByQuery(@Query("limit") int limit,
                                                 @Query("offset") int offset,
                                                 @Query("order") String order,
                                                 @Query("facets") String filter,
                                                 @Query("query") String query,
                                                 @Query("collectionId") String collectionId,
                                                 @Query("faceted") boolean faceted,
                                                 @Query("patronId") String user);

    @GET("/opac/api/v2/records/filters?showExperiences=true")
    Single<List<SearchFilter>> getSearchFilters(@Query("locale") String locale);

    @GET("/opac/api/v2/records/suggest?showExperiences=true")
    Single<List<Suggestion>> getSearchSuggest(@Query("query") String query);

    @GET("/opac/api/v2/records/suggest?showExperiences=true")
    Single<List<Suggestion>> getSearchSuggest(@Query("query") String query, @Query("filter") String filter);

    /**
     * Each map entry becomes one query parameter, so the caller sets every value except
     * showExperiences.
     */
    @GET("/opac/api/v2/records?showExperiences=true")
    Single<SearchResponse> getRecords(@QueryMap Map<String, String> options);

}
