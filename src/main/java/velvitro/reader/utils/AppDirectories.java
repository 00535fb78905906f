/*
 * Resolves the app's storage locations, all but one under the internal files directory, and
 * prepares them when the class first loads. Each getter builds a new File on every call and
 * creates nothing. createDirectories makes the folders and the profile picture file, resets the
 * external pictures folder, and copies an old shared-storage package folder into internal storage.
 * getFileUri turns a file into a content URI through FileProvider.
 */
package velvitro.reader.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import es.velvitro.nswales.R;

import java.io.File;
import java.io.IOException;

import velvitro.reader.base.view.App;
import timber.log.Timber;

public class AppDirectories {

    /**
     * Static initialisers run in textual order, so this field is set before the static block below
     * calls createDirectories. App.getAppContext must already return a context when the class
     * loads.
     */
    private static final Context appContext = App.getAppContext();

    static {
        // Runs on the first use of any member of this class.
        createDirectories();
    }

    /**
     * Directory for full books downloaded to reader
     */
    public static File getFullBookDir() {
        return new File(appContext.getFilesDir(), ".".concat("full_book"));
    }

    /**
     * Directory for audiobooks downloaded to reader
     */
    public static File getAudioDir() {
        return new File(appContext.getFilesDir( ), File.separator + "audio");
    }

    /**
     * Directory for videos downloaded to reader
     */
    public static File getVideoDir() {
        return new File(appContext.getFilesDir( ), File.separator + "video");
    }

    /**
     * Directory for saved responses
     */
    public static File getResponseDir() {
        return new File(appContext.getFilesDir(), ".response");
    }

    /**
     * Directory for user pictures
     */
    public static File getPicturesDir() {
        return new File(appContext.getFilesDir(), Environment.DIRECTORY_PICTURES);
    }

    public static File getMySelfPictureFile() {
        return new File(getPicturesDir(), "my_self.jpeg");
    }

    /**
     * Where the camera writes a new photo for the crop to read, so the user's picture changes only
     * when a crop is saved.
     */
    public static File getCameraPictureFile() {
        return new File(getPicturesDir(), "camera.jpeg");
    }
    /**
     * Directory for thumbnails
     */
    public static File getThumbnailDir() {
        return new File(appContext.getFilesDir(), ".thumbnail");
    }

    /**
     * External pictures directory, falling back to the internal one
     */
    public static File getExternalPicturesDir() {
        File externalPicturesDir = appContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when shared storage is not available, and the internal
        // pictures directory is used instead.
        if (externalPicturesDir == null) return getPicturesDir();

        return externalPicturesDir;
    }

    public static void createDirectories() {
        try {
            appContext.getFilesDir().mkdirs();
            getResponseDir().mkdirs();
            getFullBookDir().mkdirs();
            getAudioDir().mkdirs();
            getVideoDir().mkdirs();
            new File(appContext.getFilesDir(), Environment.DIRECTORY_PICTURES).mkdirs();

            // createNewFile leaves an existing picture untouched and creates an empty file only
            // when none exists.
            getMySelfPictureFile().createNewFile();

            // The external pictures directory is emptied and recreated each time this method runs.
            if (getExternalPicturesDir().exists()) AppUtils.deleteRecursively(getExternalPicturesDir());
            getExternalPicturesDir().mkdirs();

            File oldDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Android" + File.separator
                    + "data" + File.separator + appContext.getPackageName());
            if (oldDir.exists()) {
                // Copies the folder's contents into the internal files directory; files with the
                // same name are overwritten.
                org.apache.commons.io.FileUtils.copyDirectory(oldDir, new File(appContext.getFilesDir().toString()));
            }
            oldDir.delete();
        } catch (IOException e) {
            // An IOException from creating the picture file or copying the folder is only logged,
            // and the steps after the failing one are skipped.
            Timber.e(e);
        }
    }

    public static void deleteDirectories() {
        AppUtils.deleteRecursively(getAudioDir());
        AppUtils.deleteRecursively(getResponseDir());
        AppUtils.deleteRecursively(getFullBookDir());
        AppUtils.deleteRecursively(appContext.getFilesDir());
    }

    public static Uri getFileUri(File file) {
        // The authority comes from a string resource. FileProvider throws IllegalArgumentException
        // for a file outside the paths that provider is configured to share.
        return FileProvider.getUriForFile(appContext, appContext.getString(R.string.app_file_provider), file);
    }
}
