/*
 * Carries one purchase suggestion to and from the server as JSON through Gson, with each @Expose
 * field mapped to its named key. When built from a Record, it takes the client code and user id
 * from AppPreferences and the record's id, title and author, and stamps both dates with the
 * current time. The id and status keep their defaults until deserialization or setStatus fills
 * them.
 */
package velvitro.reader.suggestPurchase.model.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import velvitro.reader.record.model.entity.Record;
import velvitro.reader.utils.AppPreferences;

public class SuggestionEntry {

    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("clientCode")
    private String clientCode;
    @Expose
    @SerializedName("userId")
    private String userId; // is the user identifier
    @Expose
    @SerializedName("nInf")
    private String recordCode; // recordId
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("author")
    private String author;
    @Expose
    @SerializedName("creationDate")
    private long creationDate;
    @Expose
    @SerializedName("modificationDate")
    private long modificationDate;

    public SuggestionEntry(Record record) {
        this.clientCode = AppPreferences.getInstance().getLibraryId();
        this.userId = AppPreferences.getInstance().getUserId();
        recordCode = record.getRecordId();
        title = record.getTitle();
        author = record.getAuthor();
        // Both dates are epoch milliseconds from two separate clock reads, so they can differ by a
        // millisecond.
        creationDate = System.currentTimeMillis();
        modificationDate = System.currentTimeMillis();
    }

    public int getId() {
        return id;
    }

    public String getRecordCode() {
        return recordCode;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public long getCreationDate() {
        return creationDate;
    }

    public long getModificationDate() {
        return modificationDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
