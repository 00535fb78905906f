/*
 * Gson model for a records response: the total hit count, one page of records, the facets and the
 * record ids.
 */
package velvitro.reader.search.model.network.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import velvitro.reader.record.model.network.dto.RecordDetail;

public class SearchResponse {

    @SerializedName("total")
    int total = 0;

    @SerializedName("records")
    RecordDetail[] records;
    @SerializedName("facets")
    SearchFilter[] facets;
    @SerializedName("recordIds")
    Integer[] recordIds;

    public int getTotal() {
        return total;
    }

    /**
     * The list getters never return null. A missing array gives an empty ArrayList; a present one
     * gives a fixed-size Arrays.asList view over the array.
     */
    public List<RecordDetail> getRecords() {
        return records == null ? new ArrayList<>() : Arrays.asList(records);
    }

    public List<SearchFilter> getFacets() {
        return facets == null ? new ArrayList<>() : Arrays.asList(facets);
    }

    public List<Integer> getRecordIds() {
        return recordIds == null ? new ArrayList<>() : Arrays.asList(recordIds);
    }
}
