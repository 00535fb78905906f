/*
 * Three highlight colors and their CSS class names, converted in both directions.
 */
package velvitro.reader.reader.navigationBar.view.options;

public enum HighlightColor {
    HIGHLIGHT_YELLOW(0),
    HIGHLIGHT_BLUE(1),
    HIGHLIGHT_GREEN(2);

    private final int numVal;

    HighlightColor(final int numVal) {
        this.numVal = numVal;
    }

    /**
     * Each constant maps to its class; the trailing empty string is reached only after the switch,
     * which names every constant.
     */
    public String getCssClass() {
        switch (this) {
            case HIGHLIGHT_BLUE:
                return "highlight-blue";
            case HIGHLIGHT_GREEN:
                return "highlight-green";
            case HIGHLIGHT_YELLOW:
                return "highlight-yellow";
        }

        return "";
    }

    /**
     * Matching ignores case, e.g. "Highlight-Green" gives HIGHLIGHT_GREEN; null or any unknown
     * class falls back to HIGHLIGHT_YELLOW.
     */
    public static HighlightColor fromCssClass(String cssClass) {
        if (cssClass != null) {
            if (cssClass.equalsIgnoreCase("highlight-yellow")) {
                return HIGHLIGHT_YELLOW;
            } else if (cssClass.equalsIgnoreCase("highlight-blue")) {
                return HIGHLIGHT_BLUE;
            } else if (cssClass.equalsIgnoreCase("highlight-green")) {
                return HIGHLIGHT_GREEN;
            } else {
                return HIGHLIGHT_YELLOW;
            }
        }
        return HIGHLIGHT_YELLOW;
    }
}
