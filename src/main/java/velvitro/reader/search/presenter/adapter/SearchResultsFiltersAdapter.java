/*
 * Shows one row per facet group, leaving out excluded keys, and records the chosen value for each
 * facet in selectedFacetsMap. It owns a SearchResultsFacetsAdapter that shows the chosen values
 * and the current query as chips. When selections change, the chips are refilled from the map and
 * the OnFacetFilterListener is told. Rows call back through OnFilterSelectedListener, and chip
 * taps come in through onFacetQuery, which drops the matching chosen value. The constructor calls
 * initFacets, so the chip adapter exists before setFilters calls refresh.
 */
package velvitro.reader.search.presenter.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import es.velvitro.nswales.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import velvitro.reader.base.view.App;
import velvitro.reader.search.model.facet.Facet;
import velvitro.reader.search.model.facet.FacetValue;
import velvitro.reader.search.presenter.adapter.model.SearchResultsFilterViewHolder;

public class SearchResultsFiltersAdapter extends RecyclerView.Adapter
        implements SearchFiltersListener.OnFacetQueryListener, SearchFiltersListener.OnFilterSelectedListener {

    /**
     * The availability facet is always excluded. A second key is added when the
     * hiddenSimultaneousUse boolean resource is true.
     */
    protected List<String> excludedFacets = new LinkedList<>();
    protected String selectedFacetField = "format_facet_ss";

    private final SearchFiltersListener.OnFacetFilterListener listener;

    /**
     * null until setFilters runs, and getItemCount reads it. setFilters must therefore come before
     * the RecyclerView asks for a count.
     */
    private List<Facet> filters;
    /**
     * A HashMap: a new put with an equal Facet key replaces the earlier value. Iteration order is
     * unspecified, so chip order is unspecified too.
     */
    private HashMap<Facet, FacetValue> selectedFacetsMap = new HashMap<>();

    private SearchResultsFacetsAdapter facetsAdapter;

    /**
     * Passed to the chip adapter as suggestMode, where it only picks the chip layout.
     */
    private boolean allowMultiple;

    public SearchResultsFiltersAdapter(String query,
                                       SearchFiltersListener.OnFacetFilterListener facetFilterListener,
                                       boolean allowMultiple) {
        this.listener = facetFilterListener;
        this.allowMultiple = allowMultiple;

        excludedFacets.add("availability_facet_ss");

        if (App.getBooleanResource(R.bool.hiddenSimultaneousUse)) {
            excludedFacets.add("ppu_facet_ss");
        }

        initFacets(query);
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFilterViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        bindFilterViewHolder((SearchResultsFilterViewHolder) holder, pos);
    }

    // METHODS .................................................................
    public void setFilters(List<Facet> filters) {
        // Builds a new list on each call, keeping only facets whose key is not in excludedFacets.
        this.filters = new ArrayList<>();

        for (Facet facet : filters) {
            if (!excludedFacets.contains(facet.getKey())) {
                this.filters.add(facet);
            }
        }

        refresh();
    }

    public void initFacets(String query) {
        // Each call creates a new chip adapter with the given query; getFacetsAdapter then returns
        // that one.
        facetsAdapter = new SearchResultsFacetsAdapter(query, this, allowMultiple);
        facetsAdapter.setFacetQuery(query);
    }

    private void refresh() {
        // Chips are refilled first, then every row rebinds with the same list of selected values.
        facetsAdapter.setFacets(getSelectedValues());
        notifyDataSetChanged();
    }

    public SearchResultsFilterViewHolder createFilterViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.search_results_filter_list_layout, parent, false);
        return new SearchResultsFilterViewHolder(itemView, this);
    }

    public void bindFilterViewHolder(SearchResultsFilterViewHolder holder, int pos) {
        final Facet item = filters.get(pos);
        holder.bind(item, getSelectedValues(), selectedFacetField);
    }

    @Override
    public void onFacetSelected(String facetField, SearchResultsFilterFormatsAdapter formatsAdapter,
                                int position) {
        listener.onFacetAdded(facetField, formatsAdapter, position);
    }

    @Override
    public boolean onFacetValueToggled(Facet facet, FacetValue facetValue, int position) {
        // A value already chosen under any facet is removed through onFacetQuery, which tells the
        // listener with position 0. Otherwise the value is stored under its facet. In both cases
        // the chips are refilled and the listener is told with the row position. The return value
        // is true when the value is now selected.
        if (containsValue(facetValue)) {
            onFacetQuery(facetValue.getValue());
        } else {
            selectedFacetsMap.put(facet, facetValue);
        }

        facetsAdapter.setFacets(getSelectedValues());
        listener.onFacetRemoved(position);

        return containsValue(facetValue);
    }

    private boolean containsValue(FacetValue facetValue) {
        boolean contains = false;
        for (Map.Entry<Facet, FacetValue> selectedFacetEntry : selectedFacetsMap.entrySet()) {
            // Exact, case-sensitive match on the value string, checked across all facets.
            if (selectedFacetEntry.getValue().getValue().equals(facetValue.getValue())) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    public void addSelection(Facet facet, FacetValue facetValue) {
        // Only stores the value; chips are not refilled and no listener is told.
        selectedFacetsMap.put(facet, facetValue);
    }

    public List<Facet> getSelectedFilters() {
        List<Facet> selectedFacets = new ArrayList<>();
        for (Map.Entry<Facet, FacetValue> selectedFacetEntry : selectedFacetsMap.entrySet()) {
            // Each entry becomes a Facet with the original name and key holding just its one
            // chosen value. For example, two chosen values give two single-value Facets.
            selectedFacets.add(new Facet(
                    selectedFacetEntry.getKey().getName(),
                    selectedFacetEntry.getKey().getKey(),
                    new FacetValue[]{selectedFacetEntry.getValue()}
            ));
        }
        return selectedFacets;
    }

    private List<FacetValue> getSelectedValues() {
        List<FacetValue> selectedFacetValues = new ArrayList<>();
        for (Map.Entry<Facet, FacetValue> selectedFacetEntry : selectedFacetsMap.entrySet()) {
            selectedFacetValues.add(selectedFacetEntry.getValue());
        }
        return selectedFacetValues;
    }

    public SearchResultsFacetsAdapter getFacetsAdapter(boolean suggest) {
        // Returns the current chip adapter if there is one. The suggest flag is used only when a
        // new adapter is created here.
        if (facetsAdapter == null) {
            facetsAdapter = new SearchResultsFacetsAdapter("", this, suggest);
        }
        return facetsAdapter;
    }

    @Override
    public void onFacetQuery(String query) {
        Facet key = null;
        // Matching ignores case. If several entries match, the last one iterated is removed. If
        // none match, removing the null key leaves the map unchanged.
        for (Map.Entry<Facet, FacetValue> entry : selectedFacetsMap.entrySet()) {
            if (entry.getValue().getValue().equalsIgnoreCase(query)) {
                key = entry.getKey();
            }
        }
        selectedFacetsMap.remove(key);

        // The listener is always told with position 0, whichever value was removed.
        listener.onFacetRemoved(0);
    }

    public void clearSelections() {
        selectedFacetsMap.clear();
        listener.onFacetRemoved(0);
    }

    public boolean hasSelections() {
        // An empty map counts as having no selections.
        return selectedFacetsMap != null && selectedFacetsMap.size() > 0;
    }

}
