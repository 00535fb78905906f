package velvitro.reader.nubePlayer.view.client;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import velvitro.reader.nubePlayer.view.NubePlayerView;

/**
 * Chrome client of the Nube players. A video the page puts in full screen is moved into the video
 * container over the WebView, and the system bars are hidden on the root view until the page
 * leaves full screen again.
 */
public class NubeWebChromeClient extends WebChromeClient {

    private final View rootView;
    private final ViewGroup videoContainer;
    private final View loadingView;
    private final WebView webView;

    private NubePlayerView view;
    private View customView;
    private CustomViewCallback customViewCallback;

    public NubeWebChromeClient(View rootView, ViewGroup videoContainer, View loadingView, WebView webView) {
        this.rootView = rootView;
        this.videoContainer = videoContainer;
        this.loadingView = loadingView;
        this.webView = webView;
    }

    /**
     * The view is told when the page has loaded, so it can hide its progress bar.
     */
    public void attachView(NubePlayerView view) {
        this.view = view;
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        super.onProgressChanged(webView, newProgress);
        if (newProgress == 100 && view != null) {
            view.hideLoading();
        }
    }

    /**
     * A second request while a video is already in full screen is refused at once through its
     * callback.
     */
    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        customView = view;
        customViewCallback = callback;

        videoContainer.addView(customView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        videoContainer.setVisibility(View.VISIBLE);
        webView.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.GONE);
        rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @Override
    public void onHideCustomView() {
        if (customView == null) {
            return;
        }
        videoContainer.removeView(customView);
        videoContainer.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

        // The page is told last, once the WebView is back on screen.
        CustomViewCallback callback = customViewCallback;
        customView = null;
        customViewCallback = null;
        if (callback != null) {
            callback.onCustomViewHidden();
        }
    }
}
