/*
 * Supplies a ViewPager with three fixed pages: Wiktionary at 0, Wikipedia at 1 and translation at
 * 2. Each fragment is created once in the constructor, and getItem returns those same instances.
 * Result methods route a response to the matching page. showLoading and showNoInternet apply to
 * all three pages.
 */
package velvitro.reader.reader.selectedText.view.widget;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import velvitro.reader.reader.selectedText.model.network.response.TranslationResponse;
import velvitro.reader.reader.selectedText.model.network.response.WikiResponse;
import velvitro.reader.reader.selectedText.presenter.SelectedTextPresenter;
import velvitro.reader.reader.selectedText.view.widget.translate.TranslateWidget;
import velvitro.reader.reader.selectedText.view.widget.wiki.WikipediaWidget;
import velvitro.reader.reader.selectedText.view.widget.wiki.WiktionaryWidget;

public class SelectedTextPagerAdapter extends FragmentPagerAdapter {

    private final WiktionaryWidget wiktionaryWidget;
    private final WikipediaWidget wikipediaWidget;
    private final TranslateWidget translateWidget;

    /**
     * Fragments are created here, so calls can reach them before the pager has attached them; only
     * the two wiki pages get the language.
     */
    SelectedTextPagerAdapter(FragmentManager fm, String language) {
        super(fm);
        wiktionaryWidget = WiktionaryWidget.newInstance();
        wiktionaryWidget.setDestLanguageText(language);
        wikipediaWidget = WikipediaWidget.newInstance();
        wikipediaWidget.setDestLanguageText(language);
        translateWidget = TranslateWidget.newInstance();
    }

    @Override
    public Fragment getItem(int position) {
        // WidgetSelectedTextView treats position 2 as the translation page. Other positions return
        // null, but getCount of 3 keeps the pager from asking for them.
        switch (position) {
            case 0:
                return wiktionaryWidget;
            case 1:
                return wikipediaWidget;
            case 2:
                return translateWidget;
        }
        return null;
    }

    @Override
    public int getCount() {
        return 3;
    }

    void showWiktionaryResult(WikiResponse entry) {
        wiktionaryWidget.showResult(entry);
    }

    void showWikipediaResult(WikiResponse entry) {
        wikipediaWidget.showResult(entry);
    }

    void showTranslation(TranslationResponse t) {
        translateWidget.showTranslation(t);
    }

    /**
     * Only the translation page gets the presenter, because only it issues new translate requests.
     */
    void setListener(SelectedTextPresenter listener) {
        translateWidget.setListener(listener);
    }

    void showLoading() {
        translateWidget.showLoading();
        wikipediaWidget.showLoading();
        wiktionaryWidget.showLoading();
    }

    void showNoInternet() {
        translateWidget.showNoInternet();
        wikipediaWidget.showNoInternet();
        wiktionaryWidget.showNoInternet();
    }

    /**
     * POSITION_NONE makes notifyDataSetChanged treat every page as changed, so the pager rebuilds
     * its pages instead of reusing them.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
