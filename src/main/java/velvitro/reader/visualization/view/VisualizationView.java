/*
 * Callbacks a presenter uses to drive loading, empty state, dialogs and delete prompts.
 */
package velvitro.reader.visualization.view;

public interface VisualizationView {

    void showNoInternetDialog();

    void showLoading();

    void showDeleteConfirmation();

    void showDeleteAllConfirmation();

    void showEmptyState(boolean contentIsEmpty);
}
