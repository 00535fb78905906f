/*
 * Shows the user's loans in a RecyclerView with pull-to-refresh, a sort dialog and a per-loan
 * options menu, and is itself the LibraryView handed to LibraryPresenter's constructor. The
 * presenter is created with the fragment, and its adapter is attached to the list in onCreateView.
 * User actions such as swiping, the sort menu item, option picks and dialog buttons go to
 * presenter methods, and the presenter reports back through the LibraryView methods here.
 * Confirmation dialogs get a ConfirmDialog and call its acceptDialog from the positive button.
 * List notifications and empty-state changes are posted with runOnUiThread once the list and its
 * adapter exist.
 */
package velvitro.reader.library.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import es.velvitro.nswales.R;
import velvitro.reader.base.view.App;
import velvitro.reader.findaway.model.network.response.FindawayResources;
import velvitro.reader.library.model.storage.Book2;
import velvitro.reader.library.presenter.LibraryPresenter;
import velvitro.reader.library.presenter.adapter.model.DownloadStateListener;
import velvitro.reader.library.presenter.adapter.model.LibraryViewHolder;
import velvitro.reader.main.view.MainView;
import velvitro.reader.main.view.SecondaryPaneFragment;
import velvitro.reader.media.view.intent.PlayerIntent;
import velvitro.reader.nubePlayer.view.intents.NubePlayerIntent;
import velvitro.reader.reader.base.view.intent.ReaderIntent;
import velvitro.reader.record.model.network.enums.RegisterScreenType;
import velvitro.reader.record.view.links.ExternalLinkLauncher;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.adapter.CustomLinearLayoutManager;
import velvitro.reader.utils.analytics.AnalyticsTracker;
import velvitro.reader.utils.analytics.CrashReporter;
import velvitro.reader.utils.network.CookieHelper;
import velvitro.reader.utils.widgets.BrandedAlertBuilder;
import velvitro.reader.utils.widgets.IconListAdapter;

public class LibraryFragment extends SecondaryPaneFragment implements LibraryView {

    /**
     * Created once in the constructor and kept for the fragment's lifetime; its adapter backs the
     * RecyclerView.
     */
    private LibraryPresenter presenter;
    private View rootView;
    @BindView(R.id.library_list)
    RecyclerView mLibraryRecyclerView;
    @BindView(R.id.librarySwipeRefresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.library_empty)
    View libraryEmpty;
    @BindView(R.id.loading_view)
    View loadingView;
    @BindString(R.string.BOOKSHELVES)
    String mTitle;
    @BindString(R.string.BOOKSHELF_CONFIRM_DOWNLOAD_TITLE)
    String strTitleDownloadBook;
    @BindString(R.string.BOOKSHELF_CONFIRM_DOWNLOAD)
    String strDownloadBook;
    @BindString(R.string.STRING_MENU_SPINNER_RETURN_LOAN_LABEL)
    String strReturnLoanLabel;
    @BindString(R.string.STRING_MENU_SPINNER_DELETING_LOAN_LABEL)
    String strDeletingLoanLabel;
    @BindString(R.string.MENU_POPUP_INFORMATION_LABEL)
    String strInformationPopUpLabel;
    @BindString(R.string.STRING_MENU_POPUP_DELETE_LABEL)
    String strDeletePopUpLabel;
    @BindString(R.string.STRING_MENU_POPUP_RETURN_LOAN_LABEL)
    String strReturnLoanPopUpLabel;
    @BindString(R.string.STRING_POPUP_MESSAGE_LOADING)
    String strLoadingPopUpLabel;
    // result messages
    @BindString(R.string.BOOKSHELF_SUCCESSFUL_DOWNLOAD)
    String msgDownloadCompleted;
    @BindString(R.string.BOOKSHELF_DOWNLOADING)
    String msgDownloading;
    @BindString(R.string.BOOKSHELF_DAMAGED_FILE)
    String msgFileError;
    @BindString(R.string.BOOKSHELF_FAILED_DOWNLOAD)
    String msgDownloadError;
    /**
     * Set in onAttach from the host context; record navigation, audio stop and playback display go
     * through it.
     */
    private MainView mainListener;
    /**
     * Built in onCreateView, so showSortDialog depends on the view having been created first.
     */
    String[] sortOptions;
    /**
     * Shared instance returned by getInstance; it is created lazily on the first call.
     */
    private static LibraryFragment instance = null;


