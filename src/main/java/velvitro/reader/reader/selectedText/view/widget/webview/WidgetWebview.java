/*
 * Web view for widget content: from either constructor, it starts on an empty page wrapped in the
 * app's style and installs the widget's page client and a default chrome client.
 */
package velvitro.reader.reader.selectedText.view.widget.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;

import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.widgets.LollipopFixedWebView;

public class WidgetWebview extends LollipopFixedWebView {

    public WidgetWebview(Context context) {
        super(context);
        init();
    }

    public WidgetWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // start with an empty styled page
        loadDataWithBaseURL(null, AppUtils.wrapHtmlWithStyle(""), "text/html;", "UTF-8", "");
        setWebViewClient(new WidgetWebViewClient(getContext()));
        setWebChromeClient(new WebChromeClient() {
        });
    }

}
