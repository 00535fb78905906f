/*
 * Callbacks a panel gives its presenter: refresh the list or report an error.
 */
package velvitro.reader.gamification.view;

public interface RankingPanelView {
    void showError(String errorMessage);

    void refreshList();
}
