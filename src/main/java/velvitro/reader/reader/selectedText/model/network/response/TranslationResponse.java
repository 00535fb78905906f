package velvitro.reader.reader.selectedText.model.network.response;

import com.google.gson.a.c_2;

/**
 * Gson-mapped body of the translate endpoint. Any field missing from the JSON stays null.
 */
public class TranslationResponse {

    @c_2(a = "word")
    String word;
    @c_2(a = "detectedLanguage")
    String detectedLanguage;
    @c_2(a = "targetLanguage")
    String targetLanguage;

    @c_2(a = "translatedText")
    String translatedText;
    @c_2(a = "languages")
    Language[] languages;

    public String getWord() {
        return word;
    }

    /**
     * This value and getWord() become the language and word for the follow-up Wikipedia and
     * Wiktionary lookups.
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
        @c_2(a = "language")
        String language;
        @c_2(a = "name")
        String name;

        public String getLanguage() {
            return language;
        }

        public String getName() {
            return name;
        }
    }
}
