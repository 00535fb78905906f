/*
 * Groups the callback contracts between the search adapters, their view holders and the hosting
 * screen. The outer methods report a chosen filter or facet value. The nested interfaces carry
 * result and suggestion clicks, value clicks, facet queries, facet add and remove events, and
 * per-row selection and collapse requests.
 */
package velvitro.reader.search.presenter.adapter;

import velvitro.reader.record.model.entity.Record;
import velvitro.reader.search.model.facet.Facet;
import velvitro.reader.search.model.facet.FacetValue;

public interface SearchFiltersListener {

    void onFilterSelected(Facet filterItem, int position);

    void onFacetValueSelected(Facet facet, FacetValue facetValue);

    interface OnResultsListener {
        void onResultClick(Record record);
        void onAddSuggestClick();
    }

    interface OnFilterClickListener {
        void onFilterClick(FacetValue facetValue);
    }

    interface OnFilterSelectedListener {
        void onFacetSelected(String facetField, SearchResultsFilterFormatsAdapter filterFormatsAdapter, int position);
        boolean onFacetValueToggled(Facet facet, FacetValue facetValue, int position);
    }

    interface OnFacetQueryListener {
        void onFacetQuery(String query);
    }

    interface OnFacetFilterListener {
        void onFacetAdded(String facetField, SearchResultsFilterFormatsAdapter filterItemsAdapter, int filterItemSelected);
        void onFacetRemoved(int categorySelected);
    }

    /**
     * Implemented by SearchFilterItemAdapter. onCollapseRequest passes the position of the row
     * that asked, which is left open while the others fold; -1 folds them all.
     */
    interface OnFilterItemListener {

        void onFilterItemSelected(Facet filterItem, int position);

        void onCollapseRequest(int currentItemPosition);
    }

}
