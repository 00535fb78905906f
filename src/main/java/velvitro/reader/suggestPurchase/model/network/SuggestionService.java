package velvitro.reader.suggestPurchase.model.network;

import java.util.HashMap;
import java.util.List;

import velvitro.reader.search.model.network.response.SearchResponse;
import velvitro.reader.suggestPurchase.model.network.response.SuggestionEntry;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Single;

/**
 * This class must indicate the endpoint and needed parameters for integration with the API services
 * that query the suggestions database.
 */
public interface SuggestionService {
    /**
     * Retrieves the suggestions list for a user
     *
     * @param userId the user's id
     * @return a list of all the suggestions made by the user, no matter their state
     */
    @GET("/opac/api/v2/patrons/{userId}/suggestions")
    Single<List<SuggestionEntry>> requestSuggestionUser(@Path("userId") String userId);

    /**
     * Make a suggestion with an object
     */
    @POST("/opac/api/v2/patrons/{userId}/suggestions")
    Single<SuggestionEntry> requestAddSuggest(@Path("userId") String userId, @Body SuggestionEntry suggestionEntry);

    /**
     * Make a suggestion delete from list
     */
    @DELETE("/opac/api/v2/patrons/{userId}/suggestions/{id}")
    Single<SuggestionEntry> deleteAddSuggest(@Path("userId") String userId, @Path("id") String id);

    /**
     * Retrieves a list of objects
     *
     * @param offset to indicate the start page of the offer
     * @param limit  number of elements to show per page
     * @return a list of objects with a smaller amount of details in comparison with the unique object
     */
    @GET("/opac/api/v2/records?order=relevance&exact=false&faceted=true&oplace=true")
    Single<SearchResponse> requestSuggestionList(@Query("offset") int offset, @Query("limit") int limit);

    /**
     * Retrieves a list of objects
     *
     * @param offset to indicate the start page of the offer
     * @param limit  number of elements to show per page
     * @return a list of objects with a smaller amount of details in comparison with the unique object
     */
    @GET("/opac/api/v2/records?order=relevance&exact=false&faceted=true&oplace=true")
    Single<SearchResponse> requestSuggestionList(@Query("offset") int offset, @Query("limit") int limit, @Query("facets") String facets, @Query("query") String text);

    /**
     * Retrieves a list of objects for Checkout
     *
     * @param offset to indicate the start page of the offer
     * @param limit  number of elements to show per page
     * @return a list of objects with a smaller amount of details in comparison with the unique object for checkout
     */
    @GET("/opac/api/v2/records?order=relevance&faceted=true")
    Single<SearchResponse> requestSuggestionListCheckout(@Query("offset") int offset, @Query("limit") int limit, @Query("facets") String facets, @Query("collectionId") String collection);

    /**
     * Retrieves a HashMap of records found in model when querying the catalog
     *
     * @return a Map of records only with id and found information
     */
    @GET("/opac/api/v2/suggestions")
    Single<Response<HashMap>> requestSuggestionRecord(@Query("recordId") String ids);

    /**
     * Retrieves a HashMap of records found in model when querying the catalog
     *
     * @return a Map of records only with isbn and find check information
     */
    @GET("/opac/api/v2/suggestions/check")
    Single<Response<HashMap>> requestSuggestionCheck(@Query("isbn") String isbns);
}
