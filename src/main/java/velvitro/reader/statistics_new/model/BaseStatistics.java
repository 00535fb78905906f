/*
 * Holds the fields shared by content and category statistics: record id, name, first and last
 * dates, position, total time and minutes per hour. All members are plain getters and setters with
 * no checks.
 */
package velvitro.reader.statistics_new.model;

/**
 * Fields shared by all statistics. firstDate alone decides whether an entry appears in combined
 * results, and it must be above 0.
 */
public class BaseStatistics {

    private String recordId;
    private String name;
    /**
     * Defaults to 0, which is not above 0, so a fresh instance stays out of combined results until
     * this is set.
     */
    private long firstDate;
    private long lastDate;
    private int position;
    private long totalTime;
    /**
     * The getter and setter pass the same array reference, so changes made through the returned
     * array affect this object.
     */
    private Integer[] minutesByHour;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getFirstDate() {
        return firstDate;
    }

    public void setFirstDate(long firstDate) {
        this.firstDate = firstDate;
    }

    public long getLastDate() {
        return lastDate;
    }

    public void setLastDate(long lastDate) {
        this.lastDate = lastDate;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public Integer[] getMinutesByHour() {
        return minutesByHour;
    }

    public void setMinutesByHour(Integer[] minutesByHour) {
        this.minutesByHour = minutesByHour;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }
}
