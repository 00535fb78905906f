/*
 * Requests the user's score breakdown, either all-time or for the current month, and turns each
 * key of the returned JSON object into a labelled ScoreBreakdown row. The rows' subtotals are
 * summed into a total that the view shows. When nothing could be parsed, a fixed set of default
 * rows takes their place. The points list is shared by reference with the RankingPointAdapter,
 * which is why it is refilled in place rather than replaced.
 */
package velvitro.reader.gamification.presenter;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import velvitro.reader.base.view.App;
import velvitro.reader.gamification.model.GamificationCallbacks;
import velvitro.reader.gamification.model.GamificationRepository;
import velvitro.reader.gamification.model.network.dto.ActivityType;
import velvitro.reader.gamification.model.network.dto.ScoreBreakdown;
import velvitro.reader.gamification.presenter.adapter.RankingPointAdapter;
import velvitro.reader.gamification.view.RankingPointView;

/**
 * Presenter for {@link RankingPointView} implementation.
 */
public class PointsPresenter implements GamificationCallbacks.ScoreCallback {

    private GamificationRepository model;
    private RankingPointView view;
    private List<ScoreBreakdown> points;
    private RankingPointAdapter adapter;

    public PointsPresenter(RankingPointView view) {
        model = new GamificationRepository();
        this.view = view;
    }

    /**
     * The monthly request names the current month as a four-digit year, a dash and a two-digit
     * month. Locale.US keeps those digits in ASCII whatever the device locale.
     */
    public void load(boolean isAllTime) {
        if (isAllTime) {
            model.loadRankingPoints(this);
        } else {
            DateFormat sdf = new SimpleDateFormat("yyyy-MM", Locale.US);
            Date currentDate = new Date();
            model.loadRankingPointsByMonth(this, sdf.format(currentDate));
        }
    }

    public RankingPointAdapter getAdapter() {
        if (adapter == null) {
            adapter = new RankingPointAdapter(points);
        }
        return adapter;
    }

    @Override
    public void onScoreLoaded(JsonObject score) {
        // points is reused on every response, so an adapter created earlier sees the new list.
        // getAdapter needs a loaded response first.
        if (points == null) {
            points = new ArrayList<>();
        } else {
            points.clear();
        }
        int total = 0;
        try {
            // The Gson object is reparsed as an org.json object so its keys can be iterated. Each
            // value is then serialised again and read back by Gson as a ScoreBreakdown.
            JSONObject jsonObject = new JSONObject(score.toString());
            Iterator<String> keys = jsonObject.keys();

            while (keys.hasNext()) {
                String key = keys.next();
                ScoreBreakdown point = new Gson().fromJson(jsonObject.get(key).toString(), ScoreBreakdown.class);
                // The label comes from the ActivityType whose name matches the JSON key.
                point.setLabel(App.getStringResource(ActivityType.fromName(key).getStringRes()));
                total += point.getSubtotal();
                points.add(point);
            }

        } catch (Exception exception) {
            // An exception on any key ends the loop. Rows added before it stay in the list, and
            // their subtotals stay in the total.
            exception.printStackTrace();
        }

        // An empty result, including a parse that failed before its first row, gets the default
        // rows, while the total shown stays 0.
        if (points.size() == 0) {
            addDefaultPoints();
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        view.showPoints(total);
    }

    /**
     * Adds one row per ActivityType, in enum order, with 5 for CHECKOUTS, 3 for CONSUMED and 1 for
     * every other type as the first constructor argument, and 0 for the other two.
     */
    private void addDefaultPoints() {
        for (ActivityType module : ActivityType.values()) {
            int value = 1;
            switch (module) {
                case CHECKOUTS:
                    value = 5;
                    break;
                case CONSUMED:
                    value = 3;
                    break;
                default:
                    break;
            }
            ScoreBreakdown point = new ScoreBreakdown(value,0,0);
            point.setLabel(App.getStringResource(module.getStringRes()));
            points.add(point);
        }
    }

    @Override
    public void onError(String error) {
        // Errors go to a dialog, and the points list and total are left as they were.
        view.showErrorDialog(error);
    }
}
