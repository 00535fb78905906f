/*
 * Collects search responses from an rx stream into a SearchFacets and hands it to the listener's
 * onRecordsLoaded when the stream completes; an error goes to onError as its localized message.
 */
package velvitro.reader.search.model.callback;

import velvitro.reader.search.model.SearchContract;
import velvitro.reader.search.model.facet.SearchFacets;
import velvitro.reader.search.model.network.response.SearchResponse;
import rx.Observer;

public class CountSubscriber implements Observer {

    private SearchFacets facets;
    private SearchContract.SearchRecordListener listener;

    @Override
    public void onNext(Object o) {
        onResponse((SearchResponse)o);
    }

    public CountSubscriber(SearchContract.SearchRecordListener listener) {
        super();
        this.listener = listener;
    }

    public void onResponse(SearchResponse rs) {
        // A null item leaves earlier facets in place, so the last non-null response wins; if none
        // arrived, onRecordsLoaded gets null.
        if(rs!=null)
            facets = new SearchFacets(rs);
    }

    @Override
    public void onCompleted() {
        listener.onRecordsLoaded(facets);
    }

    @Override
    public void onError(Throwable e) {
        listener.onError(e.getLocalizedMessage());
    }
}
