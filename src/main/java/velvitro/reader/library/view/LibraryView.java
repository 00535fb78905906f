/*
 * Defines the calls LibraryFragment accepts from the presenter: loan menus and players,
 * confirmation dialogs, snackbars and errors, and position-based list updates. Confirmations
 * report the user's acceptance back through ConfirmDialog.
 */
package velvitro.reader.library.view;

import velvitro.reader.findaway.model.network.response.FindawayResources;
import velvitro.reader.library.model.storage.Book2;
import velvitro.reader.library.presenter.adapter.model.DownloadStateListener;

/**
 * Screen contract that the library presenter drives. LibraryFragment posts list and empty-state
 * updates through runOnUiThread, so those calls do not need to come from the UI thread.
 */
public interface LibraryView {

    void showLoanOptions(Book2 book2);

    void showBookInfo(Book2 book2);

    void showMediaPlayer(Book2 book2, boolean isDownloadable);

    void showAudioPlayer(Book2 book2);

    void notifyPlayback(FindawayResources findawayResources);

    void stopAudioPlayback(String baseId);

    /**
     * Callback the view runs when the user presses a confirmation dialog's accept button.
     */
    interface ConfirmDialog {
        void acceptDialog();
    }

    void showDownloadConfirm(ConfirmDialog confirmDialog);

    void showNotEnoughSpace();

    void onBookReady(Book2 book2, String bookPath, boolean isDownloadable);

    void showNoInternetDialog();

    void dismissProgress();

    void showStreamingError();

    void setEmptyState(boolean empty);

    /**
     * The index selects the preselected sort option, in SortType code order.
     */
    void showSortDialog(int selectedIndex);

    void showNotCompatibleDialog();

    void showDownloadingSnackbar();

    void showDownloadCompletedSnackbar();

    void showDownloadErrorSnackbar();

    void notifyDataSetChanged();

    void stopRefreshing();

    void showNoInternetError();

    void showTitleNotCompatible();

    void showDownloadSizeConfirm(ConfirmDialog confirmDialog, long fileSize);

    void showReturningLoan();

    void showReturnLoanConfirm(ConfirmDialog confirmDialog);

    void showDeletingLoan();

    void showDeleteConfirm(String title, ConfirmDialog confirmDialog);

    void showLoadingPopUp();

    void notifyItemChangedAt(int position);

    void notifyItemInsertedAt(int position);

    void notifyItemRemovedAt(int position);

    void showRenewSnackbar();

    void showDownloadInProgressSnackbar();

    /**
     * Returns the holder showing this book, or null when none is on screen.
     */
    DownloadStateListener findBookViewHolder(Book2 book2);

    void showOpenResourceError(String recordId);

    void showErrorMessage(String string);

    void showRecordInformation(String baseId);

    void showDataDownloadConfirm(ConfirmDialog confirmDialog);
}
