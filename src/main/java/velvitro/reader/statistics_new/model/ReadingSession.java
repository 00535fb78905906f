/*
 * Carries one stored session's ids, chapter, open and close dates, pages, progress and flags. The
 * repository reads the dates to decide whether to send it, the audio and video flags to pick the
 * post, and progress to decide whether a failed post removes it.
 */
package velvitro.reader.statistics_new.model;

/**
 * A locally stored session awaiting sync. Audio selects the audio post, video the video post,
 * and neither the e-book post.
 */
public class ReadingSession {

    private String eventId;
    private String checkoutId;
    private String chapter;
    private long sessionId;
    /**
     * Both dates start at 0, so dateClose must be set above dateOpen, e.g. 3 against 0, or the
     * session is dropped unsent.
     */
    private long dateOpen = 0;
    private long dateClose = 0;
    private double pages = 0;
    /**
     * On a failed post the repository removes the session only when progress is exactly 0; any
     * other value keeps it stored for the next sync.
     */
    private double progress = 0;
    /**
     * Not read by the repository's sync; only the dates decide whether a session is sent.
     */
    private boolean closed = false;
    /**
     * Checked before video, so a session with both flags set goes to the audio post.
     */
    private boolean audio = false;
    private boolean video = false;

    public long getSessionId() {
        return sessionId;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public long getDateOpen() {
        return dateOpen;
    }

    public void setDateOpen(long dateOpen) {
        this.dateOpen = dateOpen;
    }

    public long getDateClose() {
        return dateClose;
    }

    public void setDateClose(long dateClose) {
        this.dateClose = dateClose;
    }

    public String getCheckoutId() {
        return checkoutId;
    }

    public void setCheckoutId(String checkoutId) {
        this.checkoutId = checkoutId;
    }

    public double getPages() {
        return pages;
    }

    public void setPages(double pages) {
        this.pages = pages;
    }

    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    public boolean isClosed() {
        return closed;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    public String getChapter() {
        return chapter;
    }

    public void setChapter(String chapter) {
        this.chapter = chapter;
    }

    public boolean isAudio() {
        return audio;
    }

    public void setAudio(boolean audio) {
        this.audio = audio;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }
}
