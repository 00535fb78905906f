/*
 * Gson maps one hold from either the list response or the cancel response into this object. Its
 * getters turn the raw time strings into long values, where an empty string reads as 0. They also
 * replace missing format values with empty strings.
 */
package velvitro.reader.holds.model.network.dto;

import com.google.gson.annotations.SerializedName;

public class HoldDto {
    @SerializedName("id")
    private String holdId;

    @SerializedName("recordId")
    private String recordId;

    @SerializedName("available")
    private boolean available;

    @SerializedName("startTime")
    private String startTime;

    @SerializedName("notifiedTime")
    private String notifiedTime;

    @SerializedName("availableUntilTime")
    private String availableUntilTime;

    @SerializedName("status")
    private String status;

    @SerializedName("issueDate")
    private String issueDate;

    @SerializedName("title")
    private String title;

    @SerializedName("author")
    private String author;

    @SerializedName("coverURL")
    private String coverUrl;

    @SerializedName("format")
    private String format;

    @SerializedName("specialFormat")
    public String specialFormat;

    /**
     * Gson leaves this empty-string default in place when the key is absent, but an explicit JSON
     * null overwrites it, so getPhysicalFormat still checks for null.
     */
    @SerializedName("physicalFormat")
    private String physicalFormat = "";

    @SerializedName("parentRecordId")
    private String parentRecordId = "";

    public String getHoldId() {
        return holdId;
    }

    public String getRecordId() {
        return recordId;
    }

    public boolean isAvailable() {
        return available;
    }

    /**
     * The field must not be null; an empty string gives 0, and any other text must be a whole
     * number, so "1500" gives 1500. The notified-time and available-until getters follow the same
     * rule.
     */
    public long getStartTimeMillis() {
        return startTime.isEmpty() ? 0 : Long.parseLong(startTime);
    }

    public long getNotifiedTimeMillis() {
        return notifiedTime.isEmpty() ? 0 : Long.parseLong(notifiedTime);
    }

    public String getStatus() {
        return status;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    /**
     * Joins format and physical format with an underscore, so "ebook" with an empty physical
     * format gives "ebook_". A null format gives "" whatever the physical format is.
     */
    public String getFormatKey() {
        return format == null ? "" : format.concat("_").concat(getPhysicalFormat());
    }

    public String getPhysicalFormat() {
        return physicalFormat == null ? "" : physicalFormat;
    }

    public long getAvailableUntilMillis() {
        return availableUntilTime.isEmpty() ? 0 : Long.parseLong(availableUntilTime);
    }

    public String getParentRecordId() {
        return parentRecordId;
    }

    public String getSpecialFormat() {
        return specialFormat == null ? "" : specialFormat;
    }

}
