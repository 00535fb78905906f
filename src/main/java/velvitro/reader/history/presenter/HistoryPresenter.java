package velvitro.reader.history.presenter;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.history.model.HistoryCallbacks;
import velvitro.reader.history.model.HistoryModel;
import velvitro.reader.history.model.db.HistoryEntry;
import velvitro.reader.history.model.network.dto.HistoryItemDto;
import velvitro.reader.history.presenter.adapter.HistoryAdapter;
import velvitro.reader.history.view.HistoryView;
import velvitro.reader.main.view.MainView;
import velvitro.reader.record.model.entity.Record;
import velvitro.reader.record.model.network.enums.RegisterScreenType;
import velvitro.reader.utils.network.CookieHelper;
import velvitro.reader.utils.widgets.recyclerview.PaginationRecyclerView;

public class HistoryPresenter {

    private final MainView mainView;
    private HistoryView view;

    private HistoryModel historyModel;
    private HistoryAdapter adapter;
    private String checkoutIdToDelete;
    private List<String> selectedIds = new ArrayList<>();
    private boolean refreshing;

    public HistoryPresenter(MainView mainView, HistoryView view) {
        this.mainView = mainView;
        this.historyModel = new HistoryModel();
        this.view = view;
    }

    public HistoryAdapter getAdapter() {
        if (adapter == null) {
            adapter = new HistoryAdapter(this);
        }
        return adapter;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        // The adapter field is used directly, so getAdapter() must have run first.
        adapter.finishActionMode(refreshing);
        if (!refreshing) {
            reload();
        }
    }

    public void exportAnnotations(List<String> recordIds) {
        view.exportAnnotations(recordIds);
    }

    public void loadPage(int limit, int offset) {
        // A zero offset loads without the loading indicator. reload() always passes 0.
        if (offset != 0) {
            view.showLoading();
        }
        historyModel.loadHistoryPage(limit, offset, new HistoryCallbacks.LoadCallback() {
            @Override
            public void onLoaded(List<HistoryEntry> items) {
                // Results that arrive while refreshing are dropped.
                if (!refreshing) {
                    // offset is the adapter position the page is written from. It is 0 from
                    // reload() and the item count from onLoadMore.
                    adapter.addPage(offset, items);
                    updateEmptyState();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Offline with nothing shown: fall back to the locally stored entries
                if (!CookieHelper.isNetworkAvailable() && adapter.getItemCount() == 0) {
                    adapter.addPage(0, historyModel.getEntries());
                    updateEmptyState();
                } else {
                    updateEmptyState();

                }
            }
        });
    }

    private void updateEmptyState() {
        view.setEmptyState(adapter.getItemCount() == 0);
    }

    public void reload() {
        updateEmptyState();
        // pageSize goes in as the limit and 0 as the offset, so the page is written from position
        // 0 with no loading indicator.
        loadPage(PaginationRecyclerView.pageSize, 0);
    }

    /**
     * The ids are copied, so later changes to the caller's list don't change what gets hidden.
     */
    public void setSelectedIds(List<String> ids) {
        selectedIds.clear();
        selectedIds.addAll(ids);
        view.showDeleteAllDialog();
    }

    /**
     * Holds one checkout id for the single-item delete dialog. deleteConfirmedEntry() later hides only that
     * id.
     */
    public void confirmDelete(String checkoutId) {
        checkoutIdToDelete = checkoutId;
        view.showDeleteDialog();
    }

    /**
     * Replaces any multi-selection with the single stored id before hiding.
     */
    public void deleteConfirmedEntry() {
        List<String> idList = new ArrayList<>();
        idList.add(checkoutIdToDelete);
        selectedIds.clear();
        selectedIds.addAll(idList);
        deleteSelected();
    }

    /**
     * Hides every id in selectedIds. onHidden drops each returned item from the list and refreshes
     * the empty state.
     */
    public void deleteSelected() {
        view.showLoading();
        historyModel.hideHistories(selectedIds, new HistoryCallbacks.HideCallback() {
            @Override
            public void onHidden(HistoryItemDto item) {
                adapter.removeItem(item);
                updateEmptyState();
            }

            @Override
            public void onError(Throwable throwable) {
                // The entries stay listed; refreshing the empty state hides the loading view.
                updateEmptyState();
            }
        });
    }

    public void openRecord(HistoryEntry recordItem) {
        mainView.showRecordWithActions(new Record(recordItem), RegisterScreenType.USER_HISTORY_SCREEN);
    }
}
