/*
 * Does the same forwarding as ListCallbackSubscriber but targets PublicChallengesCallback, for
 * ChallengeModel.loadPublicChallenges. Errors lose their Throwable and arrive as a bare onError.
 */
package velvitro.reader.challenge.model.subscribers;

import java.util.List;

import velvitro.reader.challenge.model.PublicChallengesCallback;
import velvitro.reader.challenge.model.network.dto.Challenge;

import rx.SingleSubscriber;

public class PublicChallengesSubscriber extends SingleSubscriber<List<Challenge>> {

  private final PublicChallengesCallback callback;

  public PublicChallengesSubscriber(PublicChallengesCallback callback) {
    this.callback = callback;
  }

  @Override public void onSuccess(List<Challenge> response) {
    callback.onLoaded(response);
  }

  @Override public void onError(Throwable e) {
    callback.onError();
  }
}
