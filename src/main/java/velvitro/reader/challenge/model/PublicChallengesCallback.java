/*
 * Receives either the list of public active challenges or a bare error from
 * PublicChallengesSubscriber.
 */
package velvitro.reader.challenge.model;

import java.util.List;

import velvitro.reader.challenge.model.network.dto.Challenge;

public interface PublicChallengesCallback {
  void onLoaded(List<Challenge> challenges);
  void onError();
}
