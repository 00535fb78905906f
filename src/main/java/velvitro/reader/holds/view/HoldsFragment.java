/*
 * Shows the holds list in the secondary pane and carries out the HoldsView callbacks from its
 * presenter. onAttach stores the hosting activity as MainView. onCreateView binds the views and
 * builds the HoldsPresenter from that host and this fragment, then attaches the presenter's
 * adapter to the RecyclerView. Callbacks that touch views are posted to the UI thread. A loading
 * view stays up until the first non-empty result, an error, or a second empty result hides it. A
 * refresh requested while away runs once, on the next onResume.
 */
package velvitro.reader.holds.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import es.velvitro.nswales.R;

import velvitro.reader.holds.presenter.HoldsPresenter;
import velvitro.reader.main.view.MainView;
import velvitro.reader.main.view.SecondaryPaneFragment;
import velvitro.reader.utils.adapter.CustomLinearLayoutManager;
import velvitro.reader.utils.widgets.recyclerview.NoChangeItemAnimator;

public class HoldsFragment extends SecondaryPaneFragment implements HoldsView {

    @BindView(R.id.hold_recycler_view)
    RecyclerView mHoldRecyclerView;

    @BindView(R.id.hold_empty)
    View mHoldEmptyView;

    @BindView(R.id.text_empty_message)
    AppCompatTextView mAppCompatTextView;

    @BindView(R.id.loading_view)
    View mLoadingView;

    @BindString(R.string.HOLDS)
    String mTitle;
    @BindString(R.string.STRING_HOLD_LABEL_EMPTY)
    String mEmptyLabel;
    private HoldsPresenter presenter;
    private MainView host;
    /**
     * Set by setRefreshPending and cleared by onResume, so several requests made while paused
     * cause a single reload.
     */
    private boolean refreshPending = false;
    /**
     * Reset in each onAttach. It lets updateVisibility ignore the first empty result after
     * attaching.
     */
    private boolean firstLoad = true;


    public static HoldsFragment newInstance() {
        return new HoldsFragment();
    }

    @Override
    protected void setContentHidden(boolean hide) {
        super.setContentHidden(hide);
        // Forwards the same flag to the visible hint, which also switches the presenter's
        // refreshing state.
        setUserVisibleHint(hide);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_holds;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass inflates the layout chosen by getLayoutId, so binding on the next line
        // works only against that layout's ids.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        ButterKnife.bind(this, view);
        // Uses the superclass's titled loading overload, which is separate from the
        // presenter-facing showLoading().
        showLoading(mTitle);

        // The presenter exists only after this point. reload and setUserVisibleHint
        // dereference it, so they must not run before onCreateView.
        presenter = new HoldsPresenter(host, this);

        // activity is a superclass field. onAttach runs before onCreateView, so both it and host
        // are set by this point.
        mHoldRecyclerView.setLayoutManager(new CustomLinearLayoutManager(activity));
        // The same adapter instance is reached by each row holder through presenter.getAdapter(),
        // so row clicks land in the adapter shown here.
        mHoldRecyclerView.setAdapter(presenter.getAdapter());
        mHoldRecyclerView.setItemAnimator(new NoChangeItemAnimator());
        DividerItemDecoration divider = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(activity, R.drawable.line_divider));
        mHoldRecyclerView.addItemDecoration(divider);

        mAppCompatTextView.setText(mEmptyLabel);

        return view;
    }

    public void reload() {
        presenter.reload();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting activity must implement MainView, or this cast throws ClassCastException.
        host = (MainView) context;
        this.firstLoad = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisible) {
        super.setUserVisibleHint(isVisible);
        presenter.setRefreshing(isVisible);
    }

    @Override
    public void showEmptyState(final boolean isEmpty) {
        // Posted to the list's message queue, so the presenter may call this from any thread while
        // the view changes run on the UI thread.
        mHoldRecyclerView.post(() -> updateVisibility(isEmpty));
    }

    private void updateVisibility(boolean isEmpty) {
        // Trace: after attach, the first call with isEmpty true only clears firstLoad, and the
        // loading view stays. A second empty result shows the empty view and hides the list and
        // the loading view. A first result that isn't empty skips the guard and shows the list at
        // once.
        if (firstLoad && isEmpty) {
            this.firstLoad = false;
        } else {
            mHoldRecyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
            mHoldEmptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
            mLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showNoInternetDialog() {
        super.showNoInternetDialog();
        // Only the loading view is hidden here; list and empty views keep whatever visibility they
        // last had.
        runOnUiThread(this::hideLoadingView);
    }

    private void hideLoadingView() {
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void showErrorUnlessCdn(String message) {
        runOnUiThread(() -> showErrorMessage(message));
    }

    private void showErrorMessage(String message) {
        super.showErrorUnlessCdn(message);
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before reloading, so a new request made during the reload is kept
        // for the next resume.
        if (refreshPending) {
            refreshPending = false;
            reload();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void showLoadingView() {
        mLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoading() {
        mLoadingView.post(this::showLoadingView);
    }

    @Override
    public void setRefreshPending() {
        refreshPending = true;
    }

    @Override
    public void confirmDelete() {
        // The delete button runs presenter.cancelPendingHold; cancel just dismisses. The first
        // argument is passed as -1.
        showTwoButtonDialogRes(-1, R.string.REUSABLE_KEY_CONFIRM_DELETE,
                R.string.STRING_DELETE_BUTTON, this::onDeleteConfirmed,
                R.string.REUSABLE_KEY_CANCEL, HoldsFragment::onDeleteCancelled);
    }

    private void onDeleteConfirmed(DialogInterface dialogInterface, int i) {
        presenter.cancelPendingHold();
    }

    private static void onDeleteCancelled(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    @Override
    public void confirmDeleteAll() {
        // Same dialog shape as confirmDelete, but confirming cancels every selected hold through
        // presenter.cancelSelectedHolds.
        showTwoButtonDialogRes(-1, R.string.REUSABLE_KEY_CONFIRM_DELETE_ALL,
                R.string.STRING_DELETE_BUTTON, this::onDeleteAllConfirmed,
                R.string.REUSABLE_KEY_CANCEL, HoldsFragment::dismissDialog);
    }

    private void onDeleteAllConfirmed(DialogInterface dialogInterface, int i) {
        presenter.cancelSelectedHolds();
    }

    private static void dismissDialog(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
