/*
 * Methods through which the totals, the page-hours text and chip visibility reach the statistics
 * screen; StatisticsTotalFragment implements them.
 */
package velvitro.reader.statistics_new.framework.ui.views;

public interface StatisticsTotalView {

    void setTotalTime(long timeRead);

    void selectAllOption();

    void setTotalPageHours(String total);

    void hideAudioOption();

    void setTotalCount(int totalCount);

    void hideVideoOption();

    void hideEbookOption();

    void hideScormOption();
}
