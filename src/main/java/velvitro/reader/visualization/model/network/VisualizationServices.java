/*
 * Declares the two REST calls of the visualization history feature as Retrofit endpoints that
 * return RxJava 1 Singles, so each request emits either one parsed body or one error.
 */
package velvitro.reader.visualization.model.network;

import velvitro.reader.visualization.model.network.dto.VisualizationHistoryResponse;
import velvitro.reader.visualization.model.network.dto.VisualizationItem;

import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Single;

public interface VisualizationServices {

    /**
     * Pages through the patron's history, with limit and offset sent as string query parameters;
     * for example, limit=20 and offset=40 asks for the third page of twenty.
     */
    @GET("/opac/api/v2/patrons/{userId}/visualizations/history")
    Single<VisualizationHistoryResponse> getVisualizationList(
            @Path("userId") String userId,
            @Query("limit") String limit,
            @Query("offset") String offset
    );

    /**
     * Hides one history entry; the Java parameter userId fills the patronId path segment, and the
     * presenter drops the row whose id matches the returned item's id.
     */
    @PUT("/opac/api/v2/patrons/{patronId}/visualizations/{visualizationHistoryId}/hide")
    Single<VisualizationItem> putHideVisualization(
            @Path("patronId") String userId,
            @Path("visualizationHistoryId") String visualizationHistoryId,
            @Query("type") String type
    );

}
