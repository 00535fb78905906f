/*
 * Builds one intent at construction that opens the ranking panel with a ranking response and a
 * month-or-all-time flag. start() fires it from the stored activity, and can be called repeatedly.
 */
package velvitro.reader.gamification.view.launcher;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import velvitro.reader.gamification.model.network.dto.RankingResponse;
import velvitro.reader.gamification.view.RankingPanelActivity;

public class RankingPanelLauncher {

    private final AppCompatActivity activity;
    private final Intent intent;

    public RankingPanelLauncher(AppCompatActivity activity, RankingResponse response, boolean allTime) {
        this.activity = activity;
        this.intent = new Intent(activity, RankingPanelActivity.class);
        // An existing panel instance in the task is moved to the front instead of a new one being
        // stacked on top.
        this.intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        this.intent.putExtra("ranking_response_object", response);
        this.intent.putExtra("ranking_type_month_all", allTime);
    }

    public void start() {
        activity.startActivity(intent);
    }
}
