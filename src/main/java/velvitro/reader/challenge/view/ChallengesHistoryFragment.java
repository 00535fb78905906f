/*
 * Shows a paged list of past challenges that can be filtered by role. The presenter is created in
 * onCreate, the views are bound in onCreateView, and onViewCreated attaches the presenter's
 * adapter and loads the first page, so each step depends on the one before. The presenter reports
 * back through the ChallengesHistoryView methods, which queue their UI work with View.post or
 * runOnUiThread. A reload or a new filter is passed to the presenter, which reloads the list.
 */
package velvitro.reader.challenge.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.Objects;

import es.velvitro.nswales.R;

import velvitro.reader.base.view.App;
import velvitro.reader.base.view.BaseFragment;
import velvitro.reader.challenge.model.roles.ChallengeRole;
import velvitro.reader.challenge.presenter.PublicChallengesPresenter;
import velvitro.reader.challenge.presenter.PublicChallengesPresenterImpl;
import velvitro.reader.utils.widgets.NotTouchableLoadingView;
import velvitro.reader.utils.widgets.recyclerview.PaginationRecyclerView;

public class ChallengesHistoryFragment extends BaseFragment implements ChallengesHistoryView {

    @BindView(R.id.loading_view)
    protected NotTouchableLoadingView loadingView;

    @BindView(R.id.rvChallenges)
    protected PaginationRecyclerView rvChallenges;

    @BindView(R.id.viewEmpty)
    protected View viewEmpty;

    @BindView(R.id.text_empty_message)
    AppCompatTextView mEmptyTextView;

    @BindString(R.string.CHALLENGES_EMPTY_HISTORY)
    String mEmptyLabel;

    /**
     * Built in onCreate; owns the paged data and the adapter, and receives reloads and filters.
     */
    private PublicChallengesPresenter presenter;

    public ChallengesHistoryFragment() {
        // Required empty public constructor
    }

    public static ChallengesHistoryFragment newInstance() {
        return new ChallengesHistoryFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new PublicChallengesPresenterImpl(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_challenges_history, container, false);
        ButterKnife.bind(this, Objects.requireNonNull(view));
        mEmptyTextView.setText(mEmptyLabel);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecyclerView();
        // Only the first page is requested here; any later pages are left to the paging list and
        // the presenter.
        presenter.loadPage();
    }

    private void setupRecyclerView() {
        DividerItemDecoration dividerVertical = new DividerItemDecoration(App.getAppContext(),
                DividerItemDecoration.VERTICAL);
        dividerVertical.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(App.getAppContext(),
                R.drawable.line_divider)));
        rvChallenges.addItemDecoration(dividerVertical);
        rvChallenges.setLayoutManager(new LinearLayoutManager(requireContext()));
        // The adapter comes from the presenter, so refreshAdapter and filtering change what it
        // shows without the fragment holding any data.
        rvChallenges.setAdapter(presenter.createAdapter(0));
    }

    public void reload() {
        // The list's next-load threshold is set back to 0 before the presenter resets and loads
        // again, so paging starts over together with the data.
        rvChallenges.setNextLoadThreshold(0);
        presenter.resetAndLoad();
    }

    private void displayEmptyView() {
        viewEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmptyView() {
        // Queued with View.post, so the change runs on the main thread after the current message,
        // and show and hide calls apply in the order they were posted.
        viewEmpty.post(this::displayEmptyView);
    }

    private void concealEmptyView() {
        viewEmpty.setVisibility(View.GONE);
    }

    @Override
    public void hideEmptyView() {
        viewEmpty.post(this::concealEmptyView);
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
        // The refresh is queued on the list view and runs on the main thread, not inside the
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

    /**
     * Hands the whole role-to-flag map to the presenter, which applies it to the list.
     */
    public void updateFilters(HashMap<ChallengeRole, Boolean> newFilter) {
        presenter.applyFilter(newFilter);
    }
}
