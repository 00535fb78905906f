package velvitro.reader.reader.navigationBar.view.popups;

import velvitro.reader.reader.navigationBar.view.options.Theme;

/**
 * The theme pop-up's choices of reading theme and screen brightness.
 */
public interface FontListener {
    void setTheme(final Theme theme);

    void setBrightness(final int brightness);
}
