/*
 * Lists search records in a paged RecyclerView, each with a suggest button. The button state is
 * worked out on every bind from the listener's local suggestions and a per-record selected flag.
 * Counts are keyed by record id and selections by ISBN, and each has its own single-row refresh
 * method. Row clicks and button clicks go to the listener, and requests for more pages go to the
 * presenter. The adapter must be attached to a RecyclerView before any row refresh or any page
 * after the first, because those paths use the stored recyclerView.
 */
package velvitro.reader.suggestPurchase.presenter.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import es.velvitro.nswales.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import velvitro.reader.library.model.entity.item.BookFormat;
import velvitro.reader.record.model.entity.Record;
import velvitro.reader.search.model.facet.SearchFacets;
import velvitro.reader.suggestPurchase.model.db.SuggestPurchaseUser;
import velvitro.reader.suggestPurchase.presenter.SuggestPurchaseCallbacks;
import velvitro.reader.suggestPurchase.presenter.SuggestPurchasePresenter;
import velvitro.reader.suggestPurchase.presenter.adapter.model.SuggestPurchaseSearchViewHolder;
import velvitro.reader.suggestPurchase.view.widgets.AddSuggestPurchaseButton;
import velvitro.reader.utils.widgets.recyclerview.PaginationRecyclerView;

