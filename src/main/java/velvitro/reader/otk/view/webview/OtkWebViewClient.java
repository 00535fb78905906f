/*
 * Connects a WebView to an OtkView screen, keeping allowed links inside the WebView and turning
 * page events and load errors into loading, content, maintenance or disconnection states.
 * onPageStarted shows loading and arms a 30-second check, and onPageFinished shows content unless
 * handleOfflineUrl intercepts the url. handleOfflineUrl uses the host that recordErrorHost saved
 * from the onReceivedError callbacks. shouldOverrideUrlLoading filters links with isAllowedUrl,
 * which checks a lazily built host list plus a one-use bouncer host, and opens every other link in
 * a WebViewerIntent.
 */
package velvitro.reader.otk.view.webview;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import es.velvitro.nswales.R;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;
import velvitro.reader.base.view.App;
import velvitro.reader.main.view.intents.WebViewerIntent;
import velvitro.reader.otk.view.OtkView;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.analytics.CrashReporter;
import velvitro.reader.utils.network.CookieHelper;

public class OtkWebViewClient extends WebViewClient {
    private final OtkView view;
    private final View loadingView;
    /**
     * Url fragments loaded from resources; any url containing one of them is treated as a
     * maintenance page by isMaintenanceUrl.
     */
    private final String[] maintenanceUrls;

    public static String AUDIO_TYPE = "TIPO_AUDIO";
    public static String FINDAWAY_TYPE = "TIPO_FINDAWAY";
    public static String EBOOK_TYPE = "TIPO_EBOOK";
    /**
     * Stays null until the first getAllowedUrls call builds it, then is reused, so later
     * preference changes are not seen.
     */
    private List<String> availableUrls = null;
    private boolean isStreamingEpub = false;

    private boolean ignoreErrors = false;
    private boolean shouldCheckUrls = true;
    /**
     * Host of the last failed load while the network was up; handleOfflineUrl reads it and clears
     * it on every call.
     */
    private String lastErrorHost = "";
    private boolean pageLoading = false;
    /**
     * Target host of the last allowed bouncer link, set by extractBouncerHost and cleared by the
     * next isAllowedUrl call.
     */
    private String bouncerHost = "";

    public OtkWebViewClient(OtkView view, View loadingView) {
        this.view = view;
        this.loadingView = loadingView;
        this.maintenanceUrls = App.getAppContext().getResources().getStringArray(R.array.url_maintenance_otk);
        String[] loansUrlTags = App.getAppContext().getResources().getStringArray(R.array.otk_url_tag_loans);
        String[] holdsUrlTags = App.getAppContext().getResources().getStringArray(R.array.otk_url_tag_holds);
    }

