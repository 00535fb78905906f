package velvitro.reader.challenge.view;

/**
 * Contract for empty, loading and error states; errors arrive as a plain message string.
 */
public interface ChallengeStateView {
    void showEmptyView();

    void hideEmptyView();

    void showLoading();

    void hideLoading();

    void showError(String errorMessage);
}
