package velvitro.reader.record.model.entity;

/**
 * One label and value row of a physical copy's details.
 */
public class PhysicalInfo {

    private String label;
    private String value;

    public PhysicalInfo(String label, String value) {
        this.label = label;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }
}
