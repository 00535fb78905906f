/*
 * WebView subclass that remembers the first real page it loaded so it can return there, ignores
 * pause requests, and offers helpers that clear history and cache before hiding the view or
 * reloading the page.
 */
package velvitro.reader.otk.view.webview;

import android.content.Context;
import android.util.AttributeSet;

import velvitro.reader.utils.widgets.LollipopFixedWebView;

public class OtkWebview extends LollipopFixedWebView {
    private String lastUrl = "";

    public OtkWebview(Context context) {
        super(context);
    }

    public OtkWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OtkWebview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // Does not pause the WebView
    @Override
    public void onPause() {
    }

    @Override
    public void loadUrl(String url) {
        // Null or empty urls are dropped before they reach the WebView.
        if (url == null || url.isEmpty()) return;
        super.loadUrl(url);
        // Remembers the first non-javascript url that was loaded
        if (lastUrl.isEmpty() && !url.startsWith("javascript")) lastUrl = url;

    }

    public void clearAndHideLater() {
        // post queues stopAndHide on the view's UI thread, so it runs after the work already in
        // progress.
        post(() -> stopAndHide());
    }

    private void stopAndHide() {
        stopLoading();
        setVisibility(INVISIBLE);
        clearHistory();
        clearCache(true);
        setVisibility(INVISIBLE);
    }

    public void reloadLastUrl() {
        // Returns to the first url only when there is history and the current page's original url
        // is not part of that first url, meaning the user has moved away from it.
        if (getOriginalUrl() != null && canGoBack() && !lastUrl.isEmpty() && !lastUrl.contains(getOriginalUrl())) {
            loadUrl(lastUrl);
        }
    }


    public void reloadWithoutCache() {
        clearHistory();
        clearCache(true);
        // The page's own script triggers the reload after a 10 ms delay, once history and cache
        // have been cleared.
        String javascriptScript = "javascript:(function(){"
                + "setTimeout(function(){\n" +
                "    window.location.reload(true);\n" +
                "},10); "
                + "  })()";
        evaluateJavascript(javascriptScript, null);
    }

    public boolean isPageLoaded() {
        // A page counts as loaded when it has a non-empty url and progress is at 100.
        return this.getUrl() != null && !this.getUrl().isEmpty() && this.getProgress() == 100;
    }
}
