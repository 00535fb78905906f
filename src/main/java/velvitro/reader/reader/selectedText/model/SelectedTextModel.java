/*
 * Starts the selected-text network lookups (wiki, wiktionary and translation) and reports each
 * outcome through the caller's callback. Each fetch obtains a fresh service from SelectedTextApi
 * and subscribes to the returned Single. A success is forwarded to onSuccess, and an error becomes
 * an onError call carrying the exception's localized message.
 */
package velvitro.reader.reader.selectedText.model;

import timber.log.Timber;
import velvitro.reader.reader.selectedText.model.network.SelectedTextApi;
import velvitro.reader.reader.selectedText.model.network.response.TranslationResponse;
import velvitro.reader.reader.selectedText.model.network.response.WikiResponse;

public class SelectedTextModel implements ModelCallbacks {


    private final SelectedTextApi api;

    public SelectedTextModel() {
        api = new SelectedTextApi();
    }

    public void fetchWiki(String language, String text, WikiCallback callback) {
        api.getWikiService().getWikiContent(language, text)
                .doOnSuccess(callback::onSuccess)
                .onErrorReturn(e -> {
                    return onWikiError(callback, e);
                })
                .subscribe();

    }

    private static WikiResponse onWikiError(WikiCallback callback, Throwable e) {
        Timber.e(e);
        // getLocalizedMessage returns null for an exception built without a message, so the
        // callback can receive a null string.
        callback.onError(e.getLocalizedMessage());
        return null;
    }

    public void fetchWiktionary(String language, String word, WikiCallback callback) {
        api.getWikiService().getWiktionaryContent(language, word)
                .doOnSuccess(callback::onSuccess)
                .onErrorReturn(e -> {
                    return onWiktionaryError(callback, e);
                })
                .subscribe();
    }

    private static WikiResponse onWiktionaryError(WikiCallback callback, Throwable e) {
        Timber.e(e);
        callback.onError(e.getLocalizedMessage());
        return null;
    }

    public void fetchTranslation(String language, String word, TranslationCallback callback) {
        api.getTranslateService().getTranslation(word, language)
                .doOnSuccess(callback::onSuccess)
                .onErrorReturn(e -> {
                    return onTranslationError(callback, e);
                })
                .subscribe();
    }

    private static TranslationResponse onTranslationError(TranslationCallback callback, Throwable e) {
        Timber.e(e);
        callback.onError(e.getLocalizedMessage());
        return null;
    }
}
