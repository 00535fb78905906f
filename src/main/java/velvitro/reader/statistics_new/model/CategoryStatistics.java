package velvitro.reader.statistics_new.model;

/**
 * One type serves category, type and session statistics. Like content statistics, it is shown only
 * when firstDate is above 0.
 */
public class CategoryStatistics extends BaseStatistics {

    private long duration;
    private int totalTitles;
    private boolean completed;
    private ContentType type;

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getTotalTitles() {
        return totalTitles;
    }

    public void setTotalTitles(int totalTitles) {
        this.totalTitles = totalTitles;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public ContentType getType() {
        return type;
    }

    public void setType(ContentType type) {
        this.type = type;
    }
}
