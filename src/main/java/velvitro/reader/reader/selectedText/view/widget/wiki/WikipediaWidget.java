/*
 * Shows an encyclopedia article for the selected text in a reader widget page. showResult turns
 * the response sections into one text block and passes it with the title to showWord, or passes an
 * empty string when the response is null. The link address uses the language set through
 * setDestLanguageText when one is set, and the app's current language otherwise.
 */
package velvitro.reader.reader.selectedText.view.widget.wiki;

import es.velvitro.nswales.R;
import velvitro.reader.base.view.App;
import velvitro.reader.reader.selectedText.model.network.response.WikiResponse;
import velvitro.reader.reader.selectedText.view.widget.FragmentReaderWidget;
import velvitro.reader.utils.analytics.AnalyticsTracker;

public class WikipediaWidget extends FragmentReaderWidget {

    /**
     * Empty means no language was set, so getTranslateUrl falls back to App.currentLanguage.
     */
    private String language = "";

    public static WikipediaWidget newInstance() {

        return new WikipediaWidget();
    }

    @Override
    public void setUserVisibleHint(boolean z) {
        super.setUserVisibleHint(z);
        if (z && isAdded()) {
            AnalyticsTracker.getInstance().logEvent("widget_select_text_view_wikipedia");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        showLoading(getString(R.string.STRING_WIDGET_TITLE_WIKIPEDIA));
        setGoToText(getString(R.string.STRING_WIDGET_LABEL_GOTO_WIKIPEDIA));
        setLabelVisible(false);
    }

    public void showResult(WikiResponse result) {
        if (result == null) {
            showTranslationDelayed("");
            return;
        }
        final StringBuilder sb = new StringBuilder();

        // Each section adds its heading in bold, a newline, its text and another newline, in
        // response order.
        for (WikiResponse.Section section : result.getSections()) {
            sb.append("<strong>");
            sb.append(section.getLine());
            sb.append("</strong>");
            sb.append('\n');
            sb.append(section.getText());
            sb.append('\n');
        }

        timber.log.Timber.tag("loadWikiContent");
        showWord(result.getTitle(), sb.toString());
    }

    @Override
    public String getBaseUrl() {
        // Uses only the app's current language; the language field affects just getTranslateUrl.
        return String.format("https://%s.wikipedia.org/api/rest_v1/page/mobile-sections-remaining/", App.currentLanguage);
    }

    @Override
    public String getTranslateUrl() {
        AnalyticsTracker.getInstance().logEvent("widget_select_text_goto_wikipedia");
        return String.format("https://%s.wikipedia.org/wiki/", (language.isEmpty()) ? App.currentLanguage : language);
    }

    public void setDestLanguageText(String destLanguageText) {
        this.language = destLanguageText;
    }

}
