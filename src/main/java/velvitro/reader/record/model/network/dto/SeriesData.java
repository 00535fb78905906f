/*
 * A mutable holder for one series entry: its title, series name, selection flag and key. The
 * fields are package-private, so code in the same package can also set them directly, skipping the
 * setters.
 */
package velvitro.reader.record.model.network.dto;

public class SeriesData {

    String title;
    String seriesName;
    boolean selected = false;
    String seriesKey = "";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String value) {
        this.seriesName = value;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setSelected(boolean value) {
        this.selected = value;
    }

    public String getSeriesKey() {
        // A null or empty key falls back to the fixed "series2:", so this getter never returns
        // null or empty. For example, after setSeriesKey("") it returns "series2:".
        if (this.seriesKey == null || this.seriesKey.isEmpty()) {
            return "series2:";
        }
        return this.seriesKey;
    }

    public void setSeriesKey(String value) {
        this.seriesKey = value;
    }
}
