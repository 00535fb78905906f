package velvitro.reader.statistics_new.framework.data.request;

/**
 * Plain holder for one media playback event. Only mediaId starts null; the other strings start
 * empty and the numbers start at zero, so any field left unset is sent as "" or 0.
 */
public class MediaEvent {
    private String mediaId;
    private String sessionId = "";
    private String deviceId = "";

    private long startTime = 0;
    private long endTime = 0;
    private int position = 0;
    private long timeSpent = 0;
    private String pageIds = "";
    private long timestamp = 0;
    private int eventType = 0;
    private long eventTime = 0;
    private int status = 0;

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String checkoutId) {
        this.mediaId = checkoutId;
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
     * Parses "3/5/8" into [3, 5, 8], and an empty string gives an empty array. split drops a
     * trailing "/", but an empty or non-numeric part such as "3//5" or "/3" throws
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
     * Joins the ids with "/", so [3, 5, 8] becomes "3/5/8" and an empty array resets pageIds to
     * "". A null element is written as "null", which getPageIdList cannot parse back.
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

    public long getEventTime() {
        return eventTime;
    }

    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
