/*
 * Supplies Retrofit-backed service instances for the selected-text lookups, all pointed at the
 * base URL held in the app's string resources.
 */
package velvitro.reader.reader.selectedText.model.network;

import es.velvitro.nswales.R;

import velvitro.reader.base.view.App;
import velvitro.reader.utils.network.RetrofitProvider;

public class SelectedTextApi {
    final RetrofitProvider retrofitProvider;

    public SelectedTextApi() {
        retrofitProvider = RetrofitProvider.getInstance();
    }


    public ClientWikiService getWikiService() {
        // A Retrofit is requested from the shared provider on every call and a new service proxy
        // is created from it, so each model fetch works with its own service object.
        return retrofitProvider
                .createRetrofit(App.getAppContext().getString(R.string.BASE_URL))
                .create(ClientWikiService.class);
    }

    public ClientTranslateService getTranslateService() {
        return retrofitProvider
                .createRetrofit(App.getAppContext().getString(R.string.BASE_URL))
                .create(ClientTranslateService.class);
    }
}
