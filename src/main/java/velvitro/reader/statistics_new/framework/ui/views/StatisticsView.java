package velvitro.reader.statistics_new.framework.ui.views;

import java.util.List;

/**
 * Calls from StatisticsPresenter into the statistics screen. StatisticsBaseFragment implements it
 * for the phone and tablet screens.
 */
public interface StatisticsView {

    /**
     * Each item is a ContentStatistics or a CategoryStatistics.
     */
    void showStatistics(List<Object> statisticsContent);

    void showEmptyState();

    void hideEmptyState();

    /**
     * Enables the share action, once there are statistics to share.
     */
    void showShareMenu();

    void hideShareMenu();

    void showEbookShareOption();

    void showScormShareOption();

    void showAudioShareOption();

    void showVideoShareOption();

    void showLoading();

    void hideLoading();
}
