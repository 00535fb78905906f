/*
 * Wraps the network calls behind the favorites screen. Listing and deleting favorites go through a
 * Retrofit FavoritesServices proxy built on each call from the shared RetrofitProvider. Checkout
 * and hold requests are handed to a LibraryLoanRepository created once in the constructor. Every
 * method returns the rx Single unsubscribed, so threading and subscription are left to the caller.
 */
package velvitro.reader.favorites.model.network;

import java.util.List;
import java.util.Map;

import velvitro.reader.favorites.model.network.dto.FavoriteItem;
import velvitro.reader.holds.model.network.dto.HoldDto;
import velvitro.reader.library.model.network.LibraryLoanRepository;
import velvitro.reader.library.model.network.dto.Loan;
import velvitro.reader.utils.network.RetrofitProvider;

import rx.Single;

public class FavoritesNetworkClient {

    private final RetrofitProvider factory;
    private LibraryLoanRepository libraryClient;

    public FavoritesNetworkClient() {
        factory = RetrofitProvider.getInstance();
        libraryClient = new LibraryLoanRepository();
    }

    /**
     * Builds the service proxy from createDefaultRetrofit on every call rather than keeping it in
     * a field.
     */
    private FavoritesServices service() {
        return factory.createDefaultRetrofit().create(FavoritesServices.class);
    }

    /**
     * limit and offset are strings and go into the query unchanged, so the caller must format the
     * numbers.
     */
    public Single<List<FavoriteItem>> getFavorites(final String userId, final String limit, final String offset) {
        return service().getFavoritesList(userId, limit, offset);
    }

    public Single<List<FavoriteItem>> deleteFavorite(final String userId, final String recordId) {
        return service().deleteFavoritesList(userId, recordId);
    }

    /**
     * Delegates to the library client so that favorites can borrow without their own checkout
     * endpoint.
     */
    public Single<Loan> requestCheckout(final String recordId, final Map<String, String> params) {
        return libraryClient.requestCheckout(recordId, params);
    }

    public Single<HoldDto> requestHold(final String recordId, final Map<String, String> params) {
        return libraryClient.requestHold(recordId, params);
    }

}
