/*
 * Displays a web page in an embedded web view, taking the page URL and the screen title from the
 * launching intent's extras. onCreate binds the views, configures the web view and its client,
 * reads the extras, and then sets the title and starts the load. A progress view is hidden when
 * the client reports a finished page. While paused, the page is replaced by a blank one and
 * pageCleared is set, so the next onResume reloads extraUrl from the start.
 */
package velvitro.reader.record.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import velvitro.reader.base.view.BaseActivity;
import velvitro.reader.otk.view.webview.OtkWebview;
import velvitro.reader.utils.AppUtils;

public class ExternalLinkActivity extends BaseActivity {

    @BindView(es.velvitro.nswales.R.id.webview)
    OtkWebview mOtkWebview;
    @BindView(es.velvitro.nswales.R.id.webProgressBar)
    View webProgressBar;
    /**
     * Title and URL default to empty strings, and keep them when the intent has no extras or lacks
     * the keys.
     */
    private String extraTitle = "";
    private String extraUrl = "";
    /**
     * True between onPause blanking the page and the onResume that reloads it.
     */
    private boolean pageCleared = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(es.velvitro.nswales.R.layout.fragment_webview_external);
        ButterKnife.bind(this);

        showBackButton();

        // Must come after ButterKnife.bind, which fills mOtkWebview, and before the first loadUrl,
        // so the client and settings apply to that load.
        checkRootedDevice();
        // Extras must be read before the next line uses extraUrl and extraTitle.
        readExtras(getIntent());
        showProgressDialog(extraUrl, extraTitle);
    }

    private void readExtras(Intent intent) {
        final Bundle bundle = intent.getExtras();
        if (bundle != null) {
            extraTitle = bundle.getString("bundler_title", "");
            extraUrl = bundle.getString("bundler_url", "");
        }
    }

    public void checkRootedDevice() {
        // The initial scale is given in percent; together with overview mode and wide viewport
        // enabled below, it lets the page open zoomed out.
        mOtkWebview.setInitialScale(1);
        mOtkWebview.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs for every finished load, including the blank page loaded in onPause.
                webProgressBar.setVisibility(View.GONE);

            }
        });
        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        mOtkWebview.getSettings().setBuiltInZoomControls(true);
        mOtkWebview.getSettings().setDisplayZoomControls(false);
        mOtkWebview.getSettings().setJavaScriptEnabled(true);
        mOtkWebview.getSettings().setUserAgentString(AppUtils.getUserAgent());
        mOtkWebview.getSettings().setAppCacheEnabled(false);
        mOtkWebview.getSettings().setSaveFormData(false);
        mOtkWebview.getSettings().setAllowFileAccess(false);
        mOtkWebview.getSettings().setDomStorageEnabled(true);
        mOtkWebview.getSettings().setGeolocationEnabled(true);
        mOtkWebview.getSettings().setAllowFileAccessFromFileURLs(false);
        mOtkWebview.getSettings().setAllowUniversalAccessFromFileURLs(false);
        mOtkWebview.getSettings().setLoadWithOverviewMode(true);
        mOtkWebview.getSettings().setUseWideViewPort(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        mOtkWebview.onResume();
        // Reloads only after onPause blanked the page; the first onResume after onCreate finds the
        // flag false and keeps the load already started.
        if (pageCleared) {
            pageCleared = false;
            mOtkWebview.loadUrl(extraUrl);
        }
    }

    @Override
    public void onPause() {
        // Replacing the page stops its scripts and media before pausing; onResume loads
        // extraUrl again.
        mOtkWebview.loadUrl("about:blank");
        pageCleared = true;
        // The web view is paused before the activity's own pause handling.
        mOtkWebview.onPause();
        super.onPause();
    }

    /**
     * Sets the screen title and starts loading url into the web view.
     */
    public void showProgressDialog(String url, String title) {
        setTitleOnUiThread(title);
        mOtkWebview.loadUrl(url);
    }

}
