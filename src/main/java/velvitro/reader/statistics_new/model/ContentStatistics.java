/*
 * Adds duration, pages, total pages and a title count to the shared fields, as plain properties
 * without validation.
 */
package velvitro.reader.statistics_new.model;

/**
 * Per-book summary. StatisticsRepository shows it only when the inherited firstDate is above 0,
 * whatever duration or pages hold.
 */
public class ContentStatistics extends BaseStatistics {

    private long duration;
    private int pages;
    /**
     * Dividing pages by totalPages uses integer arithmetic, so 30 of 120 gives 0 rather than 0.25;
     * cast to double first.
     */
    private long totalPages;
    private int totalTitles;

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

    public long getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(long totalPages) {
        this.totalPages = totalPages;
    }

    public int getTotalTitles() {
        return totalTitles;
    }

    public void setTotalTitles(int totalTitles) {
        this.totalTitles = totalTitles;
    }
}
