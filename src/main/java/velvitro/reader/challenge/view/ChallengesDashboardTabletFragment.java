/*
 * Shows active and historical challenges side by side on one screen, with add and filter buttons,
 * and implements the view contract for a presenter that drives it. Both list adapters are created
 * with the fragment and reattached to fresh RecyclerViews in onViewCreated. refreshData runs
 * whenever the pane becomes visible; it resets filters and history paging and asks the presenter
 * for both lists. Presenter callbacks post their view changes through runOnUiThread and then
 * toggle the list, empty and error views. A delete passes an admin check and a confirmation dialog
 * before the presenter is called, and the presenter's removeChallenge callback updates the active
 * list.
 */
package velvitro.reader.challenge.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import es.velvitro.nswales.R;

import java.util.List;
import java.util.Objects;

import velvitro.reader.challenge.model.network.dto.Challenge;
import velvitro.reader.challenge.presenter.PatronChallengesPresenter;
import velvitro.reader.challenge.presenter.PatronChallengesPresenterImpl;
import velvitro.reader.challenge.presenter.adapter.ChallengesRecyclerAdapter;
import velvitro.reader.challenge.view.widgets.FloatingMenuFilterChallenge;
import velvitro.reader.main.view.SecondaryPaneFragment;
import velvitro.reader.suggestPurchase.view.widgets.FloatingMenuFilterSuggestPurchase;
import velvitro.reader.utils.widgets.NotTouchableLoadingView;
import velvitro.reader.utils.widgets.recyclerview.PaginationRecyclerView;

