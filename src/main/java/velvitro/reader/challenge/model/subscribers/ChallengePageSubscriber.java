/*
 * Adapts a Single of ChallengePage to PageCallback. On success it spreads the page's fields into
 * separate arguments; on failure it drops the Throwable.
 */
package velvitro.reader.challenge.model.subscribers;

import velvitro.reader.challenge.model.ChallengeCallbacks;
import velvitro.reader.challenge.model.network.dto.ChallengePage;

import rx.SingleSubscriber;

public class ChallengePageSubscriber extends SingleSubscriber<ChallengePage> {

  private final ChallengeCallbacks.PageCallback callback;

  public ChallengePageSubscriber(ChallengeCallbacks.PageCallback callback) {
    this.callback = callback;
  }

  @Override public void onSuccess(ChallengePage response) {
    // The items list is passed on exactly as Gson produced it, so it is null if the JSON had no
    // items key.
    callback.onPageLoaded(response.getItems(),
        response.getItemsPerPage(),
        response.getNumPages(),
        response.getItemsTotal(),
        response.getPage());
  }

  @Override public void onError(Throwable e) {
    callback.onError();
  }
}
