/*
 * Shows history entries as selectable RecyclerView rows and turns row events into presenter calls.
 * Pages reach the list through addPage and are written from the given offset. onLoadMore hands its
 * limit and offset to the presenter, which loads the page and calls addPage with them. Each bound
 * row's itemView carries its HistoryEntry as a tag, and opening, delete confirmation and the
 * rebind check all read that tag back. Selected entries become checkout ids for deletion, or
 * record ids for annotation export.
 */
package velvitro.reader.history.presenter.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import es.velvitro.nswales.R;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.history.model.db.HistoryEntry;
import velvitro.reader.history.model.network.dto.HistoryItemDto;
import velvitro.reader.history.presenter.HistoryPresenter;
import velvitro.reader.history.presenter.adapter.model.HistoryRowViewHolder;
import velvitro.reader.utils.adapter.SelectableAdapter;
import velvitro.reader.utils.widgets.recyclerview.PaginationRecyclerView;

public class HistoryAdapter extends SelectableAdapter
        implements PaginationRecyclerView.OnLoadMoreListener {

    private final HistoryPresenter presenter;
    private RecyclerView recyclerView;
    /**
     * Set by SelectableAdapter through setDeleteVisibility and applied to the options icon of
     * every row on bind.
     */
    private int deleteVisibility;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int itemType) {
        return createRow(parent, itemType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRow((HistoryRowViewHolder) holder, position);
    }

    public HistoryAdapter(HistoryPresenter presenter) {
        this.presenter = presenter;
    }

    public HistoryRowViewHolder createRow(ViewGroup parent, int itemType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View listItem = inflater.inflate(R.layout.history_list_item_layout, parent, false);
        return new HistoryRowViewHolder(listItem, presenter);
    }

    public void bindRow(HistoryRowViewHolder holder, int position) {

        if (getItem(position) != null) {
            HistoryEntry item = (HistoryEntry) getItem(position);

            if (holder.itemView.getTag() != item) {
                // Set item data, don't unnecessarily reload same item
                holder.setThumbnail(item.getCover());
                holder.setTitle(item.getTitle());
                holder.setAuthor(item.getAuthor());
                holder.setStartTime(item.getStartTime());
                holder.setEndTime(item.getEndTime());
                holder.setFormat(item.getFormatType());
                // The tag drives the rebind check above. It is also how onItemOpen and
                // confirmDelete find the row's entry.
                holder.itemView.setTag(item);
                // A long press goes into the base adapter's selection handling; returning false
                // leaves the event unconsumed.
                holder.itemView.setOnLongClickListener(view -> {
                    onItemLongClick(holder.itemView, R.plurals.STRING_PLURAL_TITLE);
                    return false;
                });
            }

            // This sits outside the tag check, so a recycled holder picks up the current delete
            // visibility even when its item is unchanged.
            holder.setDeleteVisibility(deleteVisibility);
        }
    }

    /**
     * synchronized on the adapter, so concurrent addPage calls write their pages one at a time.
     */
    public synchronized void addPage(int offset, List<HistoryEntry> entries) {
        updateItems(offset, entries);
    }

    @Override
    public void onItemOpen(View view) {
        presenter.openRecord((HistoryEntry) view.getTag());
    }

    @Override
    protected void onItemsDeleted(List selectedItems) {
        List<String> checkoutIds = new ArrayList<>();
        // Null entries in the selection are skipped. Each remaining entry adds its checkout id.
        for (HistoryEntry entry : (List<HistoryEntry>) selectedItems) {
            if (entry != null) {
                checkoutIds.add(entry.getCheckoutId());
            }
        }
        // The presenter only stores the ids and shows the delete-all dialog; no row goes away
        // until the hide call succeeds.
        presenter.setSelectedIds(checkoutIds);
    }

    @Override
    protected void onItemsAnnotated(List selectedItems) {
        List<String> recordIds = new ArrayList<>();
        for (HistoryEntry entry : (List<HistoryEntry>) selectedItems) {
            if (entry != null) {
                // Record ids rather than checkout ids, because the export works per record.
                recordIds.add(entry.getRecordId());
            }
        }
        presenter.exportAnnotations(recordIds);
    }

    @Override
    protected void setDeleteVisibility(int visibility) {
        deleteVisibility = visibility;
    }

    public void confirmDelete(View view) {
        HistoryEntry selectEntry = (HistoryEntry) view.getTag();
        // The entry comes from the row tag set in bindRow, so the id belongs to the row that was
        // clicked.
        presenter.confirmDelete(selectEntry.getCheckoutId());
    }

    public void removeItem(HistoryItemDto item) {
        // The loop walks backwards, so removing a position does not shift the indices still to
        // visit. Rows match on record id, ignoring case. This removes every row of that record:
        // for example, two checkouts of record "R1" both disappear when either one is hidden.
        for (int i = getItemCount() - 1; i >= 0; i--) {
            HistoryEntry entry = (HistoryEntry) getItem(i);
            if (item.getRecordId().equalsIgnoreCase(entry.getRecordId())) {
                removeItem(i);
            }
        }
    }

    /**
     * The offset decides both which page the server returns and where addPage writes it.
     */
    @Override
    public void onLoadMore(int limit, int offset) {
        // The offset also sets where the page is written.
        presenter.loadPage(limit, offset);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

}
