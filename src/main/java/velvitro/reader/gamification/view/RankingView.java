package velvitro.reader.gamification.view;

/**
 * position is one of total entries, and total_scored is the user's points, shown as is.
 */
public interface RankingView {
    void setMonthPositions(int position, int total, int total_scored);

    void setGlobalPositions(int position, int total, int total_scored);

    void showError(String errorMessage);
}
