/*
 * Turns each search response from an rx stream into a SearchFacets and passes the last one to the
 * listener's onRefineLoaded on completion; errors reach onError as their localized message.
 */
package velvitro.reader.search.model.callback;

import velvitro.reader.search.model.SearchContract;
import velvitro.reader.search.model.facet.SearchFacets;
import velvitro.reader.search.model.network.response.SearchResponse;
import rx.Observer;

public class RefineSubscriber implements Observer {

    private SearchFacets facets;
    private SearchContract.SearchDetailListener listener;

    @Override
    public void onNext(Object o) {
        onResponse((SearchResponse)o);
    }

    public RefineSubscriber(SearchContract.SearchDetailListener listener) {
        super();
        this.listener = listener;
    }

    public void onResponse(SearchResponse rs) {
        // A null response still gives a SearchFacets, one with total 0 whose getters return empty
        // results.
        facets = new SearchFacets(rs);
    }

    @Override
    public void onCompleted() {
        listener.onRefineLoaded(facets);
    }

    @Override
    public void onError(Throwable e) {
        listener.onError(e.getLocalizedMessage());
    }
}
