/*
 * Receives download progress values from an rx stream and forwards them to a DownloadCallback,
 * together with the library book whose record id matches the loan id in the resources. A value is
 * passed on only if it is higher than every earlier one and at most 100, so repeats and backward
 * steps are dropped.
 */
package velvitro.reader.findaway.model.download;

import velvitro.reader.findaway.model.FindawayCallbacks;
import velvitro.reader.findaway.model.network.response.FindawayResources;
import velvitro.reader.library.model.LibraryModelImpl;
import velvitro.reader.library.model.storage.Book2;

import rx.Observer;

public class DownloadProgressSubscriber implements Observer {

    private Book2 book;
    private FindawayCallbacks.DownloadCallback listener;

    /**
     * Highest percent forwarded so far; starting at -1 lets a first value of 0 through.
     */
    private int lastPercent;

    public DownloadProgressSubscriber(FindawayResources resources, FindawayCallbacks.DownloadCallback listener) {
        // The book is looked up once, at construction, using the loan id as text.
        this.book = new LibraryModelImpl().findBook(String.valueOf(resources.otkLoanId));
        this.listener = listener;

        lastPercent = -1;
    }

    @Override
    public void onCompleted() {
        timber.log.Timber.tag("onCompleted onCompleted");
    }

    @Override
    public void onError(Throwable e) {
        timber.log.Timber.d("onError %s", e.getMessage());
    }

    @Override
    public void onNext(final Object event) {
        onProgress((Integer) event);
    }


    public void onProgress(Integer percent) {
        // Example: with lastPercent 40, the values 40 and 35 are dropped and 41 is sent; 101 is
        // always dropped.
        if ((lastPercent != percent) && (percent > lastPercent) && (percent <= 100)) {
            lastPercent = percent;
                    timber.log.Timber.tag("onNext " + book.getRecordId() + " -- > " + percent );
            listener.onProgress(book, lastPercent);
        }
    }
}
