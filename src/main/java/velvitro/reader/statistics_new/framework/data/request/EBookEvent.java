/*
 * Mutable holder for one statistics row of a user: record id, title, start and end times,
 * position, time spent, totals, a completion flag, an integer media type and a per-hour minutes
 * series. The series is stored as one string of integers joined by "/". getMinutesByHourList and
 * setMinutesByHourList convert between that string and an Integer array, so either form can be set
 * and the other read back. Calls need no order, but the list getter works only while minutesByHour
 * holds nothing but "/"-separated integers.
 */
package velvitro.reader.statistics_new.framework.data.request;

import velvitro.reader.statistics_new.model.ContentType;

/**
 * Holder for one audio, video or SCORM statistics row, with fields like MediaEvent's plus
 * completed and mediaType.
 * userId starts null, mediaType starts at 0 until set, and the other strings start empty.
 */
public class EBookEvent {
    private String userId;
    private String recordId = "";
    private String title = "";
    private long startTime = 0;
    private long endTime = 0;
    private int position = 0;
    private long timeSpent = 0;
    private String minutesByHour = "";
    private long totalReproduced = 0;
    private int totalMedia = 0;
    private boolean completed = false;
    private int mediaType;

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

        // Without this check, "".split("/") would give one empty token and Integer.parseInt would
        // throw NumberFormatException.
        if (minutesByHour.isEmpty()) {
            return new Integer[0];
        }

        // split drops trailing empty tokens, so "3/5/" parses as [3, 5], while "3//5" or a leading
        // "/" leaves an empty token and parsing throws.
        String[] splitIds = minutesByHour.split("/");
        Integer[] minutesByHourList = new Integer[splitIds.length];

        for (int i = 0; i < splitIds.length; i++) {
            minutesByHourList[i] = Integer.parseInt(splitIds[i]);
        }

        return minutesByHourList;
    }

    /**
     * Joins the values with "/", so [3, 5, 8] becomes "3/5/8" and an empty array leaves
     * minutesByHour as "". A null array throws, and a null element becomes "null", which will not
     * parse back.
     */
    public void setMinutesByHourList(Integer[] minutesByHourList) {

        // Cleared first so values from an earlier call never carry over; the empty string then
        // marks that no element has been written yet.
        minutesByHour = "";

        for (Integer minutes : minutesByHourList) {
            if (minutesByHour.isEmpty()) {
                minutesByHour = String.valueOf(minutes);
            } else {
                minutesByHour = minutesByHour + "/" + minutes;
            }
        }
    }

    public long getTotalReproduced() {
        return totalReproduced;
    }

    public void setTotalReproduced(long totalReproduced) {
        this.totalReproduced = totalReproduced;
    }

    public int getTotalMedia() {
        return totalMedia;
    }

    public void setTotalMedia(int totalMedia) {
        this.totalMedia = totalMedia;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    /**
     * Stores the enum's getValue() code; a null ContentType throws NullPointerException.
     */
    public void setMediaType(ContentType mediaType) {
        this.mediaType = mediaType.getValue();
    }
}
