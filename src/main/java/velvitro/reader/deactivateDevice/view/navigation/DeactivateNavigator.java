/*
 * Builds, once at construction, the intent that opens DeactivateActivity with a JSON device list
 * under the extra key that activity reads; start launches it from the given activity.
 */
package velvitro.reader.deactivateDevice.view.navigation;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import velvitro.reader.deactivateDevice.view.DeactivateActivity;

public class DeactivateNavigator {

    private final AppCompatActivity activity;
    private final Intent intent;

    public DeactivateNavigator(AppCompatActivity activity, String activationsJson) {
        this.activity = activity;
        this.intent = new Intent(activity, DeactivateActivity.class);
        this.intent.putExtra("bundle_list_activation", activationsJson);
        // REORDER_TO_FRONT brings an already running DeactivateActivity forward instead of
        // creating another one.
        this.intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    }

    public void start() {
        activity.startActivity(intent);
    }
}
