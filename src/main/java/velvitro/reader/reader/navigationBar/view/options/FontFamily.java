/*
 * Six font choices, each mapped by its number to an entry of the font_family_value string array,
 * read through the app context.
 */
package velvitro.reader.reader.navigationBar.view.options;

import es.velvitro.nswales.R;

import velvitro.reader.base.view.App;

public enum FontFamily {
    ARIAL(0),
    COURIER(1),
    DEFAULT(2),
    OPENDYSLEXIC(3),
    VERDANA(4),
    TIMES_NEW_ROMAN(5);

    private final int numVal;

    FontFamily(final int numVal) {
        this.numVal = numVal;
    }

    public int getNumVal() {
        return numVal;
    }

    public String getFamilyName() {
        // Indexes the array by numVal, e.g. OPENDYSLEXIC reads entry 3; the array needs at least
        // six entries in this order.
        return App.getAppContext().getResources().getStringArray(R.array.font_family_value)[getNumVal()];
    }
}
