package velvitro.reader.statistics.view;

/**
 * Screen that ReadingStatisticsTracker repaints after loading the reading totals, whether they
 * came from the cache, from the network or failed to load.
 */
public interface StatisticsView {

    void refreshStatistics();
}
