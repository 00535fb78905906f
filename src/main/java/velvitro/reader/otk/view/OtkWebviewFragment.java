/*
 * Hosts a WebView inside a custom swipe-to-refresh layout and implements the view states its web
 * client asks for. Loads are posted to the WebView's queue. loadUrlNow then chooses between a
 * first load, a cache-free reload during a pull refresh, or a normal load. A scroll listener
 * allows pull-to-refresh only at the top of the page, and canChildScrollUp suppresses it for some
 * URLs or once it is disabled. Error states place a shared view over the page. Maintenance always
 * rebuilds the WebView, while a disconnection rebuilds it only for a data connection error. The
 * contentLoaded flag records which state was shown last.
 */
package velvitro.reader.otk.view;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.velvitro.nswales.R;

import velvitro.reader.base.view.App;
import velvitro.reader.base.view.BaseFragment;
import velvitro.reader.otk.pagetype.PageType;
import velvitro.reader.otk.view.webview.OtkWebViewClient;
import velvitro.reader.otk.view.webview.OtkWebview;
import velvitro.reader.otk.view.webview.ProgressWebChromeClient;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.analytics.AnalyticsTracker;

public class OtkWebviewFragment extends BaseFragment implements OtkView
{
    @BindView(R.id.swiperefresh)
    CustomSwipeToRefresh swipeRefresh;

    @BindView(R.id.webview)
    OtkWebview mOtkWebview;

    @BindView(R.id.horizontalProgressBar)
    ProgressBar horizontalProgressBar;

    @BindView(R.id.webProgressBar)
    View webProgressBar;

    @BindView(R.id.container_error_view)
    FrameLayout errorContainer;

    @BindView(R.id.container_webview)
    RelativeLayout containerWebview;

    /**
     * Both error views are inflated once and swapped in and out of errorContainer as needed.
     */
    private View disconnectionView;
    private View maintenanceView;
    private String pendingUrl = "";
    /**
     * Stays null unless the arguments carry "viewtype_fragment". openCurrentPage switches on it,
     * so it needs that argument to have been given.
     */
    private PageType pageType = null;
    private boolean pullToRefreshEnabled = true;
    private boolean contentLoaded = false;
    /**
     * Kept in a field so the exact same listener can be removed in onDestroyView and
     * recreateWebView.
     */
    private final ViewTreeObserver.OnScrollChangedListener scrollChangedListener = this::onScrollChanged;

