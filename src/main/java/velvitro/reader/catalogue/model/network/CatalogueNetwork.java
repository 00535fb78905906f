/*
 * Builds the catalogue service from the provider's default Retrofit instance, not from one built
 * for a given base URL.
 */
package velvitro.reader.catalogue.model.network;

import velvitro.reader.utils.network.RetrofitProvider;

public class CatalogueNetwork {
    private final RetrofitProvider client;

    public CatalogueNetwork() {
        client = RetrofitProvider.getInstance();
    }

    public CatalogServices createService() {
        return client.createDefaultRetrofit().create(CatalogServices.class);
    }
}
