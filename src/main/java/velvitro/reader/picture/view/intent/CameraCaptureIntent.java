package velvitro.reader.picture.view.intent;

import android.content.Intent;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;

import velvitro.reader.utils.AppDirectories;

/**
 * Camera capture intent. The result returns to the activity with request code 1.
 */
public class CameraCaptureIntent extends Intent {

    private AppCompatActivity activity;

    public CameraCaptureIntent(AppCompatActivity appCompatActivity) {
        super(MediaStore.ACTION_IMAGE_CAPTURE);

        activity = appCompatActivity;
        // With EXTRA_OUTPUT set, the camera app writes the photo to the camera picture file instead
        // of returning it in the result.
        putExtra(MediaStore.EXTRA_OUTPUT, AppDirectories.
                getFileUri(AppDirectories.getCameraPictureFile()));
    }

    public void launch() {
        activity.startActivityForResult(this, 1);
    }


}
