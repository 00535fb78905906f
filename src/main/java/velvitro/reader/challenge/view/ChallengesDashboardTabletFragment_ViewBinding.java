/*
 * Connects the tablet dashboard fragment to its layout. The constructor resolves nine views by id,
 * casting seven of them to their declared widget types, and loads three strings from resources;
 * unbind drops the view references and leaves everything else in place.
 */
package velvitro.reader.challenge.view;

import android.content.res.Resources;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import es.velvitro.nswales.R;

import velvitro.reader.utils.widgets.NotTouchableLoadingView;
import velvitro.reader.utils.widgets.recyclerview.PaginationRecyclerView;

public class ChallengesDashboardTabletFragment_ViewBinding implements Unbinder {
  private ChallengesDashboardTabletFragment target;

  public ChallengesDashboardTabletFragment_ViewBinding(ChallengesDashboardTabletFragment target,
      View source) {
    this.target = target;

    // Views are looked up in the inflated tree passed as source; the Required variants fail when
    // an id is absent.
    target.loadingView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", NotTouchableLoadingView.class);
    // viewEmpty and viewEmptyHistory are kept as plain View, since the fragment only toggles their
    // visibility and searches inside them.
    target.viewEmpty = butterknife.internal.Utils.findRequiredView(source, R.id.viewEmpty, "field 'viewEmpty'");
    target.ivAddChallenge = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ivAddChallenge, "field 'ivAddChallenge'", AppCompatImageView.class);
    target.ivFilterChallenge = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ivFilterChallenges, "field 'ivFilterChallenge'", AppCompatImageView.class);
    // rvActiveChallenges is cast only to RecyclerView, while rvHistoryChallenges must be the
    // PaginationRecyclerView subclass that the fragment calls setNextLoadThreshold on.
    target.rvActiveChallenges = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rvActiveChallenges, "field 'rvActiveChallenges'", RecyclerView.class);
    target.lyHeader = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.lyHeader, "field 'lyHeader'", LinearLayoutCompat.class);
    target.rvHistoryChallenges = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rvHistoryChallenges, "field 'rvHistoryChallenges'", PaginationRecyclerView.class);
    target.tvChallengesActiveEmpty = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvChallengesActiveEmpty, "field 'tvChallengesActiveEmpty'", AppCompatTextView.class);
    target.viewEmptyHistory = butterknife.internal.Utils.findRequiredView(source, R.id.viewEmptyHistory, "field 'viewEmptyHistory'");
    // Strings come from the source view's context resources, so they follow that context's
    // configuration, such as locale.
    Resources res = source.getContext().getResources();
    target.mTitleApp = res.getString(R.string.CHALLENGES_SECTION_TITLE);
    target.pEmptyHistoryLabel = res.getString(R.string.CHALLENGES_EMPTY_HISTORY);
    target.pEmptyErrorConnection = res.getString(R.string.STRING_ERROR_LABEL_NO_INTERNET_CONNECTION_FUNCTIONALITY);
  }

  @Override
  public void unbind() {
    ChallengesDashboardTabletFragment target = this.target;
    // A second unbind throws. Strings and non-view fields, such as the adapters and the presenter,
    // stay on the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingView = null;
    target.viewEmpty = null;
    target.ivAddChallenge = null;
    target.ivFilterChallenge = null;
    target.rvActiveChallenges = null;
    target.lyHeader = null;
    target.rvHistoryChallenges = null;
    target.tvChallengesActiveEmpty = null;
    target.viewEmptyHistory = null;
  }
}
