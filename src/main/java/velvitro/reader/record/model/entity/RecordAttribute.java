/*
 * Holds a key with a display label and separate active and selected flags. It starts inactive and
 * unselected, with an empty label.
 */
package velvitro.reader.record.model.entity;

public class RecordAttribute {

    private String key;
    private String label;
    private boolean active;
    private boolean selected;

    public RecordAttribute(String key) {
        this.key = key;
        this.active = false;
        this.label = "";
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        // Capitalizes only the first character, so "genre" becomes "Genre". The label must be
        // non-null and at least one character long, or substring throws.
        this.label = label.substring(0, 1).toUpperCase() + label.substring(1);
    }

    public String getKey() {
        return key;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
