/*
 * Holds one per-user row of reading totals in StatisticsTotalReader, read and written by
 * ReadingDaoImpl through the no-argument constructor, the setters and the getters. The second
 * constructor builds a row from a TotalStatisticsResponse, takes the user id from AppPreferences
 * rather than from the response, and flattens the per-hour minutes list into one "/"-joined string
 * so it fits a single text column; getMinutesReadByHourValues turns that string back into numbers.
 * The record field has no column, so the DAO neither stores nor loads it and only callers set it.
 */
package velvitro.reader.statistics.model.storage;

import velvitro.reader.record.model.entity.Record;
import velvitro.reader.statistics.model.network.response.TotalStatisticsResponse;
import velvitro.reader.utils.AppPreferences;

public class ReadingTotal {

    private String userId;
    private long ebookFirstDate = 0;
    private long ebookLastDate = 0;
    private long ebookTimeReading = 0;
    private int ebookPagesRead = 0;
    private int ebookReadingPercentage = 0;
    private int totalEbooks = 0;
    private long totalPages = 0;
    private long totalTime = 0;
    private String ebookTitle = "";
    private String minutesReadByHourInLast30days = null;
    private Record record;

    public ReadingTotal() {
        // Needed for Room
    }

    public ReadingTotal(TotalStatisticsResponse totalStatisticsApiResponse){
        AppPreferences preferences = AppPreferences.getInstance();

        // Read from AppPreferences when the object is built, so the row carries whatever user id
        // is stored at that moment.
        userId = preferences.getUserId();
        ebookFirstDate = totalStatisticsApiResponse.getEbookFirstDate();
        ebookLastDate = totalStatisticsApiResponse.getEbookLastDate();
        ebookTimeReading = totalStatisticsApiResponse.getEbookTimeReading();
        ebookPagesRead = totalStatisticsApiResponse.getEbookPagesRead();
        ebookReadingPercentage = totalStatisticsApiResponse.getEbookReadingPercentage();
        totalPages = totalStatisticsApiResponse.getTotalPages();
        totalEbooks = totalStatisticsApiResponse.getTotalEbooks();
        totalTime = totalStatisticsApiResponse.getTotalTime();
        ebookTitle = totalStatisticsApiResponse.getEbookTitle();

        // Stored as a "/"-separated list of minutes
        minutesReadByHourInLast30days = "";
        // The first value is written without a leading slash and each later one appends "/" plus
        // the value: minutes [5, 0, 12] become "5", then "5/0", then "5/0/12". An empty list
        // leaves the empty string.
        for (Integer minute : totalStatisticsApiResponse.getMinutesReadByHourInLast30days()) {
            if (minutesReadByHourInLast30days.isEmpty()){
                minutesReadByHourInLast30days = String.valueOf(minute);
            } else {
                minutesReadByHourInLast30days += "/" + minute;
            }
        }
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setEbookFirstDate(long ebookFirstDate) {
        this.ebookFirstDate = ebookFirstDate;
    }

    public void setEbookLastDate(long ebookLastDate) {
        this.ebookLastDate = ebookLastDate;
    }

    public void setEbookTimeReading(long ebookTimeReading) {
        this.ebookTimeReading = ebookTimeReading;
    }

    public void setTotalPages(long totalPages) {
        this.totalPages = totalPages;
    }

    public void setEbookPagesRead(int ebookPagesRead) {
        this.ebookPagesRead = ebookPagesRead;
    }

    public void setEbookReadingPercentage(int ebookReadingPercentage) {
        this.ebookReadingPercentage = ebookReadingPercentage;
    }

    public void setTotalEbooks(int totalEbooks) {
        this.totalEbooks = totalEbooks;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public void setEbookTitle(String ebookTitle) {
        this.ebookTitle = ebookTitle;
    }

    public void setMinutesReadByHourInLast30days(String minutesReadByHourInLast30days) {
        this.minutesReadByHourInLast30days = minutesReadByHourInLast30days;
    }

    public String getUserId() {
        return userId;
    }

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

    public String getMinutesReadByHourInLast30days() {
        return minutesReadByHourInLast30days;
    }

    /**
     * Splits on "/" and parses each part: "5/0/12" gives [5, 0, 12]. The field must hold at least
     * one number: an empty string splits into one empty element, which Integer.parseInt rejects
     * with NumberFormatException, and a null field, the state after the no-argument constructor
     * until a setter runs, throws NullPointerException.
     */
    public Integer[] getMinutesReadByHourValues(){
        String[] minutesReadByHourString = minutesReadByHourInLast30days.split("/");
        Integer[] minutesReadByHourInt = new Integer[minutesReadByHourString.length];
        for (int i = 0; i < minutesReadByHourString.length; i++){
            minutesReadByHourInt[i] = Integer.parseInt(minutesReadByHourString[i]);
        }

        return minutesReadByHourInt;
    }

    public Record getRecord() {
        return record;
    }

    public void setRecord(Record record) {
        this.record = record;
    }
}
