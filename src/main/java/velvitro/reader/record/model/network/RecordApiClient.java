package velvitro.reader.record.model.network;

import java.util.Map;

import velvitro.reader.favorites.model.network.FavoritesServices;
import velvitro.reader.holds.model.network.HoldsServices;
import velvitro.reader.holds.model.network.dto.HoldDto;
import velvitro.reader.library.model.network.LibraryLoanRepository;
import velvitro.reader.library.model.network.dto.Loan;
import velvitro.reader.utils.network.RetrofitProvider;

import retrofit2.Retrofit;

import rx.Single;

/**
 * An utility class that serves as adapter for the network communication
 * between the Rest API and the logical components of the application.
 */

public class RecordApiClient {

    private final RetrofitProvider retrofitProvider;
    private LibraryLoanRepository libraryApi;

    /**
     * Uses the shared RetrofitProvider instance and a LibraryLoanRepository of its own.
     */
    public RecordApiClient() {
        retrofitProvider = RetrofitProvider.getInstance();
        libraryApi = new LibraryLoanRepository();
    }

    /**
     * returns an instance of RecordServices
     */
    public RecordServices getRecordServices() {
        // Every call builds a new service proxy. Callers issuing several requests can keep the
        // returned instance.
        Retrofit retrofit = retrofitProvider.createDefaultRetrofit();
        return retrofit.create(RecordServices.class);
    }

    public HoldsServices getHoldsServices(){
        Retrofit retrofit = retrofitProvider.createDefaultRetrofit();
        return retrofit.create(HoldsServices.class);
    }

    public FavoritesServices getFavoritesServices() {
        Retrofit retrofit = retrofitProvider.createDefaultRetrofit();
        return retrofit.create(FavoritesServices.class);
    }

    /**
     * Returns an instance of HoldDto from service
     * @param queryParams query params
     * @return HoldDto
     */
    public Single<HoldDto> requestHold(String recordId, Map<String, String> queryParams) {
        // Delegates unchanged to LibraryLoanRepository.requestHold.
        return libraryApi.requestHold(recordId, queryParams);
    }

    /**
     * Returns an instance of Loan from service
     * @param queryParams query params
     * @return Loan
     */
    public Single<Loan> requestCheckout(String recordId, Map<String, String> queryParams) {
        // Delegates unchanged to LibraryLoanRepository.requestCheckout.
        return libraryApi.requestCheckout(recordId, queryParams);
    }
}
