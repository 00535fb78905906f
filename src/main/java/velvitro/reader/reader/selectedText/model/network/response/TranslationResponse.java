/*
 * Gson target for the translation endpoint. It holds the original word, the detected source
 * language, the target language, the translated text and a list of languages, each with a code and
 * a name. Fields are filled by Gson through their serialized names and are only read back through
 * getters.
 */
package velvitro.reader.reader.selectedText.model.network.response;

import com.google.gson.annotations.SerializedName;

public class TranslationResponse {

    @SerializedName("word")
    String word;
    @SerializedName("detectedLanguage")
    String detectedLanguage;
    @SerializedName("targetLanguage")
    String targetLanguage;

    @SerializedName("translatedText")
    String translatedText;
    @SerializedName("languages")
    Language[] languages;

    public String getWord() {
        return word;
    }

    /**
     * SelectedTextPresenter passes this value as the language for the follow-up wiki and
     * wiktionary searches.
     */
    public String getDetectedLanguage() {
        return detectedLanguage;
    }

    public String getTargetLanguage() {
        return targetLanguage;
    }

    public String getTranslatedText() {
        return translatedText;
    }

    public Language[] getLanguages() {
        return languages;
    }

    public class Language {
        @SerializedName("language")
        String language;
        @SerializedName("name")
        String name;

        public String getLanguage() {
            return language;
        }

        public String getName() {
            return name;
        }
    }
}
