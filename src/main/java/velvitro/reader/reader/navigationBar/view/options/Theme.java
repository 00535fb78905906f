/*
 * Three reading themes, each giving background and text color strings from two resource arrays at
 * its number.
 */
package velvitro.reader.reader.navigationBar.view.options;

import es.velvitro.nswales.R;

import velvitro.reader.base.view.App;

public enum Theme {
    WHITE_THEME(0),
    BLACK_THEME(1),
    SEPIA_THEME(2);

    private final int mNumVal;

    Theme(final int numVal) {
        this.mNumVal = numVal;
    }

    public int getNumVal() {
        return mNumVal;
    }

    public String getBackgroundColor() {
        // SEPIA_THEME reads entry 2 of both color arrays, so each array needs three entries in the
        // same order.
        return App.getAppContext().getResources().getStringArray(R.array.theme_background_color)[getNumVal()];
    }

    public String getTextColor() {
        return App.getAppContext().getResources().getStringArray(R.array.theme_text_color)[getNumVal()];
    }
}
