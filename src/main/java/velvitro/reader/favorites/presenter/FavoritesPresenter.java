/*
 * Connects the favorites view, the FavoritesModel data source and the lazily created
 * FavoritesAdapter. Pages load into the adapter, and when the device is offline with nothing shown
 * yet it falls back to stored favorites. A successful borrow or hold moves the main view to the
 * bookshelf or bookmarks. Deletion goes through selectedIds on two paths: adapter selection, then
 * setSelectedIds, view confirmation and deleteSelected; or confirmDelete, view confirmation,
 * deleteConfirmedRecord and deleteSelected. Several methods dereference adapter directly, so
 * getAdapter must be called first.
 */
package velvitro.reader.favorites.presenter;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.favorites.model.FavoritesCallbacks.FavoriteItemCallback;
import velvitro.reader.favorites.model.FavoritesCallbacks.FavoriteListCallback;
import velvitro.reader.favorites.model.FavoritesCallbacks.HoldCallback;
import velvitro.reader.favorites.model.FavoritesCallbacks.LibraryItemCallback;
import velvitro.reader.favorites.model.FavoritesModel;
import velvitro.reader.favorites.model.db.Favorite;
import velvitro.reader.favorites.model.network.dto.FavoriteItem;
import velvitro.reader.favorites.presenter.adapter.FavoritesAdapter;
import velvitro.reader.favorites.view.FavoritesView;
import velvitro.reader.holds.model.network.dto.HoldDto;
import velvitro.reader.library.model.network.dto.Loan;
import velvitro.reader.library.view.LibraryFragment;
import velvitro.reader.main.view.MainView;
import velvitro.reader.record.model.entity.Record;
import velvitro.reader.record.model.network.enums.RegisterScreenType;
import velvitro.reader.utils.network.CookieHelper;
import velvitro.reader.utils.widgets.recyclerview.PaginationRecyclerView;

public class FavoritesPresenter {

    private final FavoritesView favoritesView;
    private final FavoritesModel dataSource;
    private final MainView mainView;
    private FavoritesAdapter adapter;
    /**
     * Keeps the id between confirmDelete and deleteConfirmedRecord, and stays "" until
     * confirmDelete sets it.
     */
    private String recordIdToDelete = "";
    /**
     * Shared by both delete paths, each of which fills it just before deleteSelected reads it.
     */
    private List<String> selectedIds = new ArrayList<>();

    public FavoritesPresenter(final MainView mainView, final FavoritesView favoritesView) {
        this.mainView = mainView;
        this.favoritesView = favoritesView;
        this.dataSource = new FavoritesModel();
    }

    /**
     * Ends the adapter's action mode with the given flag, and when refreshing is false it reloads
     * from offset 0.
     */
    public void setRefreshing(boolean refreshing) {
        adapter.finishActionMode(refreshing);
        if (!refreshing) {
            reload();
        }
    }

    private void onBorrowed() {
        mainView.showBookshelf();
    }

    private void onHoldPlaced() {
        mainView.showBookmarks();
    }


    public FavoritesAdapter getAdapter() {
        if (this.adapter == null) {
            adapter = new FavoritesAdapter(this);
        }
        return this.adapter;
    }

    /**
     * Checks in a fixed order: any message containing "409", such as "HTTP 409", shows the
     * max-titles error; otherwise no network shows the no-internet dialog; otherwise the view gets
     * the raw message. Each branch ends by recomputing the empty state.
     */
    public void handleError(String error) {
        if (error.contains("409")) {
            favoritesView.showMaxTitlesError();
        } else if (!CookieHelper.isNetworkAvailable()) {
            favoritesView.showNoInternetDialog();
        } else {
            favoritesView.showErrorUnlessCdn(error);
        }
        updateEmptyState();
    }

    public void loadPage(final int limit, final int offset) {
        // The first page, at offset 0, shows no loading indicator here; only later pages do.
        if (offset != 0) {
            favoritesView.showLoading();
        }
        dataSource.loadFavoritesPage(limit, offset, new FavoriteListCallback() {
            @Override
            public void onError(String error) {
                // When offline with an empty list, it shows the locally stored favorites as page 0
                // instead of an error. In every other case it goes through handleError.
                if (!CookieHelper.isNetworkAvailable() && adapter.getItemCount() == 0) {
                    adapter.addPage(0, dataSource.getFavorites());
                    updateEmptyState();
                } else {
                    handleError(error);
                }
            }

            @Override
            public void onSuccess(List<Favorite> items) {
                // Inserts at the offset that was requested, so pages land where the pagination
                // listener asked for them.
                adapter.addPage(offset, items);
                updateEmptyState();
            }
        });
    }

    public void reload() {
        // Updates the empty state from the current adapter contents before the request returns.
        updateEmptyState();
        loadPage(PaginationRecyclerView.pageSize, 0);
    }

    public void borrowFavorite(final Favorite item) {
        favoritesView.showLoading();
        dataSource.requestCheckout(item, new LibraryItemCallback() {
            @Override
            public void onSuccess(Loan loan) {
                onBorrowed();
                updateEmptyState();
            }

            @Override
            public void onError(Throwable throwable) {
                handleError(throwable.getLocalizedMessage());
            }
        });
    }

    public void placeHold(final Favorite item) {
        favoritesView.showLoading();
        dataSource.requestHold(item, new HoldCallback() {
            @Override
            public void onSuccess(HoldDto hold) {
                onHoldPlaced();
                updateEmptyState();
            }

            @Override
            public void onError(Throwable throwable) {
                handleError(throwable.getLocalizedMessage());
            }
        });
    }

    public void onItemClicked(Favorite item) {
    }

    public void showDetails(Favorite item) {
        // Sends the record id as a query to the shared LibraryFragment instance.
        LibraryFragment.getInstance().submitQuery(item.getRecordId());
    }

    public void openRecord(Favorite item) {
        mainView.showRecordWithActions(new Record(item), RegisterScreenType.USER_FAVORITES_SCREEN);
    }

    /**
     * Copies the values, so later changes to the caller's list do not affect selectedIds.
     */
    public void setSelectedIds(List<String> values) {
        this.selectedIds.clear();
        this.selectedIds.addAll(values);
        favoritesView.showDeleteAllConfirm();
    }

    /**
     * Only stores the id and asks for confirmation; nothing is deleted until deleteConfirmedRecord
     * runs.
     */
    public void confirmDelete(final String recordId) {
        this.recordIdToDelete = recordId;
        favoritesView.showDeleteConfirm();
    }

    /**
     * Replaces any multi-selection with the single record id stored by confirmDelete.
     */
    public void deleteConfirmedRecord() {
        List<String> ids = new ArrayList<>();
        ids.add(recordIdToDelete);

        this.selectedIds.clear();
        this.selectedIds.addAll(ids);

        deleteSelected();
    }

    /**
     * Each FavoriteItem the model reports as deleted is removed from the adapter by record id, and
     * the empty state is then updated.
     */
    public void deleteSelected() {
        favoritesView.showLoading();
        dataSource.deleteFavorites(this.selectedIds, new FavoriteItemCallback() {
            @Override
            public void onSuccess(FavoriteItem item) {
                adapter.removeFavoriteItem(item);
                updateEmptyState();
            }

            @Override
            public void onError(Throwable throwable) {
                handleError(throwable.getLocalizedMessage());
            }
        });
    }

    private void updateEmptyState() {
        // A null adapter counts as empty, so this can run before getAdapter has created one.
        boolean empty = (adapter == null || adapter.getItemCount() == 0);
        favoritesView.showEmptyState(empty);
    }
}
