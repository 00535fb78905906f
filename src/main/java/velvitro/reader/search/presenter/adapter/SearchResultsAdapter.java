/*
 * Shows search result records in a grid, optionally ending with one add-suggestion card.
 * setResults either appends a page of records or replaces the whole list. In replace mode with
 * showAddSuggest set, it appends a Record built from an empty string. getItemViewType treats any
 * record with an empty id as the card while showAddSuggest is on. On a GridLayoutManager the card
 * spans a full row of 3 columns, or 6 on tablets. Taps on results go to the OnResultsListener; the
 * card's OK button reports a suggestion request and its cancel button removes the card.
 */
package velvitro.reader.search.presenter.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import es.velvitro.nswales.R;

import java.util.ArrayList;

import velvitro.reader.library.model.entity.item.BookFormat;
import velvitro.reader.record.model.entity.Record;
import velvitro.reader.search.model.facet.SearchFacets;
import velvitro.reader.search.presenter.adapter.model.SearchResultItemAddSuggestViewHolder;
import velvitro.reader.search.presenter.adapter.model.SearchResultItemViewHolder;
import velvitro.reader.utils.AppUtils;

public class SearchResultsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final ArrayList<Record> results;
    private final SearchFiltersListener.OnResultsListener listener;

    /**
     * Read on every getItemViewType call. Changing it through setResults also changes how existing
     * empty-id records are typed.
     */
    private boolean showAddSuggest;

    public SearchResultsAdapter(final SearchFiltersListener.OnResultsListener onResultsListener) {
        this.results = new ArrayList<>();
        this.listener = onResultsListener;
    }

    public void setResults(SearchFacets facets, boolean cumulativeResults, boolean showAddSuggest) {
        this.showAddSuggest = showAddSuggest;
        // Appending notifies only the new range. For example, 20 existing records plus 10 new ones
        // gives notifyItemRangeInserted(20, 10). This branch does not add the suggestion card.
        if (cumulativeResults) {
            int itemCount = results.size();
            results.addAll(facets.getRecords());
            notifyItemRangeInserted(itemCount, results.size() - itemCount);
        } else {
            results.clear();
            results.addAll(facets.getRecords());
            // The card entry goes last, after every real record.
            if (showAddSuggest) {
                results.add(new Record(""));
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.search_result_list_item_layout, parent, false);
            return new SearchResultItemViewHolder(itemView);
        } else if (viewType == 1) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.search_result_list_item_add_suggest_layout, parent, false);
            return new SearchResultItemAddSuggestViewHolder(itemView);
        }
        // getItemViewType only produces types 0 and 1.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder.getItemViewType() == 0) {
            // The column count must match the span used in getSpanSize, so that "position <
            // gridSpan" picks out exactly the first grid row.
            int gridSpan = AppUtils.isTablet() ? 6 : 3;
            final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams)
                    viewHolder.itemView.getLayoutParams();
            // Both branches set all four margins, so a recycled holder loses the top margin left
            // by an earlier first-row binding. With 3 columns, positions 0 to 2 take the first
            // branch.
            if (position < gridSpan) {
                // The first row gets an extra top margin.
                layoutParams.setMargins(0, AppUtils.dpToPx(16), 0, AppUtils.dpToPx(16));
            } else {
                layoutParams.setMargins(0, 0, 0, AppUtils.dpToPx(16));
            }

            // The lambda captures the position at bind time, and onItemClick looks the record up
            // again from the list.
            viewHolder.itemView.setOnClickListener(view -> onItemClick(position, view));

            SearchResultItemViewHolder holder = (SearchResultItemViewHolder) viewHolder;
            holder.loadCoverAsync(this.results.get(position).getCoverImageUrl());
            holder.bindTitle(this.results.get(position).getTitle());

            // The format is chosen in order: the icon id with "#" and the special format appended;
            // else the special format alone; else the cached library id through another bindFormat
            // overload. An icon id "a" with special format "b" gives "a#b".
            if (this.results.get(position).getIconId() != null
                    && !this.results.get(position).getIconId().isEmpty()) {
                holder.bindFormat(new BookFormat(
                        this.results.get(position).getIconId().concat("#"
                                + this.results.get(position).getSpecialFormat())
                ));
            } else if (this.results.get(position).getSpecialFormat() != null
                    && !this.results.get(position).getSpecialFormat().isEmpty()) {
                holder.bindFormat(new BookFormat(this.results.get(position).getSpecialFormat()));
            } else {
                holder.bindFormat(this.results.get(position).getCachedLibraryId());
            }

        } else if (viewHolder.getItemViewType() == 1) {
            // The card's view is tagged with its bound position.
            viewHolder.itemView.setTag(position);
            SearchResultItemAddSuggestViewHolder addSuggestViewHolder = (SearchResultItemAddSuggestViewHolder) viewHolder;
            addSuggestViewHolder.setOkListener(view -> onAddSuggestClick(view));
            // Cancel removes the card at the position captured here.
            addSuggestViewHolder.setCancelListener(view -> onItemRemove(position, view));
        }

    }

    private void onItemClick(int position, View view) {
        listener.onResultClick(results.get(position));
    }

    private void onAddSuggestClick(View view) {
        this.listener.onAddSuggestClick();
    }

    private void onItemRemove(int position, View view) {
        // After the removal, notifyItemRangeChanged rebinds the rows that follow. Their click
        // lambdas then capture their new, shifted positions.
        results.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, getItemCount());
    }

    /**
     * Type 1 needs both an empty record id and showAddSuggest. With the flag off, an empty-id
     * record renders as an ordinary result.
     */
    @Override
    public int getItemViewType(int position) {
        // suggest position
        return (results.get(position).getRecordId().isEmpty() && showAddSuggest) ? 1 : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    public void clearItems() {
        // The size is read before clearing so that the removed range covers every former item.
        int oldSize = results.size();
        results.clear();
        notifyItemRangeRemoved(0, oldSize);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        // The span lookup is installed only for a GridLayoutManager. With other layout managers
        // every item is laid out without it.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            ((GridLayoutManager) recyclerView.getLayoutManager()).setSpanSizeLookup(
                    new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            // set different span for suggest item
                            if (SearchResultsAdapter.this.getItemViewType(position) == 1) {
                                // The card takes the full row width, matching the column count
                                // used in onBindViewHolder.
                                return AppUtils.isTablet() ? 6 : 3;
                            } else {
                                return 1;
                            }
                        }
                    });
        }
    }

}
