/*
 * One item of a user list as Gson reads it from the response. Only the record id and cover URL
 * have getters; the other fields are filled but have no accessor here.
 */
package velvitro.reader.catalogue.model.network.response;

import com.google.gson.annotations.SerializedName;

public class CatalogueListItem {
    @SerializedName("id")
    private int id;

    @SerializedName("listId")
    private int listId;

    @SerializedName("recordId")
    private String recordId;

    @SerializedName("title")
    private String title;

    @SerializedName("coverUrl")
    private String coverUrl;

    @SerializedName("creationDate")
    private long creationDate;

    @SerializedName("resourceTypes")
    private String[] resourceTypes;

    public String getRecordId() { return recordId; }
    public String getCoverUrl() { return coverUrl; }
}
