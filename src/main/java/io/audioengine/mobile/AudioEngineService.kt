/*
 * Declares the engine's REST calls as Retrofit endpoints. Each returns an RxJava Observable of the
 * raw Response, so callers can check status codes and error bodies themselves.
 */
package io.audioengine.mobile

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

import rx.Observable

interface AudioEngineService {

    @GET("audioKey")
    fun audioKey(): Observable<Response<AudioKey>>

    @GET("audiobooks/{audiobookId}")
    fun content(@Path("audiobookId") audiobookId: String): Observable<Response<ContentWrapperAbomination>>

    /**
     * page, pageSize and rawQuery are nullable; Retrofit leaves a null query parameter out of the
     * URL, so any of them may be omitted.
     */
    @GET("accounts/{accountId}/audiobooks")
    fun contentList(@Path("accountId") accountId: String,
                                    @Query("page") page: Int?,
                                    @Query("page_size") pageSize: Int?,
                                    @Query("match") rawQuery: String?): Observable<Response<List<Content>>>

    /**
     * Both overloads post to the same path; this one lets the caller give the Session-Key header
     * for that call.
     */
    @POST("audiobooks/{audiobookId}/playlists")
    fun playlist(@Header("Session-Key") sessionId: String,
                                 @Path("audiobookId") contentId: String,
                                 @Body request: PlaylistRequest): Observable<Response<Playlist>>

    @POST("audiobooks/{audiobookId}/playlists")
    fun playlist(@Path("audiobookId") contentId: String,
                                 @Body request: PlaylistRequest): Observable<Response<Playlist>>

}