    /**
     * Passing this lets the presenter use the fragment as its LibraryView.
     */
    public LibraryFragment() {
        this.presenter = new LibraryPresenter(this);
    }

    public static LibraryFragment getInstance() {
        if (instance == null) {
            instance = new LibraryFragment();
        }
        return instance;
    }

    /**
     * Hands the query string to the presenter as a loan id to open.
     */
    public void submitQuery(String query) {
        presenter.openLoanById(query);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);

        // Fills the @BindView and @BindString fields, so it has to run before setLoadingState
        // reads mTitle and before the list or refresh layout is touched.
        ButterKnife.bind(this, rootView);

        setLoadingState(mTitle, false);
        setHasOptionsMenu(true);
        mLibraryRecyclerView.setLayoutManager(new CustomLinearLayoutManager(activity));
        mLibraryRecyclerView.setAdapter(presenter.getAdapter());
        mLibraryRecyclerView.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat
                .getDrawable(getContext(), R.drawable.line_divider));
        mLibraryRecyclerView.addItemDecoration(dividerItemDecoration);
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(activity, R.color.app_color));
        mSwipeRefreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(activity, R.color.transparent));

        // A swipe turns the spinner on and reloads loans; stopRefreshing turns it off again.
        mSwipeRefreshLayout.setOnRefreshListener(this::refreshLibrary);

        // The positions match SortType codes: 0 title, 1 author, 2 reading. The index passed to
        // showSortDialog and returned to sortBy uses this order.
        sortOptions = new String[]{getString(R.string.STRING_TITLE_ORDER),
                getString(R.string.STRING_AUTHOR), getString(R.string.STRING_READING)};

        AnalyticsTracker.getInstance().logEvent("dashboard_menu_checkouts");

        return rootView;
    }

    private void refreshLibrary() {
        mSwipeRefreshLayout.setRefreshing(true);
        presenter.loadActiveLoans();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_library_layout;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes items already in the menu before inflating, so repeated menu creation does not
        // stack duplicate library items.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.library_menu_items, menu);
    }

    /**
     * Claims only the sort item and returns true for it whether or not sorting was blocked. Every
     * other item returns false so other handlers can process it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case R.id.sort_item:
                // While a loan is downloading, the list order is kept and a snackbar explains why.
                if (presenter != null && presenter.hasDownloadingLoan()) {
                    showOrderingBlockedSnackbar();
                } else {
                    presenter.refreshSortOrder();
                }
                result = true;
                break;
            default:
                result = false;
        }
        return result;
    }

    /**
     * The sort index preselects the matching radio entry in sortOptions; for example, 1 checks the
     * author option.
     */
    @Override
    public void showSortDialog(final int sort) {
        // log event
        AnalyticsTracker.getInstance().logEvent(AnalyticsTracker.sortByKey);

        BrandedAlertBuilder builder = new BrandedAlertBuilder(activity);

        builder.setTitle(App.getStringResource(R.string.SORT_ITEM));
        builder.setSingleChoiceItems(sortOptions, sort, (dialog, item) -> onSortSelected(dialog, item));
        builder.create().show();
    }

    private void onSortSelected(DialogInterface dialog, int which) {
        presenter.sortBy(which);
        dialog.dismiss();
    }

    /**
     * The options and icons lists grow in step, so index i in one always pairs with index i in the
     * other. If canDelete is false and canShare is true, the menu is [information, return] with
     * [info, loan] icons.
     */
    @Override
    public void showLoanOptions(Book2 book2) {
        List<String> options = new ArrayList<>();
        options.add(strInformationPopUpLabel);
        List<Integer> icons = new ArrayList<>();
        icons.add(R.drawable.ic_info_icon);

        if (presenter.canDelete(book2)) {
            options.add(strDeletePopUpLabel);
            icons.add(R.drawable.ic_trash);
        }
        if (presenter.canShare(book2)) {
            options.add(strReturnLoanPopUpLabel);
            icons.add(R.drawable.ic_loan_svg);
        }
        // The title is left empty, so the dialog shows only the icon list.
        final ListAdapter adapter = new IconListAdapter(getActivity(), options, icons);
        BrandedAlertBuilder builder = new BrandedAlertBuilder(activity);
        builder
                .setTitle("")
                .setAdapter(adapter, (dialog, which) -> onLoanOptionSelected(adapter, book2, dialog, which)
                ).show();
    }

    /**
     * Matches the picked row by its label text rather than its position, because the position of
     * delete and return shifts with the optional entries. Labels are compared ignoring case, and a
     * label matching none of the three does nothing.
     */
    private void onLoanOptionSelected(ListAdapter adapter, Book2 book2, DialogInterface dialog, int which) {
        if (adapter.getItem(which).toString().equalsIgnoreCase(strInformationPopUpLabel)) {
            presenter.showInformation(book2.getBaseId());
        } else if (adapter.getItem(which).toString().equalsIgnoreCase(strDeletePopUpLabel)) {
            presenter.deleteLoan(book2);
        } else if (adapter.getItem(which).toString().equalsIgnoreCase(strReturnLoanPopUpLabel)) {
            presenter.returnLoan(book2);
        }
    }

    @Override
    public void showRecordInformation(String baseId) {
        mainListener.showRecordByKey(baseId, RegisterScreenType.USER_SCREENS);
    }

    /**
     * Closes any progress dialog first. A missing book, book info or format info shows an error
     * instead of opening the reader; a null book is reported with an empty record id.
     */
    @Override
    public void onBookReady(Book2 book2, String bookPath, boolean isDownloadable) {
        dismissProgress();
        if (book2 == null || book2.getBookInfo() == null || book2.getFormatInfo() == null) {
            showOpenResourceError(book2 == null ? "" : book2.getCompositeId());
        } else {
            openReader(book2, bookPath);
        }
    }

    @Override
    public void showBookInfo(Book2 book2) {
        new ExternalLinkLauncher(activity, book2.getUrl(),
                book2.getDownloadUrl()).launch();
    }

    /**
     * Nothing launches when the book is null or its composite id is empty. The player gets the id,
     * the format's encryption flag and the file size from the presenter.
     */
    @Override
    public void showMediaPlayer(Book2 book2, boolean isDownloadable) {
        if (book2 != null && !book2.getCompositeId().isEmpty()) {
            new PlayerIntent(activity, book2.getCompositeId(), book2.getFormatInfo().isEncrypted(), presenter.getFileSize(book2)).launch();
        }
    }

    @Override
    public void stopAudioPlayback(String baseId) {
        mainListener.stopAudioPlayer(baseId);
    }

    @Override
    public void showNotEnoughSpace() {
        showErrorResource(R.string.BOOKSHELF_NOT_ENOUGH_SPACE);
    }

    @Override
    public void showAudioPlayer(Book2 book2) {
        new NubePlayerIntent(activity, book2.getTitle(), book2.getUrl()).launch();
    }

    /**
     * Ignored when either the resources or the host listener is null.
     */
    @Override
    public void notifyPlayback(FindawayResources findawayResources) {
        if (findawayResources != null && mainListener != null) {
            mainListener.showFindawayBook(findawayResources);
        }
    }

    @Override
    public void stopRefreshing() {

        // The refresh spinner is hidden on the UI thread, and only while an activity is present.
        if (activity != null) {
            runOnUiThread(this::hideRefreshIndicator);
        }
    }

    private void hideRefreshIndicator() {
        mSwipeRefreshLayout.setRefreshing(false);
    }
    @Override
    public void showReturningLoan() {
        showProgressDialog("", strReturnLoanLabel);
    }

    @Override
    public void showDeletingLoan() {
        showProgressDialog("", strDeletingLoanLabel);
    }

    @Override
    public void showLoadingPopUp() {
        showProgressDialog("", strLoadingPopUpLabel);
    }

    @Override
    public void dismissProgress() {
        super.dismissProgress();
    }

    /**
     * May be called off the UI thread; the visibility change is posted.
     */
    @Override
    public void setEmptyState(final boolean empty) {
        runOnUiThread(() -> updateEmptyViews(empty));
    }
    /**
     * An empty list hides the RecyclerView and shows the empty view; otherwise it does the
     * reverse. The loading view is hidden in both cases.
     */
    private void updateEmptyViews(boolean empty) {
        mLibraryRecyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
        libraryEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
        loadingView.setVisibility(View.GONE);
    }


    /**
     * The positive button calls acceptDialog on the presenter's ConfirmDialog; cancel just
     * dismisses.
     */
    @Override
    public void showReturnLoanConfirm(ConfirmDialog confirmDialog) {
        showTwoButtonDialogRes(-1, R.string.BOOKSHELF_RETURN_LOAN,
                R.string.CONFIRM_RETURN_LOAN, (dialog, which) -> confirmReturnLoan(dialog, which, confirmDialog),
                R.string.REUSABLE_KEY_CANCEL, LibraryFragment::cancelDialog);
    }

    private static void confirmReturnLoan(DialogInterface dialog, int which, ConfirmDialog confirmDialog) {
        confirmDialog.acceptDialog();
    }

    private static void cancelDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Same flow as the data-download confirmation, but with the streaming-over-data message.
     * Accept calls acceptDialog, then dismisses.
     */
    @Override
    public void showDownloadConfirm(ConfirmDialog confirmDialog) {
        showTwoButtonDialogRes(R.string.BOOKSHELF_CONFIRM_DOWNLOAD_TITLE,
                R.string.BOOKSHELF_CONFIRM_STREAMING_USING_DATA_BUNDLE, R.string.REUSABLE_KEY_ACCEPT,
                (dialog, which) -> confirmDownload(dialog, which, confirmDialog), R.string.REUSABLE_KEY_CANCEL,
                LibraryFragment::dismissDialog);
    }

    private static void confirmDownload(DialogInterface dialog, int which, ConfirmDialog confirmDialog) {
        confirmDialog.acceptDialog();
        dialog.dismiss();
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    @Override
    public void showDataDownloadConfirm(ConfirmDialog confirmDialog) {
        showTwoButtonDialogRes(R.string.BOOKSHELF_CONFIRM_DOWNLOAD_TITLE,
                R.string.BOOKSHELF_CONFIRM_DOWNLOAD_USING_DATA_BUNDLE, R.string.REUSABLE_KEY_ACCEPT,
                (dialog, which) -> confirmDataDownload(dialog, which, confirmDialog), R.string.REUSABLE_KEY_CANCEL,
                LibraryFragment::cancelDataDownload);
    }

    private static void confirmDataDownload(DialogInterface dialog, int which, ConfirmDialog confirmDialog) {
        confirmDialog.acceptDialog();
        dialog.dismiss();
    }

    private static void cancelDataDownload(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * The size is turned into text by AppUtils.formatFileSize and passed as the single argument
     * when formatting the download message.
     */
    @Override
    public void showDownloadSizeConfirm(ConfirmDialog confirmDialog, long fileSize) {
        showTwoButtonMessageDialog(strTitleDownloadBook, String.format(strDownloadBook, AppUtils
                        .formatFileSize(fileSize)), R.string.REUSABLE_KEY_ACCEPT,
                (dialog, which) -> confirmSizeDownload(dialog, which, confirmDialog), R.string.REUSABLE_KEY_CANCEL,
                LibraryFragment::cancelSizeDownload);
    }

    private static void confirmSizeDownload(DialogInterface dialog, int which, ConfirmDialog confirmDialog) {
        confirmDialog.acceptDialog();
        dialog.dismiss();

    }

    private static void cancelSizeDownload(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * The item title is formatted into the delete message, and the positive button uses the
     * confirm-delete label.
     */
    @Override
    public void showDeleteConfirm(String title, ConfirmDialog confirmDialog) {
        showTwoButtonMessageDialog(getString(R.string.STRING_DELETE_ITEM),
                String.format(getString(R.string.STRING_DELETE_TITLE_ITEM), title),
                R.string.CONFIRM_DELETE_LOAN, (dialog, which) -> confirmDelete(dialog, which, confirmDialog),
                R.string.REUSABLE_KEY_CANCEL, LibraryFragment::cancelDelete);
    }

    private static void confirmDelete(DialogInterface dialog, int which, ConfirmDialog confirmDialog){
        confirmDialog.acceptDialog();
    }

    private static void cancelDelete(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    @Override
    public void showNotCompatibleDialog() {

        showResDialog(-1, R.string.FREE_DOWNLOAD_NOT_COMPATIBLE,
                R.string.REUSABLE_KEY_ACCEPT, LibraryFragment::dismissDialog2);
    }

    private static void dismissDialog2(DialogInterface dialog, int which) {
        dialog.dismiss();

    }

    @Override
    public void showNoInternetDialog() {
        super.showNoInternetDialog();
    }

    @Override
    public void showRenewSnackbar() {
        Snackbar.make(rootView, R.string.STRING_SNACK_MESSAGE_RENEW_LOAN, Snackbar.LENGTH_LONG).show();

    }

    @Override
    public void showDownloadInProgressSnackbar() {
        Snackbar.make(rootView, R.string.BOOKSHELF_ERROR_DOWNLOAD_IN_PROGRESS, Snackbar.LENGTH_LONG).show();
    }


    private void showOrderingBlockedSnackbar() {
        Snackbar.make(rootView, R.string.ERROR_NO_ORDERING_WHITH_DONWLOAD_IN_PROGRESS, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void showTitleNotCompatible() {
        showErrorUnlessCdn(getString(R.string.ERROR_TITLE_NOT_COMPATIBLE_WITH_DEVICE));
    }

    /**
     * Logs the record id with the fixed text "NULL" to the crash reporter before showing the
     * open-resource error.
     */
    @Override
    public void showOpenResourceError(String recordId) {
        CrashReporter.recordOpeningError(recordId, "NULL");
        showErrorUnlessCdn(getString(R.string.STRING_INTENT_ERROR_OPEN_RESOURCE));
    }

    @Override
    public void showNoInternetError() {
        showErrorUnlessCdn(getString(R.string.STRING_ERROR_LABEL_NO_INTERNET_CONNECTION_FUNCTIONALITY));
    }

    public void detachPresenter() {
        if (presenter != null) {
            presenter.refresh();
        }
    }

    /**
     * Skipped when the view is gone or has no adapter; otherwise the change notice is posted to
     * the UI thread. The three sibling notify methods use the same guard.
     */
    @Override
    public void notifyItemChangedAt(int position) {
        if (mLibraryRecyclerView != null && mLibraryRecyclerView.getAdapter() != null) {
            runOnUiThread(() -> applyItemChanged(position));
        }
    }
    private void applyItemChanged(int position) {
        mLibraryRecyclerView.getAdapter().notifyItemChanged(position);
    }

    @Override
    public void notifyItemInsertedAt(int position) {
        if (mLibraryRecyclerView != null && mLibraryRecyclerView.getAdapter() != null) {
            runOnUiThread(() -> applyItemInserted(position));
        }
    }
    private void applyItemInserted(int position) {
        mLibraryRecyclerView.getAdapter().notifyItemInserted(position);
    }

    /**
     * Rebinds every row, unlike the per-position notifications.
     */
    @Override
    public void notifyDataSetChanged() {
        if (mLibraryRecyclerView != null && mLibraryRecyclerView.getAdapter() != null) {
            runOnUiThread(this::applyDataSetChanged);
        }
    }

    private void applyDataSetChanged() {
        mLibraryRecyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void notifyItemRemovedAt(int position) {
        if (mLibraryRecyclerView != null && mLibraryRecyclerView.getAdapter() != null) {
            runOnUiThread(() -> applyItemRemoved(position));
        }
    }

    private void applyItemRemoved(int position) {
        mLibraryRecyclerView.getAdapter().notifyItemRemoved(position);
    }

    /**
     * The message depends on network state at call time: streaming not available when connected,
     * no-connection text otherwise.
     */
    @Override
    public void showStreamingError() {
        String message = CookieHelper.isNetworkAvailable() ? getString(R.string
                .STRING_ERROR_MESSAGE_DIALOG_STREAMING_NOT_AVAILABLE)
                : getString(R.string.STRING_ERROR_MESSAGE_NO_INTERNET_CONNECTION);
        showErrorUnlessCdn(message);
    }

    /**
     * Any progress dialog is closed before the reader intent starts.
     */
    public void openReader(Book2 book2, String bookPath) {
        dismissProgress();
        new ReaderIntent(activity, book2, bookPath).launch();
    }

    /**
     * Playlists are synced on every visibility change, whether shown or hidden.
     */
    @Override
    public void onUserVisibilityChanged(boolean hidden) {
        super.onUserVisibilityChanged(hidden);
        if (presenter != null) {
            presenter.syncPlaylists();
        }
        // Loans are reloaded only when the fragment is shown again.
        if(!hidden) {
            presenter.loadActiveLoans();
        }
    }

    /**
     * The host must implement MainView; any other context fails the cast here.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mainListener = (MainView) context;
    }

    /**
     * Counts attached row views, not adapter items, and returns false before the view exists.
     */
    public boolean isLibraryEmpty() {
        return mLibraryRecyclerView != null && mLibraryRecyclerView.getChildCount() == 0;
    }

    public LibraryPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void showErrorMessage(String message) {
        showErrorUnlessCdn(message);
    }

    @Override
    public void showDownloadingSnackbar() {
        Snackbar.make(rootView, msgDownloading, Snackbar.LENGTH_SHORT).show();

    }

    @Override
    public void showDownloadCompletedSnackbar() {
        Snackbar.make(rootView, msgDownloadCompleted, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Closes any progress dialog, then shows a long snackbar with a color_101 background.
     */
    @Override
    public void showDownloadErrorSnackbar() {
        dismissProgress();
        Snackbar snack = Snackbar.make(rootView, msgDownloadError, Snackbar.LENGTH_LONG);
        View view = snack.getView();
        view.setBackgroundColor(getActivity().getResources().getColor(R.color.color_101));
        snack.show();
    }

    public void onFileError(String recordID) {
        // The record is passed to presenter.discardDamagedBook before the damaged-file snackbar
        // appears.
        presenter.discardDamagedBook(recordID);
        dismissProgress();
        Snackbar snack = Snackbar.make(rootView, msgFileError, Snackbar.LENGTH_LONG);
        View view = snack.getView();
        view.setBackgroundColor(getActivity().getResources().getColor(R.color.color_101));
        snack.show();
    }

    /**
     * Scans every adapter position but finds only rows that currently have a view holder, since
     * findViewHolderForAdapterPosition returns null for rows not laid out. With 10 loans and rows
     * 0–5 on screen, a book at row 8 gives null. Record ids are compared ignoring case, and the
     * first match wins.
     */
    @Override
    public DownloadStateListener findBookViewHolder(Book2 book2) {
        if (mLibraryRecyclerView != null && mLibraryRecyclerView.getAdapter() != null) {
            for (int i = 0; i < mLibraryRecyclerView.getAdapter().getItemCount(); i++) {
                LibraryViewHolder checkedHolder =
                        (LibraryViewHolder) mLibraryRecyclerView.findViewHolderForAdapterPosition(i);
                if (checkedHolder != null) {
                    // Each row's tag holds its Book2, which is how a holder is linked to a loan.
                    Book2 checkedBook = (Book2) checkedHolder.itemView.getTag();
                    if (checkedBook != null && checkedBook.getRecordId()
                            .equalsIgnoreCase(book2.getRecordId())) {
                        return (DownloadStateListener) mLibraryRecyclerView
                                .findViewHolderForAdapterPosition(i);
                    }
                }
            }
        }
        return null;
    }
}
