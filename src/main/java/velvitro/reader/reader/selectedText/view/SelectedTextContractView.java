package velvitro.reader.reader.selectedText.view;

import velvitro.reader.reader.navigationBar.view.options.HighlightColor;

/**
 * Operations the selected-text panel offers for showing a word's lookup results.
 */
public interface SelectedTextContractView {

    void showDefinition(HighlightColor color);

    void showWord(String word);

    void hideLoading();

    void showNoResults();

    void showNoInternet();

    void hideWidget();
}
