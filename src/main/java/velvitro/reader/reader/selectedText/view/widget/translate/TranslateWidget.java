/*
 * Shows a translation of the selected text in a reader widget page, and supplies the addresses for
 * opening the translation service in the app's current language. onStart sets a loading state with
 * the page title and link label. showTranslation later passes an HTML snippet built from the
 * response, or an empty string when the response is null.
 */
package velvitro.reader.reader.selectedText.view.widget.translate;

import android.text.TextUtils;
import android.view.View;

import es.velvitro.nswales.R;
import velvitro.reader.base.view.App;
import velvitro.reader.reader.selectedText.model.network.response.TranslationResponse;
import velvitro.reader.reader.selectedText.view.widget.FragmentReaderWidget;
import velvitro.reader.utils.analytics.AnalyticsTracker;

public class TranslateWidget extends FragmentReaderWidget {

    public static TranslateWidget newInstance() {

        return new TranslateWidget();
    }

    @Override
    public void setUserVisibleHint(boolean z) {
        super.setUserVisibleHint(z);
        // Logs only when the page becomes visible while it is attached, not when it is hidden.
        if (z && isAdded()) {
            AnalyticsTracker.getInstance().logEvent("widget_select_text_view_translate");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        showLoading(getString(R.string.STRING_WIDGET_TITLE_TRASLATE));
        setGoToText(getString(R.string.STRING_WIDGET_LABEL_GOTO_TRASLATE));
        // Unlike the two wiki widgets, this page keeps its label visible.
        setLabelVisible(true);
    }

    public void showTranslation(TranslationResponse detection) {
        if (detection == null) {
            showTranslationDelayed("");
            return;
        }
        AnalyticsTracker.getInstance().logEventWithValue("widget_select_text_translate_word", 1);
        onTranslationLoaded(detection);
        setOriginLanguage(detection.getDetectedLanguage());
        setDestLanguage(detection.getTargetLanguage());
        // With word "casa", translation "house" and target "en", the result is a casa heading
        // followed by a one-item list reading "house (en)".
        String html = "<h3>" + htmlText(detection.getWord()) + "</h3>\n<ul>";
        html += "<li>" + htmlText(detection.getTranslatedText()) + " (" + htmlText(detection.getTargetLanguage()) + ")</li>";
        html += "</ul>";

        showTranslationDelayed(html);
    }

    /**
     * Null becomes the literal text "null". Other text is HTML-escaped, so "a<b" shows as typed
     * instead of opening a tag.
     */
    private static String htmlText(String text) {
        return text == null ? "null" : TextUtils.htmlEncode(text);
    }

    @Override
    public void goTo(View button) {
        super.goTo(button);
    }

    @Override
    public String getBaseUrl() {
        return String.format("https://translate.google.com/#auto/%s", App.currentLanguage);
    }

    @Override
    public String getTranslateUrl() {
        AnalyticsTracker.getInstance().logEvent("widget_select_text_goto_translate");
        return String.format("https://translate.google.com/#auto/%s/", App.currentLanguage);
    }

}
