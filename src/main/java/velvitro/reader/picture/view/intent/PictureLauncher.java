/*
 * Holds an explicit intent to PictureAppCompatActivity whose action string is set once in the
 * constructor, so the opened screen can read which task it was started for. The same intent object
 * is reused on every launch call.
 */
package velvitro.reader.picture.view.intent;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import velvitro.reader.main.view.codes.PlaybackStateCodes;
import velvitro.reader.picture.view.PictureAppCompatActivity;

/**
 * Opens PictureAppCompatActivity with the given action. The result returns to the caller under
 * PlaybackStateCodes.REQUEST_PICTURE.
 */
public class PictureLauncher {

    private final AppCompatActivity activity;
    private final Intent intent;

    public PictureLauncher(AppCompatActivity appCompatActivity, String action) {
        activity = appCompatActivity;
        intent = new Intent(activity, PictureAppCompatActivity.class);
        intent.setAction(action);
    }

    public void launch() {
        activity.startActivityForResult(intent, PlaybackStateCodes.REQUEST_PICTURE);
    }
}
