package velvitro.reader.signUp.view.dialog;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import velvitro.reader.main.view.codes.PlaybackStateCodes;

/**
 * Intent to pick document
 */
public class OpenDocumentIntent extends Intent {
    private final AppCompatActivity activity;

    /**
     * Create a new {@link OpenDocumentIntent}
     *
     * @param activity activity that launches the document picker
     */
    public OpenDocumentIntent(AppCompatActivity activity) {
        // ACTION_OPEN_DOCUMENT with CATEGORY_OPENABLE lists only documents that can be opened as a
        // stream. The wildcard type accepts any MIME type.
        super(Intent.ACTION_OPEN_DOCUMENT);
        addCategory(Intent.CATEGORY_OPENABLE);
        setType("*/*");
        this.activity = activity;
    }

    /**
     * Launches the intent
     */
    public void launch() {
        // The picked document comes back to this activity under REQUEST_OPEN_DOCUMENT.
        activity.startActivityForResult(this, PlaybackStateCodes.REQUEST_OPEN_DOCUMENT);
    }
}
