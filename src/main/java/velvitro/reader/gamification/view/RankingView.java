package velvitro.reader.gamification.view;

/**
 * position is one of total entries, and points is the user's points, shown as is.
 */
public interface RankingView {
    void setMonthPositions(int position, int total, int points);

    void setGlobalPositions(int position, int total, int points);

    void showError(String errorMessage);
}
