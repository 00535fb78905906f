package velvitro.reader.reader.navigationBar.view.popups;

import velvitro.reader.reader.navigationBar.view.options.Theme;

/**
 * setLineSpacing takes a Theme value; setFontSize takes a plain int.
 */
public interface FontListener {
    void setLineSpacing(final Theme font);

    void setFontSize(final int font);
}
