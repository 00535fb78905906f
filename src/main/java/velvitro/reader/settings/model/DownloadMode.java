/*
 * Lists three download modes stored as 0, 1 and 2; getCacheValue returns NEVER's number whenever
 * AppUtils.isEinkDevice() is true.
 */
package velvitro.reader.settings.model;

import velvitro.reader.utils.AppUtils;

/**
 * Download options stored in the preferences
 */
public enum DownloadMode {
    ALWAYS(0), LIMIT_SIZE(1), NEVER(2);

    private final int numVal;

    DownloadMode(int numVal) {
        this.numVal = numVal;
    }

    public int getCacheValue() {
        return (AppUtils.isEinkDevice()) ? NEVER.numVal : numVal;
    }

}
