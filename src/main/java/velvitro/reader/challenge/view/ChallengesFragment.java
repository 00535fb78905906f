/*
 * Shows the user's active challenges in a list whose adapter the presenter builds and owns, and
 * lets the user add or delete one. The presenter is created in onCreate, the views are bound in
 * onCreateView, and onViewCreated attaches the adapter and starts the load, so each step depends
 * on the one before. The presenter reports back through the ChallengesFragmentView methods, which
 * pass their UI work to View.post or runOnUiThread. Deletion goes from showDeleteDialog to a
 * confirmation dialog, then to presenter.deleteChallenge, and ends when the presenter calls
 * removeChallenge.
 */
package velvitro.reader.challenge.view;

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

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Objects;

import es.velvitro.nswales.R;

import velvitro.reader.base.view.App;
import velvitro.reader.base.view.BaseFragment;
import velvitro.reader.challenge.model.network.dto.Challenge;
import velvitro.reader.challenge.presenter.ActiveChallengesPresenter;
import velvitro.reader.challenge.presenter.ActiveChallengesPresenterImpl;
import velvitro.reader.utils.analytics.AnalyticsTracker;
import velvitro.reader.utils.widgets.NotTouchableLoadingView;

public class ChallengesFragment extends BaseFragment implements ChallengesFragmentView {

    @BindView(R.id.loading_view)
    protected NotTouchableLoadingView loadingView;

    @BindView(R.id.rvChallenges)
    protected RecyclerView rvChallenges;

    @BindView(R.id.viewEmpty)
    protected View viewEmpty;

    @BindView(R.id.text_empty_message)
    AppCompatTextView mEmptyTextView;

    @BindView(R.id.floatingActionButton)
    protected FloatingActionButton btAddChallenge;

    @BindString(R.string.CHALLENGES_NO_ACTIVE_CHALLENGE)
    String mEmptyLabel;

    /**
     * Set in onAttach when the host context implements CreateChallengeListener, otherwise only
     * through setListener; the add button calls it.
     */
    private CreateChallengeListener listener;

    /**
     * Built in onCreate; all list data, the adapter and every deletion go through it.
     */
    private ActiveChallengesPresenter presenter;

    public ChallengesFragment() {
        // Required empty public constructor
    }

    public static ChallengesFragment newInstance() {
        return new ChallengesFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // When the context does not implement the interface, any listener already given through
        // setListener is kept.
        if (context instanceof CreateChallengeListener) {
            listener = (CreateChallengeListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before onViewCreated, which asks it for the adapter and the first load.
        presenter = new ActiveChallengesPresenterImpl(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_challenges, container, false);
        // Fills the bound view fields and mEmptyLabel, so it has to run before mEmptyTextView is
        // used on the next line.
        ButterKnife.bind(this, Objects.requireNonNull(view));
        mEmptyTextView.setText(mEmptyLabel);
        return view;
    }

    private void setupAddButton() {
        btAddChallenge.setOnClickListener(this::onAddClicked);
    }

    private void onAddClicked(View view) {
        // A new challenge is opened only when the presenter reports true here; otherwise the
        // maximum-challenges error is shown instead.
        if (presenter.isAllCreatedByAdmin()) {
            listener.createNewChallenge();
        } else {
            showMaxChallengesError();
        }
    }

    private void showMaxChallengesError() {
        showErrorResource(R.string.CHALLENGES_ERROR_MAX_CHALLENGES);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is attached before the load starts, so the presenter has a list to fill when
        // results arrive.
        setupRecyclerView();
        setupAddButton();
        presenter.loadActiveChallenges();
    }

    private void setupRecyclerView() {
        DividerItemDecoration dividerVertical = new DividerItemDecoration(App.getAppContext(),
                DividerItemDecoration.VERTICAL);
        dividerVertical.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(App.getAppContext(),
                R.drawable.line_divider)));
        rvChallenges.addItemDecoration(dividerVertical);
        rvChallenges.setLayoutManager(new LinearLayoutManager(requireContext()));
        // The list never holds its own data: reloadList and removeChallenge both go back to the
        // presenter to change what it shows.
        rvChallenges.setAdapter(presenter.createAdapter(0));
    }

    /**
     * Runs the same load as onViewCreated, for callers outside the fragment.
     */
    public void reload() {
        presenter.loadActiveChallenges();
    }

    @Override
    public void showDeleteDialog(Challenge challenge) {
        runOnUiThread(() -> showDeleteConfirmation(challenge));
    }

    private void showDeleteConfirmation(Challenge challenge) {
        // The confirm button sends the challenge to the presenter for deletion; the cancel button
        // only dismisses the dialog.
        showTwoButtonDialogRes(-1, R.string.REUSABLE_KEY_CONFIRM_DELETE,
                R.string.STRING_DELETE_BUTTON,
                (dialog,which) -> deleteChallenge(challenge, dialog, which),
                R.string.REUSABLE_KEY_CANCEL,
                (dialog,which) -> dismissCancelDialog(dialog,which));
    }

    private void deleteChallenge(Challenge challenge, DialogInterface dialog, int which) {
        // Only asks for the deletion; the item leaves the list later, when the presenter calls
        // removeChallenge.
        presenter.deleteChallenge(challenge);
    }

    private static void dismissCancelDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void displayEmptyView() {
        viewEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmptyView() {
        // View.post queues the change on the main thread, so it happens after the current message,
        // and show and hide calls take effect in the order they were posted.
        viewEmpty.post(this::displayEmptyView);
    }

    private void concealEmptyView() {
        viewEmpty.setVisibility(View.GONE);
    }

    @Override
    public void hideEmptyView() {
        viewEmpty.post(this::concealEmptyView);
    }

    @Override
    public void removeChallenge(Challenge challenge) {
        // The analytics event is logged on the calling thread, before the list update is queued.
        AnalyticsTracker.getInstance().logEvent("event_delete_challenge");
        runOnUiThread(() -> doRemoveChallenge(challenge));
    }

    private void doRemoveChallenge(Challenge challenge) {
        presenter.removeChallenge(challenge);
    }

    private void displayLoadingView() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoading() {
        loadingView.post(this::displayLoadingView);
    }

    private void concealLoadingView() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        loadingView.post(this::concealLoadingView);
    }

    private void refreshAdapter() {
        presenter.refreshAdapter();
    }

    @Override
    public void reloadList() {
        // The refresh is queued on the list view, so it runs on the main thread and not inside the
        // caller.
        rvChallenges.post(this::refreshAdapter);
    }

    private void presentGenericError() {
        showErrorResource(R.string.REUSABLE_KEY_GENERIC_ERROR);
    }

    @Override
    public void showGenericError() {
        runOnUiThread(this::presentGenericError);
    }

    private void presentDeleteError() {
        // A dialog with a single accept button that only dismisses it.
        showResDialog(-1,R.string.CHALLENGES_DELETE_ERROR, R.string.REUSABLE_KEY_ACCEPT,
                (dialog,which) -> dismissDialog(dialog,which));
    }

    @Override
    public void showDeleteError() {
        runOnUiThread(this::presentDeleteError);
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Lets a host that does not implement the interface still supply the add-challenge callback.
     */
    public void setListener(CreateChallengeListener listener) {
        this.listener = listener;
    }

    interface CreateChallengeListener {
        void createNewChallenge();
    }
}
