/*
 * Shows the reading history as a paged list in a secondary pane, while a HistoryPresenter owns the
 * adapter and all data work. The MainView host is captured in onAttach, and onCreateView binds the
 * views and creates the presenter. From then on the presenter drives the fragment through the
 * HistoryView methods: it switches between the list, empty and loading views, asks for delete
 * confirmations and opens the annotation export dialog. Confirmed dialog choices go back to the
 * presenter, and export results return through the ExportListener methods.
 */
package velvitro.reader.history.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DividerItemDecoration;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import es.velvitro.nswales.R;

import java.util.List;

import velvitro.reader.history.presenter.HistoryPresenter;
import velvitro.reader.main.view.MainView;
import velvitro.reader.main.view.SecondaryPaneFragment;
import velvitro.reader.reader.annotations.view.AnnotationsExportFragment;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.adapter.CustomLinearLayoutManager;
import velvitro.reader.utils.widgets.recyclerview.NoChangeItemAnimator;
import velvitro.reader.utils.widgets.recyclerview.PaginationRecyclerView;

public class HistoryFragment extends SecondaryPaneFragment implements HistoryView, AnnotationsExportFragment.ExportListener {

    /**
     * Filled from resources when ButterKnife binds, and passed to setLoadingState in onCreateView.
     */
    @BindString(R.string.HISTORY)
    String mTitle;
    /**
     * Text for the empty-state message, set once in onCreateView.
     */
    @BindString(R.string.STRING_HISTORY_LABEL_EMPTY)
    String mEmptyLabel;
    /**
     * Shows the presenter's adapter; hidden whenever a result is empty.
     */
    @BindView(R.id.history_recycler_view)
    PaginationRecyclerView mHistoryRecyclerView;
    @BindView(R.id.text_empty_message)
    AppCompatTextView mAppCompatTextView;
    /**
     * Shown in place of the list when updateVisibility gets an empty result.
     */
    @BindView(R.id.history_empty)
    View mHistoryEmptyView;
    /**
     * Made visible by showLoading and hidden by updateVisibility and showNoInternetDialog.
     */
    @BindView(R.id.loading_view)
    View mLoadingView;
    /**
     * Null until onCreateView runs; every presenter call depends on it being set.
     */
    private HistoryPresenter presenter;
    /**
     * The attaching activity cast to MainView, and handed to the presenter when it is built.
     */
    private MainView host;
    /**
     * Reset to true on every attach and cleared only by an empty result, so one empty result per
     * attach can be skipped.
     */
    private boolean firstLoad = true;

    public static HistoryFragment newInstance() {
        return new HistoryFragment();
    }

    /**
     * Passes contentHidden unchanged as the userVisible argument, so showing or hiding the pane
     * also switches presenter refreshing through setUserVisibleHint.
     */
    @Override
    protected void setContentHidden(boolean contentHidden) {
        super.setContentHidden(contentHidden);
        setUserVisibleHint(contentHidden);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_history;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must come before the next line: it fills mTitle, mEmptyLabel and the view
        // fields, as HistoryFragment_ViewBinding shows.
        ButterKnife.bind(this, view);
        setLoadingState(mTitle, false);
        // The presenter is only created here. refreshList, setUserVisibleHint and the dialog
        // callbacks therefore need onCreateView to have run first. The host is set earlier, in
        // onAttach.
        presenter = new HistoryPresenter(host, this);
        mHistoryRecyclerView.setLayoutManager(new CustomLinearLayoutManager(activity));
        // The adapter belongs to the presenter, so the presenter must exist before the list can be
        // wired.
        mHistoryRecyclerView.setAdapter(presenter.getAdapter());
        mHistoryRecyclerView.setItemAnimator(new NoChangeItemAnimator());
        // Draws a line_divider drawable between vertical items.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(activity, R.drawable.line_divider));
        mHistoryRecyclerView.addItemDecoration(itemDecoration);
        mAppCompatTextView.setText(mEmptyLabel);
        return view;
    }

