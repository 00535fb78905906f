/*
 * Declares the RxJava Single calls for reading a patron's profile, posting config changes and
 * setting tutors; each path puts the userId argument into the URL.
 */
package velvitro.reader.settings.model.network;

import com.google.gson.JsonObject;

import java.util.List;

import velvitro.reader.picture.model.network.dto.TutorInfo;
import velvitro.reader.picture.model.network.dto.UserProfile;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Single;

public interface PatronsConfigService {

    @GET("/opac/api/v2/patrons/{userId}")
    Single<UserProfile> getPatronsInfo(@Path("userId") String userId);

    /**
     * Both config posts use the same URL: this one sends a raw JsonObject body and the next sends
     * a full UserProfile. Each returns a UserProfile.
     */
    @POST("/opac/api/v2/patrons/{userId}/config")
    Single<UserProfile> postPatronsInfoJsonObject(@Path("userId") String userId, @Body JsonObject body);

    @POST("/opac/api/v2/patrons/{userId}/config")
    Single<UserProfile> postPatronsInfo(@Path("userId") String userId, @Body UserProfile body);

    @POST("/opac/api/v2/patrons/{userId}/tutors/set")
    Single<List<TutorInfo>> postPatronsTutors(@Path("userId") String userId, @Body List<String> body);
}
