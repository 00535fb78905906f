/*
 * Operations for a patron's challenge screen: the active list, paged history, deletion and the
 * role filter callbacks inherited from FilterListener.
 */
package velvitro.reader.challenge.presenter;

import velvitro.reader.challenge.model.network.dto.Challenge;
import velvitro.reader.challenge.view.widgets.FloatingMenuFilterChallenge.FilterListener;

public interface PatronChallengesPresenter extends FilterListener {

  void loadActiveChallenges();

  void loadPage();

  void deleteChallenge(Challenge challenge);

  void removeChallengeById(String challengeId);

  boolean isAllCreatedByAdmin();

  void loadNextPage();

  void resetFilters();
}
