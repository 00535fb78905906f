/*
 * A user's list within a carousel as Gson reads it, exposing its name, selected cover index and
 * items. Nothing here checks selectedCoverIdx against the size of items, so a caller that indexes
 * items with it must check the range itself.
 */
package velvitro.reader.catalogue.model.network.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserList {
    @SerializedName("id")
    protected int id;

    @SerializedName("userId")
    protected String userId;

    @SerializedName("name")
    protected String name;

    @SerializedName("visits")
    protected int visits;

    @SerializedName("creationDate")
    protected long creationDate;

    @SerializedName("selectedCoverIdx")
    protected int selectedCoverIdx;

    @SerializedName("privateList")
    protected boolean privateList;

    @SerializedName("description")
    protected String description;

    @SerializedName("items")
    protected List<CatalogueListItem> items;

    public String getName() {
        return name;
    }
    public int getSelectedCoverIdx() { return selectedCoverIdx; }
    public List<CatalogueListItem> getItems() { return items; }
}
