/*
 * Builds a shared list of one locale per country, sorted by country display name, and finds
 * locales by country code. The list is loaded at class load for the default language and reloaded
 * only when that language changes.
 */
package velvitro.reader.utils.countries;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class CountryLocales {
    private static List<Locale> locales;
    private static CountryLocales instance;
    /**
     * Language of the last load; loadLocales compares against it to skip rebuilding.
     */
    private static String language = "";
    /**
     * Sorts by display country in the default locale.
     */
    private static Comparator<Locale> byCountryName = (first, second) -> compareByCountryName(first, second);

    static {
        loadLocales(Locale.getDefault().getLanguage());
    }

    private static int compareByCountryName(Locale first, Locale second) {
        return first.getDisplayCountry().compareTo(second.getDisplayCountry());
    }

    public static CountryLocales getInstance() {
        if (instance == null) {
            instance = new CountryLocales();
        }
        return instance;
    }

    private static List<Locale> loadLocales(String language) {
        // Compared ignoring case, so the same language never triggers a rebuild.
        if (!language.equalsIgnoreCase(CountryLocales.language)) {
            CountryLocales.language = language;
            locales = new ArrayList<>();
            List<String> repeatedCountries = new ArrayList<>();
            for (Locale loc : Locale.getAvailableLocales()) {
                // Display names are compared in the default locale, so the first locale seen for
                // each country name is the one kept.
                if (!loc.getDisplayCountry(Locale.getDefault()).isEmpty() &&
                        !repeatedCountries.contains(loc.getDisplayCountry(Locale.getDefault()))) {
                    try {
                        // getISO3Country throws when no three-letter code exists; such locales are
                        // caught and skipped.
                        if (!loc.getISO3Country().isEmpty()) {
                            repeatedCountries.add(loc.getDisplayCountry(Locale.getDefault()));
                            locales.add(loc);
                        }
                    } catch (Exception ex) {
                        // Nothing
                    }
                }
            }
            Collections.sort(locales, byCountryName);
            // A blank locale is placed at index 0 after sorting, ahead of every country.
            locales.add(0, new Locale(""));
        }
        return locales;
    }

    /**
     * Searches the current list without reloading it, matching the three- or two-letter code
     * ignoring case, and returns null when nothing matches.
     */
    public Locale findLocale(String countryISOCode) {
        for (Locale loc : locales) {
            try {
                if (loc.getISO3Country().toUpperCase().equalsIgnoreCase(countryISOCode) ||
                        loc.getCountry().toUpperCase().equalsIgnoreCase(countryISOCode)) {
                    return loc;
                }
            } catch (Exception ex) {
                // Nothing
            }
        }
        return null;
    }

    public static List<Locale> getLocales() {
        return loadLocales(Locale.getDefault().getLanguage());
    }

}
