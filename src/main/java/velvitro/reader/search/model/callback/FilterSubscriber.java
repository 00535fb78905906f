/*
 * Builds a SearchFacets from each search response in an rx stream and reports the last one to the
 * listener's onFacetsLoaded on completion, or the error's localized message to onError.
 */
package velvitro.reader.search.model.callback;

import velvitro.reader.search.model.SearchContract;
import velvitro.reader.search.model.facet.SearchFacets;
import velvitro.reader.search.model.network.response.SearchResponse;
import rx.Observer;

public class FilterSubscriber implements Observer {

    private SearchFacets facets;
    private SearchContract.SearchFacetListener listener = null;
    public FilterSubscriber(SearchContract.SearchFacetListener listener){
        this.listener = listener;
    }

    @Override
    public void onNext(Object o) {
        onResponse((SearchResponse)o);
    }


    public void onResponse(SearchResponse response) {
        // A null item keeps the earlier facets; with no item at all, onFacetsLoaded receives null.
        if(response != null)
            this.facets = new SearchFacets(response);
    }

    @Override
    public void onCompleted() {
        listener.onFacetsLoaded(facets);
    }

    @Override
    public void onError(Throwable e) {
        listener.onError(e.getLocalizedMessage());
    }
}
