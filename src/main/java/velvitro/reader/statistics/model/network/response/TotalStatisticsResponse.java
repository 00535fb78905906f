/*
 * Read-only Gson model of a user's statistics totals. It holds figures for one ebook, overall
 * counts and times, and an array of minutes per hour. Keys missing from the JSON leave the numbers
 * at zero and the title, record id and array null.
 */
package velvitro.reader.statistics.model.network.response;

import com.google.gson.annotations.SerializedName;

public class TotalStatisticsResponse {

    @SerializedName(value = "ebookFirstDate")
    private long ebookFirstDate;

    @SerializedName(value = "ebookLastDate")
    private long ebookLastDate;

    @SerializedName(value = "ebookTimeReading")
    private long ebookTimeReading;

    @SerializedName(value = "ebookPagesRead")
    private int ebookPagesRead;

    @SerializedName(value = "ebookReadingPercentage")
    private int ebookReadingPercentage;

    @SerializedName(value = "totalEbooks")
    private int totalEbooks;

    @SerializedName(value = "totalPages")
    private long totalPages;

    @SerializedName(value = "totalTime")
    private long totalTime;

    @SerializedName(value = "ebookTitle")
    private String ebookTitle;

    /**
     * Boxed Integers, so single entries can be null as well as the whole array; unboxing a null
     * entry throws NullPointerException.
     */
    @SerializedName(value = "minutesReadByHourInLast30days")
    private Integer[] minutesReadByHourInLast30days;

    @SerializedName(value = "recordId")
    private String recordId;

    public long getEbookFirstDate() {
        return ebookFirstDate;
    }

    public long getEbookLastDate() {
        return ebookLastDate;
    }

    public long getEbookTimeReading() {
        return ebookTimeReading;
    }

    public int getEbookPagesRead() {
        return ebookPagesRead;
    }

    public int getEbookReadingPercentage() {
        return ebookReadingPercentage;
    }

    public int getTotalEbooks() {
        return totalEbooks;
    }

    public long getTotalPages() {
        return totalPages;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public String getEbookTitle() {
        return ebookTitle;
    }

    public Integer[] getMinutesReadByHourInLast30days() {
        return minutesReadByHourInLast30days;
    }

    public String getRecordId() {
        return recordId;
    }
}
