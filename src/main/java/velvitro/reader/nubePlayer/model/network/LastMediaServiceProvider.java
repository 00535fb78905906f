/*
 * Builds LastMediaService instances against the player URL held in the app configuration.
 */
package velvitro.reader.nubePlayer.model.network;

import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.network.RetrofitProvider;

public class LastMediaServiceProvider {

    private final RetrofitProvider retrofitProvider;

    public LastMediaServiceProvider() {
        this.retrofitProvider = RetrofitProvider.getInstance();
    }

    public LastMediaService createService() {
        String baseUrl = AppPreferences.getInstance().getConfigurationResponse().getNubePlayerUrl();
        // Retrofit needs a base URL that ends in a slash, so one is added only when absent:
        // "host/api" becomes "host/api/", and "host/api/" is used as is. The URL is read again on
        // every call.
        return retrofitProvider.createRetrofit(baseUrl + (baseUrl.endsWith("/") ? "" : "/")).create(LastMediaService.class);
    }
}
