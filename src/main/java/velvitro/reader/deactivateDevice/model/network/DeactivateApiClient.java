/*
 * Builds the Retrofit service for the activation endpoints. Each call reads the base URL from a
 * string resource and creates the service from RetrofitProvider's Retrofit for that URL.
 */
package velvitro.reader.deactivateDevice.model.network;

import es.velvitro.nswales.R;

import velvitro.reader.base.view.App;
import velvitro.reader.utils.network.RetrofitProvider;

public class DeactivateApiClient {

    final RetrofitProvider retrofitClient;

    public DeactivateApiClient() {
        this.retrofitClient = RetrofitProvider.getInstance();
    }

    public DeactivateService getDeactivateService() {
        return retrofitClient.createRetrofit(App.getAppContext().getString(R.string.LIBRARY_ACTIVATION_URL)).create(DeactivateService.class);
    }

}
