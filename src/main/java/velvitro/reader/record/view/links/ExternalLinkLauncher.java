/*
 * Builds one intent for ExternalLinkActivity that carries a title extra and a URL extra; launch
 * starts it from the stored activity and may be called repeatedly.
 */
package velvitro.reader.record.view.links;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import velvitro.reader.record.view.ExternalLinkActivity;
import velvitro.reader.utils.AppUtils;

public class ExternalLinkLauncher {

    private AppCompatActivity activity;
    private Intent intent;

    public ExternalLinkLauncher(AppCompatActivity activity, String title, String url) {
        this.activity = activity;
        this.intent = new Intent(activity, ExternalLinkActivity.class);
        this.intent.putExtra("bundler_title", title);
        // When the url contains an image, the extracted image source is passed instead of the raw
        // url.
        this.intent.putExtra("bundler_url", !AppUtils.containsImage(url) ? url : AppUtils.extractImageSrc(url));
    }

    public void launch() {
        activity.startActivity(intent);
    }

}
