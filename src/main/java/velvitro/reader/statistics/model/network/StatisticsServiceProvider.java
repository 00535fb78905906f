/*
 * Builds a StatisticsService implementation from the default Retrofit of the shared
 * RetrofitProvider.
 */
package velvitro.reader.statistics.model.network;

import velvitro.reader.utils.network.RetrofitProvider;

public class StatisticsServiceProvider {

    private final RetrofitProvider provider;

    public StatisticsServiceProvider() {
        this.provider = RetrofitProvider.getInstance();
    }

    /**
     * Asks the provider for its default Retrofit on every call; nothing is cached here.
     */
    public StatisticsService createService() {
        return provider.
                createDefaultRetrofit().
                create(StatisticsService.class);
    }
}
