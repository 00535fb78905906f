/*
 * Shows a dictionary entry for the selected text in a reader widget page, built like the
 * encyclopedia widget but without section headings. showResult joins the section texts into one
 * block for showWord, or passes an empty string when the response is null. The link address
 * prefers the language from setDestLanguageText over the app's current one.
 */
package velvitro.reader.reader.selectedText.view.widget.wiki;

import es.velvitro.nswales.R;
import velvitro.reader.base.view.App;
import velvitro.reader.reader.selectedText.model.network.response.WikiResponse;
import velvitro.reader.reader.selectedText.view.widget.FragmentReaderWidget;
import velvitro.reader.utils.analytics.AnalyticsTracker;

public class WiktionaryWidget extends FragmentReaderWidget {

    /**
     * Stays empty until setDestLanguageText is called; an empty value selects App.currentLanguage
     * in getTranslateUrl.
     */
    private String language = "";

    public static WiktionaryWidget newInstance() {

        return new WiktionaryWidget();
    }

    @Override
    public void setUserVisibleHint(boolean z) {
        super.setUserVisibleHint(z);
        if (z && isAdded()) {
            AnalyticsTracker.getInstance().logEvent("wiget_select_text_view_wiktionary");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        showLoading(getString(R.string.STRING_WIDGET_TITLE_DICTIONARY));
        setGoToText(getString(R.string.STRING_WIDGET_LABEL_FULL_DEFINITION));
        setLabelVisible(false);
    }

    public void showResult(WikiResponse result) {
        if (result == null) {
            showTranslationDelayed("");
            return;
        }
        final StringBuilder sb = new StringBuilder();

        // Only section texts are kept, each followed by a newline, so two sections "a" and "b"
        // give the block "a\nb\n".
        for (WikiResponse.Section section : result.getSections()) {
            sb.append(section.getText());
            sb.append('\n');
        }

        timber.log.Timber.tag("loadWikiContent");
        showWord(result.getTitle(), sb.toString());
    }

    @Override
    public String getBaseUrl() {
        return String.format("https://%s.wiktionary.org/api/rest_v1/page/mobile-sections-remaining/", App.currentLanguage);
    }

    @Override
    public String getTranslateUrl() {
        AnalyticsTracker.getInstance().logEvent("wiget_select_text_goto_wiktionary");
        return String.format("https://%s.wiktionary.org/wiki/", language.isEmpty() ? App.currentLanguage : language);
    }

    public void setDestLanguageText(String destLanguageText) {
        language = destLanguageText;
    }
}
