/*
 * Supplies a GamificationService built from the shared RetrofitProvider; each getService call runs
 * createDefaultRetrofit and creates a new service proxy.
 */
package velvitro.reader.gamification.model.network;

import velvitro.reader.utils.network.RetrofitProvider;

public class GamificationClient {

    final RetrofitProvider client = RetrofitProvider.getInstance();

    public GamificationService getService() {
        return client
                .createDefaultRetrofit()
                .create(GamificationService.class);
    }

}
