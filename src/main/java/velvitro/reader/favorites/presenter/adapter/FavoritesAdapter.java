/*
 * Shows favorites as RecyclerView rows on top of SelectableAdapter and forwards user actions and
 * pagination to FavoritesPresenter. When binding a row it picks one action from local loan and
 * hold data read through database DAOs. It stores the bound Favorite as the row view's tag, which
 * is used to skip rebinding and by the open and delete handlers. Selection deletes are turned into
 * record ids for the presenter.
 */
package velvitro.reader.favorites.presenter.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import es.velvitro.nswales.R;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.base.view.App;
import velvitro.reader.favorites.model.db.Favorite;
import velvitro.reader.favorites.model.network.dto.FavoriteItem;
import velvitro.reader.favorites.presenter.FavoritesPresenter;
import velvitro.reader.favorites.presenter.adapter.model.FavoriteRowViewHolder;
import velvitro.reader.holds.model.db.HoldDao;
import velvitro.reader.library.model.storage.BookDao2;
import velvitro.reader.utils.adapter.SelectableAdapter;
import velvitro.reader.utils.widgets.recyclerview.PaginationRecyclerView;

public class FavoritesAdapter extends SelectableAdapter implements PaginationRecyclerView.OnLoadMoreListener {

    private final FavoritesPresenter presenter;
    /**
     * Stays View.VISIBLE until SelectableAdapter calls setDeleteVisibility, and is applied to
     * every row on each bind.
     */
    private int deleteVisibility = View.VISIBLE;
    private final BookDao2 libraryCache;
    private final HoldDao holdStore;

    public FavoritesAdapter(final FavoritesPresenter presenter) {
        this.presenter = presenter;
        this.libraryCache = App.getDatabase().getLoanDao();
        this.holdStore = App.getDatabase().getHoldDao();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return this.createFavoriteRow(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int itemPosition) {
        this.bindFavoriteRow((FavoriteRowViewHolder) viewHolder, itemPosition);
    }

    public FavoriteRowViewHolder createFavoriteRow(final ViewGroup parent, final int viewType) {
        final View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.favorites_list_item_layout, parent, false);
        return new FavoriteRowViewHolder(rowView, presenter);
    }

    public void bindFavoriteRow(final FavoriteRowViewHolder holder, final int itemPosition) {
        if (getItem(itemPosition) != null) {
            final Favorite item = (Favorite) getItem(itemPosition);
            // Compares references, so a holder already showing this same Favorite object skips the
            // full rebind.
            if (holder.itemView.getTag() != item) {
                holder.bindTitle(item.getTitle());
                holder.bindAuthor(item.getAuthor());
                holder.bindDate(item.getDate());
                holder.setAvailable(item.isAvailable());
                // Chooses the row's action in priority order: not borrowable hides all actions;
                // already in the library shows on-loan; checkout available shows loan; already
                // held shows on-hold; a non-empty format shows hold; otherwise the on-hold marker
                // is hidden. Because the loan check comes first, a title already on loan shows
                // on-loan even when checkout is available.
                if (canBeBorrowed(item)) {
                    if (isInLibrary(item.getRecordId())) {
                        holder.showAlreadyOnLoan();
                    } else {
                        if (item.isAvailableForCheckout()) {
                            holder.showRequestLoan();
                        } else if (isOnHold(item.getRecordId())) {
                            holder.showAlreadyOnHold();
                        } else if (!item.getFormat().isEmpty()) {
                            holder.showHoldLoan();
                        } else {
                            holder.hideAlreadyOnHold();
                        }
                    }
                } else {
                    holder.hideActions();
                }
                holder.bindThumbnail(item.getCoverUrl());
                holder.bindFormat(item.getFormatInfo());
                // The tag set here is later read by onItemOpen and confirmDelete, and compared on
                // the next bind.
                holder.itemView.setTag(item);
                holder.itemView.setOnLongClickListener(v -> onRowLongClick(holder, v));
            }
            // deleteVisibility holds the visibility value received in setDeleteVisibility.
            holder.setDeleteVisibility(deleteVisibility);
        }
    }

    private boolean onRowLongClick(final FavoriteRowViewHolder holder, final View view) {
        // Returning false leaves the long click unconsumed, so other listeners on the view still
        // receive it.
        super.onItemLongClick(holder.itemView, R.plurals.STRING_PLURAL_TITLE);
        return false;
    }

    /**
     * Actions appear only for available items whose format is neither physical nor a learning experience.
     */
    private boolean canBeBorrowed(final Favorite item) {
        return item.isAvailable() && !item.getFormatInfo().isPhysical() && !item.getFormatInfo().isLeFormat();
    }

    @Override
    protected void onItemsAnnotated(List annotated) {
    }

    @Override
    public void onItemsDeleted(List ids) {
        // Turns the selected Favorite objects into record ids and skips null entries. The
        // presenter then asks the user to confirm.
        final List<String> values = new ArrayList<>();
        for(Object obj: ids) {
            Favorite item = (Favorite)obj;
            if (item != null)
                values.add(item.getRecordId());
        }
        presenter.setSelectedIds(values);
    }

    @Override
    protected void setDeleteVisibility(int visibility) {
        this.deleteVisibility = visibility;
    }

    @Override
    public void onLoadMore(int limit, int offset) {
        presenter.loadPage(limit, offset);
    }

    /**
     * synchronized means that calls to addPage on this adapter never overlap.
     */
    public synchronized void addPage(final int offset, final List<Favorite> items) {
        updateItems(offset, items);
    }

    @Override
    public void onItemOpen(View view) {
        // Unavailable items do not open a record view.
        if (((Favorite)view.getTag()).isAvailable())
            presenter.openRecord((Favorite)view.getTag());
    }

    private boolean isInLibrary(String recordId) {
        return libraryCache.findByFullId(recordId) != null;
    }

    private boolean isOnHold(String recordId) {
        return holdStore.getByRecordId(recordId) != null;
    }

    /**
     * Matches on record id ignoring case, so "AB1" matches "ab1", and removes that position
     * through SelectableAdapter.removeItem.
     */
    public void removeFavoriteItem(final FavoriteItem item) {
        for(int i = 0; i < getItemCount(); i++) {
            Favorite favorite = (Favorite) getItem(i);
            if (item.getRecordId().equalsIgnoreCase(favorite.getRecordId())) {
                removeItem(i);
            }
        }
    }

    public void confirmDelete(View view) {
        // Reads the Favorite that bindFavoriteRow stored in the tag, so this is only valid for
        // bound row views.
        Favorite item = (Favorite) view.getTag();
        presenter.confirmDelete(item.getRecordId());
    }
}
