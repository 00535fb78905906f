/*
 * The single entry point that a create-challenge screen calls with its form values.
 */
package velvitro.reader.challenge.presenter;

public interface ChallengeCreator {
  void createChallenge(String name, String type, int amount, String timeUnit, long endDate);
}
