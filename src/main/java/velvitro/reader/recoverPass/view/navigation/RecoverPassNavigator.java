/*
 * Launches the recovery screen from a given activity. The intent is built once in the constructor
 * and reused by every navigate call.
 */
package velvitro.reader.recoverPass.view.navigation;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import velvitro.reader.recoverPass.view.RecoverPassActivity;

public class RecoverPassNavigator {

    private final AppCompatActivity activity;
    private final Intent intent;

    public RecoverPassNavigator(AppCompatActivity activity) {

        this.activity = activity;
        this.intent = new Intent(activity, RecoverPassActivity.class);
        // If the recovery activity is already in the task, it is brought forward instead of a new
        // instance being stacked.
        this.intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    }

    public void navigate() {

        activity.startActivity(intent);
    }

}
