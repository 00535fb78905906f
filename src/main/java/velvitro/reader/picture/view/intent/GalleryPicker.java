/*
 * Asks the system for any image through a chooser titled "Select Picture". The intent is built
 * once in the constructor, and launch returns the pick to the activity's onActivityResult under
 * request code 2.
 */
package velvitro.reader.picture.view.intent;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

public class GalleryPicker {

    private AppCompatActivity activity;
    private Intent intent;

    public GalleryPicker(AppCompatActivity appCompatActivity) {
        activity = appCompatActivity;
        intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
    }

    public void launch() {
        activity.startActivityForResult(Intent.createChooser(intent, "Select Picture"), 2);
    }

}
