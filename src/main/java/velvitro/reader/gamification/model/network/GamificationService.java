/*
 * Declares the gamification HTTP endpoints for Retrofit, each returning an RxJava Single of the
 * parsed body. Every path starts with a slash, so Retrofit resolves it from the host root of the
 * base URL rather than below the base URL's own path.
 */
package velvitro.reader.gamification.model.network;

import com.google.gson.JsonObject;

import java.util.List;

import velvitro.reader.gamification.model.network.dto.BadgeResponse;
import velvitro.reader.gamification.model.network.dto.PictureResponse;
import velvitro.reader.gamification.model.network.dto.RankingResponse;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Single;

public interface GamificationService {

    @GET("/opac/api/v2/patrons/{userId}/ranking")
    Single<RankingResponse> getRanking(@Path("userId") String userId);

    @GET("/opac/api/v2/patrons/{userId}/scoreDetail")
    Single<JsonObject> getRankingPoint(@Path("userId") String userId);


    /**
     * This uses the same path as getRankingPoint, and Retrofit leaves out the month parameter when
     * month is null.
     */
    @GET("/opac/api/v2/patrons/{userId}/scoreDetail")
    Single<JsonObject> getRankingPointMonth(@Path("userId") String userId, @Query("month") String month);

    @GET("/opac/api/v2/picture")
    Single<PictureResponse> getColorByUser(@Query("userId") String userId);

    @GET("/opac/api/v2/patrons/{userId}/badges")
    Single<List<BadgeResponse>> getBadges(@Path("userId") String userId);
}
