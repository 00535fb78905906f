/*
 * Delivers the single resources result from the network client to a ContentCallback. When the
 * request fails, it can fall back to the loan that LoanService cached for the book.
 */
package velvitro.reader.findaway.model.resource;

import velvitro.reader.findaway.model.FindawayCallbacks;
import velvitro.reader.findaway.model.database.LoanRecord;
import velvitro.reader.findaway.model.database.LoanService;
import velvitro.reader.findaway.model.network.response.FindawayResources;
import velvitro.reader.library.model.storage.Book2;
import velvitro.reader.utils.network.CookieHelper;

import rx.SingleSubscriber;

public class ResourceSubscriber extends SingleSubscriber<FindawayResources> {

    private final Book2 book;
    private final FindawayCallbacks.ContentCallback listener;
    private LoanService offlineCache;

    public ResourceSubscriber(Book2 book, FindawayCallbacks.ContentCallback listener) {
        this.book = book;
        this.listener = listener;

        // This is the same LoanService store that the network client writes each fetched response
        // into.
        this.offlineCache = new LoanService();
    }

    @Override
    public void onSuccess(FindawayResources resources) {
        // A null success value is reported as an error instead of reaching onLoaded.
        if (resources != null) {
            listener.onLoaded(resources);
        }
        else{
            listener.onError("resource not found");
        }
    }

    @Override
    public void onError(Throwable e) {
        // The cached loan is tried only while the network check reports no availability; otherwise,
        // or with no cached loan, the error message is passed on.
        if (!CookieHelper.isNetworkAvailable()) {
            LoanRecord cached = offlineCache.getLoan(book);
            if(cached != null){
                // The cached JSON is parsed back into resources, so an offline open shows the data
                // from the last fetch.
                listener.onLoaded(cached.parseResources());
            }
            else{
                listener.onError(e.getLocalizedMessage());
            }
        }

        else{
            listener.onError(e.getLocalizedMessage());
        }
    }
}
