/*
 * Drives a patron's challenge screen from two sources: the active list, kept in challenges through
 * the ListCallback methods, and the paged history, loaded through an inline PageCallback.
 * currentPage, numPages and the params query map are shared paging state. loadPage sends params,
 * loadNextPage advances currentPage, and the role filters decide the personal query entry. The
 * first page of history replaces the list, while later pages are appended.
 */
package velvitro.reader.challenge.presenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import velvitro.reader.challenge.model.ChallengeCallbacks;
import velvitro.reader.challenge.model.ChallengeModel;
import velvitro.reader.challenge.model.network.dto.Challenge;
import velvitro.reader.challenge.model.roles.ChallengeRole;
import velvitro.reader.challenge.view.ChallengeListView;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.widgets.recyclerview.PaginationRecyclerView;

public class PatronChallengesPresenterImpl
    implements ChallengeCallbacks.ListCallback, PatronChallengesPresenter {

  private final ChallengeListView view;
  ChallengeModel model = new ChallengeModel();
  /**
   * Current state of each role filter, reported back through isFilterEnabled. The constructor sets
   * both roles to true through resetFilters.
   */
  private final HashMap<ChallengeRole, Boolean> roleFilters = new HashMap<>();
  private int currentPage = 1;
  private int numPages = 1;
  /**
   * Query parameters sent with every history request. They hold page and pageSize, plus personal
   * when exactly one role is selected.
   */
  private final HashMap<String, String> params = new HashMap<>();
  private List<Challenge> challenges;

  public PatronChallengesPresenterImpl(ChallengeListView view) {
    this.view = view;
    this.params.put("page", String.valueOf(currentPage));
    this.params.put("pageSize", String.valueOf(PaginationRecyclerView.pageSize));
    this.resetFilters();
  }

  @Override
  public void loadActiveChallenges() {
    String userId = AppPreferences.getInstance().getUserId();
    model.loadActiveChallenges(userId, this);
  }

  @Override
  public void loadPage() {
    // Only the first page shows the loading indicator, so later pages load without it.
    if (currentPage == 1) {
      this.view.showLoading();
    }
    params.put("page", String.valueOf(currentPage));
    params.put("pageSize", String.valueOf(PaginationRecyclerView.pageSize));
    String userId = AppPreferences.getInstance().getUserId();
    model.loadChallengeHistory(userId, params, new ChallengeCallbacks.PageCallback() {
      @Override
      public void onPageLoaded(List<Challenge> challenges, int itemsPerPage, int numPages,
                               int itemsTotal, int page) {
        // Stored so that loadNextPage knows when to stop; for example, numPages 3 lets currentPage
        // go up to 3.
        PatronChallengesPresenterImpl.this.numPages = numPages;
        // The page number returned by the server, not currentPage, decides whether the list is
        // replaced or appended to.
        if (page == 1) {
          PatronChallengesPresenterImpl.this.view.showHistoryChallenges(challenges);
        } else {
          PatronChallengesPresenterImpl.this.view.appendHistoryChallenges(challenges);
        }
        PatronChallengesPresenterImpl.this.view.hideLoading();
      }

      @Override
      public void onError() {
        PatronChallengesPresenterImpl.this.view.hideLoading();
        PatronChallengesPresenterImpl.this.view.showErrorView();
      }
    });
  }

  @Override
  public boolean isAllCreatedByAdmin() {
    // challenges holds the active list, not the history. It must already be loaded, and an empty
    // list returns true.
    for (Challenge challenge : challenges) {
      if (!challenge.isCreatedByAdmin()) return false;
    }

    return true;
  }

  @Override
  public void removeChallengeById(String challengeId) {
    // The break right after remove ends the loop before the iterator is used again, which avoids
    // ConcurrentModificationException. Only the first challenge with a matching id is removed.
    for (Challenge challenge : challenges) {
      if (challenge.getId().equals(challengeId)) {
        challenges.remove(challenge);
        break;
      }
    }
  }

  @Override
  public void deleteChallenge(final Challenge challenge) {
    // This uses the current user id, unlike ActiveChallengesPresenterImpl, which uses the last
    // user id.
    model.deleteChallenge(AppPreferences.getInstance().getUserId(), challenge.getId(),
        new ChallengeCallbacks.ResultCallback() {
          @Override
          public void onSuccess() {
            view.removeChallenge(challenge);
          }

          @Override
          public void onError() {
            view.showErrorView();
          }
        });
  }

  @Override
  public void loadNextPage() {
    // currentPage advances even past numPages; for example, with numPages 2 and currentPage 2 it
    // becomes 3 and nothing is loaded.
    currentPage++;
    if (currentPage <= numPages) {
      loadPage();
    }
  }

  @Override
  public void onLoaded(List<Challenge> challenges) {
    this.challenges = challenges;
    this.view.showChallenges(challenges);
  }

  @Override
  public void onError() {
    this.view.hideLoading();
    this.view.showErrorView();
  }

  @Override
  public void saveFilters(HashMap<ChallengeRole, Boolean> newFilters) {
    // Both keys must be present, because a missing entry unboxes null and throws
    // NullPointerException.
    boolean own = newFilters.get(ChallengeRole.OWN);
    boolean manager = newFilters.get(ChallengeRole.MANAGER);
    // Selecting both roles means no filtering: resetFilters clears personal and goes back to page
    // 1, and then the page is reloaded.
    if (own && manager) {
      resetFilters();
      loadPage();
    } else if (!own && !manager) {
      roleFilters.put(ChallengeRole.OWN, false);
      roleFilters.put(ChallengeRole.MANAGER, false);
      currentPage = 1;
      view.showHistoryChallenges(new ArrayList<Challenge>());
    } else if (own) {
      roleFilters.put(ChallengeRole.OWN, true);
      roleFilters.put(ChallengeRole.MANAGER, false);
      currentPage = 1;
      params.put("personal", "true");
      loadPage();
    } else {
      roleFilters.put(ChallengeRole.OWN, false);
      roleFilters.put(ChallengeRole.MANAGER, true);
      currentPage = 1;
      params.put("personal", "false");
      loadPage();
    }
  }

  @Override
  public void resetFilters() {
    currentPage = 1;
    roleFilters.put(ChallengeRole.OWN, true);
    roleFilters.put(ChallengeRole.MANAGER, true);
    params.remove("personal");
  }

  @Override
  public boolean isFilterEnabled(ChallengeRole filter) {
    // The empty-map branch applies only if the map is empty. The constructor fills both roles and
    // nothing removes them, so the stored value is returned.
    return !roleFilters.isEmpty() ? roleFilters.get(filter) : false;
  }
}
