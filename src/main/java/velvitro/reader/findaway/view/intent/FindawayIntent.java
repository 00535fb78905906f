/*
 * Wraps the launch of FindawayActivity: the constructor stores the content id as an extra. launch
 * starts the activity from the given activity for a result under FINDAWAY_REQUEST_CODE, with a
 * slide-from-right transition.
 */
package velvitro.reader.findaway.view.intent;

import android.content.Intent;

import es.velvitro.nswales.R;

import velvitro.reader.base.view.BaseActivity;
import velvitro.reader.findaway.view.FindawayActivity;
import velvitro.reader.main.view.codes.PlaybackStateCodes;
import velvitro.reader.media.view.ExoPlayerActivity;

public class FindawayIntent extends Intent {
    /**
     * Extra key under which the constructor stores the content id.
     */
    public static String CONTENT_ID_EXTRA = "extra_content_id";

    BaseActivity activity;
    public FindawayIntent(BaseActivity activity, String contentId) {
        super(activity, FindawayActivity.class);
        this.activity = activity;
        this.putExtra(CONTENT_ID_EXTRA, contentId);
    }

    public void launch() {
        // An empty record id pauses any playback in ExoPlayerActivity before launching.
        ExoPlayerActivity.pausePlayback("");
        activity.startActivityForResult(this, PlaybackStateCodes.FINDAWAY_REQUEST_CODE);
        // overridePendingTransition has to follow the start call to apply to this launch.
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
