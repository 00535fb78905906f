/*
 * Fetches the RetrofitProvider instance once in the constructor; each getService call then asks it
 * for a default Retrofit and creates a StatisticsService from it.
 */
package velvitro.reader.statistics_new.framework.data.server;

import velvitro.reader.utils.network.RetrofitProvider;

public class StatisticsServiceProvider {

    private final RetrofitProvider retrofit;

    public StatisticsServiceProvider() {
        retrofit = RetrofitProvider.getInstance();
    }

    public StatisticsService getService() {
        return retrofit.createDefaultRetrofit().create(StatisticsService.class);
    }
}
