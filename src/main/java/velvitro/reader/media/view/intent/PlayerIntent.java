/*
 * Intent that opens ExoPlayerActivity with the record id, OCS flag and media length as extras.
 * launch stops other playback, starts the activity for a result and applies a slide transition.
 */
package velvitro.reader.media.view.intent;

import android.content.Intent;

import es.velvitro.nswales.R;

import velvitro.reader.base.view.BaseActivity;
import velvitro.reader.findaway.presenter.FindawayPresenterImpl;
import velvitro.reader.main.view.codes.PlaybackStateCodes;
import velvitro.reader.media.view.ExoPlayerActivity;

public class PlayerIntent extends Intent {

    private BaseActivity activity;

    public PlayerIntent(BaseActivity activity, String recordId, boolean isOCS, long lenghtMedia) {
        super(activity, ExoPlayerActivity.class);
        this.activity = activity;
        // Extras are matched by exact key, so the "lenght_media" spelling has to stay as written
        // for readers of this intent.
        putExtra("record_id", recordId);
        putExtra("is_ocs", isOCS);
        putExtra("lenght_media", lenghtMedia);
    }

    public void launch() {

        // Other playback is stopped before the player activity is started.
        FindawayPresenterImpl.stopPlaybackIfInitialized();

        // The result comes back under the request code PlaybackStateCodes.REQUEST_PLAYER.
        activity.startActivityForResult(this, PlaybackStateCodes.REQUEST_PLAYER);
        // overridePendingTransition only affects the transition when called right after
        // startActivity.
        this.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

}