    /**
     * Wraps a script in a function that runs at once. For example, "alert(1)" becomes
     * "javascript:(function(){ alert(1)  })()".
     */
    String jsTemplate = "javascript:(function(){ %s  })()";

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState)
    {
        final View rootView = inflater.inflate(R.layout.fragment_webview, container, false);

        ButterKnife.bind(this, rootView);

        // Inflated without a parent; a view is attached only when it is added to errorContainer.
        disconnectionView = LayoutInflater.from(activity).inflate(R.layout.view_disconnection, null, false);
        maintenanceView = LayoutInflater.from(activity).inflate(R.layout.view_maintenance, null, false);

        setupSwipeRefresh();
        setupWebView();

        if (null != getArguments() && getArguments().containsKey("viewtype_fragment"))
        {
            // The stored int is used as an index into values(). For example, 6 gives HELP, and any
            // value outside 0 to 7 throws ArrayIndexOutOfBoundsException.
            pageType = PageType.values()[getArguments().getInt("viewtype_fragment")];
        }

        AnalyticsTracker.getInstance().logEvent("reader_webview_content");

        return rootView;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        mOtkWebview.onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        mOtkWebview.onPause();
    }

    @Override
    public void onDestroyView()
    {
        if (null != mOtkWebview)
        {
            // Stops the observer from calling onScrollChanged on a fragment whose views are being
            // torn down.
            mOtkWebview.getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
        }
        super.onDestroyView();
    }

    private void setupSwipeRefresh()
    {
        swipeRefresh.setColorSchemeColors(ContextCompat.getColor(activity, R.color.app_color));
        swipeRefresh.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(activity, R.color.transparent));
        // Replaces the layout's default check of whether the child can still scroll up.
        swipeRefresh.setOnChildScrollUpCallback(this::canChildScrollUp);
        swipeRefresh.setOnRefreshListener(this::onRefresh);
    }

    private boolean canChildScrollUp(final SwipeRefreshLayout parent, final View child)
    {
        if (pullToRefreshEnabled)
        {
            final String url = null != mOtkWebview && null != mOtkWebview.getUrl() ? mOtkWebview.getUrl() : "";

            // Returning true tells the layout the child can still scroll, so a pull is not turned
            // into a refresh. A URL containing "pdfviewer" gives true, and an empty or null URL
            // gives false.
            return !url.isEmpty() && (url.contains("TIPO_STREAMING") || url.contains("nubereader") || url.contains("/#/") || url.startsWith("blob") || url.contains("pdfviewer"));
        }
        else
        {
            // Once disabled, the layout itself is switched off and any running spinner is stopped.
            parent.setEnabled(false);
            parent.setRefreshing(false);

            return false;
        }
    }

    private void onRefresh()
    {
        // The original URL is read before the page is cleared. Refreshing is set to true before
        // the load, so loadUrlNow takes the reload-without-cache branch.
        String url = mOtkWebview.getOriginalUrl();
        mOtkWebview.clearAndHideLater();
        swipeRefresh.setRefreshing(true);
        loadUrlDelayed(url);
    }

    private void setupWebView()
    {
        mOtkWebview.setInitialScale(1);
        // The client is given this fragment as its OtkView, together with the full-page progress
        // bar.
        mOtkWebview.setWebViewClient(new OtkWebViewClient(this, webProgressBar));
        mOtkWebview.setWebChromeClient(new ProgressWebChromeClient(horizontalProgressBar));
        mOtkWebview.getSettings().setJavaScriptEnabled(true);
        mOtkWebview.getSettings().setUserAgentString(AppUtils.getUserAgent());
        mOtkWebview.getSettings().setAppCacheEnabled(false);
        mOtkWebview.getSettings().setSaveFormData(false);
        mOtkWebview.getSettings().setAllowFileAccess(true);
        mOtkWebview.getSettings().setDomStorageEnabled(true);
        mOtkWebview.getSettings().setGeolocationEnabled(true);
        mOtkWebview.getSettings().setAllowUniversalAccessFromFileURLs(false);
        mOtkWebview.getSettings().setLoadWithOverviewMode(true);
        mOtkWebview.getSettings().setUseWideViewPort(true);
        mOtkWebview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            mOtkWebview.setRendererPriorityPolicy(WebView.RENDERER_PRIORITY_BOUND, true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            mOtkWebview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // setupWebView runs again for each rebuilt WebView, so the new instance gets the listener
        // too.
        mOtkWebview.getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
    }

    private void onScrollChanged()
    {
        int scrollY = mOtkWebview.getScrollY();
        mOtkWebview.getScrollX();

        // Pull-to-refresh is enabled only at the very top. At scrollY 120 it is disabled, and
        // scrolling back to 0 enables it again.
        swipeRefresh.setEnabled(scrollY == 0);
    }


    protected void postJavascript(final String js)
    {
        if (null != mOtkWebview)
        {
            // Posting runs the script from the view's message queue rather than inside the caller.
            mOtkWebview.post(() -> runJavascript(js));
        }
    }

    private void runJavascript(final String js)
    {
        // The script's result goes to onJavascriptResult.
        mOtkWebview.evaluateJavascript(String.format(jsTemplate, js), OtkWebviewFragment::onJavascriptResult);
    }

    private static void onJavascriptResult(final String s)
    {
    }

    private void openPage(final PageType pageType)
    {
        switch (pageType)
        {
            case HELP:
                // The address comes from the stored preferences.
                loadUrlDelayed(AppPreferences.getInstance().buildOpacUrl());
                break;
            default:
                break;
        }
    }

    /**
     * Keeps the address of the site the fragment shows, before any page is loaded.
     */
    public void setBaseUrl(final String url)
    {
        pendingUrl = url;
    }

    protected void loadUrlDelayed(final String url)
    {
        // Nothing is loaded if the view is already gone.
        if (null != mOtkWebview)
        {
            mOtkWebview.post(() -> loadUrlNow(url));
        }
    }

    private void loadUrlNow(final String url)
    {
        // A WebView with no URL yet gets its first load, and no state change is shown here.
        if (null == mOtkWebview.getUrl())
        {
            mOtkWebview.loadUrl(url);
        }
        else if (swipeRefresh.isRefreshing())
        {
            // During a pull refresh the current page is reloaded without cache, and the url
            // argument is not used.
            showContent();
            mOtkWebview.reloadWithoutCache();
        }
        else
        {
            showContent();
            mOtkWebview.loadUrl(url);
        }
    }

    public void openCurrentPage()
    {
        // Only HELP leads to a load; every other page type does nothing here.
        openPage(pageType);
    }

    public boolean isWebViewReady()
    {
        return null != mOtkWebview && mOtkWebview.isPageLoaded();
    }

    public void stopWebViewIfReady()
    {
        if (null != mOtkWebview && mOtkWebview.isPageLoaded())
        {
            mOtkWebview.clearAndHideLater();
        }
    }

    @Override
    public void onUserVisibilityChanged(final boolean hidden)
    {
        super.onUserVisibilityChanged(hidden);
        // A page that has finished loading is stopped once the fragment is shown again.
        if (!hidden)
        {
            getCurrentUrl();
            stopWebViewIfReady();
        }
    }

    public void disablePullToRefresh()
    {
        pullToRefreshEnabled = false;
    }

    @Override
    public void showDisconnection(final boolean dataConnectionError)
    {
        // The switch is moved to the UI thread, so callers on any thread can request this state.
        runOnUiThread(() -> showDisconnectionNow(dataConnectionError));
    }

    private void showDisconnectionNow(final boolean dataConnectionError)
    {
        if (dataConnectionError)
        {
            // Only a data connection error rebuilds the WebView. Otherwise the old page stays
            // behind the error view.
            recreateWebView();
        }

        errorContainer.removeAllViews();
        errorContainer.addView(disconnectionView);
        errorContainer.setVisibility(View.VISIBLE);
        // Raises the error view above the page inside their shared parent.
        errorContainer.bringToFront();
        swipeRefresh.setRefreshing(false);
        setContentLoaded(false);
    }


    @Override
    public void showMaintenance()
    {
        runOnUiThread(this::showMaintenanceNow);
    }

    private void showMaintenanceNow()
    {
        // Maintenance always gets a fresh WebView before the error view is shown.
        recreateWebView();

        errorContainer.removeAllViews();
        errorContainer.addView(maintenanceView);
        errorContainer.setVisibility(View.VISIBLE);
        errorContainer.bringToFront();
        swipeRefresh.setRefreshing(false);
        setContentLoaded(false);
    }

    private void recreateWebView()
    {
        // The replacement is created in code rather than inflated, so it is given the screen size
        // explicitly.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(App.getScreenWidth(), App.getScreenHeight());
        // The listener is detached from the old view's observer before that view is removed and
        // destroyed.
        mOtkWebview.getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
        containerWebview.removeView(mOtkWebview);
        mOtkWebview.destroy();
        // From here on the field refers to a view built in code rather than the one the binding
        // found.
        mOtkWebview = new OtkWebview(activity);
        // Reapplies settings, clients and the scroll listener to the new instance.
        setupWebView();
        containerWebview.addView(mOtkWebview, params);
    }

    @Override
    public void showContent()
    {
        runOnUiThread(this::showContentNow);
    }

    private void showContentNow()
    {
        webProgressBar.setVisibility(View.GONE);
        errorContainer.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(false);
        setContentLoaded(true);
        mOtkWebview.setVisibility(View.VISIBLE);
        mOtkWebview.bringToFront();
    }

    @Override
    public void showLoading()
    {
        runOnUiThread(this::showLoadingNow);
    }

    private void showLoadingNow()
    {
        errorContainer.setVisibility(View.GONE);
        // With no pull refresh running, the full-page progress bar shows; during a refresh the
        // swipe spinner is already visible, so only the horizontal bar is added.
        if (!swipeRefresh.isRefreshing())
        {
            webProgressBar.setVisibility(View.VISIBLE);
            horizontalProgressBar.setVisibility(View.GONE);
        }
        else
        {
            horizontalProgressBar.setVisibility(View.VISIBLE);
        }
        // The page stays hidden until showContentNow makes it visible again.
        mOtkWebview.setVisibility(View.GONE);
    }

    public boolean canGoBack()
    {
        return null != mOtkWebview && mOtkWebview.canGoBack();
    }

    public void goBack()
    {
        if (canGoBack())
        {
            mOtkWebview.goBack();
        }
    }

    public String getCurrentUrl()
    {
        // Returns an empty string once the view field has been cleared.
        return null != mOtkWebview ? mOtkWebview.getOriginalUrl() : "";
    }

    public boolean isContentLoaded()
    {
        return contentLoaded;
    }

    public void setContentLoaded(boolean contentLoaded)
    {
        this.contentLoaded = contentLoaded;
    }
}
