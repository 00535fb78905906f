/*
 * Builds an Intent that opens NubePlayerActivity with a content URL, a title and a NubeType, then
 * starts it for a result. The Book2 constructor takes the title from the book's info and picks
 * NUBECOURSE when the format is SCORM, NUBEPLAYER otherwise. The String constructor always uses
 * NUBEPLAYER. The intent is fully built in the constructor, so launch() only has to start it.
 */
package velvitro.reader.nubePlayer.view.intents;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import velvitro.reader.library.model.storage.Book2;
import velvitro.reader.main.view.codes.PlaybackStateCodes;
import velvitro.reader.nubePlayer.view.NubePlayerActivity;
import velvitro.reader.nubePlayer.view.intents.type.NubeType;

public class NubePlayerIntent {
    /**
     * Activity that starts the player and receives its result through onActivityResult.
     */
    final AppCompatActivity activity;
    final Intent intent;

    public NubePlayerIntent(AppCompatActivity activity, Book2 book, String nubeUrl) {
        this.activity = activity;
        intent = new Intent(activity, NubePlayerActivity.class);
        intent.putExtra("bundle_nubereader_url", nubeUrl);
        intent.putExtra("bundle_nubereader_title", book.getBookInfo().getInfo().getTitle());
        intent.putExtra("bundle_nubereader_type", book.getFormatInfo().isScorm() ? NubeType.NUBECOURSE : NubeType.NUBEPLAYER);

    }

    public NubePlayerIntent(AppCompatActivity activity, String title, String nubeUrl) {
        this.activity = activity;
        intent = new Intent(activity, NubePlayerActivity.class);
        intent.putExtra("bundle_nubereader_url", nubeUrl);
        intent.putExtra("bundle_nubereader_title", title);
        intent.putExtra("bundle_nubereader_type", NubeType.NUBEPLAYER);
    }

    public void launch() {
        // Request code REQUEST_NUBE_PLAYER lets the calling activity match the result in onActivityResult.
        activity.startActivityForResult(intent, PlaybackStateCodes.REQUEST_NUBE_PLAYER);
    }
}
