/*
 * Holds a title and a list of key–value string pairs. Both are filled through setters after an
 * empty construction and stay null until set.
 */
package velvitro.reader.record.model.entity;

import java.util.List;

public class RecordDetails {

    public RecordDetails() {

    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setEntries(List<Property2> entries) {
        this.entries = entries;
    }

    private String title;
    private List<Property2> entries;


    public String getTitle() {
        return title;
    }

    public List<Property2> getEntries() {
        return entries;
    }



    /**
     * Key and value are fixed at construction and have no setters, though the fields are
     * package-visible.
     */
    public static class Property2 {

        String key, value;

        public Property2(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
