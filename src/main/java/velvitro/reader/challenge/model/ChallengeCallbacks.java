/*
 * Groups the callback interfaces that ChallengeModel uses to report each request's outcome.
 * CreateChallengeCallback adds one method for each local validation failure, which is checked
 * before any request is sent.
 */
package velvitro.reader.challenge.model;

import java.util.List;

import velvitro.reader.challenge.model.network.dto.Challenge;

public interface ChallengeCallbacks {

  interface ResultCallback {
    void onSuccess();
    void onError();
  }

  interface PageCallback {
    /**
     * Receives the page's items together with the paging figures that ChallengePageSubscriber
     * copies out of ChallengePage.
     */
    void onPageLoaded(List<Challenge> challenges, int itemsPerPage, int numPages, int itemsTotal, int page);
    void onError();
  }

  interface ListCallback {
    void onLoaded(List<Challenge> challenges);
    void onError();
  }

  interface CreateChallengeCallback {
    void onSuccess(Challenge challenge);
    void onError(String error);
    void onEmptyName();
    void onInvalidAmount();
    void onExpiredDate();
  }
}
