/*
 * Handles the result of a checkout request for one recommended record. A returned loan is saved as
 * a library book, and the listener learns that the record was checked out. Failures become
 * user-facing messages. The three texts are resource strings that the binding class fills in
 * during the constructor, not through a view bind.
 */
package velvitro.reader.recommended.model.subscribers;

import butterknife.BindString;
import butterknife.ButterKnife;

import es.velvitro.nswales.R;

import java.io.IOException;

import velvitro.reader.base.view.App;
import velvitro.reader.library.model.storage.Book2;
import velvitro.reader.library.model.storage.LibraryRepository;
import velvitro.reader.library.model.network.dto.Loan;
import velvitro.reader.recommended.model.RecommendedContract;
import velvitro.reader.recommended.model.storage.RecommendedRecord;
import velvitro.reader.utils.network.exceptions.ResponseException;

import retrofit2.HttpException;

import rx.SingleSubscriber;

public class RequestRecommendedCheckoutSubscriber extends SingleSubscriber<Loan> {

    @BindString(R.string.LOAN_ERROR_MAX_TITLES)
    String strTooManyLoans;

    @BindString(R.string.STRING_FAVORITES_ERROR_NO_COPIES_AVAILABLE)
    String strNoCopies;

    @BindString(R.string.REUSABLE_KEY_GENERIC_ERROR)
    String strUnexpectedError;

    private final RecommendedRecord item;

    private final RecommendedContract.Listener listener;

    private LibraryRepository checkoutManager;

    public RequestRecommendedCheckoutSubscriber(RecommendedRecord item,
                                                RecommendedContract.Listener listener) {
        this.item = item;
        this.listener = listener;
        checkoutManager = new LibraryRepository();
        // This must run in the constructor because it writes the three package-visible string
        // fields from the app context, and onError reads them.
        new RequestRecommendedCheckoutSubscriber_ViewBinding(this, App.getAppContext());
    }

    @Override
    public void onSuccess(Loan loan) {
        // saveBook runs before the listener is told, so onItemCheckedOut is called only after the
        // book has been handed to the library repository.
        checkoutManager.saveBook(new Book2(loan));
        if (listener != null) {
            listener.onItemCheckedOut(item);
        }
    }

    @Override
    public void onError(Throwable e) {
        // Nothing is reported when there is no listener. AuthInterceptor turns a refused call into
        // a ResponseException, whose message is the server's error as ServiceError words it.
        if (listener != null && e instanceof ResponseException) {
            listener.onError(e.getLocalizedMessage());
        } else if (listener != null && e instanceof HttpException) {
            // Only the body of a 409 conflict is inspected; any other HTTP status gets the generic
            // message.
            if (((HttpException) e).response().code() == 409) {
                try {
                    // Reading the body can throw IOException, which falls back to the generic
                    // message. TOO_MANY_CHECKOUTS is tested first, so a body holding both markers
                    // yields the too-many-loans text.
                    String errorBody = ((HttpException) e).response().errorBody().string();
                    if (errorBody.contains("TOO_MANY_CHECKOUTS")) {
                        listener.onError(strTooManyLoans);
                    } else if (errorBody.contains("ERROR_RESOURCE_HAS_TOO_MANY_HOLDS")) {
                        listener.onError(strNoCopies);
                    } else {
                        listener.onError(strUnexpectedError);
                    }
                } catch (IOException e1) {
                    listener.onError(strUnexpectedError);
                }
            } else {
                listener.onError(strUnexpectedError);
            }
        } else if (listener != null) {
            listener.onError(strUnexpectedError);
        }
    }
}
