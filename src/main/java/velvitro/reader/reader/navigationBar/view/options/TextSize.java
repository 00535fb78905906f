/*
 * Eleven text-size steps whose numbers index resource arrays that hold an integer size and a
 * percent string.
 */
package velvitro.reader.reader.navigationBar.view.options;

import es.velvitro.nswales.R;

import velvitro.reader.base.view.App;
import velvitro.reader.utils.AppUtils;

public enum TextSize {

    TS_MINIMUM(0),
    TS_TINIEST(1),
    TS_TINY(2),
    TS_SMALL(3),
    TS_MEDIUM(4),
    TS_LARGE(5),
    TS_EXTRA_LARGE(6),
    TS_ULTRA_LARGE(7),
    TS_MEGA_LAGE(8),
    TS_MEGA_EXTRA_LARGE(9),
    TS_MEGA_ULTRA_LARGE(10);

    private final int numVal;

    TextSize(final int numVal) {
        this.numVal = numVal;
    }

    public int getNumVal() {
        return numVal;
    }

    public int getSizeValue() {
        // Tablets read text_size_tablet and other devices read text_size, both at numVal, e.g.
        // TS_MEDIUM reads entry 4; each array needs eleven entries.
        return AppUtils.isTablet() ?
                App.getAppContext().getResources().getIntArray(R.array.text_size_tablet)[getNumVal()]
                : App.getAppContext().getResources().getIntArray(R.array.text_size)[getNumVal()];
    }

    public String getPercentValue() {
        // The percent string comes from one array for all devices, also indexed by numVal.
        return App.getAppContext().getResources().getStringArray(R.array.text_size_percent_values)[getNumVal()];
    }
}
