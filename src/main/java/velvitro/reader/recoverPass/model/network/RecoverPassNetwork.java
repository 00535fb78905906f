/*
 * Builds the Retrofit recovery service from the shared RetrofitProvider, reading the library URL
 * from app preferences anew on every createService call.
 */
package velvitro.reader.recoverPass.model.network;

import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.network.RetrofitProvider;

public class RecoverPassNetwork {

    final RetrofitProvider retrofit;

    public RecoverPassNetwork() {
        this.retrofit = RetrofitProvider.getInstance();
    }

    public RecoverPassService createService() {

        return retrofit
                .createRetrofit(AppPreferences.getInstance().getLibraryUrl())
                .create(RecoverPassService.class);
    }
}
