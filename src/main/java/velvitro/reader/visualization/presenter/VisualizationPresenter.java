/*
 * Coordinates the visualization history screen: it pages history from VisualizationRepository into
 * a lazily created VisualizationAdapter, toggles an empty state on the view, and hides entries on
 * the server. A single row is deleted through confirmDelete followed by deleteConfirmedEntry, and
 * a multi-selection through setSelectedItems; both paths end in hideItems sending selectedItems.
 * While edit mode is on, fetched pages are dropped, and leaving edit mode reloads from offset
 * zero. When offline with an empty list, the screen falls back to the visualizations stored by the
 * repository.
 */
package velvitro.reader.visualization.presenter;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.main.view.MainView;
import velvitro.reader.record.model.entity.Record;
import velvitro.reader.record.model.network.enums.RegisterScreenType;
import velvitro.reader.utils.network.CookieHelper;
import velvitro.reader.utils.widgets.recyclerview.PaginationRecyclerView;
import velvitro.reader.visualization.model.VisualizationCallbacks.HideCallback;
import velvitro.reader.visualization.model.VisualizationCallbacks.LoadCallback;
import velvitro.reader.visualization.model.VisualizationRepository;
import velvitro.reader.visualization.model.local.Visualization;
import velvitro.reader.visualization.model.network.dto.VisualizationItem;
import velvitro.reader.visualization.presenter.adapter.VisualizationAdapter;
import velvitro.reader.visualization.view.VisualizationView;

public class VisualizationPresenter {

    private final MainView navigator;
    private VisualizationAdapter adapter;
    private VisualizationRepository repository;
    /**
     * Set by confirmDelete and compared case-sensitively against row ids in deleteConfirmedEntry.
     */
    private String visualizationIdToDelete = "";
    /**
     * A single list instance, cleared and refilled in place, that holds the rows hideItems sends
     * to the repository.
     */
    private List<Visualization> selectedItems;
    private boolean editMode;
    private VisualizationView view;

    public VisualizationPresenter(MainView navigator, VisualizationView view) {
        this.navigator = navigator;
        this.repository = new VisualizationRepository();
        this.selectedItems = new ArrayList<>();
        this.view = view;
    }

    /**
     * Creates the adapter on the first call; setEditMode, updateEmptyState and the load callbacks
     * all dereference adapter, so this must run before any of them.
     */
    public VisualizationAdapter getAdapter() {
        if (adapter == null) {
            adapter = new VisualizationAdapter(this);
        }
        return adapter;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Leaving edit mode calls reload, which fetches again from offset zero because pages
        // received during edit mode were dropped.
        adapter.finishActionMode(editMode);
        if (!this.editMode) {
            reload();
        }
    }

    /**
     * Shows the no-internet dialog only when CookieHelper reports no network; the empty state is
     * refreshed either way.
     */
    private void onLoadError(String error) {
        if (!CookieHelper.isNetworkAvailable()) {
            view.showNoInternetDialog();
        }
        updateEmptyState();
    }

    private void loadPage(int limit, int offset) {
        // Only later pages show a loading indicator; the first page, at offset zero, loads without
        // one.
        if (offset != 0) {
            view.showLoading();
        }
        repository.loadVisualizations(limit, offset, new LoadCallback() {
            @Override
            public void onSuccess(List<Visualization> visualizationList) {
                // Pages that arrive in edit mode are dropped, so the list does not change while
                // rows are being selected.
                if (!editMode) {
                    adapter.addItems(offset, visualizationList);
                    updateEmptyState();
                }
            }

            @Override
            public void onError(String error) {
                // Falls back to the stored visualizations only when offline and nothing is shown
                // yet; for example, a failed load with no network and zero rows fills the list
                // from the repository at offset 0.
                if (!CookieHelper.isNetworkAvailable() &&
                        adapter.getItemCount() == 0) {
                    adapter.addItems(0, repository.getVisualizations());
                    updateEmptyState();
                } else {
                    updateEmptyState();
                }
            }
        });
    }

    private void updateEmptyState() {
        view.showEmptyState(adapter.getItemCount() == 0);
    }

    public void reload() {
        // Refreshes the empty state from the rows already present, before the network call
        // completes.
        updateEmptyState();
        // Always restarts at offset zero with the pagination page size.
        loadPage(PaginationRecyclerView.pageSize, 0);
    }

    public void setSelectedItems(List<Visualization> listSelectedItems) {
        // Copies the incoming list into the field, so later changes to the caller's list do not
        // alter what hideItems sends.
        selectedItems.clear();
        selectedItems.addAll(listSelectedItems);
        view.showDeleteAllConfirmation();
    }

    public void openItem(Visualization item) {
        // Wraps the row in a Record and navigates with the history-visualization screen type.
        navigator.showRecordWithActions(new Record(item), RegisterScreenType.USER_HISTORYVISUALIZATION_SCREEN);
    }

    /**
     * Stores the visualization id that deleteConfirmedEntry matches against, then asks the user to confirm.
     */
    public void confirmDelete(String visualizationId) {
        visualizationIdToDelete = visualizationId;
        view.showDeleteConfirmation();
    }

    /**
     * Collects the rows whose id exactly equals visualizationIdToDelete and hides them. If nothing matches,
     * hideItems gets an empty list.
     */
    public void deleteConfirmedEntry() {
        // This local list shadows the field; its contents replace the field's contents below.
        List<Visualization> selectedItems = new ArrayList<>();
        for (Object item : adapter.getItems()) {
            Visualization visualization = (Visualization) item;
            if (visualization.getVisualizationId().equals(visualizationIdToDelete)) {
                selectedItems.add(visualization);
            }
        }
        // Any earlier multi-selection is discarded, so hideItems sends only the rows matched here.
        this.selectedItems.clear();
        this.selectedItems.addAll(selectedItems);
        hideItems();
    }

    public void hideItems() {
        // Each success removes the row whose id matches the returned item and refreshes the empty
        // state; errors go to onLoadError.
        view.showLoading();
        repository.hideVisualizations(selectedItems, new HideCallback() {
            @Override
            public void onSuccess(VisualizationItem visualizationResultItem) {
                adapter.removeItem(visualizationResultItem);
                updateEmptyState();
            }

            @Override
            public void onError(String error) {
                onLoadError(error);
            }
        });
    }

}
