/*
 * Three margin levels, each reading its value string from the margin_size array at its number.
 */
package velvitro.reader.reader.navigationBar.view.options;

import es.velvitro.nswales.R;

import velvitro.reader.base.view.App;

public enum MarginSize {
    M_SMALL(0),
    M_MEDIUM(1),
    M_LARGE(2);

    private final int numVal;

    MarginSize(final int numVal) {
        this.numVal = numVal;
    }

    public int getNumVal() {
        return numVal;
    }

    public String getMarginValue() {
        // M_LARGE reads entry 2, so the array needs at least three entries in this order.
        return App.getAppContext().getResources().getStringArray(R.array.margin_size)[getNumVal()];
    }
}
