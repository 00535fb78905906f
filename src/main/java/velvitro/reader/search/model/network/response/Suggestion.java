/*
 * Gson model for one suggest entry: a label, the filter it belongs to and a record id, each
 * defaulting to "" when its key is absent.
 */
package velvitro.reader.search.model.network.response;

import com.google.gson.annotations.SerializedName;

public class Suggestion {

    @SerializedName("label")
    String label = "";
    @SerializedName("filter")
    String filter = "";
    @SerializedName("recordId")
    String recordId = "";

    public String getLabel() {
        return label;
    }

    public String getFilter() {
        return filter;
    }

    public String getRecordId() {
        return recordId;
    }
}
