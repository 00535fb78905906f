/*
 * An Intent subclass that targets NubePlayerActivity in NUBEREADER mode, built from a URL-encoded
 * base URL; launch() starts it for a result with the same request code as NubePlayerIntent.
 */
package velvitro.reader.nubePlayer.view.intents;

import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import timber.log.Timber;
import velvitro.reader.main.view.codes.PlaybackStateCodes;
import velvitro.reader.nubePlayer.view.NubePlayerActivity;
import velvitro.reader.nubePlayer.view.intents.type.NubeType;

public class NubeReaderIntent extends Intent {
    AppCompatActivity activity;

    public NubeReaderIntent(AppCompatActivity activity, String baseUrl) {
        super(activity, NubePlayerActivity.class);
        this.activity = activity;
        try {
            // The base URL is percent-decoded before parsing so its title query parameter can be
            // read; if UTF-8 decoding fails, the error is only logged and the intent carries no
            // extras.
            Uri uri = Uri.parse(URLDecoder.decode(baseUrl, "UTF-8"));
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            setFlags(0);
            // The marker is appended as plain text, e.g. ...?title=X becomes
            // ...?title=X&client=app.
            putExtra("bundle_nubereader_url", uri.toString().concat("&client=app"));
            putExtra("bundle_nubereader_type", NubeType.NUBEREADER);
            // Uri.getQueryParameter returns null when there is no title parameter, so this extra
            // may be null.
            putExtra("bundle_nubereader_title", uri.getQueryParameter("title"));

        } catch (UnsupportedEncodingException exp) {
            Timber.e(exp);
        }
    }

    public void launch() {
        activity.startActivityForResult(this, PlaybackStateCodes.REQUEST_NUBE_PLAYER);
    }

}
