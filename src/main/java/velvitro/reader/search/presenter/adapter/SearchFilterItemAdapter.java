/*
 * Shows one expandable row per Facet and passes row events on. The adapter is its view holders'
 * OnFilterItemListener. A selected row is forwarded to the SearchFiltersListener, and a collapse
 * request folds the values of every other row that is currently visible. To reach those rows it
 * keeps the RecyclerView it was attached to and looks up their holders by adapter position.
 */
package velvitro.reader.search.presenter.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import es.velvitro.nswales.R;

import java.util.List;

import velvitro.reader.search.model.facet.Facet;
import velvitro.reader.search.presenter.adapter.model.SearchFilterItemViewHolder;

public class SearchFilterItemAdapter extends RecyclerView.Adapter implements SearchFiltersListener.OnFilterItemListener {

    private final SearchFiltersListener listener;
    private final List<Facet> filterItems;

    /**
     * Set in onAttachedToRecyclerView and null until then. While it is null, onCollapseRequest
     * does nothing.
     */
    private RecyclerView recyclerView;

    public SearchFilterItemAdapter(final List<Facet> filterItemList,
                                   final SearchFiltersListener searchFiltersListener) {
        filterItems = filterItemList;
        listener = searchFiltersListener;
    }

    @Override
    public int getItemCount() {
        return filterItems.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFilterItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindFilterItemViewHolder((SearchFilterItemViewHolder) holder, position);
    }

    // ADAPTER .......................................................................................
    public SearchFilterItemViewHolder createFilterItemViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.search_filter_list_item_layout, parent, false);
        return new SearchFilterItemViewHolder(itemView, this);
    }

    public void bindFilterItemViewHolder(SearchFilterItemViewHolder holder, final int position) {
        Facet filterItem = filterItems.get(position);
        holder.bind(filterItem);
        // Each newly bound row starts collapsed, so a recycled holder does not keep the expanded
        // state of the facet it showed before.
        holder.collapseValues();
    }

    @Override
    public void onFilterItemSelected(Facet filterItem, int selectedItemPosition) {
        listener.onFilterSelected(filterItem, selectedItemPosition);
    }

    @Override
    public void onCollapseRequest(int currentItemPosition) {
        if (recyclerView != null) {
            // Only rows the RecyclerView currently holds are reached. Off-screen positions return
            // null and are skipped; they start collapsed anyway when bound again.
            for (int i = 0; i < getItemCount(); i++) {
                if (i != currentItemPosition) {
                    if (recyclerView.findViewHolderForAdapterPosition(i) != null) {
                        ((SearchFilterItemViewHolder) recyclerView.findViewHolderForAdapterPosition(i))
                                .collapseValues();
                    }
                }
            }
        }
    }

    public void collapseAll() {
        // -1 matches no adapter position, so every visible row collapses and none is spared.
        onCollapseRequest(-1);
    }
}
