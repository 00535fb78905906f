/*
 * Receives a statistics response that Gson fills from JSON through the SerializedName keys, and
 * exposes it through read-only getters. A key missing from the JSON leaves its numeric field at
 * zero, while a missing title, record id or minute array stays null.
 */
package velvitro.reader.statistics_new.framework.data.server.response;

import com.google.gson.annotations.SerializedName;

public class ReadingStatisticsDto {

    /**
     * The dates and times are kept as the long values the JSON carries, and no unit conversion
     * happens in this class.
     */
    @SerializedName("ebookFirstDate")
    private long ebookFirstDate;
    @SerializedName("ebookLastDate")
    private long ebookLastDate;
    @SerializedName("ebookTimeReading")
    private long ebookTimeReading;
    @SerializedName("ebookPagesRead")
    private int ebookPagesRead;
    @SerializedName("ebookReadingPercentage")
    private int ebookReadingPercentage;
    @SerializedName("totalEbooks")
    private int totalEbooks;
    @SerializedName("totalPages")
    private long totalPages;
    @SerializedName("totalTime")
    private long totalTime;
    @SerializedName("ebookTitle")
    private String ebookTitle;
    /**
     * The elements are boxed Integer values, so a JSON null inside the array reaches callers as a
     * null element rather than as zero. The getter returns this same array, so a change a caller
     * makes to it shows in this object.
     */
    @SerializedName("minutesReadByHourInLast30days")
    private Integer [] minutesReadByHourInLast30days; //array of minutes read by hour
    @SerializedName("recordId")
    private String recordId;

    public long getEbookFirstDate() {
        return this.ebookFirstDate;
    }

    public long getEbookLastDate() {
        return this.ebookLastDate;
    }

    public long getEbookTimeReading() {
        return this.ebookTimeReading;
    }

    public int getEbookPagesRead() {
        return this.ebookPagesRead;
    }

    public int getEbookReadingPercentage() {
        return this.ebookReadingPercentage;
    }

    public int getTotalEbooks() {
        return this.totalEbooks;
    }

    public long getTotalPages() {
        return this.totalPages;
    }

    public long getTotalTime() {
        return this.totalTime;
    }

    public String getEbookTitle() {
        return this.ebookTitle;
    }

    public Integer[] getMinutesReadByHourInLast30days() {
        return this.minutesReadByHourInLast30days;
    }

    public String getRecordId() {
        return this.recordId;
    }
}
