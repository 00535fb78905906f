/*
 * Lists the values of one Facet with hit counts and check boxes; a box is ticked when its value
 * appears in selectedFilters. When the facet key equals selectedFacetField, rows use the format
 * layout with an icon. Other facets use plain label rows, and the two language facets show
 * language names. Rows come from the facet itself, capped by visibleCount unless check boxes are
 * hidden, or from filteredFacets after a non-empty filterByQuery. A tap sends the row's FacetValue
 * to the OnFilterClickListener, then notifies the optional FilterAdapterListener.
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
import velvitro.reader.search.model.facet.Facet;
import velvitro.reader.search.model.facet.FacetValue;
import velvitro.reader.search.presenter.adapter.model.SearchResultsFilterFormatsItemViewHolder;
import velvitro.reader.search.presenter.adapter.model.SearchResultsFilterItemViewHolder;
import velvitro.reader.utils.AppUtils;

public class SearchResultsFilterFormatsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Facet facet;
    private final List<FacetValue> selectedFilters;
    private final SearchFiltersListener.OnFilterClickListener listener;
    private FilterAdapterListener filterListener;

    /**
     * null means no query filter is active, so rows read straight from the facet's values.
     */
    private List<FacetValue> filteredFacets = null;
    /**
     * Starts at 4 rows, the same count showLess restores.
     */
    private int visibleCount = 4;
    /**
     * While this is 0 or more, getItemCount reports a single row.
     */
    private int selectedPosition = -1;
    private boolean hideCheckBoxes = false;
    /**
     * getItemViewType compares this with the facet key, ignoring case.
     */
    private String selectedFacetField = "format_facet_ss";
    /**
     * Records the view type of the most recently created holder.
     */
    private int viewType = -1;
    /**
     * Set on attach. showMore and showLess post work onto it, so they need the adapter attached
     * first.
     */
    private RecyclerView recyclerView;

    public SearchResultsFilterFormatsAdapter(Facet facet, List<FacetValue> selectedFilters,
                                             SearchFiltersListener.OnFilterClickListener listener) {
        this.facet = facet;
        this.selectedFilters = selectedFilters;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Depends only on the facet, not on the position, so every row in one adapter gets the
        // same type: 0 for format rows, 1 for plain rows.
        return !this.facet.getKey().equalsIgnoreCase(getSelectedFacetField()) ? 1 : 0;
    }

    private String getSelectedFacetField() {
        return selectedFacetField;
    }

    public void setSelectedFacetField(String selectedFacetField) {
        this.selectedFacetField = selectedFacetField;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.viewType = viewType;
        View itemView;
        if (viewType == 0) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.search_results_filter_format_list_item_layout,
                            parent, false);
            return new SearchResultsFilterFormatsItemViewHolder(itemView);
        } else {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.search_results_filter_list_item_layout,
                            parent, false);
            return new SearchResultsFilterItemViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int positionNotUsed) {
        // a selected position replaces the bound one
        int position = this.selectedPosition >= 1 ? this.selectedPosition : positionNotUsed;

        FacetValue item;
        // A new FacetValue is built on each bind, so the tag carries the value, label, count and
        // keywords of the row being shown. Filtered entries come from the three-argument
        // constructor in filterByQuery.
        if (filteredFacets == null) {
            item = new FacetValue(
                    this.facet.getValueName(position),
                    this.facet.getValueLabel(position),
                    this.facet.getValueHits(position),
                    this.facet.getValues().get(position).getKeywords());
        } else {
            item = new FacetValue(
                    filteredFacets.get(position).getValue(),
                    filteredFacets.get(position).getLabel(),
                    filteredFacets.get(position).getCount(),
                    filteredFacets.get(position).getKeywords());
        }

        // onItemClick reads this tag back, so the listener receives the value that was bound when
        // the row is tapped.
        viewHolder.itemView.setTag(item);
        viewHolder.itemView.setOnClickListener(view -> onItemClick(viewHolder, view));

        if (selectedFilters != null) {
            timber.log.Timber.d(selectedFilters.toString());
        }

        if (viewHolder.getItemViewType() == 0) {
            SearchResultsFilterFormatsItemViewHolder holder = (SearchResultsFilterFormatsItemViewHolder) viewHolder;
            // The format string is the value alone when the label is empty, otherwise the label,
            // "#", then the value.
            holder.bindFormat(new BookFormat(
                    item.getLabel().isEmpty() ? item.getValue() : item.getLabel().concat("#" + item.getValue())));
            holder.bindLabel(item.getValue());
            holder.setValue(item.getCount());
            // hideCheckBoxes hides the check box; the count is still set.
            if (!hideCheckBoxes) {
                holder.setChecked(isSelectedFilter(item));
            } else {
                holder.hideCheckBox();
            }
            // The tag is the same object, so a tap on a format row hands the listener a value
            // already marked selected.
            item.setSelected(true);
        } else {
            SearchResultsFilterItemViewHolder holder = (SearchResultsFilterItemViewHolder) viewHolder;
            // For these two keys, the raw value is turned into a display name by
            // AppUtils.getLanguageName.
            if (facet != null && (facet.getKey().equals("idioma_facet_ss")
                    || facet.getKey().equals("idioma_original_facet_ss"))) {
                holder.bindLabel(AppUtils.getLanguageName(item.getValue()));
            } else {
                holder.bindLabel(item.getValue());
            }
            holder.setValue(item.getCount());
            if (!hideCheckBoxes) {
                holder.setChecked(isSelectedFilter(item));
            } else {
                holder.hideCheckBox();
            }
        }
    }

    private void onItemClick(RecyclerView.ViewHolder viewHolder, View view) {
        listener.onFilterClick((FacetValue) viewHolder.itemView.getTag());
        // A host that registered a listener leaves the value list once a value is picked.
        if (filterListener != null) {
            filterListener.onValuePicked();
        }
    }

    private boolean isSelectedFilter(FacetValue facetValue) {
        boolean isSelected = false;
        // Matches on value strings only, so labels and counts play no part in whether a box is
        // ticked.
        for (FacetValue selectedFilter : selectedFilters)
            if (selectedFilter.getValue().equals(facetValue.getValue())) {
                isSelected = true;
                break;
            }
        return isSelected;
    }

    public void setListener(FilterAdapterListener listener) {
        this.filterListener = listener;
    }

    public int getTotalCount() {
        return facet.getValueCount();
    }

    @Override
    public int getItemCount() {
        // A pinned selected position shrinks the list to one row, whatever the filter state.
        if (selectedPosition >= 0) {
            return 1;
        }

        // Without a query, hideCheckBoxes shows every value; otherwise at most the first visibleCount
        // are shown.
        if (filteredFacets == null) {
            if (hideCheckBoxes) {
                return facet.getValueCount();
            } else {
                // For example, 10 values with visibleCount 4 show 4 rows; with check boxes hidden
                // they show all 10.
                return Math.min(visibleCount, facet.getValueCount());
            }
        } else {
            return filteredFacets.size();
        }
    }

    public void showMore() {
        // Capped at 20: a facet with 35 values shows 20 rows, and one with 7 shows 7.
        visibleCount = Math.min(facet.getValueCount(), 20);
        notifyDataSetChanged();

        // Posting runs focusMoreItem after the new rows are laid out. Position 4 is the first row
        // beyond the default 4, so its holder exists by then.
        recyclerView.post(this::focusMoreItem);
    }

    private void focusMoreItem() {
        final RecyclerView.ViewHolder selectedView = recyclerView.findViewHolderForAdapterPosition(4);
        if (selectedView != null) {
            selectedView.itemView.requestFocus();
        }
    }

    public void showLess() {
        // Goes back to at most 4 rows and, after layout, moves focus to the first row.
        visibleCount = Math.min(facet.getValueCount(), 4);
        notifyDataSetChanged();

        recyclerView.post(SearchResultsFilterFormatsAdapter.this::focusFirstItem);
    }

    private void focusFirstItem() {
        final RecyclerView.ViewHolder selectedView = recyclerView.findViewHolderForAdapterPosition(0);
        if (selectedView != null) {
            selectedView.itemView.requestFocus();
        }
    }

    public void showAll() {
        // Removes the cap completely and leaves focus where it is.
        visibleCount = facet.getValueCount();
        notifyDataSetChanged();
    }

    public void filterByQuery(String query) {
        // An empty query clears the filter instead of matching every value.
        if (query.isEmpty()) {
            resetFilter();
        } else {
            filteredFacets = new ArrayList<>();
            // Case-insensitive substring match on value names, for example query "Ep" matches
            // "epub". The three-argument FacetValue carries no separate label.
            for (int pos = 0; pos < facet.getValueCount(); pos++) {
                if (this.facet.getValueName(pos).toLowerCase().contains(query.toLowerCase())) {
                    filteredFacets.add(new FacetValue(
                            facet.getValueName(pos), facet.getValueHits(pos),
                            facet.getValues().get(pos).getKeywords()));
                }
            }

            notifyDataSetChanged();
        }
    }

    private void resetFilter() {
        filteredFacets = null;
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    /**
     * Takes effect at the next count or bind; nothing is notified here.
     */
    public void setHideCheckBoxes(boolean hide) {
        hideCheckBoxes = hide;
    }

    public interface FilterAdapterListener {
        void onValuePicked();
    }

}
