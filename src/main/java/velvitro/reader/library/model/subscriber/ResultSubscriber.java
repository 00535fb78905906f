/*
 * Passes a loan summary, or the error's localized message, straight to a book-info callback
 * without storing anything.
 */
package velvitro.reader.library.model.subscriber;

import velvitro.reader.library.model.LibraryModel;
import velvitro.reader.library.model.network.dto.LoanSummary;

import rx.SingleSubscriber;

public class ResultSubscriber extends SingleSubscriber<LoanSummary> {

    private final LibraryModel.BookInfoCallback callback;

    public ResultSubscriber(LibraryModel.BookInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(LoanSummary loansDetail) {
        callback.onSuccess(loansDetail);
    }

    @Override
    public void onError(Throwable e) {
        // The message may be null, and no substitute text is given.
        callback.onError(e.getLocalizedMessage());
    }
}
