/*
 * Gson target for one page of history; elements holds the page's items and is the list
 * VisualizationListSubscriber iterates, and it stays null when the JSON has no elements key.
 */
package velvitro.reader.visualization.model.network.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VisualizationHistoryResponse {

    @SerializedName("elements")
    private List<VisualizationItem> elements = null;

    @SerializedName("totalElements")
    private Integer totalElements;

    public List<VisualizationItem> getElements() {
        return elements;
    }

}
