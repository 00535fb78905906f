/*
 * Handles the result of a checkout request. On success it merges the record's details and saves
 * the new loan through a repository created for this subscriber, then tells the listener the
 * checkout finished. On failure it gives the listener a message tied to the checkout/hold action.
 */
package velvitro.reader.library.model.subscriber;

import es.velvitro.nswales.R;

import velvitro.reader.base.view.App;
import velvitro.reader.library.model.network.dto.Loan;
import velvitro.reader.library.model.storage.Book2;
import velvitro.reader.library.model.storage.BookInfo;
import velvitro.reader.library.model.storage.LibraryRepository;
import velvitro.reader.record.model.RecordContract;
import velvitro.reader.record.model.entity.Record;

import rx.SingleSubscriber;

public class CheckoutSubscriber extends SingleSubscriber<Loan> {

    private final Record record;
    private final RecordContract.RecordListener callback;
    private LibraryRepository model;

    public CheckoutSubscriber(Record record, RecordContract.RecordListener callback) {
        this.record = record;
        this.callback = callback;
        this.model = new LibraryRepository();
    }

    @Override
    public void onSuccess(Loan loan) {
        // The details are merged and the loan saved before onCheckoutDone, so the listener can
        // already read the stored book.
        model.mergeBookDetail(new BookInfo(record));
        model.saveBook(new Book2(loan));
        callback.onCheckoutDone();
    }

    @Override
    public void onError(Throwable e) {
        // A suspended-user error is replaced with its localized text. Any other message is shown
        // as it is, even when it is null; the null check only guards the contains call.
        if (e.getLocalizedMessage() != null && e.getLocalizedMessage().contains("ERROR_USER_SUSPENDED")){
            callback.showActionMessage(App.getStringResource(R.string.ERROR_USER_SUSPENDED), RecordContract.RecordAction.CHECKOUT_HOLD);
        } else {
            callback.showActionMessage(e.getLocalizedMessage(), RecordContract.RecordAction.CHECKOUT_HOLD);
        }
    }

}
