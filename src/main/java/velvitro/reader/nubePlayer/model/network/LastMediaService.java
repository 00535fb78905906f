/*
 * Declares the Retrofit endpoints of the remote media service, each returning an RxJava Single
 * that emits one parsed response or an error. Paths resolve against the base URL set up by
 * LastMediaServiceProvider, and mediaId fills every path. Playback positions are read per user,
 * created, or updated by id. Cue bookmarks are created, listed per user, and addressed by bookmark
 * id.
 */
package velvitro.reader.nubePlayer.model.network;

import java.util.List;

import velvitro.reader.nubePlayer.model.storage.Bookmark;
import velvitro.reader.nubePlayer.model.network.media.MediaBookmark;
import velvitro.reader.nubePlayer.model.network.media.MediaPosition;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Single;

public interface LastMediaService {

    @GET("media/{mediaId}/position")
    Single<MediaPosition> getLastMedia(@Path("mediaId") String mediaId, @Query("userId") String userId);

    @POST("media/{mediaId}/position")
    Single<MediaPosition> postLastMedia(@Path("mediaId") String mediaId, @Query("userId") String userId, @Body MediaPosition position);

    /**
     * Unlike the POST above, no userId query is sent, so the position is located by positionId
     * alone.
     */
    @PUT("media/{mediaId}/position/{positionId}")
    Single<MediaPosition> putLastMedia(@Path("mediaId") String mediaId,@Path("positionId") String positionId, @Body MediaPosition position);

    @POST("media/{mediaId}/cue")
    Single<MediaBookmark> postBookmarkMedia(@Path("mediaId") String mediaId, @Body Bookmark newMedia);

    @GET("media/{mediaId}/cue")
    Single<List<MediaBookmark>> getBookmarkMedia(@Path("mediaId") String mediaId, @Query("userId") String userId);

    @POST("media/{mediaId}/cue/{bookmarkId}")
    Single<MediaBookmark> deleteBookmarkMedia(@Path("mediaId") String mediaId, @Path("bookmarkId") String bookmarkId);
}
