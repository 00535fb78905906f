/*
 * Mirrors WebView load progress on a ProgressBar. When a page whose url contains
 * "#fichaResultados" reaches 100, it runs a script that logs the links of .button02 elements to
 * the console, and onConsoleMessage takes the ninf query value from those logged messages.
 */
package velvitro.reader.otk.view.webview;

import android.net.Uri;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

public class ProgressWebChromeClient extends WebChromeClient {
    final ProgressBar progressBar;

    final String scriptTemplate = "javascript:(function(){ %s  })()";
    final String clickScript = "$.each($('.button02'),function(index,element){\u2002console.log(element.href);  return element.href; })";
    /**
     * Holds the last ninf value seen; each later matching message overwrites it. Example:
     * "...?a=1&ninf=42" gives "42".
     */
    String ninfValue = "";

    public ProgressWebChromeClient(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        progressBar.setProgress(newProgress);
        // The bar stays visible until progress reaches 100, then it is hidden.
        progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
        if (newProgress == 100 && view.getUrl() != null && view.getUrl().contains("#fichaResultados")) {
            String str = String.format(scriptTemplate, clickScript);
            view.evaluateJavascript(str, null);
        }
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        String msg = consoleMessage.message();
        if (msg.contains("ninf")) {
            Uri url = Uri.parse(msg);
            for (String val : url.getQuery().split("&")) {
                if (val.startsWith("ninf=")) {
                    ninfValue = val.replace("ninf=", "");
                }
            }
        }
        return super.onConsoleMessage(consoleMessage);
    }
}
