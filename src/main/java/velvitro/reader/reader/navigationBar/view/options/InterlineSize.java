/*
 * Three line-spacing levels, each reading its value string from the interline_size array at its
 * number.
 */
package velvitro.reader.reader.navigationBar.view.options;

import es.velvitro.nswales.R;

import velvitro.reader.base.view.App;

public enum InterlineSize {
    M_MIN(0),
    M_NORMAL(1),
    M_MAX(2);

    private final int numVal;

    InterlineSize(final int numVal) {
        this.numVal = numVal;
    }

    public int getNumVal() {
        return numVal;
    }

    public String getInterlineValue() {
        // M_MAX reads entry 2, so the array needs at least three entries in this order.
        return App.getAppContext().getResources().getStringArray(R.array.interline_size)[getNumVal()];
    }
}
