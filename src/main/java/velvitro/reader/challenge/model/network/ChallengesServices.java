/*
 * Declares the challenge REST endpoints for Retrofit, which generates the implementation. Each
 * method maps to a path under the v2 challenges API, with patronID filled from the argument. Each
 * returns an RxJava Single of the response body mapped by Gson.
 */
package velvitro.reader.challenge.model.network;

import java.util.List;
import java.util.Map;

import velvitro.reader.challenge.model.network.dto.Challenge;
import velvitro.reader.challenge.model.network.dto.ChallengePage;
import velvitro.reader.challenge.model.network.request.ChallengeRequest;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import rx.Single;

public interface ChallengesServices {
  @GET("/opac/api/v2/challenges/active") Single<List<Challenge>> getChallengePublicActive();
  @GET("/opac/api/v2/patrons/{patronID}/challenges") Single <List<Challenge>> getChallengesByPatron(
      @Path("patronID") String patronID);
  @GET("/opac/api/v2/patrons/{patronID}/challenges/active") Single <List<Challenge>> getChallengesActiveByPatron(
      @Path("patronID") String patronID);
  /**
   * Every entry in params is sent as a query parameter. The presenters put page, pageSize and
   * sometimes personal into it.
   */
  @GET("/opac/api/v2/patrons/{patronID}/challenges/history") Single<ChallengePage> getChallengesHistoryByPatron(
      @Path("patronID") String patronID, @QueryMap Map<String, String> params);
  /**
   * The response body is read as a plain String.
   */
  @DELETE("/opac/api/v2/patrons/{patronID}/challenges/{challengeID}") Single <String> deleteChallenges(
      @Path("patronID") String patronID, @Path("challengeID") String challengeID);
  /**
   * The request object is serialised as the JSON body, and the created challenge comes back in the
   * response.
   */
  @POST("/opac/api/v2/patrons/{patronID}/challenges") Single <Challenge> postChallenges(
      @Path("patronID") String patronID, @Body ChallengeRequest request);
}
