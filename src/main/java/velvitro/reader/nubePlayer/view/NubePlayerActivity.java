/*
 * Hosts a WebView that plays reader, video, audio or course content whose URL, type and title
 * arrive as intent extras. onCreate inflates and binds the layout and registers a receiver for the
 * audio-becoming-noisy broadcast. onPostCreate then reads the extras, builds the chrome client,
 * configures the WebView and queues the page load. Pausing works by injecting JavaScript that
 * clicks the page's pause button, and on back press the activity finishes only after that script
 * returns.
 */
package velvitro.reader.nubePlayer.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.velvitro.nswales.R;

import velvitro.reader.base.view.BaseActivity;
import velvitro.reader.nubePlayer.view.client.NubeWebChromeClient;
import velvitro.reader.nubePlayer.view.client.NubeWebViewClient;
import velvitro.reader.nubePlayer.view.intents.type.NubeType;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.analytics.CrashReporter;

public class NubePlayerActivity extends BaseActivity implements NubePlayerView {

    @BindView(R.id.container_video_view)
    View mContainerVideoView;
    @BindView(R.id.nube_webview)
    WebView mNubeView;
    @BindView(R.id.nube_progress)
    View webProgressBar;

    private NubeWebChromeClient chromeClient;

    /**
     * Wraps a script body in an immediately invoked function behind the javascript: prefix, with
     * %s taking the body.
     */
    final String scriptTemplate = "javascript:(function(){ %s  })()";
    /**
     * Clicks the first element that has both the iconButton and pause classes. If there is none,
     * the click throws inside the page and the log line does not run.
     */
    final String pauseScript = "document.getElementsByClassName('iconButton pause')[0].click(); console.log('PAUSE PLAYING')";

    private String url = "";
    private View rootView;

    private NubeType mediaType;
    private String title = "";

    @Override
    public boolean moveDatabaseFrom(Context context, String databaseName) {
        return super.moveDatabaseFrom(context, databaseName);
    }

    /**
     * Extras are read only when present. Without them, url stays empty and no title is set.
     */
    private void handleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            url = extras.getString("bundle_nubereader_url", "");
            mediaType = (NubeType) extras.get("bundle_nubereader_type");
            title = extras.getString("bundle_nubereader_title", "");
            showTitle();
            // Types are compared by numeric value. NUBEREADER is recorded as a reader session and
            // every other type as video or audio.
            if (mediaType.getValue() == NubeType.NUBEREADER.getValue())
                CrashReporter.recordNuberReader(url);
            else
                CrashReporter.recordVideoAudio(url);
        }

    }

    /**
     * An empty title falls back to a product name, so NUBECOURSE with "" shows "NubePlayer". Only
     * the reader type hides the progress bar here, and other types leave the title untouched.
     */
    private void showTitle() {
        if (mediaType == NubeType.NUBEREADER) {
            webProgressBar.setVisibility(View.GONE);
            this.setTitleOnUiThread(title.isEmpty() ? "NubeReader" : title);
        } else if (mediaType == NubeType.NUBEPLAYER || mediaType == NubeType.NUBECOURSE) {
            this.setTitleOnUiThread(title.isEmpty() ? "NubePlayer" : title);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = LayoutInflater.from(this).inflate(R.layout.layout_nubeplayer, null);
        setContentView(rootView);
        ButterKnife.bind(this, rootView);

        // Unregistered in onDestroy, and the pair must stay matched because Android throws when a
        // receiver that is not registered is unregistered.
        IntentFilter filter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        registerReceiver(audioNoisyReceiver, filter);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        showBackButton();
        // This runs after the ButterKnife binding in onCreate because showTitle touches
        // webProgressBar. The chrome client must exist before configureWebView installs it.
        handleIntent(getIntent());
        chromeClient = new NubeWebChromeClient(rootView, (ViewGroup) mContainerVideoView, webProgressBar, mNubeView);
        chromeClient.attachView(this);

        configureWebView();

        loadUrlLater(url);
    }

    private void configureWebView() {
        mNubeView.setInitialScale(1);
        mNubeView.getSettings().setJavaScriptEnabled(true);
        mNubeView.getSettings().setUserAgentString(AppUtils.getUserAgent());
        mNubeView.getSettings().setAppCacheEnabled(false);
        mNubeView.getSettings().setSaveFormData(false);
        mNubeView.getSettings().setAllowFileAccess(true);
        mNubeView.getSettings().setDomStorageEnabled(true);
        mNubeView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        mNubeView.getSettings().setAllowFileAccessFromFileURLs(false);
        mNubeView.getSettings().setLoadWithOverviewMode(true);
        mNubeView.getSettings().setUseWideViewPort(true);
        mNubeView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // These calls exist only from the checked API levels, so older devices skip them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNubeView.setRendererPriorityPolicy(WebView.RENDERER_PRIORITY_BOUND, true);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mNubeView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(mNubeView, true);
        }

        mNubeView.setWebViewClient(new NubeWebViewClient(this));
        mNubeView.setWebChromeClient(chromeClient);
    }

    private void loadUrlLater(String url) {
        // Posting defers the load until the view's message queue runs, after the current setup
        // pass.
        mNubeView.post(() -> loadUrl(url));
    }

    private void loadUrl(String url) {
        mNubeView.loadUrl(url);
    }

    @Override
    public void hideLoading() {
        webProgressBar.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(audioNoisyReceiver);
        super.onDestroy();
    }

    private void pauseVideo() {
        mNubeView.evaluateJavascript(String.format(scriptTemplate, pauseScript), (value) -> finishAfterPause(value));
    }

    @Override
    public void onBackPressed() {
        // The superclass is not called, so the activity closes only from the script callback in
        // finishAfterPause.
        mNubeView.post(() -> pauseVideo());
    }

    private void finishAfterPause(String value) {
        timber.log.Timber.d(value);
        setResult(Activity.RESULT_OK);
        finish();
        // finish is requested first, and the WebView is destroyed 2500 ms later through its own
        // queue.
        mNubeView.postDelayed(() -> destroyWebView(), 2500);
    }

    private void destroyWebView() {
        mNubeView.destroy();
    }

    // Pauses playback when the audio output becomes noisy (e.g. headphones unplugged)
    private BroadcastReceiver audioNoisyReceiver =
            new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
                        mNubeView.post(() -> pausePlayback());
                    }
                }

                private void pausePlayback() {
                    // No result callback is passed, so a pause caused by noisy audio leaves the
                    // activity open.
                    mNubeView.evaluateJavascript(String.format(scriptTemplate, pauseScript), null);
                }
            };
}
