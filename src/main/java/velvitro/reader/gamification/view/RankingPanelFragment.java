/*
 * Shows one ranking as a vertical list. The stats and the user label map come in through the
 * two-argument constructor. onCreateView binds the list and, when stats are present, creates a
 * RankingPresenter and asks it to load the slot users. The presenter reports back through
 * refreshList or showError, and refreshList attaches the presenter's adapter to the list.
 */
package velvitro.reader.gamification.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.velvitro.nswales.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import velvitro.reader.base.view.BaseFragment;
import velvitro.reader.gamification.model.network.dto.RankingEntry;
import velvitro.reader.gamification.model.network.dto.RankingStats;
import velvitro.reader.gamification.presenter.RankingPresenter;
import velvitro.reader.utils.adapter.CustomLinearLayoutManager;

public class RankingPanelFragment extends BaseFragment implements RankingPanelView {

    @BindView(R.id.recycleParent)
    RecyclerView recycleParent;
    /**
     * Exists only when ranking was non-null at onCreateView.
     */
    private RankingPresenter presenter;
    /**
     * Set only by the two-argument constructor; a fragment made by the empty constructor keeps it
     * null and shows no list.
     */
    private RankingStats ranking;
    private HashMap<String, String> labels;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gamification_ranking_panel, container, false);
        ButterKnife.bind(this, view);

        // Without stats no presenter is made, so nothing is loaded and the list stays empty.
        if (ranking != null) {
            presenter = new RankingPresenter(this, ranking, labels);
            // User ids are passed in slot order, one per slot, with duplicates kept.
            presenter.loadRanking(buildUserIds());
        }

        return view;
    }

    /**
     * Requires ranking to be non-null; an empty slot list yields an empty id list.
     */
    private List<String> buildUserIds() {
        List<String> userIds = new ArrayList<>();
        for (RankingEntry item : ranking.getSlots()) {
            userIds.add(item.getUser());
        }
        return userIds;
    }

    public RankingPanelFragment() {
        // Used by the fragment manager when it recreates this fragment.
    }

    public RankingPanelFragment(RankingStats ranking, HashMap<String, String> labels) {
        this.ranking = ranking;
        this.labels = labels;
    }

    @Override
    public void refreshList() {
        // post defers the setup to the list view's UI message queue, so this works even when
        // called from off the UI thread.
        recycleParent.post(this::setupRecyclerView);
    }

    private void setupRecyclerView() {
        recycleParent.setLayoutManager(new CustomLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // presenter is non-null here only if ranking was set when the view was created.
        recycleParent.setAdapter(presenter.getAdapter());
    }

    @Override
    public void showError(String errorMessage) {
        showErrorUnlessCdn(errorMessage);
    }
}
