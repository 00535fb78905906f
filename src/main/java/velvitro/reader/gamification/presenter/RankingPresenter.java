package velvitro.reader.gamification.presenter;

import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import velvitro.reader.gamification.model.GamificationCallbacks;
import velvitro.reader.gamification.model.GamificationRepository;
import velvitro.reader.gamification.model.network.dto.PictureResponse;
import velvitro.reader.gamification.model.network.dto.RankingEntry;
import velvitro.reader.gamification.model.network.dto.RankingStats;
import velvitro.reader.gamification.model.view.RankingRow;
import velvitro.reader.gamification.presenter.adapter.RankingAdapter;
import velvitro.reader.gamification.view.RankingPanelView;

/**
 * Presenter for {@link velvitro.reader.gamification.view.RankingPanelView} implementation.
 */
public class RankingPresenter {

    private RankingPanelView view;
    private HashMap<String,String> names;
    private List<RankingEntry> scores;
    private List<RankingRow> rows;
    private RankingAdapter adapter;
    private GamificationRepository model;

    public RankingPresenter(RankingPanelView view, RankingStats ranking, HashMap<String,String> names) {
        model = new GamificationRepository();
        this.view = view;
        this.scores = ranking.getSlots();
        this.names = names;
    }

    /**
     * Loads the rows for the given users, sorted by position, for {@link RankingAdapter}.
     */
    public void loadRanking(List<String> userIds) {
        // The adapter keeps a reference to this list, so getAdapter must follow loadRanking. A
        // later call creates a new list that an existing adapter never sees.
        rows = new ArrayList<>();

        model.loadColors(userIds, new GamificationCallbacks.ColorsCallback() {
            @Override
            public void onColorsLoaded(List<Pair<String, PictureResponse>> userPictures) {
                for (Pair<String, PictureResponse> userPicture : userPictures) {
                    // findScore never returns null; a user with no matching slot gets a fresh
                    // entry.
                    RankingEntry score = findScore(userPicture.first);
                    RankingRow item = new RankingRow(userPicture.first, score.getScore(), names.get(userPicture.first));
                    item.setContent(userPicture.second.getContent());
                    item.setColor(userPicture.second.getColor());
                    item.setPictureUrl(userPicture.second.getPictureUrl());
                    // The position is the sort key below.
                    item.setPosition(score.getPosition());
                    rows.add(item);
                }
                // Sorts ascending by position, so positions 3, 1, 2 become 1, 2, 3. Sorting runs
                // once all rows are in, right before the refresh.
                Collections.sort(rows, (a, b) -> a.getPosition() - b.getPosition());
                view.refreshList();
            }

            @Override
            public void onError(String errMsg) {
                view.showError(errMsg);
            }
        });
    }

    /**
     * Linear scan where the first entry whose user equals the id wins.
     */
    private RankingEntry findScore(String userId) {
        for (RankingEntry score : scores) {
            if (userId.equals(score.getUser()))
                return score;
        }
        // Fallback entry built from the user id alone for users without a slot in the ranking.
        return new RankingEntry(userId);
    }

    public RankingAdapter getAdapter() {
        if (adapter == null) {
            adapter = new RankingAdapter(rows);
        }
        return adapter;
    }
}
