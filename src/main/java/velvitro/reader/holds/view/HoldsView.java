/*
 * Callbacks a holds screen provides for loading, empty state, errors and delete confirmations.
 */
package velvitro.reader.holds.view;

public interface HoldsView {

    void confirmDelete();

    void showNoInternetDialog();

    void showLoading();

    void setRefreshPending();

    void confirmDeleteAll();

    void showEmptyState(boolean isEmpty);

    void showErrorUnlessCdn(String error);
}
