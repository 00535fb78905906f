/*
 * Receives export callbacks: a result file path and loading-indicator changes.
 */
package velvitro.reader.reader.annotations.view;

public interface ExportView {
    void showError(String path);

    void showLoading(boolean show);
}
