/*
 * Applies the result of a loan renewal to the locally stored book and reports it to a callback.
 * The book is looked up by record id when the subscriber is built. On success it is updated with
 * the new times and renewability, saved and then returned; on failure the error becomes a message
 * for the callback.
 */
package velvitro.reader.library.model.subscriber;

import es.velvitro.nswales.R;

import velvitro.reader.base.view.App;
import velvitro.reader.library.model.LibraryModel;
import velvitro.reader.library.model.network.dto.LoanSummary;
import velvitro.reader.library.model.storage.Book2;
import velvitro.reader.library.model.storage.LibraryRepository;
import velvitro.reader.utils.network.exceptions.KRSResponseException;

import rx.SingleSubscriber;

public class RenewalSubscriber extends SingleSubscriber<LoanSummary> {

    private LibraryModel.BookCallback callback;
    private LibraryRepository model;
    private Book2 renewal;

    public RenewalSubscriber(String recordId, LibraryModel.BookCallback callback) {
        this.callback = callback;
        this.model = new LibraryRepository();
        // The lookup happens once here, so the stored copy is read before the renewal request
        // completes.
        this.renewal = model.findBookById(recordId);
    }

    @Override
    public void onSuccess(LoanSummary summary) {
        // The loan's start time goes into timestamp, its end time into sortIndex, and
        // renewability into available, as Book2(Loan) stores them.
        renewal.setStartTime(summary.getStartTime());
        renewal.setEndTime(summary.getEndTime());
        renewal.setRenewable(summary.isRenewable());
        // Saved before the callback, so the listener sees the stored, updated book.
        model.saveBook(renewal);
        callback.onSuccess(renewal);
    }

    @Override
    public void onError(Throwable e) {
        // Server response errors and a message exactly equal to the RENEWAL_KB_ERROR text pass
        // through unchanged. Any other failure, including one with a null message, becomes the
        // generic renewal error.
        if (e instanceof KRSResponseException){
            callback.onError(e.getLocalizedMessage());
        } else if (e.getLocalizedMessage() != null && e.getLocalizedMessage().equals(App.getStringResource(R.string.RENEWAL_KB_ERROR))) {
            callback.onError(e.getLocalizedMessage());
        } else {
            callback.onError(App.getStringResource(R.string.RENEWAL_GENERIC_ERROR));
        }
    }

}
