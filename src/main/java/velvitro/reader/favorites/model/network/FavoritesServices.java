/*
 * Declares the Retrofit endpoints for a patron's favorites: a paged GET list, a DELETE by resource
 * id and a form-encoded POST to add one. Each path starts with "/", so Retrofit resolves it
 * against the host root of the base URL rather than below any base path.
 */
package velvitro.reader.favorites.model.network;

import java.util.List;
import java.util.Map;

import velvitro.reader.favorites.model.network.dto.FavoriteItem;

import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Single;

public interface FavoritesServices {

    /**
     * showExperiences=true is fixed in the template, and Retrofit appends limit and offset as
     * further query parameters.
     */
    @GET("/opac/api/v2/patrons/{userId}/favorites?showExperiences=true")
    Single<List<FavoriteItem>> getFavoritesList(@Path("userId") final String userId, @Query("limit") final String limit, @Query("offset") final String offset);

    /**
     * The record id is sent as the resourceId query parameter, and the response is parsed as a
     * favorites list.
     */
    @DELETE("/opac/api/v2/patrons/{userId}/favorites")
    Single<List<FavoriteItem>> deleteFavoritesList(@Path("userId") final String userId, @Query("resourceId") final String recordId);

    /**
     * Each map entry becomes one url-encoded form field of the request body.
     */
    @FormUrlEncoded
    @POST("/opac/api/v2/patrons/{userId}/favorites")
    Single<FavoriteItem> postFavorite(@Path("userId") final String userId, @FieldMap() final Map<String, String> params);

}
