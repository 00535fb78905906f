package velvitro.reader.gamification.view;

/**
 * Loading and error callbacks for a ranking list screen.
 */
public interface RankingListView {
    void showLoading();

    void hideLoading();

    void showError(String errorMessage);
}
