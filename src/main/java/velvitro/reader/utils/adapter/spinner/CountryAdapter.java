package velvitro.reader.utils.adapter.spinner;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import velvitro.reader.utils.countries.CountryLocales;

/**
 * Countries by display name, in the order of CountryLocales, so the blank entry comes first. The
 * items are the names; the fields store the three-letter country code, which getCodeAt and
 * getPositionForCode map to and from a position.
 */
public class CountryAdapter extends CodeSpinnerAdapter {

    private final List<Locale> locales = new ArrayList<>(CountryLocales.getLocales());

    public CountryAdapter(Context context) {
        super(context);
        for (Locale locale : locales) {
            addEntry(locale.getDisplayCountry(), locale.getDisplayCountry());
        }
    }

    /**
     * The blank entry gives "".
     */
    public String getCodeAt(int position) {
        return locales.get(position).getISO3Country();
    }

    /**
     * Accepts a three- or two-letter code, ignoring case. An unknown code gives position 0, the
     * blank entry.
     */
    public int getPositionForCode(String code) {
        int position = locales.indexOf(CountryLocales.getInstance().findLocale(code));
        return position < 0 ? 0 : position;
    }
}
