/*
 * Pairs a title with a list of record briefs, keeping the list reference given at construction,
 * null included.
 */
package velvitro.reader.record.model.entity;

import java.util.List;

import velvitro.reader.record.model.network.dto.RecordBrief;

public class RecordGroup {

    private String title;
    private List<RecordBrief> items = null;

    public RecordGroup(List<RecordBrief> items, String title) {
        this.title = title;
        this.items = items;
    }

    public String getTitle() {
        return title;
    }

    public List<RecordBrief> getItems() {
        return items;
    }
}
