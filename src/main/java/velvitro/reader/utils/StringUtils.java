package velvitro.reader.utils;

import java.util.Objects;

/**
 * String comparisons used by the configuration models to tell whether a stored value changed.
 */
public class StringUtils {

    /**
     * Null-safe: two nulls are equal, and null never equals a string. The comparison is exact,
     * so case counts.
     */
    public static boolean areEqual(String first, String second) {
        return Objects.equals(first, second);
    }
}
