/*
 * Shows the favorites list in a secondary pane. In onCreateView it creates a presenter from the
 * host activity and itself, and gives the recycler view the presenter's adapter. It implements the
 * FavoritesView callbacks, which switch between the list, empty and loading views and open the
 * delete confirmation dialogs. onAttach runs before onCreateView in the fragment lifecycle, so the
 * host is set by the time the presenter is built. View changes are posted to, or run on, the UI
 * thread, so callers need not be on it.
 */
package velvitro.reader.favorites.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import es.velvitro.nswales.R;

import velvitro.reader.favorites.presenter.FavoritesPresenter;
import velvitro.reader.main.view.MainView;
import velvitro.reader.main.view.SecondaryPaneFragment;
import velvitro.reader.utils.adapter.CustomLinearLayoutManager;
import velvitro.reader.utils.widgets.recyclerview.NoChangeItemAnimator;
import velvitro.reader.utils.widgets.recyclerview.PaginationRecyclerView;

public class FavoritesFragment extends SecondaryPaneFragment implements FavoritesView {

    @BindString(R.string.STRING_FAVORITES)
    String mTitle;

    @BindString(R.string.STRING_FAVORITES_LABEL_EMPTY)
    String mEmptyLabel;

    @BindView(R.id.favorites_recycler_view)
    PaginationRecyclerView mFavoritesRecyclerView;

    @BindView(R.id.text_empty_message)
    AppCompatTextView mEmptyTextView;

    @BindView(R.id.favorites_empty)
    View mFavoritesEmptyView;

    @BindView(R.id.loading_view)
    View mLoadingView;

    private FavoritesPresenter presenter;

    /**
     * Reset to true on each attach; cleared only by an empty result.
     */
    private boolean firstLoad = true;

    /**
     * Taken from the attaching context; the cast throws ClassCastException if that activity does
     * not implement MainView.
     */
    private MainView host;


    public static FavoritesFragment newInstance() {
        return new FavoritesFragment();
    }


    @Override
    protected void setContentHidden(boolean hidden) {
        super.setContentHidden(hidden);
        setUserVisibleHint(hidden);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);

        // Uses mTitle, so it must come after ButterKnife.bind has filled that field.
        setLoadingState(mTitle, false);

        // A new presenter, with its own adapter, is created on each onCreateView.
        presenter = new FavoritesPresenter(host, this);

        mFavoritesRecyclerView.setLayoutManager(new CustomLinearLayoutManager(activity, LinearLayout.VERTICAL, false));
        mFavoritesRecyclerView.setAdapter(presenter.getAdapter());
        mFavoritesRecyclerView.setItemAnimator(new NoChangeItemAnimator());

        DividerItemDecoration decoration = new DividerItemDecoration(activity, LinearLayout.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(activity, R.drawable.line_divider));
        mFavoritesRecyclerView.addItemDecoration(decoration);
        mEmptyTextView.setText(mEmptyLabel);

        return view;
    }

    /**
     * Asks the presenter to load the list again.
     */
    public void refreshList() {
        presenter.reload();
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        host = (MainView) context;
        firstLoad = true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_favorites;
    }

    @Override
    public void setUserVisibleHint(boolean userVisible) {
        super.setUserVisibleHint(userVisible);
        // Passes the visibility hint to the presenter's refreshing state, so the presenter must
        // already exist when this is called.
        presenter.setRefreshing(userVisible);
    }

    @Override
    public void showEmptyState(final boolean isEmpty) {
        // Example after attach: if the first result is empty, only firstLoad is cleared and the
        // views stay as they were; a second empty result then shows the empty view. If the first
        // result is not empty, the list is shown and firstLoad stays true, so the next empty
        // result is also ignored.
        mFavoritesRecyclerView.post(() -> {
            // The first empty result after attaching is ignored
            if (firstLoad && isEmpty) {
                firstLoad = false;
            } else {
                mFavoritesRecyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
                    mFavoritesEmptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
                mLoadingView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void showNoInternetDialog() {
        // Shows the base fragment's disconnection view.
        super.showDisconnectionView();
    }

    @Override
    public void showErrorUnlessCdn(String msg) {
        super.showErrorUnlessCdn(msg);
        // Loading is hidden after the base class has handled the message.
        runOnUiThread(() -> mLoadingView.setVisibility(View.GONE));
    }

    @Override
    public void showLoading() {
        // Posted to the loading view, so it runs on the UI thread.
        mLoadingView.post(() -> mLoadingView.setVisibility(View.VISIBLE));
    }

    @Override
    public void showMaxTitlesError() {
        // Uses the same error path as showErrorUnlessCdn, with the max-titles message.
        super.showErrorUnlessCdn(getString(R.string.LOAN_ERROR_MAX_TITLES));
        runOnUiThread(() -> mLoadingView.setVisibility(View.GONE));
    }

    @Override
    public void showDeleteConfirm() {
        // Confirming calls the presenter's single-record delete; cancelling only dismisses the
        // dialog.
        showTwoButtonDialogRes(-1, R.string.REUSABLE_KEY_CONFIRM_DELETE,
                R.string.STRING_DELETE_BUTTON,
                (dialog, which) -> {
                    presenter.deleteConfirmedRecord();
                },
                R.string.REUSABLE_KEY_CANCEL,
                (dialog, which) -> {
                    dialog.dismiss();
                });
    }

    @Override
    public void showDeleteAllConfirm() {
        // Confirming deletes every selected favorite through the presenter; cancelling only
        // dismisses the dialog.
        showTwoButtonDialogRes(-1, R.string.REUSABLE_KEY_CONFIRM_DELETE_ALL,
                R.string.STRING_DELETE_BUTTON,
                (dialog, which) -> {
                    presenter.deleteSelected();
                },
                R.string.REUSABLE_KEY_CANCEL,
                (dialog, which) -> {
                    dialog.dismiss();
                });
    }

}
