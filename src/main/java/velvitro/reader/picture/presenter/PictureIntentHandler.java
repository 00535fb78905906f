/*
 * Routes the picture screen's intents to PictureView, opening the camera or the gallery depending
 * on the action, which is compared ignoring case. Null intents, null actions and any other action
 * are ignored. It also serves as the upload error callback, and its lifecycle hooks do nothing.
 */
package velvitro.reader.picture.presenter;

import android.content.Intent;

import velvitro.reader.picture.model.PictureContract;
import velvitro.reader.picture.view.PictureView;

public class PictureIntentHandler implements PictureContract.UploadErrorCallback {

    private final PictureView view;

    public PictureIntentHandler(PictureView view) {
        this.view = view;
    }

    public void dispatchIntent(Intent intent) {
        if (intent == null || intent.getAction() == null) return;
        if (intent.getAction().equalsIgnoreCase("action.picture.view.from.camera")) {
            view.openCamera();
        } else if (intent.getAction().equalsIgnoreCase("action.picture.view.from.gallery")) {
            view.openGallery();
        }
    }

    public void onStart() {
        // no-op
    }

    public void onStop() {
        // no-op
    }

    @Override
    public void onError(String message) {
        // no-op
    }

}
