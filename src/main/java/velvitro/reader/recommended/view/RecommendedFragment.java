/*
 * Shows recommended titles as swipeable pages, with an empty or unavailable state, a loading
 * overlay and a tutorial overlay, and serves as the view its presenter drives. onCreateView binds
 * the layout, builds the presenter and hands it to the pages view. onViewCreated asks the
 * presenter to update the tutorial, then runs the visibility handler so that a visible fragment
 * attaches the presenter. Most show and set methods post their changes to the views' message
 * queues, so calls from off the main thread still update the UI there. Checkout outcomes appear as
 * snackbars and errors as a dialog.
 */
package velvitro.reader.recommended.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;

import es.velvitro.nswales.R;

import velvitro.reader.base.view.BaseFragment;
import velvitro.reader.main.view.MainView;
import velvitro.reader.recommended.presenter.RecommendedPresenter;
import velvitro.reader.recommended.model.storage.RecommendedRecord;
import velvitro.reader.recommended.view.recommendedPages.RecommendedPagesView;
import velvitro.reader.recommended.view.tutorial.RecommendedTutorialView;
import velvitro.reader.utils.widgets.BrandedAlertBuilder;
import velvitro.reader.utils.widgets.NotTouchableLoadingView;

public class RecommendedFragment extends BaseFragment
        implements RecommendedView, RecommendedView.ExpandCollapseListener {

    @BindView(R.id.recommended_pages_view)
    RecommendedPagesView recommendedPagesView;

    @BindView(R.id.recommended_empty_view_text)
    TextView recommendedEmptyViewText;

    @BindView(R.id.recommended_empty_list)
    View emptyListView;

    @BindView(R.id.recommended_tutorial_view)
    RecommendedTutorialView recommendedTutorialView;

    @BindString(R.string.RECOMMENDATIONS)
    String mTitle;

    @BindView(R.id.loading_view)
    NotTouchableLoadingView onLoadingView;

    private MainView mainView;

    private RecommendedPresenter presenter;

    public static RecommendedFragment newInstance() {
        return new RecommendedFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recommended, container, false);

        // Binding must come first: every field used below, including mTitle, is null until it
        // runs.
        ButterKnife.bind(this, view);

        setLoadingState(mTitle, false);

        presenter = new RecommendedPresenter(this);

        // Set the presenter before initPager, which passes it to the pager adapter; in the reverse
        // order the adapter would receive null.
        this.recommendedPagesView.setRecommendedPresenter(presenter);

        this.recommendedPagesView.initPager(getContext(), getChildFragmentManager());

        this.recommendedTutorialView.setTutorialListener(this);

        this.recommendedTutorialView.init(getContext(), getChildFragmentManager());

        // The tutorial starts hidden. Only setTutorialHidden changes it later.
        this.recommendedTutorialView.setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.updateTutorial();
        // Runs the same path as a later show or hide, so the first display attaches the presenter
        // and turns on the host's loading state.
        onUserVisibilityChanged(isHidden());
    }

    @Override
    public void onTutorialExit() {
        presenter.exitTutorial();
    }

    @Override
    public void onTutorialClose() {
        presenter.closeTutorial();
    }

    /**
     * When shown, this attaches the presenter and sets the host's loading flag on; when hidden, it
     * turns the flag off. mainView is non-null only when the host activity implements MainView, as
     * onAttach shows.
     */
    @Override
    public void onUserVisibilityChanged(boolean hidden) {
        super.onUserVisibilityChanged(hidden);
        if (!hidden) {
            presenter.attach();
            this.mainView.setLoading(true);
        }else{
            this.mainView.setLoading(false);
        }
    }

    private void hideEmptyListView() {
        this.emptyListView.setVisibility(View.GONE);
    }

    @Override
    public void showRecommendedPages() {

        // Posting lets a background callback call this; the empty view is hidden and the pages are
        // refreshed and shown on the UI thread.
        this.emptyListView.post(this::hideEmptyListView);

        this.recommendedPagesView.post(this::showPagesView);
    }

    private void showPagesView() {
        this.recommendedPagesView.refreshPages();
        this.recommendedPagesView.setVisibility(View.VISIBLE);
    }

    private void showEmptyText() {
        this.recommendedEmptyViewText.setText(R.string.STRING_RECOMMENDED_NOT_AVAILABLE_LIST);
    }

    @Override
    public void showUnavailable() {

        // All three changes are posted: the text is set to the not-available message, the empty
        // view is shown and the pager is hidden.
        this.recommendedEmptyViewText.post(this::showEmptyText);

        this.emptyListView.post(this::showEmptyListView);

        this.recommendedPagesView.post(this::hidePagesView);
    }

    private void showEmptyListView() {
        this.emptyListView.setVisibility(View.VISIBLE);
    }

    private void hidePagesView() {
        this.recommendedPagesView.setVisibility(View.GONE);
    }

    @Override
    public void showEmptyList() {

        // Here the text is set at once, and only the two visibility changes are posted.
        this.recommendedEmptyViewText.setText(R.string.STRING_RECOMMENDED_EMPTY_LIST);

        this.emptyListView.post(this::showEmptyListAfterText);

        this.recommendedPagesView.post(this::hidePagesAfterText);
    }

    private void showEmptyListAfterText() {
        this.emptyListView.setVisibility(View.VISIBLE);
    }

    private void hidePagesAfterText() {
        this.recommendedPagesView.setVisibility(View.GONE);
    }

    @Override
    public void showRemoveCheckoutMessage(RecommendedRecord recommendedRecord, CheckoutUndoListener undoListener) {
        Snackbar snackbar = Snackbar.make(getView(),
                R.string.STRING_RECOMMENDED_MESSAGE_REMOVE_CHECKOUT,
                Snackbar.LENGTH_LONG);
        // The undo action hands the record back through undoListener; with a null listener,
        // tapping undo does nothing.
        snackbar.setAction(R.string.STRING_UNDO, view -> restoreCheckout(undoListener, recommendedRecord, view)).show();
    }

    private static void restoreCheckout(CheckoutUndoListener undoListener, RecommendedRecord recommendedRecord, View view) {
        if (undoListener != null) {
            undoListener.onUndoCheckout(recommendedRecord);
        }
    }

    @Override
    public void showAcceptCheckoutMessage() {
        Snackbar snackbar = Snackbar.make(getView(),
                R.string.STRING_RECOMMENDED_MESSAGE_ACCEPT_CHECKOUT,
                Snackbar.LENGTH_LONG);
        // The action button opens the bookshelf through the host's MainView.
        snackbar.setAction(R.string.BOOKSHELVES, this::openBookshelves).show();
    }

    private void openBookshelves(View view) {
        this.mainView.showBookshelf();
    }

    @Override
    public void showError(String error) {
        // The dialog cannot be dismissed with back or an outside tap, so the accept button is the
        // only way to close it.
        new BrandedAlertBuilder(getContext())
                .setTitle(getString(R.string.STRING_ERROR))
                .setMessage(error)
                .setCancelable(false)
                .setPositiveButton(R.string.REUSABLE_KEY_ACCEPT,
                        RecommendedFragment::dismissDialog)
                .show();
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void setLoadingHiddenNow(boolean hidden) {
        this.onLoadingView.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setLoadingHidden(boolean hidden) {
        // Passing true sets GONE and false sets VISIBLE, applied on the UI thread through post.
        this.onLoadingView.post(() -> setLoadingHiddenNow(hidden));
    }

    private void setTutorialHiddenNow(boolean hidden) {
        this.recommendedTutorialView.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setTutorialHidden(boolean hidden) {
        this.recommendedTutorialView.post(() -> setTutorialHiddenNow(hidden));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that is not a MainView leaves mainView null.
        if (context instanceof MainView) {
            this.mainView = (MainView) context;
        }
    }
}
