/*
 * Captures the reader's display settings from a ReaderSetting as fixed values. Line height, font
 * family, text color and background color are rendered into a JSON-shaped string, while font size,
 * margin and theme are exposed through getters. Two styles are equal when their rendered strings
 * match ignoring case, so differences in font size, margin or theme alone do not make them
 * unequal.
 */
package velvitro.reader.reader.readium.view.webview.style;

import velvitro.reader.reader.navigationBar.data.local.ReaderSetting;
import velvitro.reader.reader.navigationBar.view.options.InterlineSize;
import velvitro.reader.reader.navigationBar.view.options.MarginSize;
import velvitro.reader.reader.navigationBar.view.options.Theme;

public class PageStyle {

    /**
     * toCss fills the four %s slots in the order line height, font family, text color, background
     * color, producing a JSON object string rather than CSS rules.
     */
    final String cssTemplate = "{\"line-height\" : \"%s\", \"font-family\" : \"%s\",  \"color\" : \"%s\",  \"backgroundColor\" : \"%s\"}";
    private final int fontSize;
    private final String fontFamily;
    private final String backgroundColor;
    private final String color;
    private final Theme theme;
    private String margin;
    private String lineHeight;

    public PageStyle(ReaderSetting readerSetting) {
        // These defaults are replaced by the readerSetting values assigned a few lines below.
        lineHeight = InterlineSize.M_NORMAL.getInterlineValue();
        margin = MarginSize.M_MEDIUM.getMarginValue();
        fontSize = readerSetting.textSize.getSizeValue();
        lineHeight = readerSetting.interlineSize.getInterlineValue();
        margin = readerSetting.marginSize.getMarginValue();
        fontFamily = readerSetting.fontFamily.getFamilyName();
        backgroundColor = readerSetting.theme.getBackgroundColor();
        color = readerSetting.theme.getTextColor();
        theme = readerSetting.theme;
    }

    public String toCss() {
        return String.format(cssTemplate, lineHeight, fontFamily, color, backgroundColor);
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getMargin() {
        return margin;
    }

    public int getFontSize() {
        return fontSize;
    }

    public Theme getTheme() {
        return theme;
    }

    @Override
    public boolean equals(Object object) {
        if (object instanceof PageStyle) {
            return toCss().equalsIgnoreCase(((PageStyle) object).toCss());
        } else {
            return super.equals(object);
        }
    }
}
