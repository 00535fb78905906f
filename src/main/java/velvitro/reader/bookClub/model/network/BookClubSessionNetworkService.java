/*
 * Retrofit interface for the book club endpoints: a token fetch keyed by session id with the
 * cookie value as a query parameter, and a login post whose body is serialized from LoginRequest.
 */
package velvitro.reader.bookClub.model.network;

import org.json.JSONObject;

import velvitro.reader.bookClub.model.network.request.LoginRequest;
import velvitro.reader.bookClub.model.network.response.TokenResponse;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Single;

public interface BookClubSessionNetworkService {
    @GET("/auth/token/{sessionId}")
    Single<TokenResponse> getTokenBookClub(@Path("sessionId") String sessionId, @Query("awsCookie") String awsCookie);

    @POST("/auth/otkin")
    Single<Response<JSONObject>> postLoginBookClub(@Body LoginRequest request);

}
