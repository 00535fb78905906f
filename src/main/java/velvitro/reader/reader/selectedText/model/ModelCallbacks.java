/*
 * Declares the two result callbacks the model uses: one for Wikipedia and Wiktionary lookups and
 * one for translations. Each receives either a parsed response or an error message string.
 */
package velvitro.reader.reader.selectedText.model;

import velvitro.reader.reader.selectedText.model.network.response.TranslationResponse;
import velvitro.reader.reader.selectedText.model.network.response.WikiResponse;

public interface ModelCallbacks {
    interface WikiCallback {
        void onError(String string);

        void onSuccess(WikiResponse response);
    }

    interface TranslationCallback {
        void onError(String string);

        void onSuccess(TranslationResponse response);
    }

}
