/*
 * Routes the reader WebView's navigation and resource loading. Links that have a host and are not
 * bundled assets open in an external activity. Requests whose URL contains the app's package name
 * are served from streams the presenter opens. Before any intercepted request is answered, it is
 * reported to the presenter, and the calling thread waits until the presenter stops reporting that
 * a resource is loading.
 */
package velvitro.reader.reader.readium.view.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.net.URLDecoder;

import timber.log.Timber;
import velvitro.reader.base.view.App;
import velvitro.reader.reader.readium.presenter.ReadiumPresenter;

public class ReaderWebViewClient extends WebViewClient {
    private final ReadiumPresenter presenter;

    ReaderWebViewClient(ReadiumPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        // A URL with no host, or one pointing into android_asset, stays in the WebView. Anything
        // else, such as an https link, is handed to an ACTION_VIEW intent, and returning true
        // stops the WebView from loading it.
        if (Uri.parse(url).getHost() == null || url.contains("android_asset")) {
            return super.shouldOverrideUrlLoading(view, url);
        } else {
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

            App.getCurrentActivity().startActivity(intent);
            return true;
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // On releases before Lollipop this path falls straight through to the default. Those
        // releases go through the String overload below, which serves the URL without decoding it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            awaitResourceReady(request.getUrl().toString());
            try {

                if (request.getUrl().toString().contains(App.getCurrentActivity().getPackageName())) {
                    // Plus signs are first turned into %2B so that URLDecoder keeps them as a
                    // literal '+' rather than turning them into spaces. The decoded path is what
                    // the presenter's stream lookup receives.
                    return buildResponse(view, URLDecoder.decode(request.getUrl().toString().replace("+", "%2B"), "UTF-8"));
                }
            } catch (UnsupportedEncodingException e) {
                // If decoding throws, the still-encoded URL is passed to the presenter instead.
                return buildResponse(view, request.getUrl().toString());
            }
        }
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        awaitResourceReady(url);
        return url.contains(App.getCurrentActivity().getPackageName()) ? buildResponse(view, url) : super.shouldInterceptRequest(view, url);
    }

    private WebResourceResponse buildResponse(WebView view, String url) {
        // The MIME type is guessed from the URL's file extension through the JDK file name map,
        // and every resource is declared as UTF-8.
        return new WebResourceResponse(URLConnection.getFileNameMap().getContentTypeFor(url), "UTF-8", presenter.openResourceStream(url));
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        Timber.i("onPageStarted");
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Timber.i("onPageFinished");
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    // Blocks until the presenter has finished preparing the requested resource.
    private void awaitResourceReady(String resource) {
        Timber.i(resource);
        presenter.onFileRequested(resource);
        // Polls every 500 ms on the thread that called shouldInterceptRequest, so the request is
        // not answered until isResourceLoading returns false.
        while (presenter.isResourceLoading()) {
            SystemClock.sleep(500);
        }
    }


}
