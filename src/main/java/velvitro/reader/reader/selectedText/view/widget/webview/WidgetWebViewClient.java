package velvitro.reader.reader.selectedText.view.widget.webview;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import es.velvitro.nswales.R;

/**
 * Web view client of the selected-word widgets. The widget only shows the looked-up text, so a
 * link tapped in it opens in a Custom Tab, as the widget's own "go to" button does, instead of
 * inside the small web view.
 */
public class WidgetWebViewClient extends WebViewClient {

    private final Context context;

    public WidgetWebViewClient(Context context) {
        this.context = context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        new CustomTabsIntent.Builder()
                .setToolbarColor(ContextCompat.getColor(context, R.color.app_color))
                .build()
                .launchUrl(context, Uri.parse(url));
        return true;
    }
}
