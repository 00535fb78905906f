/*
 * Retrofit endpoints for per-book reading progress, kept by library and user: read one book's
 * progress, read several books' progress in one request, or post a progress record. In the batch
 * call, Retrofit repeats the bookIds query parameter once for each list element.
 */
package velvitro.reader.library.model.network;

import java.util.List;

import velvitro.reader.library.model.network.dto.ReadingProgress;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Single;

public interface LastReadingService {

    /**
     * Get last reading
     */
    @GET("/lastReadings/v2/{libraryId}/{userId}/{bookId}")
    Single<ReadingProgress> getLastReading(@Path("libraryId") String libraryId, @Path("userId") String userId, @Path("bookId") String bookId);

    /**
     * Get last reading by bookIds
     */
    @GET("/lastReadings/v2/{libraryId}/{userId}")
    Single<List<ReadingProgress>> getLastReadingByBookIds(@Path("libraryId") String libraryId, @Path("userId") String userId, @Query("bookIds") List<String> bookIds);


    /**
     * Save last reading
     */
    @POST("/lastReadings/v2")
    Single<ReadingProgress>  postLastReading(@Body ReadingProgress readingProgress);

}
