package velvitro.reader.utils.adapter.spinner;

import android.content.Context;

import velvitro.reader.utils.adapter.format.Gender;

/**
 * Gender choices led by a blank entry. Position p holds the code of Gender p - 1, so the stored
 * code "2" is shown at position 3.
 */
public class GenderAdapter extends CodeSpinnerAdapter {

    public GenderAdapter(Context context) {
        super(context);
        addEntry("", "");
        // The codes follow the declaration order of Gender, which matches its numeric values.
        for (Gender gender : Gender.values()) {
            addEntry(String.valueOf(gender.ordinal()), context.getString(gender.getLabelRes()));
        }
    }
}
