/*
 * Builds the Retrofit implementation of VisualizationServices: the RetrofitProvider singleton is
 * fetched once per factory, and each call asks it for its default Retrofit and creates the service
 * from it.
 */
package velvitro.reader.visualization.model.network;

import velvitro.reader.utils.network.RetrofitProvider;

public class VisualizationServiceFactory {

    private final RetrofitProvider retrofit;

    public VisualizationServiceFactory() {
        retrofit = RetrofitProvider.getInstance();
    }

    public VisualizationServices getVisualizationServices() {
        return retrofit.createDefaultRetrofit().create(VisualizationServices.class);
    }

}
