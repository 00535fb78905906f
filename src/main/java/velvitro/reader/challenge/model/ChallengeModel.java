/*
 * Turns challenge API calls into callback results. Each method subscribes to the Single from
 * ChallengesApi and forwards success or failure to the caller's callback, either through a
 * subscriber class or through an inline SingleSubscriber. createChallenge first validates its
 * arguments locally and sends a request only when every check passes. The only state kept is the
 * API wrapper, so calls do not depend on one another.
 */
package velvitro.reader.challenge.model;

import java.util.HashMap;

import velvitro.reader.challenge.model.network.ChallengesApi;
import velvitro.reader.challenge.model.network.dto.Challenge;
import velvitro.reader.challenge.model.network.request.ChallengeRequest;
import velvitro.reader.challenge.model.subscribers.ChallengePageSubscriber;
import velvitro.reader.challenge.model.subscribers.ListCallbackSubscriber;
import velvitro.reader.challenge.model.subscribers.PublicChallengesSubscriber;
import velvitro.reader.utils.network.exceptions.ResponseException;

import rx.SingleSubscriber;

public class ChallengeModel {

  private final ChallengesApi service = new ChallengesApi();

  public void loadPublicChallenges(PublicChallengesCallback callback) {
    service.getPublicChallenges()
        .subscribe(new PublicChallengesSubscriber(callback));
  }

  public void loadActiveChallenges(String userId, ChallengeCallbacks.ListCallback callback) {
    service.getActiveChallenges(userId)
        .subscribe(new ListCallbackSubscriber(callback));
  }

  public void loadChallengeHistory(String userId, HashMap<String, String> options,
      ChallengeCallbacks.PageCallback callback) {
    service.getChallengeHistory(userId, options)
        .subscribe(new ChallengePageSubscriber(callback));
  }

  public void deleteChallenge(String userId, String challengeId, ChallengeCallbacks.ResultCallback callback) {
    service.deleteChallenge(userId, challengeId)
        .subscribe(new SingleSubscriber<String>() {
          @Override
          public void onSuccess(String s) {
            // The response string is dropped, because ResultCallback carries no data.
            callback.onSuccess();
          }

          @Override
          public void onError(Throwable throwable) {
            callback.onError();
          }
        });
  }

  public void createChallenge(String userId, String name, String type, int amount, String timeUnit,
                              long endDate, ChallengeCallbacks.CreateChallengeCallback callback) {
    // The checks run in a fixed order and each one returns early, so at most one validation
    // callback fires and no request is sent. A name made only of whitespace counts as empty.
    if (name.trim().isEmpty()) {
      callback.onEmptyName();
      return;
    }
    if(amount == 0){
      callback.onInvalidAmount();
      return;
    }
    // endDate is compared with System.currentTimeMillis, so it is in epoch milliseconds. An end
    // date equal to the current instant passes this check.
    if(endDate < System.currentTimeMillis()) {
      callback.onExpiredDate();
      return;
    }

    ChallengeRequest request = new ChallengeRequest(name, type, amount, timeUnit, endDate);
    service.createChallenge(userId, request)
        .subscribe(new SingleSubscriber<Challenge>() {
          @Override
          public void onSuccess(Challenge challenge) {
            callback.onSuccess(challenge);
          }

          @Override
          public void onError(Throwable throwable) {
            // A ResponseException passes its response's toString text to the callback as the
            // message. Any other Throwable is reported with no response text.
            if (throwable instanceof ResponseException) {
              ResponseException responseException = (ResponseException) throwable;
              callback.onError(responseException.getResponse().toString());
            } else {
              callback.onError("");
            }
          }
        });
  }
}
