/*
 * Runs the holds screen: it pages holds from the model into the adapter, cancels one or several
 * holds, and starts a checkout that opens the bookshelf on success. Cancelling takes two steps:
 * setPendingHoldId or setHoldIds stores the ids and asks the view to confirm, then
 * cancelPendingHold or cancelSelectedHolds sends them. While the refreshing flag is set, loaded
 * pages are dropped, and clearing the flag reloads from offset 0. getAdapter must run before the
 * other methods, because most of them use the adapter without a null check.
 */
package velvitro.reader.holds.presenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import velvitro.reader.holds.model.HoldsModel;
import velvitro.reader.holds.model.HoldsCallbacks;
import velvitro.reader.holds.model.db.Hold;
import velvitro.reader.holds.model.network.dto.HoldDto;
import velvitro.reader.holds.presenter.adapter.HoldsAdapter;
import velvitro.reader.holds.view.HoldsView;
import velvitro.reader.library.model.network.dto.Loan;
import velvitro.reader.main.view.MainView;
import velvitro.reader.record.model.entity.Record;
import velvitro.reader.record.model.network.enums.RegisterScreenType;
import velvitro.reader.utils.network.CookieHelper;
import velvitro.reader.utils.widgets.recyclerview.PaginationRecyclerView;

/**
 * Holds presenter.
 *
 */
public class HoldsPresenter {
    /**
     * While true, successful page loads are thrown away instead of being added to the adapter.
     */
    private boolean refreshing;
    private MainView navigator;
    private HoldsModel model;
    private HoldsAdapter adapter;
    private HoldsView view;
    private String pendingHoldId;
    private List<String> holdIds;

    public HoldsPresenter(MainView navigator, HoldsView view) {
        holdIds = new ArrayList<>();
        this.navigator = navigator;
        this.model = new HoldsModel();
        this.view = view;
    }

    /**
     * Turning refreshing off reloads from the first page, so pages dropped during the refresh are
     * fetched again.
     */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        adapter.finishActionMode(refreshing);

        if (!this.refreshing) {
            reload();
        }
    }

    public HoldsAdapter getAdapter() {
        if (adapter == null) {
            adapter = new HoldsAdapter(this);
        }

        return adapter;
    }

    public void handleError(String error) {
        // Without a connection the view shows its no-internet dialog and the message is not shown;
        // otherwise the view decides whether to display it. In both cases the empty state is
        // updated afterwards.
        if(!CookieHelper.isNetworkAvailable()) {
            view.showNoInternetDialog();
        } else {
            view.showErrorUnlessCdn(error);
        }
        updateEmptyState();
    }

    public void openMain() {
        navigator.showBookshelf();
    }

    public void cancelPendingHold() {
        holdIds.clear();
        // Replaces any earlier selection with only the id saved by setPendingHoldId, so a
        // single-row delete cannot also cancel holds left over from a previous multi-select.
        holdIds.addAll(Collections.singletonList(pendingHoldId));
        cancelSelectedHolds();
    }

    public void setHoldIds(List<String> holdIds) {
        this.holdIds.clear();
        this.holdIds.addAll(holdIds);
        view.confirmDeleteAll();
    }

    public void setPendingHoldId(String pendingHoldId) {
        this.pendingHoldId = pendingHoldId;
        view.confirmDelete();
    }

    public void cancelSelectedHolds() {
        view.showLoading();

        model.cancelHolds(holdIds, new HoldsCallbacks.HoldCancelCallback() {
            @Override
            public void onSuccess(HoldDto holdDto) {
                adapter.removeHold(holdDto);
                updateEmptyState();
            }

            @Override
            public void onError(Throwable error) {
                handleError(error.getLocalizedMessage());
                updateEmptyState();
            }
        });
    }

    private void loadPage(int limit, int offset) {
        // The first page (offset 0) shows no loading indicator; every later page does.
        if (offset != 0)
            view.showLoading();

        model.loadHolds(limit, offset, new HoldsCallbacks.HoldsListCallback() {
            @Override
            public void onError(String error) {
                // When offline with an empty list, the holds already cached by the model are shown
                // instead. When offline with rows present, or on any error while online, the list
                // is left as it is.
                if (!CookieHelper.isNetworkAvailable() && adapter.getItemCount() == 0) {
                    adapter.addHolds(0, model.getHolds());
                    updateEmptyState();
                } else {
                    updateEmptyState();
                }
            }

            @Override
            public void onSuccess(List<Hold> holds) {
                if (!refreshing) {
                    // The page's offset is passed to the adapter as the position where its rows
                    // go, so a page at offset 40 fills from position 40 on.
                    adapter.addHolds(offset, holds);
                    updateEmptyState();
                }
            }
        });
    }

    private void updateEmptyState() {
        view.showEmptyState(adapter.getItemCount() == 0);
    }

    public void borrowHold(Hold hold) {
        view.showLoading();

        model.requestCheckout(hold, new HoldsCallbacks.HoldAddCallback() {
            @Override
            public void onSuccess(Loan loan) {
                openMain();
            }

            @Override
            public void onError(Throwable error) {
                handleError(error.getLocalizedMessage());
            }
        });
    }

    public void reload() {
        updateEmptyState();
        loadPage(PaginationRecyclerView.pageSize, 0);
    }

    public void openHoldRecord(Hold item) {
        // A hold with a non-empty parent record opens the parent record; any other hold opens its
        // own record. The hold's title is used in both cases.
        if(item.getParentRecordId() != null && !item.getParentRecordId().isEmpty()) {
            navigator.showRecordWithActions(
                    new Record(item.getParentRecordId(), item.getTitle()),
                    RegisterScreenType.USER_HOLDS_SCREEN);
        } else {
            navigator.showRecordWithActions(
                    new Record(item.getRecordId(), item.getTitle()),
                    RegisterScreenType.USER_HOLDS_SCREEN);
        }

        view.setRefreshPending();
    }
}
