/*
 * Handles the result of a checkout request. On success it stores the returned Loan locally as a
 * Book2 and then notifies the callback. Errors are passed through unchanged.
 */
package velvitro.reader.favorites.model.subscriber;

import velvitro.reader.favorites.model.FavoritesCallbacks.LibraryItemCallback;
import velvitro.reader.library.model.network.dto.Loan;
import velvitro.reader.library.model.storage.Book2;
import velvitro.reader.library.model.storage.LibraryRepository;

import rx.SingleSubscriber;

public class FavoriteAddSubscriber extends SingleSubscriber<Loan> {
    private final LibraryItemCallback callback;

    public FavoriteAddSubscriber(final LibraryItemCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(final Loan result) {
        // The book is saved before the callback runs, so whatever the callback triggers can
        // already find the loan in local storage.
        new LibraryRepository().saveBook(new Book2(result));
        callback.onSuccess(result);
    }

    @Override
    public void onError(final Throwable throwable) {
        callback.onError(throwable);
    }
}
