/*
 * Forwards a list of challenges from a Single to ListCallback. On failure the Throwable is thrown
 * away and only onError is called, so callers cannot tell one kind of failure from another.
 */
package velvitro.reader.challenge.model.subscribers;

import java.util.List;

import velvitro.reader.challenge.model.ChallengeCallbacks;
import velvitro.reader.challenge.model.network.dto.Challenge;

import rx.SingleSubscriber;

public class ListCallbackSubscriber extends SingleSubscriber<List<Challenge>> {

  private final ChallengeCallbacks.ListCallback callback;

  public ListCallbackSubscriber(ChallengeCallbacks.ListCallback callback) {
    this.callback = callback;
  }

  @Override public void onSuccess(List<Challenge> response) {
    callback.onLoaded(response);
  }

  @Override public void onError(Throwable e) {
    callback.onError();
  }
}