    public void refreshList() {
        // Delegates to the presenter, so this throws if called before onCreateView.
        presenter.reload();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the hosting activity does not implement MainView.
        host = (MainView) context;
        // A new attach starts a new first load, so the skip in updateVisibility applies again.
        firstLoad = true;
    }

    @Override
    public void setUserVisibleHint(boolean userVisible) {
        super.setUserVisibleHint(userVisible);
        // Each call turns presenter refreshing on or off to match the flag, including calls from
        // setContentHidden.
        presenter.setRefreshing(userVisible);
    }

    @Override
    public void setEmptyState(boolean isEmpty) {
        // Posting queues the visibility change on the list view's UI thread, so the presenter can
        // report from any thread.
        mHistoryRecyclerView.post(() -> updateVisibility(isEmpty));
    }

    /**
     * With firstLoad true, an empty result only clears the flag, leaving the loading view as it
     * was. A second empty result then shows the empty view. A non-empty first result leaves the
     * flag set, so the next empty result after it is the one that gets skipped.
     */
    private void updateVisibility(boolean isEmpty) {
        // The first empty result only clears the flag and leaves the views untouched
        if (firstLoad && isEmpty) {
            firstLoad = false;
            return;
        }
        // The list and the empty view are mutually exclusive, and the loading view is hidden in
        // both cases.
        mHistoryRecyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        mHistoryEmptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void exportAnnotations(List<String> recordIds) {
        // Opens the export dialog for the given record ids, with this fragment as the listener for
        // the export result. The dialog is tagged with its class name.
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        AnnotationsExportFragment exportFragment = AnnotationsExportFragment.getInstance();
        exportFragment.initFromList(recordIds, this);
        exportFragment.show(fragmentManager, AnnotationsExportFragment.class.getName());
    }

    @Override
    public void showNoInternetDialog() {
        super.showNoInternetDialog();
        // The superclass shows the dialog first, and then the loading view is hidden on the UI
        // thread.
        runOnUiThread(this::hideLoading);
    }

    private void hideLoading() {
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        // Posted like setEmptyState, so a pending updateVisibility that is already queued runs
        // before this one.
        mLoadingView.post(this::showLoadingView);
    }

    private void showLoadingView() {
        mLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showDeleteDialog() {
        // Delete calls presenter.deleteConfirmedEntry, and Cancel only dismisses the dialog.
        showTwoButtonDialogRes(-1, R.string.REUSABLE_KEY_CONFIRM_DELETE, R.string.STRING_DELETE_BUTTON, (dialog, which) -> confirmDelete(dialog, which), R.string.REUSABLE_KEY_CANCEL, (dialog, which) -> dismissDeleteDialog(dialog, which));
    }

    private void confirmDelete(DialogInterface dialog, int which) {
        presenter.deleteConfirmedEntry();
    }

    private static void dismissDeleteDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    @Override
    public void showDeleteAllDialog() {
        // Delete calls presenter.deleteSelected, and Cancel only dismisses the dialog.
        showTwoButtonDialogRes(-1, R.string.REUSABLE_KEY_CONFIRM_DELETE_ALL, R.string.STRING_DELETE_BUTTON, (dialog, which) -> confirmDeleteAll(dialog, which), R.string.REUSABLE_KEY_CANCEL, (dialog, which) -> dismissDialog(dialog, which));
    }

    private void confirmDeleteAll(DialogInterface dialog, int which) {
        presenter.deleteSelected();
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    @Override
    public void onExportToDevice(String fileName) {
        // Anchors the download snackbar on the fragment's root view and names the exported file.
        AppUtils.showDownloadSnackbar(getView(), fileName);
    }

    @Override
    public void onExportByEmail(String fileName, String message) {
        // Hands the exported file and message to AppUtils to share by email from the activity.
        AppUtils.shareFileByEmail(activity, fileName, message);
    }
}
