/*
 * Loads the user's active challenges, keeps them in a list that it shares with a
 * ChallengesRecyclerAdapter, and drives the fragment's loading, empty and error states.
 * createAdapter must run before loadActiveChallenges, because onLoaded writes into the adapter.
 * isAllCreatedByAdmin and removeChallenge need a finished load. Deleting takes two steps: the
 * adapter's remove action reaches onRemove, which asks the view to confirm, and then
 * deleteChallenge calls the API and, on success, hands the challenge to view.removeChallenge.
 */
package velvitro.reader.challenge.presenter;

import java.util.List;

import velvitro.reader.challenge.model.ChallengeCallbacks;
import velvitro.reader.challenge.model.ChallengeModel;
import velvitro.reader.challenge.model.network.dto.Challenge;
import velvitro.reader.challenge.presenter.adapter.ChallengesRecyclerAdapter;
import velvitro.reader.challenge.view.ChallengesFragmentView;
import velvitro.reader.utils.AppPreferences;

public class ActiveChallengesPresenterImpl
    implements ChallengeCallbacks.ListCallback, ChallengesRecyclerAdapter.RemoveListener,
    ActiveChallengesPresenter {

  private final ChallengesFragmentView view;
  private final ChallengeModel model = new ChallengeModel();
  private ChallengesRecyclerAdapter adapter;
  /**
   * Set only by onLoaded, so it stays null until the first successful load.
   */
  private List<Challenge> challenges;

  public ActiveChallengesPresenterImpl(ChallengesFragmentView view) {
    this.view = view;
  }

  @Override public void deleteChallenge(final Challenge challenge) {
    // Deletion uses getLastUserId, while loading the active list uses getUserId.
    model.deleteChallenge(AppPreferences.getInstance().getLastUserId(), challenge.getId(),
        new ChallengeCallbacks.ResultCallback() {
          @Override
          public void onSuccess() {
            view.removeChallenge(challenge);
          }

          @Override
          public void onError() {
            view.showGenericError();
          }
        });
  }

  @Override public void removeChallenge(Challenge challenge) {
    // The local list and the adapter are both updated, then the empty state is worked out again
    // from the local list.
    challenges.remove(challenge);
    adapter.removeChallenge(challenge);
    if (this.challenges.isEmpty()) {
      this.view.showEmptyView();
    } else {
      this.view.hideEmptyView();
    }
  }

  /**
   * Returns true for an empty list, so when there are no challenges every one counts as created by
   * admin.
   */
  @Override public boolean isAllCreatedByAdmin() {
    for (Challenge challenge : challenges) {
      if (!challenge.isCreatedByAdmin()) return false;
    }
    return true;
  }

  @Override public void refreshAdapter() {
    adapter.notifyDataSetChanged();
  }

  /**
   * Creates the adapter only once. Later calls return the same instance and ignore any different
   * layoutType.
   */
  @Override public ChallengesRecyclerAdapter createAdapter(int layoutType) {
    if (adapter == null) {
      adapter = new ChallengesRecyclerAdapter(layoutType);
      adapter.setRemoveListener(this);
    }
    return adapter;
  }

  @Override public void loadActiveChallenges() {
    this.view.showLoading();
    String userId = AppPreferences.getInstance().getUserId();
    model.loadActiveChallenges(userId, this);
  }

  /**
   * Challenges created by admin cannot be deleted from here; the view shows an error instead of
   * the confirmation dialog.
   */
  @Override public void onRemove(Challenge challenge) {
    if (challenge.isCreatedByAdmin()) {
      this.view.showDeleteError();
    } else {
      this.view.showDeleteDialog(challenge);
    }
  }

  @Override public void onLoaded(List<Challenge> challenges) {
    this.view.hideLoading();
    this.challenges = challenges;
    this.adapter.setChallenges(this.challenges);
    // The empty state follows the size of the loaded list, and reloadList runs only after the
    // adapter has the new data.
    if (this.challenges.isEmpty()) {
      this.view.showEmptyView();
    } else {
      this.view.hideEmptyView();
    }
    this.view.reloadList();
  }

  /**
   * On failure the empty view is shown together with the error, and any previously loaded
   * challenges list is kept.
   */
  @Override public void onError() {
    this.view.hideLoading();
    this.view.showEmptyView();
    this.view.showGenericError();
  }
}
