/*
 * One book's display preferences, keyed by record id, with defaults set on every new instance; the
 * DAO stores each enum as its position number.
 */
package velvitro.reader.reader.navigationBar.data.local;

import velvitro.reader.reader.navigationBar.view.options.FontFamily;
import velvitro.reader.reader.navigationBar.view.options.InterlineSize;
import velvitro.reader.reader.navigationBar.view.options.MarginSize;
import velvitro.reader.reader.navigationBar.view.options.TextSize;
import velvitro.reader.reader.navigationBar.view.options.Theme;

public class ReaderSetting {

    public String recordId;

    public FontFamily fontFamily = FontFamily.DEFAULT;
    public InterlineSize interlineSize = InterlineSize.M_NORMAL;
    public MarginSize marginSize = MarginSize.M_MEDIUM;
    public TextSize textSize = TextSize.TS_MEDIUM;
    public Theme theme = Theme.WHITE_THEME;
    /**
     * Holds the brightness slider progress the presenter saves.
     */
    public int brightness = 50;

}
