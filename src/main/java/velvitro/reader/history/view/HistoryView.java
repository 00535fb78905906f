/*
 * Calls the history presenter makes on its screen, which HistoryFragment implements to toggle its
 * views, confirm deletes and export annotations.
 */
package velvitro.reader.history.view;

import java.util.List;

public interface HistoryView {

    void setEmptyState(boolean isEmpty);

    void exportAnnotations(List<String> recordIds);

    void showLoading();

    void showDeleteDialog();

    void showDeleteAllDialog();
}
