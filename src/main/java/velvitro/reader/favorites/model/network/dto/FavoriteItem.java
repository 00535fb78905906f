/*
 * Holds one favorite as Gson maps it from JSON, with each field bound to its serialized key. The
 * string initializers apply only when a key is absent. An explicit JSON null can still leave a
 * field null, so several getters turn null into "". Booleans that are missing from the JSON stay
 * false.
 */
package velvitro.reader.favorites.model.network.dto;

import com.google.gson.annotations.SerializedName;

public class FavoriteItem {

    @SerializedName("id")
    private String id;
    @SerializedName("recordId")
    private String recordId;
    @SerializedName("availableForCheckout")
    private boolean availableForCheckout;
    @SerializedName("available")
    private boolean available;
    @SerializedName("title")
    private String title;
    @SerializedName("author")
    private String author;
    @SerializedName("date")
    private String date;
    @SerializedName("coverURL")
    private String coverUrl;
    @SerializedName("format")
    private String format;
    @SerializedName("physicalFormat")
    private String physicalFormat = "";
    @SerializedName("specialFormat")
    public String specialFormat;
    @SerializedName("iconId")
    public String iconId = "";

    /**
     * Returns "" instead of null so callers can use the value without a null check.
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

    public boolean isAvailableForCheckout() {
        return availableForCheckout;
    }

    public boolean isAvailable() {
        return available;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getDate() {
        return date;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    /**
     * Joins format and physical format with "_". For example, format "A" with physical format "B"
     * gives "A_B", and a missing physical format gives "A_". A null format gives "" whatever the
     * physical format is.
     */
    public String getFormatKey() {
        return format == null ? "" : format.concat("_").concat(getPhysicalFormat());
    }

    public String getPhysicalFormat() {
        return physicalFormat == null ? "" : physicalFormat;
    }

    public String getSpecialFormat() { return specialFormat == null ? "" : specialFormat; }

}
