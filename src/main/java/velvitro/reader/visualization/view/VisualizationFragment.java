/*
 * Shows a paginated list in a secondary pane, switching between a loading view, the list and an
 * empty-state message as the presenter reports results. onAttach captures the host as MainView.
 * onCreateView binds the views, builds a VisualizationPresenter from that host and this fragment,
 * and plugs the presenter's adapter into the recycler. The presenter calls back through the
 * VisualizationView methods, and visibility changes are posted to views or run on the UI thread.
 * The delete and delete-all prompts send confirmations back to the presenter, while cancel only
 * dismisses the dialog.
 */
package velvitro.reader.visualization.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import es.velvitro.nswales.R;

import velvitro.reader.main.view.MainView;
import velvitro.reader.main.view.SecondaryPaneFragment;
import velvitro.reader.utils.adapter.CustomLinearLayoutManager;
import velvitro.reader.utils.widgets.recyclerview.NoChangeItemAnimator;
import velvitro.reader.utils.widgets.recyclerview.PaginationRecyclerView;
import velvitro.reader.visualization.presenter.VisualizationPresenter;

public class VisualizationFragment extends SecondaryPaneFragment implements
        VisualizationView {

    /**
     * ButterKnife.bind in onCreateView fills these view fields, and unbind on the binding sets
     * them back to null.
     */
    @BindView(R.id.loading_view) View mLoadingView;
    @BindView(R.id.text_empty_message) AppCompatTextView mAppCompatTextView;
    @BindView(R.id.visualization_empty) View mVisualizationEmptyView;
    @BindView(R.id.visualization_recycler_view) PaginationRecyclerView mVisualizationRecyclerView;

    @BindString(R.string.Visualization) String mTitleApp;
    @BindString(R.string.STRING_HISTORY_LABEL_EMPTY) String mEmptyLabel;

    private VisualizationPresenter presenter;
    private MainView hostListener;
    /**
     * Set to true on each attach, so that the first empty result can be skipped once and the
     * loading view stays as it was.
     */
    private boolean firstLoad = true;

    public static VisualizationFragment newInstance() {
        return new VisualizationFragment();
    }

    @Override
    protected void setContentHidden(boolean contentHidden) {
        super.setContentHidden(contentHidden);

        // Passes the hidden flag on unchanged as the visibility hint, and that hint in turn sets
        // the presenter's edit mode.
        setUserVisibleHint(contentHidden);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_visualization;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);

        showLoading(mTitleApp);

        // The fragment lifecycle runs onAttach before onCreateView, so hostListener already holds
        // the attached host when the presenter is built here.
        presenter = new VisualizationPresenter(hostListener, this);
        // set layout manager
        RecyclerView.LayoutManager mLayoutManager = new CustomLinearLayoutManager(activity);
        mVisualizationRecyclerView.setLayoutManager(mLayoutManager);
        // set adapter
        mVisualizationRecyclerView.setAdapter(presenter.getAdapter());
        RecyclerView.ItemAnimator animator = new NoChangeItemAnimator();
        mVisualizationRecyclerView.setItemAnimator(animator);
        // divider line for items of recycler
        DividerItemDecoration itemDecoration = new DividerItemDecoration(activity, LinearLayoutManager.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(activity, R.drawable.line_divider));
        mVisualizationRecyclerView.addItemDecoration(itemDecoration);

        // The empty message text is set only here; later code changes only the visibility of its
        // container.
        mAppCompatTextView.setText(mEmptyLabel);

        return view;
    }

    public void reloadData() {
        // Needs onCreateView to have run first, because presenter is created there.
        presenter.reload();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Throws ClassCastException if the host Context does not implement MainView.
        hostListener = (MainView) context;
        // Resetting here makes the skip-first-empty rule apply again after every re-attach.
        firstLoad = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // presenter is assigned only in onCreateView, so this call depends on the view already
        // being created.
        presenter.setEditMode(isVisibleToUser);
    }

    @Override
    public void showEmptyState(boolean contentIsEmpty) {
        // Posting to the view queues the change on the main thread, whatever thread calls
        // showEmptyState.
        mVisualizationRecyclerView.post(() -> updateContentVisibility(contentIsEmpty));
    }

    private void updateContentVisibility(boolean contentIsEmpty) {
        // the first empty result after attaching is ignored
        if (firstLoad && contentIsEmpty) {
            // Trace after attach: showEmptyState(true) changes no visibility and sets firstLoad to
            // false, and a second showEmptyState(true) then shows the empty view. A first call
            // with false leaves firstLoad true, so a later empty result is still skipped once.
            firstLoad = false;
            return;
        }

        // The list and the empty view always take opposite states, and the loading view is hidden
        // for either outcome.
        mVisualizationRecyclerView.setVisibility(contentIsEmpty ? View.GONE : View.VISIBLE);
        mVisualizationEmptyView.setVisibility(contentIsEmpty ? View.VISIBLE : View.GONE);
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void showNoInternetDialog() {
        super.showNoInternetDialog();
        // Hides only the loading view; the list and empty views keep their current visibility.
        runOnUiThread(this::hideLoadingView);
    }

    private void hideLoadingView() {
        mLoadingView.setVisibility(View.GONE);
    }

    private void displayLoadingView() {
        mLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoading() {
        // Posting queues the change on the main thread, the same way showEmptyState does.
        mLoadingView.post(this::displayLoadingView);
    }

    @Override
    public void showDeleteConfirmation() {
        showTwoButtonDialogRes(-1, R.string.REUSABLE_KEY_CONFIRM_DELETE, R.string.STRING_DELETE_BUTTON, (dialog, which) -> confirmDelete(dialog, which), R.string.REUSABLE_KEY_CANCEL, (dialog, which) -> dismissDeleteDialog(dialog, which));
    }

    private void confirmDelete(DialogInterface dialog, int which) {
        // The presenter decides which entry is removed; the dialog and button arguments are not
        // used.
        presenter.deleteConfirmedEntry();

    }

    private static void dismissDeleteDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    @Override
    public void showDeleteAllConfirmation() {
        showTwoButtonDialogRes(-1, R.string.REUSABLE_KEY_CONFIRM_DELETE_ALL, R.string.STRING_DELETE_BUTTON, (dialog, which) -> confirmDeleteAll(dialog, which), R.string.REUSABLE_KEY_CANCEL, (dialog, which) -> dismissDialog(dialog, which));
    }

    private void confirmDeleteAll(DialogInterface dialog, int which) {
        // Delete-all passes no entry to the presenter, and the dialog values go unused here too.
        presenter.hideItems();
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }


}
