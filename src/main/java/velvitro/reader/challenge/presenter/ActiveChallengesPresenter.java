/*
 * Operations a view uses to load, show and delete the current user's active challenges through one
 * shared RecyclerView adapter. In the implementation, createAdapter must be called before anything
 * that uses the adapter.
 */
package velvitro.reader.challenge.presenter;

import velvitro.reader.challenge.model.network.dto.Challenge;
import velvitro.reader.challenge.presenter.adapter.ChallengesRecyclerAdapter;

public interface ActiveChallengesPresenter {
  void loadActiveChallenges();

  void deleteChallenge(Challenge challenge);

  void removeChallenge(Challenge challenge);

  boolean isAllCreatedByAdmin();

  void refreshAdapter();

  ChallengesRecyclerAdapter createAdapter(int layoutType);
}
