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

/**
 * Three fixed pages; getItem always returns the same instances created in the constructor.
 */
public class SelectedTextPagerAdapter extends FragmentPagerAdapter {

    private final WiktionaryWidget overviewFragment;
    private final WikipediaWidget entryFragment;
    private final TranslateWidget wordListFragment;

    /**
     * Fragments are created here, so calls can reach them before the pager has attached them; only
     * the two wiki pages get the language.
     */
    SelectedTextPagerAdapter(FragmentManager fm, String language) {
        super(fm);
        overviewFragment = WiktionaryWidget.newInstance();
        overviewFragment.setDestLanguageText(language);
        entryFragment = WikipediaWidget.newInstance();
        entryFragment.setDestLanguageText(language);
        wordListFragment = TranslateWidget.newInstance();
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return overviewFragment;
            case 1:
                return entryFragment;
            case 2:
                return wordListFragment;
        }
        // getCount keeps positions within 0 to 2, so this is not reached by the pager.
        return null;
    }

    @Override
    public int getCount() {
        return 3;
    }

    void showWiktionaryResult(WikiResponse entry) {
        overviewFragment.showResult(entry);
    }

    void showWikipediaResult(WikiResponse entry) {
        entryFragment.showResult(entry);
    }

    void showTranslation(TranslationResponse t) {
        wordListFragment.showTranslation(t);
    }

    void setListener(SelectedTextPresenter listener) {
        wordListFragment.setListener(listener);
    }

    /**
     * Sent to all three pages, whichever page is current.
     */
    void showLoading() {
        wordListFragment.showLoading();
        entryFragment.showLoading();
        overviewFragment.showLoading();
    }

    void showNoInternet() {
        wordListFragment.showNoInternet();
        entryFragment.showNoInternet();
        overviewFragment.showNoInternet();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as changed on each data-set change and
        // rebuild its views.
        return POSITION_NONE;
    }
}
