/*
 * Retrofit interface for the statistics endpoints. Four GET calls fetch a user's summary
 * statistics, passing the id as the "user" query parameter, and three POST calls each send one
 * offline session event as the request body. GETs return rx Observables and POSTs rx Singles, so
 * no request goes out until something subscribes. Each path starts with "/", so Retrofit resolves
 * it against the host of the base URL and ignores any path that the base URL carries.
 */
package velvitro.reader.statistics_new.framework.data.server;

import velvitro.reader.statistics.model.network.response.ReadingEventResponse;
import velvitro.reader.statistics_new.framework.data.server.request.ReadingEventRequest;
import velvitro.reader.statistics_new.framework.data.server.request.ReadingEventSimpleRequest;
import velvitro.reader.statistics_new.framework.data.server.response.MediaStatisticsDto;
import velvitro.reader.statistics_new.framework.data.server.response.ReadingStatisticsDto;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;
import rx.Single;

public interface StatisticsService {

    /**
     * A null user makes Retrofit leave the query parameter out of the request.
     */
    @GET("/Admin/rest/v1/StatisticsExternal/readings/stats")
    Observable<ReadingStatisticsDto> getTotalStatisticsReader(
            @Query("user") String user);

    @GET("/Admin/rest/v1/StatisticsExternal/audio/stats")
    Observable<MediaStatisticsDto> getStatisticsAudio(
            @Query("user") String user);

    @GET("/Admin/rest/v1/StatisticsExternal/video/stats")
    Observable<MediaStatisticsDto> getStatisticsVideo(
            @Query("user") String user);

    @GET("/Admin/rest/v1/StatisticsExternal/scorm/stats")
    Observable<MediaStatisticsDto> getStatisticsSCorm(
            @Query("user") String user);



    /**
     * POST EBOOK EVENTS OFFLINE
     */
    @POST("/Admin/rest/v1/StatisticsExternal/readings/stats_offline")
    Single<ReadingEventResponse> postEBookEventsOffLine(@Body ReadingEventSimpleRequest stats);


    /**
     * POST VIDEO EVENTS OFFLINE
     */
    @POST("/Admin/rest/v1/StatisticsExternal/video/stats_offline")
    Single<ReadingEventResponse> postVideoEventsOffLine(@Body ReadingEventRequest stats);

    /**
     * POST AUDIO EVENTS OFFLINE
     */
    @POST("/Admin/rest/v1/StatisticsExternal/audio/stats_offline")
    Single<ReadingEventResponse> postAudioEventsOffLine(@Body ReadingEventRequest stats);
}
