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
    private List<RankingRow> categories;
    private RankingAdapter adapter;
    private GamificationRepository model;

    public RankingPresenter(RankingPanelView view, RankingStats ranking, HashMap<String,String> names) {
        model = new GamificationRepository();
        this.view = view;
        this.scores = ranking.getSlots();
        this.names = names;
    }

    /**
     * Loads the rows for the given codes, sorted by position, for {@link RankingAdapter}.
     */
    public void loadRanking(List<String> colorCodes) {
        // The adapter keeps a reference to this list, so getAdapter must follow loadRanking. A
        // later call creates a new list that an existing adapter never sees.
        categories = new ArrayList<>();

        model.loadColors(colorCodes, new GamificationCallbacks.ColorsCallback() {
            @Override
            public void onColorsLoaded(List<Pair<String, PictureResponse>> categoryList) {
                for (Pair<String, PictureResponse> category : categoryList) {
                    // findScore never returns null; a code with no matching slot gets a fresh
                    // entry.
                    RankingEntry score = findScore(category.first);
                    RankingRow item = new RankingRow(category.first, score.getScore(), names.get(category.first));
                    item.setPictureUrl(category.second.getContent());
                    item.setContent(category.second.getColor());
                    item.setSlot(category.second.getPictureUrl());
                    // The position is stored as total, which is the sort key below.
                    item.setTotal(score.getPosition());
                    categories.add(item);
                }
                // Sorts ascending by position, so positions 3, 1, 2 become 1, 2, 3. Sorting runs
                // once all rows are in, right before the refresh.
                Collections.sort(categories, (a, b) -> a.getTotal() - b.getTotal());
                view.refreshList();
            }

            @Override
            public void onError(String errMsg) {
                view.showError(errMsg);
            }
        });
    }

    /**
     * Linear scan where the first entry whose user equals the code wins.
     */
    private RankingEntry findScore(String colorCode) {
        for (RankingEntry score : scores) {
            if (colorCode.equals(score.getUser()))
                return score;
        }
        // Fallback entry built from the code alone for colours without a slot in the ranking.
        return new RankingEntry(colorCode);
    }

    public RankingAdapter getAdapter() {
        if (adapter == null) {
            adapter = new RankingAdapter(categories);
        }
        return adapter;
    }
}
