package velvitro.reader.statistics_new.model;

/**
 * Per-book summary. StatisticsRepository shows it only when the inherited firstDate is above 0,
 * whatever duration or pages hold.
 */
public class ContentStatistics extends BaseStatistics {

    private long duration;
    private int pages;
    private long lastRead;
    private int sessions;

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public long getLastRead() {
        return lastRead;
    }

    public void setLastRead(long lastRead) {
        this.lastRead = lastRead;
    }

    public int getSessions() {
        return sessions;
    }

    public void setSessions(int sessions) {
        this.sessions = sessions;
    }
}
