/*
 * Mutable holder for one statistics row of a user, carrying record id, title, start and end times,
 * position, time spent, reading time, pages read, totals of pages and e-books, and a per-hour
 * minutes series. The series lives in minutesByHour as integers joined by "/".
 * getMinutesByHourList parses it into an Integer array and setMinutesByHourList rebuilds it, so
 * [3, 5, 8] becomes "3/5/8" and reads back as the same values. Nothing here checks ranges or
 * signs, and no call order is needed.
 */
package velvitro.reader.statistics_new.framework.data.request;

/**
 * Plain holder for one user's e-book statistics row. Only userId starts null; the other strings
 * start empty and the numbers start at zero, so any field left unset is sent as "" or 0.
 */
public class MediaEvent {
    private String userId;
    private String recordId = "";
    private String title = "";

    private long startTime = 0;
    private long endTime = 0;
    private int position = 0;
    private long timeSpent = 0;
    private String minutesByHour = "";
    private long timeReading = 0;
    private int pagesRead = 0;
    private long totalPages = 0;
    private int totalEbooks = 0;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public long getTimeSpent() {
        return timeSpent;
    }

    public void setTimeSpent(long timeSpent) {
        this.timeSpent = timeSpent;
    }

    public String getMinutesByHour() {
        return minutesByHour;
    }

    public void setMinutesByHour(String minutesByHour) {
        this.minutesByHour = minutesByHour;
    }

    public Integer[] getMinutesByHourList() {

        // An empty string yields an empty array instead of reaching parseInt, which would reject
        // the single empty token that split returns for it.
        if (minutesByHour.isEmpty()) {
            return new Integer[0];
        }

        String[] splitIds = minutesByHour.split("/");
        Integer[] minutesByHourList = new Integer[splitIds.length];

        for (int i = 0; i < splitIds.length; i++) {
            // Any token that is not a plain integer, such as "null" or " 4", throws
            // NumberFormatException and no partial array is returned.
            minutesByHourList[i] = Integer.parseInt(splitIds[i]);
        }

        return minutesByHourList;
    }

    /**
     * Joins the values with "/", so [3, 5, 8] becomes "3/5/8" and an empty array resets
     * minutesByHour to "". A null element is written as "null", which getMinutesByHourList cannot
     * parse back.
     */
    public void setMinutesByHourList(Integer[] minutesByHourList) {

        minutesByHour = "";

        // A null array throws NullPointerException here, after minutesByHour has already been
        // reset to "".
        for (Integer minutes : minutesByHourList) {
            if (minutesByHour.isEmpty()) {
                minutesByHour = String.valueOf(minutes);
            } else {
                minutesByHour = minutesByHour + "/" + minutes;
            }
        }
    }

    public long getTimeReading() {
        return timeReading;
    }

    public void setTimeReading(long timeReading) {
        this.timeReading = timeReading;
    }

    public int getPagesRead() {
        return pagesRead;
    }

    public void setPagesRead(int pagesRead) {
        this.pagesRead = pagesRead;
    }

    public long getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(long totalPages) {
        this.totalPages = totalPages;
    }

    public int getTotalEbooks() {
        return totalEbooks;
    }

    public void setTotalEbooks(int totalEbooks) {
        this.totalEbooks = totalEbooks;
    }
}
