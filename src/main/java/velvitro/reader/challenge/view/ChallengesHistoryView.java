/*
 * Callbacks the history presenter uses for errors, empty and loading states, and list refreshes.
 */
package velvitro.reader.challenge.view;

public interface ChallengesHistoryView {
    void showGenericError();

    void showEmptyView();

    void hideEmptyView();

    void showLoading();

    void hideLoading();

    void reloadList();
}
