/*
 * Holds one intent, fixed at construction, that opens the ranking points screen with a
 * month-or-all-time flag; start() launches it from the stored activity.
 */
package velvitro.reader.gamification.view.launcher;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import velvitro.reader.gamification.view.RankingPointActivity;

public class RankingPointLauncher {

    private final AppCompatActivity activity;
    private final Intent intent;

    public RankingPointLauncher(AppCompatActivity activity, boolean allTime) {
        this.activity = activity;
        this.intent = new Intent(activity, RankingPointActivity.class);
        // Reorders an existing points screen to the front rather than opening a second one.
        this.intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        this.intent.putExtra("ranking_type_month_all", allTime);
    }

    public void start() {
        activity.startActivity(intent);
    }
}
