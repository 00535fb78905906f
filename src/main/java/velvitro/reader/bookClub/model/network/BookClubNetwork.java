package velvitro.reader.bookClub.model.network;

import velvitro.reader.utils.network.RetrofitProvider;

/**
 * Builds the book club service for a given base URL.
 */
public class BookClubNetwork {
    final RetrofitProvider client = RetrofitProvider.getInstance();

    public BookClubSessionNetworkService createService(String baseUrl) {
        // A new service is built on each call.
        return client.createRetrofit(baseUrl).create(BookClubSessionNetworkService.class);
    }
}
