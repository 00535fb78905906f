/*
 * Coordinates the lookups for a text selection and pushes results or errors to the view listener.
 * translateSelection translates into App.currentLanguage, shows the translation, then searches
 * Wikipedia and Wiktionary in the detected language using the word the service returned. While
 * autoFallback is true, wiki failures or null results route back to translateSelection. The
 * fallback path clears that flag first, so later wiki searches report to the view instead of
 * retrying.
 */
package velvitro.reader.reader.selectedText.presenter;

import velvitro.reader.base.view.App;
import velvitro.reader.reader.containerReader.view.ContainerReaderView;
import velvitro.reader.reader.selectedText.model.ModelCallbacks;
import velvitro.reader.reader.selectedText.model.SelectedTextModel;
import velvitro.reader.reader.selectedText.model.network.response.TranslationResponse;
import velvitro.reader.reader.selectedText.model.network.response.WikiResponse;

public class SelectedTextPresenter {

    private final ContainerReaderView.SelectedTextListener view;
    private final SelectedTextModel model;
    /**
     * Starts true, so a wiki search made before any translation falls back to translating the
     * word. Once translateWithFallback runs the flag stays false, since nothing sets it back.
     */
    private boolean autoFallback = true;

    public SelectedTextPresenter(ContainerReaderView.SelectedTextListener view) {
        this.view = view;
        model = new SelectedTextModel();
    }

    public void translateSelection(String text) {
        translateWithFallback(App.currentLanguage, text);
    }

    public void searchWikipedia(String detectedLanguage, String word) {
        model.fetchWiki(detectedLanguage, word, new ModelCallbacks.WikiCallback() {
            @Override
            public void onError(String error) {
                // For example, if searchWikipedia("en", "cat") fails while the flag is true, "cat"
                // is translated. On success both wiki searches repeat with the detected language,
                // now reporting errors instead of falling back.
                if (autoFallback) translateSelection(word);
                else view.onWikipediaError();
            }

            @Override
            public void onSuccess(WikiResponse response) {
                // With autoFallback off, a null response reaches the view unchanged; only a
                // non-null response gets the searched word as its title.
                if (response == null && autoFallback) translateSelection(word);
                else {
                    if (response != null) response.setTitle(word);
                    view.showWikipediaResult(response);
                }
            }
        });
    }

    public void searchWiktionary(String detectedLanguage, String word) {
        model.fetchWiktionary(detectedLanguage, word, new ModelCallbacks.WikiCallback() {
            @Override
            public void onError(String error) {
                if (autoFallback) translateSelection(word);
                else view.onWiktionaryError();
            }

            @Override
            public void onSuccess(WikiResponse response) {
                if (response == null && autoFallback) translateSelection(word);
                else {
                    if (response != null) response.setTitle(word);
                    view.showWiktionaryResult(response);
                }
            }
        });
    }

    /**
     * Unlike translateWithFallback, this leaves autoFallback untouched and starts no wiki
     * searches.
     */
    public void translate(String targetLanguage, String word) {
        model.fetchTranslation(targetLanguage, word, new ModelCallbacks.TranslationCallback() {
            @Override
            public void onError(String error) {
                view.onTranslationError();
            }

            @Override
            public void onSuccess(TranslationResponse response) {
                view.showTranslation(response);
            }
        });
    }


    private void translateWithFallback(String targetLanguage, String word) {
        // Cleared before the request so the wiki searches started from onSuccess cannot fall back
        // into another translation, which would otherwise repeat indefinitely.
        autoFallback = false;
        model.fetchTranslation(targetLanguage, word, new ModelCallbacks.TranslationCallback() {
            @Override
            public void onError(String error) {
                // A failed translation leaves no detected language for the wiki searches, so all
                // three result areas are told of an error.
                view.onTranslationError();
                view.onWikipediaError();
                view.onWiktionaryError();
            }

            @Override
            public void onSuccess(TranslationResponse response) {
                view.showTranslation(response);
                // Both searches use the word and detected language from the response rather than
                // the original selection, and each reports to the view on its own.
                searchWikipedia(response.getDetectedLanguage(), response.getWord());
                searchWiktionary(response.getDetectedLanguage(), response.getWord());
            }
        });

    }
}
