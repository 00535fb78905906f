/*
 * Loads the user's challenge history one page at a time through loadChallengeHistory into a
 * ChallengesRecyclerAdapter. page is the next page to request, and lastPage is the page count from
 * the latest response. The adapter's onLoadMore advances page, and filter changes reset it and set
 * or clear the personal query entry. createAdapter must run before any response arrives, because
 * onPageLoaded writes into the adapter.
 */
package velvitro.reader.challenge.presenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import velvitro.reader.challenge.model.ChallengeCallbacks;
import velvitro.reader.challenge.model.ChallengeModel;
import velvitro.reader.challenge.model.network.dto.Challenge;
import velvitro.reader.challenge.model.roles.ChallengeRole;
import velvitro.reader.challenge.presenter.adapter.ChallengesRecyclerAdapter;
import velvitro.reader.challenge.view.ChallengesHistoryView;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.widgets.recyclerview.PaginationRecyclerView;

public class PublicChallengesPresenterImpl
    implements ChallengeCallbacks.PageCallback, ChallengesRecyclerAdapter.ItemMoveListener,
    PublicChallengesPresenter {

  private final ChallengesHistoryView view;
  /**
   * The query map is reused across requests. Every loadPage rewrites page and pageSize, while
   * personal stays until a filter changes it.
   */
  private final HashMap<String, String> params;
  private final ChallengeModel model = new ChallengeModel();
  private ChallengesRecyclerAdapter adapter;
  private int page = 1;
  /**
   * Zero until the first response, so onLoadMore does nothing before any page has loaded.
   */
  private int lastPage = 0;

  public PublicChallengesPresenterImpl(ChallengesHistoryView view) {
    this.view = view;
    this.params = new HashMap<>();
    this.params.put("page", String.valueOf(page));
    this.params.put("pageSize", String.valueOf(PaginationRecyclerView.pageSize));
  }

  @Override
  public void refreshAdapter() {
    adapter.notifyDataSetChanged();
  }

  @Override
  public void resetAndLoad() {
    page = 1;
    loadPage();
  }

  @Override
  public void applyFilter(HashMap<ChallengeRole, Boolean> newFilter) {
    boolean own = newFilter.get(ChallengeRole.OWN);
    boolean manager = newFilter.get(ChallengeRole.MANAGER);
    if (own && manager) {
      clearPersonalFilter();
      loadPage();
    } else if (!own && !manager) {
      this.adapter.setChallenges(new ArrayList<Challenge>());
      this.view.reloadList();
      this.view.showEmptyView();
      params.remove("personal");
    } else if (own) {
      page = 1;
      params.put("personal", "true");
      loadPage();
    } else {
      page = 1;
      params.put("personal", "false");
      loadPage();
    }
  }

  private void clearPersonalFilter() {
    page = 1;
    params.remove("personal");
  }

  @Override public ChallengesRecyclerAdapter createAdapter(int layoutType) {
    if (adapter == null) {
      adapter = new ChallengesRecyclerAdapter(layoutType);
      // Registers this presenter as the adapter's load-more listener, which drives pagination
      // through onLoadMore.
      adapter.setLoadMoreListener(this);
    }
    return adapter;
  }

  @Override
  public void loadPage() {
    // Only the first page shows the loading indicator.
    if (page == 1) {
      this.view.showLoading();
    }
    params.put("page", String.valueOf(page));
    params.put("pageSize", String.valueOf(PaginationRecyclerView.pageSize));
    String userId = AppPreferences.getInstance().getUserId();
    model.loadChallengeHistory(userId, params, this);
  }

  @Override public void onPageLoaded(List<Challenge> challenges, int itemsPerPage, int numPages,
      int itemsTotal, int page) {
    this.view.hideLoading();
    this.lastPage = numPages;
    // This presenter's own page, not the page in the response, decides between appending and
    // replacing; for example, once onLoadMore has raised page to 2, the result is appended.
    if (this.page > 1) {
      this.adapter.appendChallenges(challenges);
    } else {
      this.adapter.setChallenges(challenges);
      this.view.reloadList();
      if (challenges.isEmpty()) {
        this.view.showEmptyView();
      } else {
        this.view.hideEmptyView();
      }
    }
  }

  /**
   * The empty view is shown even if earlier pages are already in the list.
   */
  @Override public void onError() {
    this.view.hideLoading();
    this.view.showEmptyView();
    this.view.showGenericError();
  }

  /**
   * limit and offset are not used. Example: with lastPage 3, calls made once page is 3 do nothing.
   */
  @Override public void onLoadMore(int limit, int offset) {
    if (this.page < this.lastPage) {
      this.page++;
      loadPage();
    }
  }
}
