/*
 * Builds a HistoryServices implementation from the default Retrofit instance of the shared
 * RetrofitProvider.
 */
package velvitro.reader.history.model.network;

import velvitro.reader.utils.network.RetrofitProvider;

public class HistoryServiceProvider {

    private final RetrofitProvider client = RetrofitProvider.getInstance();

    public HistoryServices getHistoryServices() {
        return client.createDefaultRetrofit().create(HistoryServices.class);
    }
}
