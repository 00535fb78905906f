/*
 * Wraps the Retrofit interface ChallengesServices and gives ChallengeModel one method per
 * challenge endpoint. Each method returns the endpoint's Single unchanged, and the request runs
 * when that Single is subscribed.
 */
package velvitro.reader.challenge.model.network;

import java.util.HashMap;
import java.util.List;

import velvitro.reader.challenge.model.network.dto.Challenge;
import velvitro.reader.challenge.model.network.dto.ChallengePage;
import velvitro.reader.challenge.model.network.request.ChallengeRequest;
import velvitro.reader.utils.network.RetrofitProvider;

import rx.Single;

public class ChallengesApi {

  private final RetrofitProvider client = RetrofitProvider.getInstance();

  /**
   * Asks the shared provider for a Retrofit instance and builds a new service on every API call,
   * so nothing is cached here.
   */
  private ChallengesServices createService() {
    return client.createDefaultRetrofit()
        .create(ChallengesServices.class);
  }

  public Single<List<Challenge>> getPublicChallenges() {
    return createService().getChallengePublicActive();
  }

  public Single<List<Challenge>> getActiveChallenges(String patronId) {
    return createService().getChallengesActiveByPatron(patronId);
  }

  /**
   * params becomes the query string, so its page and pageSize entries select which page of history
   * the server returns.
   */
  public Single<ChallengePage> getChallengeHistory(String patronId, HashMap<String, String> params) {
    return createService().getChallengesHistoryByPatron(patronId, params);
  }

  public Single<String> deleteChallenge(String userId, String challengeId) {
    return createService().deleteChallenges(userId, challengeId);
  }

  public Single<Challenge> createChallenge(String userId, ChallengeRequest request) {
    return createService().postChallenges(userId, request);
  }
}
