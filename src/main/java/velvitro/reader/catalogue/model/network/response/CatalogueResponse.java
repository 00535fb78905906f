/*
 * One carousel as Gson reads it from the catalogue response. Fields typed Object hold whatever
 * JSON shape arrives, such as maps, lists or numbers, and CatalogueEntry re-reads topTenTitles as
 * JSON. The keys orden and registros map to order and recordCount, and order, query, dateEnd and
 * recordCount have no getters.
 */
package velvitro.reader.catalogue.model.network.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import velvitro.reader.record.model.network.dto.RecordDetail;

public class CatalogueResponse {
    @SerializedName("id")
    private Integer id;

    @SerializedName("topten")
    private String topTen;

    @SerializedName("hostId")
    private Integer hostId;

    @SerializedName("orden")
    private Object order;

    @SerializedName("name")
    private String name;

    @SerializedName("query")
    private Object query;

    @SerializedName("dateEnd")
    private Object dateEnd;

    @SerializedName("topTenTitles")
    private Object topTenTitles;

    @SerializedName("registros")
    private Object recordCount;

    @SerializedName("records")
    private List<RecordDetail> records = null;

    @SerializedName("userLists")
    private List<UserList> userLists = null;

    public Integer getId() { return id; }
    public String getTopTen() { return topTen; }
    public Integer getHostId() { return hostId; }
    public String getName() { return name; }
    public Object getTopTenTitles() { return topTenTitles; }
    public List<RecordDetail> getRecords() { return records; }
    public List<UserList> getUserLists() { return userLists; }
}
