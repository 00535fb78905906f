/*
 * Gson model of one history entry as the server sends it; each field maps to the JSON key of the
 * same name, and VisualizationListSubscriber turns each item into a local Visualization row.
 */
package velvitro.reader.visualization.model.network.dto;

import com.google.gson.annotations.SerializedName;

public class VisualizationItem {

    @SerializedName("id")
    public String id;

    @SerializedName("recordId")
    public String recordId;

    @SerializedName("title")
    public String title;

    @SerializedName("author")
    public String author;

    @SerializedName("cover")
    public String cover;

    @SerializedName("visualizationType")
    public String visualizationType;

    @SerializedName("date")
    public String date;

    @SerializedName("specialFormat")
    public String specialFormat;

    @SerializedName("iconId")
    private String iconId = "";

    /**
     * Returns an empty string in place of null, so callers never have to null-check the icon id.
     */
    public String getIconId() {
        return iconId == null ? "" : iconId;
    }

    public String getId() {
        return id;
    }

    public String getRecordId() {
        return recordId;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getCover() {
        return cover;
    }

    /**
     * Follows the same null-to-empty rule as getIconId, while getId, getTitle and the other plain
     * getters return raw values that may be null.
     */
    public String getVisualizationType() {
        return visualizationType == null ? "" : visualizationType;
    }

    public String getDate() {
        return date;
    }
}
