package velvitro.reader.search.model.callback;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.main.model.filter.SearchFilters;
import velvitro.reader.search.model.SearchContract;
import velvitro.reader.search.model.SearchModel;
import velvitro.reader.search.model.facet.Facet;
import velvitro.reader.search.model.network.response.SearchFilter;
import rx.Observer;

/**
 * Turns a list of search filters into facets. If the request fails, it falls back to the stored
 * filters from SearchModel.
 */
public class FacetListSubscriber implements Observer {

    private SearchFilters searchFilters;
    private List<Facet> facets = new ArrayList<>();
    private SearchContract.SearchQueryListener listener;
    private SearchModel searchModel;

    @Override
    public void onNext(Object o) {
        onResponse((List<SearchFilter>)o);
    }

    public FacetListSubscriber(SearchContract.SearchQueryListener listener) {
        super();
        this.listener = listener;
        searchModel = new SearchModel();
    }

    public void onResponse(List<SearchFilter> list) {
        storeFacets(list);
    }

    @Override
    public void onCompleted() {
        listener.onFiltersReceived(facets);
        listener.onFiltersLoaded(searchFilters.getHomeFilterTitle(), searchFilters.getFilters());
    }

    /**
     * With no stored filters the error goes to the listener. Otherwise the cached filters are
     * reported as if the request had succeeded.
     */
    @Override
    public void onError(Throwable e) {
        List<SearchFilter> filters = searchModel.getStoredFilters();
        if(filters.isEmpty())
            listener.onError(e.getLocalizedMessage());
        else {
            storeFacets(filters);
            onCompleted();
        }

    }

    /**
     * Each call replaces the facets and the search filters, so only the last list is reported.
     */
    private void storeFacets(List<SearchFilter> list) {
        facets = new ArrayList<>();
        for(SearchFilter f : list)
            facets.add(new Facet(f));
        searchFilters = new SearchFilters();
    }
}
