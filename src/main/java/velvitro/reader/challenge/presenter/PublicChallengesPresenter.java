/*
 * Operations a history list view uses: filtering by role, creating the shared adapter, loading
 * pages, refreshing and starting again from the first page.
 */
package velvitro.reader.challenge.presenter;

import java.util.HashMap;

import velvitro.reader.challenge.model.roles.ChallengeRole;
import velvitro.reader.challenge.presenter.adapter.ChallengesRecyclerAdapter;

public interface PublicChallengesPresenter {

  void applyFilter(HashMap<ChallengeRole, Boolean> newFilter);

  ChallengesRecyclerAdapter createAdapter(int layoutType);

  void loadPage();

  void refreshAdapter();

  void resetAndLoad();
}
