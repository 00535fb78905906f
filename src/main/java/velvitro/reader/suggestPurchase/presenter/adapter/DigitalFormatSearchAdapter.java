/*
 * Sets up the shared search-filter adapter for the suggestion screen with an empty first argument,
 * no excluded facets, and formatoDigital_ss as the selected facet field.
 */
package velvitro.reader.suggestPurchase.presenter.adapter;

import java.util.ArrayList;

import velvitro.reader.search.presenter.adapter.SearchFiltersListener;
import velvitro.reader.search.presenter.adapter.SearchResultsFiltersAdapter;

public class DigitalFormatSearchAdapter extends SearchResultsFiltersAdapter {
    public DigitalFormatSearchAdapter(SearchFiltersListener.OnFacetFilterListener presenter) {
        super("", presenter,true);
        excludedFacets = new ArrayList<>();
        selectedFacetField = "formatoDigital_ss";
    }
}
