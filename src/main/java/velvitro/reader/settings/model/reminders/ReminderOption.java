/*
 * Holds a label string and a value string in package-visible fields with public getters and
 * setters.
 */
package velvitro.reader.settings.model.reminders;

public class ReminderOption {

    String label;
    String value;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
