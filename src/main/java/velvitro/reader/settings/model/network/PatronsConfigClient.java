/*
 * Builds the Retrofit service for the patron settings endpoints from the shared RetrofitProvider's
 * default Retrofit instance.
 */
package velvitro.reader.settings.model.network;

import velvitro.reader.utils.network.RetrofitProvider;

public class PatronsConfigClient {

    private final RetrofitProvider client;

    public PatronsConfigClient() {
        this.client = RetrofitProvider.getInstance();
    }

    public PatronsConfigService getPatronsConfigService() {
        return client.createDefaultRetrofit().create(PatronsConfigService.class);
    }

}
