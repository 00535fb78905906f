/*
 * Holds the app configuration read from JSON through Gson, with each field bound to the key in its
 * SerializedName annotation. Boolean feature flags start false and the date format starts as
 * "dd/MM/yyyy"; these values stand when the JSON leaves those keys out. Nested objects carry the
 * book club, accessibility and recommendation settings, plus a list of named URL entries whose
 * text varies by language. getHelpUrl and getForgotPasswordUrl search that list by name, and each
 * match picks its text from the device's default locale.
 */
package velvitro.reader.main.model.network.config;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Locale;

public class AppConfig2 {

    @SerializedName("historyEnabled")
    public boolean historyEnabled = false;

    @SerializedName("visualizationHistoryEnabled")
    public boolean visualizationHistoryEnabled = false;

    @SerializedName("statisticsEnabled")
    public boolean statisticsEnabled = false;

    @SerializedName("dateFormatString")
    public String dateFormatString = "dd/MM/yyyy";

    @SerializedName("helpEnabled")
    public boolean helpEnabled = false;

    @SerializedName("bookClubEnabled")
    public boolean bookClubEnabled = false;

    @SerializedName("registrationEnabled")
    public boolean registrationEnabled = false;

    @SerializedName("virtualCardEnabled")
    private boolean virtualCardEnabled = false;

    @SerializedName("urlRegistration")
    String urlRegistration = "";

    @SerializedName("clientId")
    String clientId = "";

    /**
     * Named URL entries. This stays null when the JSON has no "urls" array, which is why both URL
     * getters check it before looping.
     */
    @SerializedName("urls")
    UrlEntry[] urls = null;

    @SerializedName("bookClub")
    public BookClubConfig bookClub = null;

    /**
     * Read from the JSON key "accesibility" as spelled there, so the field name and the key
     * differ.
     */
    @SerializedName("accesibility")
    AccessibilityConfig accessibility = null;

    @SerializedName("recommended")
    RecommendedConfig recommended = null;

    /**
     * Turns on the prompt that invites the patron to share the app after enough downloads or
     * readings.
     */
    @SerializedName("shareAppEnabled")
    public boolean shareAppEnabled = false;

    /**
     * Shows the settings row that recommends the app to others.
     */
    @SerializedName("recommendAppEnabled")
    public boolean recommendAppEnabled = false;


    public class BookClubConfig {

        @SerializedName("titles")
        private List<Object> titles;

        @SerializedName("url")
        private String url;
    }

    public class AccessibilityConfig {

        @SerializedName("openDyslexicEnabled")
        public boolean openDyslexicEnabled;

        @SerializedName("readerTTSEnabled")
        public boolean readerTTSEnabled;
    }

    public class UrlEntry {

        @SerializedName("name")
        public String name;

        public class UrlTranslations {
            @SerializedName("en")
            String english;

            @SerializedName("es")
            String spanish;

            @SerializedName("fr")
            String french;

            @SerializedName("ca")
            String catalan;

            @SerializedName("gl")
            String galician;

            @SerializedName("eu")
            String basque;
        }

        @SerializedName("values")
        public UrlTranslations values;

        /**
         * Picks the translation for the default locale's language code, compared without case, and
         * falls back to English for any other language. For a device set to German ("de") it
         * returns values.english. values must be non-null before this is called.
         */
        public String getLocalizedValue() {
            final String language = Locale.getDefault().getLanguage();

            if (language.equalsIgnoreCase("en")) {
                return values.english;
            } else if (language.equalsIgnoreCase("es")) {
                return values.spanish;
            } else if (language.equalsIgnoreCase("fr")) {
                return values.french;
            } else if (language.equalsIgnoreCase("ca")) {
                return values.catalan;
            } else if (language.equalsIgnoreCase("gl")) {
                return values.galician;
            } else if (language.equalsIgnoreCase("eu")) {
                return values.basque;
            } else {
                return values.english;
            }

        }
    }

    public class RecommendedConfig {

        @SerializedName("host")
        public String host;

        @SerializedName("enabled")
        public boolean enabled;

        @SerializedName("tenantId")
        public String tenantId;
    }

    /**
     * Returns the localized text of the first entry named "help", ignoring case, so a later entry
     * with the same name is never read. Returns an empty string when urls is null or nothing
     * matches.
     */
    public String getHelpUrl() {

        if (this.urls != null) {

            for (AppConfig2.UrlEntry urlEntry : this.urls) {

                if (urlEntry.name.equalsIgnoreCase("help")) {
                    return urlEntry.getLocalizedValue();
                }
            }
        }

        return "";
    }

    /**
     * Same search as getHelpUrl, for the entry named "forgotPassword".
     */
    public String getForgotPasswordUrl() {

        if (this.urls != null) {

            for (AppConfig2.UrlEntry urlEntry : this.urls) {

                if (urlEntry.name.equalsIgnoreCase("forgotPassword")) {
                    return urlEntry.getLocalizedValue();
                }
            }
        }

        return "";
    }

    public String getRegistrationUrl() {
        return urlRegistration;
    }

    /**
     * False when the "recommended" block was absent, so callers need no null check of their own.
     */
    public boolean isRecommendedEnabled() {
        return this.recommended != null && this.recommended.enabled;
    }
}
