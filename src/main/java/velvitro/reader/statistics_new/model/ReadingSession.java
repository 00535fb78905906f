package velvitro.reader.statistics_new.model;

/**
 * A locally stored session awaiting sync. Pending selects an update, finished selects a delete,
 * and neither selects a save.
 */
public class ReadingSession {

    private String bookId;
    private String userId;
    private String deviceId;
    private long sessionId;
    /**
     * Both counters start at 0, so maxAttempts must be set above attempts, e.g. 3 against 0, or
     * the session is dropped unsent.
     */
    private long attempts = 0;
    private long maxAttempts = 0;
    private double score = 0;
    /**
     * A progress of exactly 0 makes a failed sync discard the session instead of keeping it for
     * retry.
     */
    private double progress = 0;
    private boolean uploaded = false;
    private boolean pending = false;
    private boolean finished = false;

    public long getSessionId() {
        return sessionId;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public long getAttempts() {
        return attempts;
    }

    public void setAttempts(long attempts) {
        this.attempts = attempts;
    }

    public long getMaxAttempts() {
        return maxAttempts;
    }

    public void setMaxAttempts(long maxAttempts) {
        this.maxAttempts = maxAttempts;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public double getScore() {
        return score;
    }

    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    public boolean isUploaded() {
        return uploaded;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public boolean isPending() {
        return pending;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public boolean isFinished() {
        return finished;
    }
}
