package velvitro.reader.statistics_new.framework.data.request;

import velvitro.reader.statistics_new.model.ContentType;

/**
 * Event holder for an eBook with the same fields as MediaEvent, plus completed and mediaType.
 * bookId starts null, mediaType starts at 0 until set, and the other strings start empty.
 */
public class EBookEvent {
    private String bookId;
    private String sessionId = "";
    private String deviceId = "";
    private long startTime = 0;
    private long endTime = 0;
    private int position = 0;
    private long timeSpent = 0;
    private String pageIds = "";
    private long timestamp = 0;
    private int eventType = 0;
    private boolean completed = false;
    private int mediaType;

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String checkoutId) {
        this.bookId = checkoutId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String recordId) {
        this.deviceId = recordId;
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

    public String getPageIds() {
        return pageIds;
    }

    public void setPageIds(String pageIds) {
        this.pageIds = pageIds;
    }

    /**
     * Parses "3/5/8" into [3, 5, 8], and an empty string gives an empty array. A trailing "/" is
     * dropped by split, but an empty or non-numeric part ("3//5", "/3") throws
     * NumberFormatException.
     */
    public Integer[] getPageIdList() {

        if (pageIds.isEmpty()) {
            return new Integer[0];
        }

        String[] splitIds = pageIds.split("/");
        Integer[] pageIdList = new Integer[splitIds.length];

        for (int i = 0; i < splitIds.length; i++) {
            pageIdList[i] = Integer.parseInt(splitIds[i]);
        }

        return pageIdList;
    }

    /**
     * Joins the ids with "/", so [3, 5, 8] becomes "3/5/8" and an empty array leaves pageIds as
     * "". A null array throws, and a null element becomes "null", which will not parse back.
     */
    public void setPageIdList(Integer[] pageIdList) {

        pageIds = "";

        for (Integer pageId : pageIdList) {
            if (pageIds.isEmpty()) {
                pageIds = String.valueOf(pageId);
            } else {
                pageIds = pageIds + "/" + pageId;
            }
        }
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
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
     * Stores the enum's int value, so both overloads write the same field. A null ContentType
     * throws NullPointerException.
     */
    public void setMediaType(ContentType mediaType) {
        this.mediaType = mediaType.getValue();
    }
}
