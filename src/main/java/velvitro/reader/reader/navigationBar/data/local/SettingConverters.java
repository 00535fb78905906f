/*
 * Converts the reader option enums to and from the integers stored in the database, using each
 * constant's index in values(). Each pair undoes the other: if a Theme constant sits at index 2,
 * themeToOrdinal returns 2 and themeFromOrdinal(2) returns that constant. The same pattern repeats
 * for all five enums.
 */
package velvitro.reader.reader.navigationBar.data.local;

import java.util.Arrays;

import velvitro.reader.reader.navigationBar.view.options.FontFamily;
import velvitro.reader.reader.navigationBar.view.options.InterlineSize;
import velvitro.reader.reader.navigationBar.view.options.MarginSize;
import velvitro.reader.reader.navigationBar.view.options.TextSize;
import velvitro.reader.reader.navigationBar.view.options.Theme;

public class SettingConverters {

    public static FontFamily fontFamilyFromOrdinal(int ordinal) {
        // A value below zero, or equal to or above the number of constants, throws
        // ArrayIndexOutOfBoundsException.
        return FontFamily.values()[ordinal];
    }

    public static int fontFamilyToOrdinal(FontFamily value) {
        // For any constant, indexOf matches its ordinal(); null gives -1, which the FromOrdinal
        // methods would reject if read back.
        return Arrays.asList(FontFamily.values()).indexOf(value);
    }


    public static InterlineSize interlineFromOrdinal(int ordinal) {
        return InterlineSize.values()[ordinal];
    }

    public static int interlineToOrdinal(InterlineSize value) {
        return Arrays.asList(InterlineSize.values()).indexOf(value);
    }

    public static MarginSize marginFromOrdinal(int ordinal) {
        return MarginSize.values()[ordinal];
    }

    public static int marginToOrdinal(MarginSize value) {
        return Arrays.asList(MarginSize.values()).indexOf(value);
    }


    public static TextSize textSizeFromOrdinal(int ordinal) {
        return TextSize.values()[ordinal];
    }

    public static int textSizeToOrdinal(TextSize value) {
        return Arrays.asList(TextSize.values()).indexOf(value);
    }


    public static Theme themeFromOrdinal(int ordinal) {
        return Theme.values()[ordinal];
    }

    public static int themeToOrdinal(Theme value) {
        return Arrays.asList(Theme.values()).indexOf(value);
    }

}
