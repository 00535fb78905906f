/*
 * Holds one history item as Gson fills it from the JSON field named in each annotation, with the
 * JSON "id" landing in itemId. Getters read the fields back. getFormatWithPhysical joins format
 * and physical format into one key, and getPhysicalFormat never returns null.
 */
package velvitro.reader.history.model.network.dto;

import com.google.gson.annotations.SerializedName;

public class HistoryItemDto {

    @SerializedName("checkoutId")
    public String checkoutId;
    @SerializedName("id")
    public String itemId;

    @SerializedName("recordId")
    public String recordId;
    @SerializedName("title")
    public String title;
    @SerializedName("author")
    public String author;
    @SerializedName("cover")
    public String cover;
    @SerializedName("format")
    public String format;
    @SerializedName("startTime")
    public String startTime;
    @SerializedName("endTime")
    public String endTime;
    @SerializedName("specialFormat")
    public String specialFormat;
    @SerializedName("physicalFormat")
    private String physicalFormat = "";

    public String getCheckoutId() {
        return checkoutId;
    }

    /**
     * The only setter; it lets checkoutId be filled in from itemId when the server leaves it
     * empty.
     */
    public void setCheckoutId(String checkoutId) {
        this.checkoutId = checkoutId;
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
     * A null format gives an empty string with no separator. Example: format "EBOOK" with
     * physicalFormat "" gives "EBOOK_", and with "X" gives "EBOOK_X".
     */
    public String getFormatWithPhysical() {
        if (format == null ) return "";
        return format.concat("_").concat(getPhysicalFormat());
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getItemId() {
        return itemId;
    }

    public String getSpecialFormat() {
        return specialFormat;
    }

    public String getPhysicalFormat() {
        return physicalFormat == null ? "" : physicalFormat;
    }
}
