/*
 * Retrofit declaration of the statistics endpoints. Three POSTs each send one offline event, for
 * reading, audio and video, and a GET fetches a user's totals; every call yields an RxJava Single.
 * Audio and video share the chapter request body, and every POST maps its reply to
 * ReadingEventResponse.
 */
package velvitro.reader.statistics.model.network;

import velvitro.reader.statistics.model.network.request.ChapterEventRequest;
import velvitro.reader.statistics.model.network.request.ReadingEventRequest;
import velvitro.reader.statistics.model.network.response.ReadingEventResponse;
import velvitro.reader.statistics.model.network.response.TotalStatisticsResponse;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Single;

public interface StatisticsService {

    /**
     * The leading slash makes Retrofit resolve each path against the host root of the base URL,
     * dropping any path in that base.
     */
    @POST("/Admin/rest/v1/StatisticsExternal/readings/stats_offline")
    Single<ReadingEventResponse> postOfflineStatisticsEventReader(@Body ReadingEventRequest readingEventRequest);

    /**
     * The user argument is sent as the query parameter user, so "42" becomes ?user=42.
     */
    @GET("/Admin/rest/v1/StatisticsExternal/readings/stats")
    Single<TotalStatisticsResponse> getTotalStatisticsReader(@Query("user") String user);

    @POST("/Admin/rest/v1/StatisticsExternal/audio/stats_offline")
    Single<ReadingEventResponse> postOfflineStatisticsEventAudio(@Body ChapterEventRequest chapterEventRequest);

    @POST("/Admin/rest/v1/StatisticsExternal/video/stats_offline")
    Single<ReadingEventResponse> postOfflineStatisticsEventVideo(@Body ChapterEventRequest chapterEventRequest);

}
