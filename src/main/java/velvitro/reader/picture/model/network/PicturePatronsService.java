/*
 * Retrofit endpoints for a patron's picture, keyed by user id in the path. A multipart POST
 * uploads the picture and returns SessionInfo; DELETE removes it and returns UserProfile. Each
 * returns an Rx Single that emits once.
 */
package velvitro.reader.picture.model.network;

import velvitro.reader.picture.model.network.dto.SessionInfo;
import velvitro.reader.picture.model.network.dto.UserProfile;

import okhttp3.MultipartBody;

import retrofit2.http.DELETE;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

import rx.Single;

public interface PicturePatronsService {
    /**
     * The leading slash makes Retrofit resolve the path from the host root rather than from the
     * base url's path.
     */
    @Multipart
    @POST("/opac/api/v2/patrons/{userId}/picture")
    Single<SessionInfo> postPatronUserPicture(@Path("userId") String userId, @Part MultipartBody.Part image);

    @DELETE("/opac/api/v2/patrons/{userId}/picture")
    Single<UserProfile> deletePatronUserPicture(@Path("userId") String userId);
}
