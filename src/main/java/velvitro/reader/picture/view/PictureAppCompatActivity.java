/*
 * Screen that obtains a cropped picture of the user and stores it in the selfie file. On creation
 * it styles the crop screen and hands the launching intent to a PictureIntentHandler built on this
 * activity. As a PictureView, the activity offers openCamera and openGallery to start a capture or
 * a gallery pick. onActivityResult passes the camera or gallery result to UCrop, which writes
 * cropped.jpeg next to the selfie file; that file is then copied over the selfie file and the
 * screen finishes with RESULT_OK. The handler runs between onResume and onStop.
 */
package velvitro.reader.picture.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.yalantis.ucrop.UCrop;

import es.velvitro.nswales.R;

import java.io.File;
import java.io.IOException;

import timber.log.Timber;
import velvitro.reader.base.view.App;
import velvitro.reader.base.view.BaseActivity;
import velvitro.reader.picture.presenter.PictureIntentHandler;
import velvitro.reader.picture.view.intent.CameraCaptureIntent;
import velvitro.reader.picture.view.intent.GalleryPicker;
import velvitro.reader.utils.AppDirectories;

import org.apache.commons.io.FileUtils;

public class PictureAppCompatActivity extends BaseActivity implements PictureView {

    private UCrop.Options cropOptions;
    /**
     * Final destination: the selfie picture file that a successful crop overwrites.
     */
    private File sourceFile;
    /**
     * Scratch output for UCrop in the selfie file's directory; it is deleted once the crop result
     * is handled.
     */
    private File croppedFile;
    private PictureIntentHandler picturePicker;

    @Override
    protected void onNetworkRestored() {

    }

    @Override
    protected void onNetworkLost() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // One app color tints the toolbar, the status bar and the active crop widgets.
        int color = ContextCompat.getColor(this, R.color.app_color);

        //crop options
        cropOptions = new UCrop.Options();
        cropOptions.setToolbarColor(color);
        cropOptions.setStatusBarColor(color);
        cropOptions.setActiveWidgetColor(color);

        cropOptions.setToolbarWidgetColor(ContextCompat.getColor(this, R.color.color_02));
        cropOptions.setToolbarTitle(getString(R.string.STRING_PICTURE_CROP_PICTURE_TITLE));
        // Hides the crop screen's bottom control bar, leaving the crop frame and toolbar.
        cropOptions.setHideBottomControls(true);
        cropOptions.withAspectRatio(1f, 1f);

        //original file and final file
        sourceFile = AppDirectories.getMySelfPictureFile();
        // getMySelfPictureFile is called again only for its parent directory; for example, a
        // selfie file at dir/a.jpeg gives a crop target of dir/cropped.jpeg.
        croppedFile = new File(AppDirectories.getMySelfPictureFile().getParent(), "cropped.jpeg");

        picturePicker = new PictureIntentHandler(this);
        // Runs last, so the files and crop options are ready before the handler acts on the
        // intent.
        picturePicker.dispatchIntent(getIntent());
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The camera result carries no URI here; the crop reads the captured image from the
        // camera picture file.
        if (requestCode == 1 && resultCode == RESULT_OK) { //CAMERA_REQUEST_CODE
            startCropFromCamera();
        } else if (requestCode == 2 && resultCode == RESULT_OK) { //IMAGE_PICK_REQUEST_CODE
            // For a gallery pick, the returned content URI is the crop source as is.
            startCropFromUri(data.getData());
        } else if (requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK) {
            try {
                // Cropping into a scratch file and copying afterwards leaves the previous selfie
                // untouched if the crop is abandoned or fails.
                FileUtils.copyFile(croppedFile, sourceFile);
                croppedFile.delete();
                setResult(RESULT_OK);
                finish();
            } catch (IOException e) {
                e.printStackTrace();
                setResult(RESULT_CANCELED);
                finish();
            } finally {
                // Deletes the scratch file on both the success path and the IOException path.
                croppedFile.delete();
            }

        } else if (resultCode == UCrop.RESULT_ERROR) { //ERROR CROP
            // RESULT_ERROR is matched for any request code. The screen stays open until the
            // dialog's accept runs dismissDialog.
            Timber.e(UCrop.getError(data));
            postResDialogWithAccept(R.string.STRING_ERROR, R.string.REUSABLE_KEY_GENERIC_ERROR, PictureAppCompatActivity.this::dismissDialog);
        } else {
            // Any other case, including a user cancel from the camera, gallery or crop screen,
            // ends the screen with RESULT_CANCELED.
            setResult(RESULT_CANCELED);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Dialog callback that closes the screen as cancelled, whatever button index is passed.
     */
    private void dismissDialog(DialogInterface dialog, int which) {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Paired with picturePicker.onStop in onStop, so the handler is active only while the
        // screen is in the foreground.
        picturePicker.onStart();
    }

    @Override
    protected void onStop() {
        picturePicker.onStop();

        super.onStop();
    }

    /**
     * Creates missing parent directories and empty files for both paths before a crop. An
     * IOException is only logged, so the crop still starts.
     */
    private void ensureFilesExist() {
        if (!sourceFile.exists()) {
            try {
                new File(sourceFile.getParent()).mkdirs();
                sourceFile.createNewFile();
            } catch (IOException e) {
                Timber.e(e);
            }
        }

        if (!croppedFile.exists()) {
            try {
                new File(croppedFile.getParent()).mkdirs();
                croppedFile.createNewFile();
            } catch (IOException e) {
                Timber.e(e);
            }
        }

    }

    private void startCropFromCamera() {
        ensureFilesExist();

        // The camera image is read from the camera picture file through AppDirectories.getFileUri,
        // not from the result intent, and the output size is capped at the screen dimensions.
        UCrop.of(AppDirectories.getFileUri(AppDirectories.getCameraPictureFile()), Uri.fromFile(croppedFile)).withAspectRatio(16f, 9f).withMaxResultSize(App.getScreenWidth(), App.getScreenHeight()).withOptions(cropOptions).start(this);
    }

    private void startCropFromUri(Uri uri) {
        ensureFilesExist();

        UCrop.of(uri, Uri.fromFile(croppedFile)).withAspectRatio(16f, 9f).withMaxResultSize(App.getScreenWidth(), App.getScreenHeight()).withOptions(cropOptions).start(this);
    }

    @Override
    public void openCamera() {
        // Builds a new capture helper on each call; the same holds for the gallery picker below.
        CameraCaptureIntent cameraCapture = new CameraCaptureIntent(this);
        cameraCapture.launch();
    }

    @Override
    public void openGallery() {
        GalleryPicker galleryPicker = new GalleryPicker(this);
        galleryPicker.launch();
    }
}
