/*
 * Gives out a Retrofit proxy for the hold endpoints, built from the shared default Retrofit. It
 * also forwards checkout requests to a LibraryLoanRepository that each instance creates, so hold
 * calls and loan calls come from one object.
 */
package velvitro.reader.holds.model.network;

import java.util.Map;

import velvitro.reader.library.model.network.LibraryLoanRepository;
import velvitro.reader.library.model.network.dto.Loan;
import velvitro.reader.utils.network.RetrofitProvider;

import rx.Single;

/**
 * Holds network services.
 *
 */
public class HoldsNetworkClient {
    private final RetrofitProvider retrofit = RetrofitProvider.getInstance();
    private LibraryLoanRepository libraryClient;

    public HoldsNetworkClient() {
        libraryClient = new LibraryLoanRepository();
    }

    /**
     * Each call asks the provider for its default Retrofit and creates a new proxy; no proxy is
     * kept in a field.
     */
    public HoldsServices createService() {
        return retrofit
                .createDefaultRetrofit()
                .create(HoldsServices.class);
    }

    public Single<Loan> requestCheckout(String recordId, Map<String, String> options) {
        return libraryClient.requestCheckout(recordId, options);
    }
}
