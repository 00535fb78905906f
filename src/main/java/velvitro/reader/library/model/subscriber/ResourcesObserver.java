/*
 * Finds one book's download link in a list of loans and hands it to a callback. Each loan whose id
 * equals the book's record id, ignoring case, is used. Findaway books trigger a second request to
 * that link and report the player URL it returns; other books report the link directly. A list
 * with no match produces no callback, because onCompleted does nothing.
 */
package velvitro.reader.library.model.subscriber;

import java.util.List;

import velvitro.reader.findaway.model.network.FindawayNetworkClient;
import velvitro.reader.findaway.model.network.response.FindawayResources;
import velvitro.reader.library.model.LibraryModel;
import velvitro.reader.library.model.network.dto.Loan;
import velvitro.reader.library.model.storage.Book2;

import rx.Observer;
import rx.SingleSubscriber;

public class ResourcesObserver implements Observer<List<Loan>> {

    private final Book2 book;
    private LibraryModel.BookmarkCallback callback;

    public ResourcesObserver(Book2 book, LibraryModel.BookmarkCallback callback) {
        this.book = book;
        this.callback = callback;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable error) {
        callback.onError(error.getLocalizedMessage());
    }

    @Override
    public void onNext(List<Loan> loans) {
        processResources(loans);
    }

    public void processResources(List<Loan> loans) {
        // The loop does not stop at the first match, so duplicate ids give one callback each.
        for (Loan l : loans) {
            if (l.getId().equalsIgnoreCase(book.getRecordId())) {
                if (book.getFormatInfo().isFindaway()) {
                    // For findaway books the loan's link is passed on as an endpoint to query, not
                    // reported itself.
                    fetchFindawayResources(l.getDownloadUrl());
                } else {
                    callback.onSuccess(l.getDownloadUrl());
                }
            }
        }
    }

    private void fetchFindawayResources(String endpoint) {
        // A new client is built for each call, and the callback is reached only from this inner
        // subscriber's result.
        new FindawayNetworkClient().createAccountService().getFindawayResources(endpoint)
                .subscribe(new SingleSubscriber<FindawayResources>() {
                    @Override
                    public void onSuccess(FindawayResources fwResources) {
                        callback.onSuccess(fwResources.getNubeplayerUrl());
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError(e.getLocalizedMessage());
                    }
                });
    }

}
