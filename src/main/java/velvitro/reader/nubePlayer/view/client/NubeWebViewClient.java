package velvitro.reader.nubePlayer.view.client;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import timber.log.Timber;
import velvitro.reader.nubePlayer.view.NubePlayerView;
import velvitro.reader.utils.analytics.CrashReporter;

/**
 * Web view client of the Nube players. Every page, including links followed inside the player,
 * stays in the WebView; the view hides its progress bar once a page has finished or failed.
 */
public class NubeWebViewClient extends WebViewClient {

    private final NubePlayerView view;

    public NubeWebViewClient(NubePlayerView view) {
        this.view = view;
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        super.onPageStarted(webView, url, favicon);
        CrashReporter.logMessage(getClass().getName(), "onPageStarted " + url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        return false;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        Timber.d("onPageFinished %s", url);
        view.hideLoading();
    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(webView, request, error);
        // Only a failure of the page itself ends the loading; failed sub-resources are ignored.
        if (request.isForMainFrame()) {
            view.hideLoading();
        }
    }
}
