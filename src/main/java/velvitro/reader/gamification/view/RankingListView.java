package velvitro.reader.gamification.view;

/**
 * Disconnection and error callbacks for a ranking list screen.
 */
public interface RankingListView {
    void showDisconnection();

    void hideDisconnection();

    void showError(String errorMessage);
}
