/*
 * Lists the selected facet values as removable chips, optionally led by the current facet query as
 * its own item. With a non-empty facetQuery, position 0 shows the query and later positions map to
 * facetItems shifted by one. With an empty query the mapping is one-to-one.
 * SearchResultsFiltersAdapter feeds it through setFacets and setFacetQuery, and each holder
 * reports taps through the OnFacetQueryListener. suggestMode only picks which item layout is
 * inflated.
 */
package velvitro.reader.search.presenter.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import es.velvitro.nswales.R;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.library.model.entity.item.BookFormat;
import velvitro.reader.search.model.facet.FacetValue;
import velvitro.reader.search.presenter.adapter.model.SearchResultsFacetsItemViewHolder;

public class SearchResultsFacetsAdapter extends RecyclerView.Adapter {

    /**
     * Must not be null: getItemCount and bindFacetsViewHolder both call isEmpty on it.
     */
    private String facetQuery;
    private final SearchFiltersListener.OnFacetQueryListener listener;

    private List<FacetValue> facetItems;
    private boolean suggestMode;

    SearchResultsFacetsAdapter(String facetQuery, SearchFiltersListener.OnFacetQueryListener listener, boolean suggestMode) {
        this.facetQuery = facetQuery;
        this.facetItems = new ArrayList<>();
        this.listener = listener;
        this.suggestMode = suggestMode;
    }

    @Override
    public int getItemCount() {
        if (facetQuery.isEmpty()) {
            return facetItems.size();
        } else {
            // One extra slot holds the query chip. For example, 2 values and query "x" give 3
            // items.
            return facetItems.size() + 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFacetsViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        bindFacetsViewHolder((SearchResultsFacetsItemViewHolder) holder, pos);
    }

    // ADAPTER .................................................................
    public SearchResultsFacetsItemViewHolder createFacetsViewHolder(ViewGroup parent, int viewType) {
        final View itemView;
        if (suggestMode) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.search_result_facets_item_layout_suggest, parent, false);
        } else {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.search_result_facets_item_layout, parent, false);
        }

        return new SearchResultsFacetsItemViewHolder(itemView, listener);
    }

    public void bindFacetsViewHolder(SearchResultsFacetsItemViewHolder holder, int pos) {
        if (facetQuery.isEmpty() || pos > 0) {
            // With a query, position 1 reads facetItems[0], position 2 reads facetItems[1], and so
            // on.
            final FacetValue filter = facetItems.get(facetQuery.isEmpty() ? pos : pos - 1);
            holder.bind(filter.getValue(), filter.isSelected());

            // Unselected values get icon 0. Selected values get their format's icon, or -1 when
            // the format is not known.
            holder.setIconResource(!filter.isSelected() ? 0 : this.iconResourceFor(filter));

            holder.showRemove();
        } else {
            // a facet query
            holder.bind(facetQuery, false);
            // The query chip is bound as unselected and its holder reset, so it does not keep the
            // remove state of a value chip it showed before.
            holder.reset();
        }
    }

    private int iconResourceFor(FacetValue filter) {
        // The label is preferred for building the format; the raw value is used only when the
        // label is empty.
        BookFormat format = new BookFormat(filter.getLabel().isEmpty() ? filter.getValue() : filter.getLabel());
        return format.isKnownFormat() ? format.getIconResId() : -1;
    }

    void setFacets(List<FacetValue> filters) {
        // Copies into a new list, so later changes to the caller's list do not reach this adapter.
        facetItems = new ArrayList<>();
        facetItems.addAll(filters);

        notifyDataSetChanged();
    }

    public void setFacetQuery(String facetQuery) {
        this.facetQuery = facetQuery;

        notifyDataSetChanged();
    }

}
