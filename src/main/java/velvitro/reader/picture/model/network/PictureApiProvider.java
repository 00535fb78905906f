/*
 * Builds a Retrofit PicturePatronsService. Each getService call asks the shared RetrofitProvider
 * for its default Retrofit and creates the service from it.
 */
package velvitro.reader.picture.model.network;

import velvitro.reader.utils.network.RetrofitProvider;

import retrofit2.Retrofit;

public class PictureApiProvider {
    private final RetrofitProvider apiClient;

    public PictureApiProvider() {
        this.apiClient = RetrofitProvider.getInstance();
    }

    public PicturePatronsService getService() {
        Retrofit retrofit = apiClient.createDefaultRetrofit();
        return retrofit.create(PicturePatronsService.class);
    }

}