public class ChallengesDashboardTabletFragment extends SecondaryPaneFragment
        implements ChallengesRecyclerAdapter.RemoveListener, ChallengesRecyclerAdapter.ItemMoveListener, ChallengeListView {

    protected AppCompatTextView emptyText;
    protected AppCompatTextView emptyHistoryText;
    private FloatingMenuFilterChallenge filterMenu;
    /**
     * The presenter receives this fragment as its view, and the filter dialog is later given the
     * same presenter as its listener.
     */
    private final PatronChallengesPresenter presenter = new PatronChallengesPresenterImpl(this);

    @BindView(R.id.loading_view) protected NotTouchableLoadingView loadingView;
    @BindView(R.id.ivAddChallenge) protected AppCompatImageView ivAddChallenge;
    @BindView(R.id.ivFilterChallenges) protected AppCompatImageView ivFilterChallenge;
    @BindView(R.id.rvActiveChallenges) protected RecyclerView rvActiveChallenges;
    @BindView(R.id.rvHistoryChallenges) protected PaginationRecyclerView rvHistoryChallenges;
    @BindView(R.id.lyHeader) protected LinearLayoutCompat lyHeader;
    @BindView(R.id.viewEmpty) protected View viewEmpty;
    @BindView(R.id.viewEmptyHistory) protected View viewEmptyHistory;
    @BindView(R.id.tvChallengesActiveEmpty) protected AppCompatTextView tvChallengesActiveEmpty;

    ChallengesRecyclerAdapter activeAdapter;
    ChallengesRecyclerAdapter historyAdapter;

    @BindString(R.string.CHALLENGES_SECTION_TITLE) String mTitleApp;
    @BindString(R.string.STRING_ERROR_LABEL_NO_INTERNET_CONNECTION_FUNCTIONALITY) String pEmptyErrorConnection;
    @BindString(R.string.CHALLENGES_EMPTY_HISTORY) String pEmptyHistoryLabel;

    public static ChallengesDashboardTabletFragment newInstance() {
        return new ChallengesDashboardTabletFragment();
    }
    /**
     * The adapters live as long as the fragment instance rather than its view, so their contents
     * survive view recreation until refreshData reloads them.
     */
    public ChallengesDashboardTabletFragment() {
        activeAdapter = new ChallengesRecyclerAdapter(1);
        historyAdapter = new ChallengesRecyclerAdapter(0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_challenges_dashboard;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, Objects.requireNonNull(view));
        // Both empty containers hold a child with the same id, so each lookup is scoped to its own
        // container; the binding above must run first.
        emptyHistoryText = viewEmptyHistory.findViewById(R.id.text_empty_message);
        emptyHistoryText.setText(pEmptyHistoryLabel);
        emptyText = viewEmpty.findViewById(R.id.text_empty_message);
        // viewEmpty carries the no-connection message and is the view that showErrorView reveals.
        emptyText.setText(pEmptyErrorConnection);
        showLoading(mTitleApp);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setupListeners only needs the adapters built in the constructor, not their attachment in
        // setupRecyclerViews.
        setupListeners();
        setupRecyclerViews();
        // The history list asks this fragment for more pages; removal on active items is wired in
        // setupListeners.
        historyAdapter.setLoadMoreListener(this);
    }

    private void setupRecyclerViews() {
        // Active challenges appear in a two-column grid; history is a single vertical column with
        // a divider between rows.
        rvActiveChallenges.setLayoutManager(
                new GridLayoutManager(requireContext(), 2));
        rvHistoryChallenges.setLayoutManager(new LinearLayoutManager(requireContext()));
        rvActiveChallenges.setAdapter(activeAdapter);
        rvHistoryChallenges.setAdapter(historyAdapter);

        DividerItemDecoration divider = new DividerItemDecoration(requireContext(),
                DividerItemDecoration.VERTICAL);
        divider.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(requireContext(),
                R.drawable.line_divider)));
        rvHistoryChallenges.addItemDecoration(divider);
    }

    private void setupListeners() {
        ivAddChallenge.setOnClickListener(this::openAddChallenge);
        ivFilterChallenge.setOnClickListener(this::showFilterMenu);
        activeAdapter.setRemoveListener(this);
    }

    private void openAddChallenge(View view) {
        // The add screen opens only when the presenter's isAllCreatedByAdmin check returns true;
        // otherwise the max-challenges error resource is shown.
        if (presenter.isAllCreatedByAdmin()) {
            showSecondaryFragmentAnimated(ChallengeAddFragment.newInstance(),
                    ChallengeAddFragment.class.getName());
        }
        else {
            showMaxChallengesError();
        }
    }

    private void showFilterMenu(View view) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if (filterMenu == null) {
            // Built once. The presenter serves as its filter listener, so dialog choices go to the
            // presenter and are not held in this fragment.
            filterMenu = new FloatingMenuFilterChallenge(presenter);

        }
        filterMenu.show(fragmentManager, FloatingMenuFilterSuggestPurchase.class.getName());
    }

    private void showMaxChallengesError() {
        showErrorResource(R.string.CHALLENGES_ERROR_MAX_CHALLENGES);
    }

    public void refreshData() {
        // The history paging threshold goes back to 0 before reloading; then filters reset, and
        // the active list and the first history page are requested.
        rvHistoryChallenges.setNextLoadThreshold(0);
        presenter.resetFilters();
        presenter.loadActiveChallenges();
        presenter.loadPage();
    }

    @Override
    public void showChallenges(List<Challenge> challenges) {
        // Adapter and visibility changes run on the UI thread, whatever thread the presenter calls
        // from.
        runOnUiThread(() -> updateActiveChallenges(challenges));
    }

    private void updateActiveChallenges(List challenges) {
        activeAdapter.setChallenges(challenges);
        activeAdapter.notifyDataSetChanged();
        // An empty result swaps the grid for the active-empty label; a non-empty one does the
        // reverse.
        if (challenges.isEmpty()) {
            showActiveEmpty();
        } else {
            showActiveList();
        }
    }

    @Override public void onUserVisibilityChanged(boolean hidden) {
        super.onUserVisibilityChanged(hidden);
        if (!hidden) refreshData();
    }

    @Override
    public void onRemove(Challenge challenge) {
        // Admin-created challenges are never passed to the presenter from here and get an error
        // dialog instead; all others get a confirmation first.
        if (challenge.isCreatedByAdmin()) {
            showDeleteError();
        }
        else {
            runOnUiThread(() -> showDeleteConfirmation(challenge));
        }
    }

    private void showDeleteConfirmation(Challenge challenge) {
        // The positive button hands the challenge to the presenter; cancel only dismisses, leaving
        // the list unchanged.
        showTwoButtonDialogRes(-1,R.string.REUSABLE_KEY_CONFIRM_DELETE,
                R.string.STRING_DELETE_BUTTON,
                (dialog, which) -> deleteChallenge(challenge, dialog, which),
                R.string.REUSABLE_KEY_CANCEL,
                (dialog, which) -> dialog.dismiss());
    }

    private void deleteChallenge(Challenge challenge, DialogInterface dialog, int which) {
        // The list itself changes only when the presenter calls back removeChallenge.
        presenter.deleteChallenge(challenge);
    }

    private void showDeleteError() {
        runOnUiThread(this::displayDeleteError);
    }

    private void displayDeleteError() {
        showResDialog(-1,R.string.CHALLENGES_DELETE_ERROR,
                R.string.REUSABLE_KEY_ACCEPT,
                (dialog, which) -> dialog.dismiss());
    }

    @Override
    public void onLoadMore(int limit, int offset) {
        // Always requests the next page; the limit and offset passed in are ignored.
        presenter.loadNextPage();
    }

    @Override
    public void showHistoryChallenges(List<Challenge> challenges) {
        runOnUiThread(() -> updateHistoryChallenges(challenges));
    }

    /**
     * Replaces the history contents, whereas appendHistoryChallenges appends to them.
     */
    private void updateHistoryChallenges(List challenges) {
        // Replacing the data also decides between showing the history list with its header and
        // showing the history empty view.
        historyAdapter.setChallenges(challenges);
        historyAdapter.notifyDataSetChanged();
        if (challenges.isEmpty()) {
            showHistoryEmpty();
        } else {
            showHistoryList();
        }
    }

    @Override
    public void appendHistoryChallenges(List<Challenge> challenges) {
        runOnUiThread(() -> appendHistory(challenges));
    }

    private void appendHistory(List challenges) {
        // Appended pages only add rows; visibility stays as updateHistoryChallenges last set it.
        historyAdapter.appendChallenges(challenges);
    }

    private void showHistoryList() {
        // Each of the four show methods hides viewEmpty first, so the connection error disappears
        // once any list data arrives.
        viewEmpty.setVisibility(View.GONE);
        viewEmptyHistory.setVisibility(View.GONE);
        rvHistoryChallenges.setVisibility(View.VISIBLE);
        lyHeader.setVisibility(View.VISIBLE);
    }

    private void showHistoryEmpty() {
        viewEmpty.setVisibility(View.GONE);
        lyHeader.setVisibility(View.GONE);
        rvHistoryChallenges.setVisibility(View.GONE);
        viewEmptyHistory.setVisibility(View.VISIBLE);
    }

    private void showActiveList() {
        viewEmpty.setVisibility(View.GONE);
        tvChallengesActiveEmpty.setVisibility(View.GONE);
        rvActiveChallenges.setVisibility(View.VISIBLE);
    }

    private void showActiveEmpty() {
        viewEmpty.setVisibility(View.GONE);
        rvActiveChallenges.setVisibility(View.GONE);
        tvChallengesActiveEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void showErrorView() {
        timber.log.Timber.d("Error in Challenges");
        runOnUiThread(this::showEmptyView);
    }

    private void showEmptyView() {
        // Only reveals the error view; the lists keep their current visibility.
        viewEmpty.setVisibility(View.VISIBLE);
    }

    private void displayLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoading() {
        runOnUiThread(this::displayLoading);
    }

    private void concealLoading() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        runOnUiThread(this::concealLoading);
    }

    @Override
    public void removeChallenge(Challenge challenge) {
        runOnUiThread(() -> applyChallengeChange(challenge));
    }

    private void applyChallengeChange(Challenge challenge) {
        // The presenter is told the id first, then the row leaves the adapter; if the active list
        // is now empty, the empty label is shown.
        presenter.removeChallengeById(challenge.getId());
        activeAdapter.removeChallenge(challenge);
        if (activeAdapter.getChallenges().isEmpty()) {
            showActiveEmpty();
        }
    }
}
