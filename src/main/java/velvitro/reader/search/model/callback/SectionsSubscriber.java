/*
 * Gathers suggestion lists from an rx stream into SearchSection entries and delivers the whole
 * accumulated list to the listener's onSuggestionsLoaded on completion, or the error message to
 * onError.
 */
package velvitro.reader.search.model.callback;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.search.model.SearchContract;
import velvitro.reader.search.model.facet.SearchSection;
import velvitro.reader.search.model.network.response.Suggestion;
import rx.Observer;

public class SectionsSubscriber implements Observer {

    private List<SearchSection> sections;
    private SearchContract.SearchSuggestListener listener;

    @Override
    public void onNext(Object o) {
        onResponse((List<Suggestion>)o);
    }

    public SectionsSubscriber(SearchContract.SearchSuggestListener listener) {
        super();
        // Created here so onCompleted always hands over a list, empty if nothing arrived.
        this.sections = new ArrayList<>();
        this.listener = listener;
    }

    public void onResponse(List<Suggestion> suggestions) {
        // Every item appends to the same list; null lists and null entries are skipped, so [a,
        // null, b] adds two sections.
        if(suggestions != null) {
            for (Suggestion suggestion : suggestions) {
                if (suggestion != null)
                    this.sections.add(new SearchSection(suggestion));
            }
        }
    }

    @Override
    public void onCompleted() {
        listener.onSuggestionsLoaded(sections);
    }

    @Override
    public void onError(Throwable e) {
        listener.onError(e.getLocalizedMessage());
    }
}