public class SuggestSearchAdapter extends RecyclerView.Adapter<SuggestPurchaseSearchViewHolder>
        implements PaginationRecyclerView.OnLoadMoreListener {

    private List<Record> records;
    private RecyclerView recyclerView;
    /**
     * Counts are keyed by record id and selection flags by ISBN, so each must be refreshed through
     * its matching method.
     */
    private HashMap<String, Integer> countsByRecord;
    private HashMap<String, Boolean> selectedByRecord;
    private SuggestPurchasePresenter presenter;
    private final SuggestPurchaseCallbacks.SearchSuggestListener listener;

    public SuggestSearchAdapter(SuggestPurchasePresenter presenter, SuggestPurchaseCallbacks.SearchSuggestListener listener) {
        this.records = new ArrayList<>();
        this.countsByRecord = new HashMap<>();
        this.selectedByRecord = new HashMap<>();
        this.presenter = presenter;
        this.listener = listener;
    }

    @Override
    public SuggestPurchaseSearchViewHolder onCreateViewHolder(final ViewGroup parent, int position) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        View searchRowView = layoutInflater.inflate(R.layout.layout_suggest_search_row, parent, false);
        return new SuggestPurchaseSearchViewHolder(searchRowView);
    }

    @Override
    public void onBindViewHolder(SuggestPurchaseSearchViewHolder holder, final int position) {
        if (records.size() > position) {
            final Record entry = records.get(position);
            holder.itemView.setTag(entry);
            holder.bindTitle(entry.getTitle());
            holder.bindAuthor(entry.getAuthor());
            holder.bindPublisher(entry.getPublisher());
            holder.loadThumbnail(entry.getCoverImageUrl());

            // The format icon comes from the title when it is non-empty, and from the cached
            // library id otherwise.
            if (entry.getSpecialFormat() != null && !entry.getSpecialFormat().isEmpty()) {
                holder.bindIcon(new BookFormat(entry.getSpecialFormat()));
            } else {
                holder.bindIcon(entry.getCachedLibraryId());
            }

            // A record with no selection entry counts as not selected.
            boolean shouldSelect = selectedByRecord.containsKey(entry.getIsbn())
                    ? selectedByRecord.get(entry.getIsbn()) : false;

            holder.bindOtkLabel(shouldSelect);

            // Already suggested means clicking removes, which is NOT_SUGGEST. Otherwise a selected
            // record requests and an unselected one adds.
            if (isSuggested(entry)) {
                holder.bindLoanStatus(AddSuggestPurchaseButton.SuggestStatus.NOT_SUGGEST);
            } else {
                holder.bindLoanStatus(shouldSelect ? AddSuggestPurchaseButton.SuggestStatus.REQUEST_SUGGEST : AddSuggestPurchaseButton.SuggestStatus.ADD_SUGGEST);
            }

            // The count is bound only when it is present and positive.
            if (countsByRecord.get(entry.getRecordId()) != null && countsByRecord.get(entry.getRecordId()) > 0) {
                holder.bindRecordCount(countsByRecord.get(entry.getRecordId()));
            }

            holder.itemView.setOnClickListener(view -> onRowClicked(view));
            holder.setLoanClickListener(view -> onSuggestClicked(entry, holder, view));
        }
    }

    private void onRowClicked(View view) {
        listener.onRecordSelected((Record) view.getTag(), false);
    }

    private void onSuggestClicked(Record entry, SuggestPurchaseSearchViewHolder holder, View loanBtn) {
        // The button is disabled first, so further taps on it send no more requests.
        loanBtn.setEnabled(false);
        requestSuggest(entry, holder);
    }

    private void requestSuggest(Record entry, SuggestPurchaseSearchViewHolder holder) {
        // The status last bound to this holder decides whether the presenter adds or removes the
        // record.
        listener.onSuggestButtonClicked(entry, holder.getLoanStatus());
    }

    private boolean isSuggested(Record entry) {
        // This is a linear, case-insensitive match of the record id against each suggestion's
        // info, and it runs on every bind.
        for (SuggestPurchaseUser user : listener.getSuggestUsers())
            if (entry.getRecordId().equalsIgnoreCase(user.getInfo()))
                return true;

        return false;
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    /**
     * Returning the position as both id and view type gives each position its own holder pool, so
     * a holder is only reused at the same position.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * clears each displayed row
     */
    public void clear() {
        records.clear();
        notifyDataSetChanged();
    }

    /**
     * rebinds the row of the record with the given id
     */
    public void refreshRow(String recordId) {
        for (Record entry : records) {
            if (entry.getRecordId().equalsIgnoreCase(recordId)) {
                // A row that is off screen has no holder and is skipped; it picks up the new state
                // when it is next bound. The rebind is posted so it runs after the current layout
                // pass.
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(records.indexOf(entry));
                if (holder != null) {
                    recyclerView.post(() -> rebindHolder(holder, entry));
                }
            }
        }
    }

    private void rebindHolder(RecyclerView.ViewHolder holder, Record entry) {
        onBindViewHolder((SuggestPurchaseSearchViewHolder) holder, records.indexOf(entry));
    }

    public void refreshRowByKey(String recordKey) {
        for (Record entry : records) {
            // Same as refreshRow, but matched by ISBN, which is the key setSelected stores under.
            if (entry.getIsbn().equalsIgnoreCase(recordKey)) {
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(records.indexOf(entry));
                if (holder != null) {
                    recyclerView.post(() -> rebindHolder(holder, entry));
                }
            }
        }
    }

    /**
     * Adds new results to the displayed records.
     */
    public void appendResults(SearchFacets searchFacets) {
        int startPosition = records.size();
        records.addAll(searchFacets.getRecords());
        // The first page refreshes the whole list. Later pages insert only the new range. For
        // example, with 20 rows and 20 more, positions 20 to 39 are inserted in a posted call,
        // outside the current scroll or layout pass.
        if (startPosition == 0) {
            notifyDataSetChanged();
        } else {
            recyclerView.post(() -> appendPage(startPosition, searchFacets));
        }
    }

    private void appendPage(int startPosition, SearchFacets searchFacets) {
        notifyItemRangeInserted(startPosition, searchFacets.getRecords().size());
    }

    public void setSelected(String recordKey, Boolean isSelected) {
        selectedByRecord.put(recordKey, isSelected);
        refreshRowByKey(recordKey);
    }

    public void setRowCount(String recordKey, int recordCount) {
        countsByRecord.put(recordKey, recordCount);
        refreshRow(recordKey);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onLoadMore(int limit, int offset) {
        presenter.loadPage(limit, offset);
    }
}