    private void loadAllowedUrls() {
        // Resource entries may be bare hosts or full urls, since hostMatches accepts both forms.
        availableUrls = new ArrayList<>(Arrays.asList(App.getAppContext().getResources().getStringArray(R.array.available_urls)));
        try {
            // Only the host of each configured url is added, so any path on that host or its
            // subdomains matches. One try covers all additions, so a malformed url skips every
            // entry after it.
            if (!AppPreferences.getInstance().getConfigurationResponse().getBookClubUrl().isEmpty()) {
                availableUrls.add(new URL(AppPreferences.getInstance().getConfigurationResponse().getBookClubUrl()).getHost());
            }
            if (!AppPreferences.getInstance().getLibraryUrl().isEmpty()) {
                availableUrls.add(new URL(AppPreferences.getInstance().getLibraryUrl()).getHost());
            }
            if (!AppPreferences.getInstance().getConfigurationResponse().getNubePlayerUrl().isEmpty()) {
                availableUrls.add(new URL(AppPreferences.getInstance().getConfigurationResponse().getNubePlayerUrl()).getHost());
            }
            availableUrls.add(AppPreferences.getInstance().getConfigurationResponse().getNubePlayerUrl());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        CrashReporter.logMessage(getClass().getName(), "onPageStarted " + url);
        Timber.d("onPageStarted %s", url);
        pageLoading = true;
        this.view.showLoading();
        // The pagehide event goes to the page that is being left, and only if that page was a
        // streaming epub, because the flag is updated for the new url afterwards.
        if (isStreamingEpub) {
            view.loadUrl("javascript:window.dispatchEvent(new Event('pagehide'));");
        }
        isStreamingEpub = url.contains("TIPO_STREAMING_EPUB");
        // Reports a load error if the first page has not finished after 30 seconds
        Handler handler = new Handler(Looper.myLooper());
        Runnable runnable = () -> onLoadTimeout();
        handler.postDelayed(runnable, 30000);
    }

    /**
     * Cleared by the first onPageFinished that handleOfflineUrl does not intercept.
     */
    boolean firstPageLoading = true;

    private void onLoadTimeout() {
        if (firstPageLoading) {
            view.showDisconnection(false);
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Only failures of the main document are recorded; failed images, scripts and other
        // subresources are ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && request.isForMainFrame()) {
            recordErrorHost(request.getUrl().toString());
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // The older callback carries no request, so every failing url is recorded.
        recordErrorHost(failingUrl);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        CrashReporter.logMessage(getClass().getName(), "onPageFinished " + url);
        Timber.d("onPageFinished %s", url);
        super.onPageFinished(view, url);
        // When the url is intercepted, the maintenance or disconnection state is already shown, so
        // content is not shown and pageLoading and firstPageLoading stay set.
        if (handleOfflineUrl(url)) return;
        // Shows content only after a matching onPageStarted, so a repeated finish callback does
        // not show it again.
        if (pageLoading) {
            this.loadingView.setVisibility(View.GONE);
            this.view.showContent();
        }
        pageLoading = false;
        firstPageLoading = false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Timber.tag(url);
        if (url != null && !url.isEmpty()) {
            if (handleOfflineUrl(url)) return true;
            if (!isAllowedUrl(url)) {
                new WebViewerIntent(url).launch();
                return true;
            } else if (url.contains(AppPreferences.getInstance().getLibraryUrl()) && !url.contains("client=app")) {
                view.loadUrl(Uri.parse(url).buildUpon().appendQueryParameter("client", "app").build().toString());
                return true;
            }
        }
        // The default implementation returns false, so the WebView loads the url itself.
        return super.shouldOverrideUrlLoading(view, url);
    }

    // Keeps the host of the target url of a bouncer redirect
    private void extractBouncerHost(String url) {
        if (url != null && url.contains("bouncer") && url.contains("url=")) {
            try {
                URI bouncerUri = new URI(url);
                String targetUrl = bouncerUri.getQuery().replace("url=", "");
                URI targetUri = new URI(targetUrl);
                bouncerHost = targetUri.getHost();
            } catch (URISyntaxException e) {
                Timber.e(e);
            }
        } else {
            bouncerHost = "";
        }
    }

    private boolean matchesBouncerHost(String url) {
        return bouncerHost != null && !bouncerHost.isEmpty() && hostMatches(Uri.parse(url).getHost(), bouncerHost);
    }

    // Matches the host itself or one of its subdomains
    private static boolean hostMatches(String host, String allowed) {
        if (host == null || host.isEmpty() || allowed == null || allowed.isEmpty()) return false;
        // An entry with a scheme is parsed as a Uri; otherwise it is cut at the first / : ? or #,
        // so "lib.org/path" becomes "lib.org". A leading dot is dropped, so ".lib.org" acts like
        // "lib.org".
        String allowedHost = allowed.contains("://") ? Uri.parse(allowed).getHost() : allowed.split("[/:?#]")[0];
        if (allowedHost == null) return false;
        if (allowedHost.startsWith(".")) allowedHost = allowedHost.substring(1);
        if (allowedHost.isEmpty()) return false;
        String lowerHost = host.toLowerCase(Locale.ROOT);
        String lowerAllowedHost = allowedHost.toLowerCase(Locale.ROOT);
        // Example: "m.lib.org" matches "lib.org", but "xlib.org" does not, because a suffix match
        // needs the dot before it. The comparison ignores case.
        return lowerHost.equals(lowerAllowedHost) || lowerHost.endsWith("." + lowerAllowedHost);
    }

    private boolean isMaintenanceUrl(String url) {
        for (String item : maintenanceUrls) {
            if (url.contains(item)) return true;
        }
        return false;
    }

    private void recordErrorHost(String url) {
        try {
            // With a network the host is kept for the next handleOfflineUrl check; without one,
            // disconnection is shown at once. Malformed urls are ignored.
            if (CookieHelper.isNetworkAvailable()) {
                lastErrorHost = new URL(url).getHost();
            } else {
                view.showDisconnection(true);
            }
        } catch (MalformedURLException e) {

        }
    }

    private boolean handleOfflineUrl(String url) {
        if (CookieHelper.isNetworkAvailable()) {
            // Both checks use substring matching, so a url counts as maintenance if it contains a
            // maintenance fragment or the host that last failed.
            if (isMaintenanceUrl(url) || (lastErrorHost != null && !lastErrorHost.isEmpty() && url.contains(lastErrorHost))) {
                CrashReporter.recordMaintenance(url);
                view.showMaintenance();
                lastErrorHost = "";
                return true;
            }
        } else {
            view.showDisconnection(true);
            return true;
        }
        // Cleared whether or not it matched, so a recorded error affects only the next check.
        lastErrorHost = "";
        return false;
    }

    private boolean isAllowedUrl(String url) {
        // An empty url counts as allowed.
        if (url == null || url.isEmpty()) return true;
        // Links ending in .pdf always open outside, even on allowed hosts.
        if (url.endsWith(".pdf")) return false;
        // The bouncer host is read and then cleared before the list check, so it allows exactly
        // one following navigation.
        boolean bouncerMatch = matchesBouncerHost(url);
        bouncerHost = "";
        if (!bouncerMatch) {
            String host = Uri.parse(url).getHost();
            for (String allowedUrl : getAllowedUrls()) {
                if (allowedUrl != null && !allowedUrl.isEmpty() && hostMatches(host, allowedUrl)) {
                    // An allowed link that is itself a bouncer keeps its target host for the next
                    // navigation; any other link resets bouncerHost.
                    extractBouncerHost(url);
                    return true;
                }
            }
        }
        return bouncerMatch;
    }

    private List<String> getAllowedUrls() {
        if (availableUrls == null) loadAllowedUrls();
        return availableUrls;
    }

}
