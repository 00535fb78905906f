/*
 * Builds a SearchFacets from each search response in an rx stream and reports the last one to the
 * listener's onResultLoaded on completion, or the error's localized message to onError.
 */
package velvitro.reader.search.model.callback;

import velvitro.reader.search.model.SearchContract;
import velvitro.reader.search.model.facet.SearchFacets;
import velvitro.reader.search.model.network.response.SearchResponse;
import rx.Observer;

public class ResultSubscriber implements Observer {

    private SearchFacets facets;
    private SearchContract.SearchResultListener listener;

    @Override
    public void onNext(Object o) {
        onResponse((SearchResponse)o);
    }

    public ResultSubscriber(SearchContract.SearchResultListener listener) {
        super();
        this.listener = listener;
    }

    public void onResponse(SearchResponse rs) {
        // A null item keeps the earlier facets; with no item at all, onResultLoaded receives null.
        if(rs!=null)
            facets = new SearchFacets(rs);
    }

    @Override
    public void onCompleted() {
        listener.onResultLoaded(facets);
    }

    @Override
    public void onError(Throwable e) {
        listener.onError(e.getLocalizedMessage());
    }

}
