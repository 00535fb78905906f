/*
 * Builds the annotation REST client: each createService call asks the shared RetrofitProvider for
 * a Retrofit instance on the BASE_URL string resource, read through the application context, and
 * binds AnnotationReaderService to it.
 */
package velvitro.reader.reader.annotations.model.network;

import es.velvitro.nswales.R;

import velvitro.reader.base.view.App;
import velvitro.reader.utils.network.RetrofitProvider;

import retrofit2.Retrofit;

public class AnnotationReaderServiceProvider {

    private final RetrofitProvider retrofitFactory;

    public AnnotationReaderServiceProvider(String baseUrl) {
        retrofitFactory = RetrofitProvider.getInstance();
    }

    public AnnotationReaderService createService() {
        Retrofit readerRetrofit = retrofitFactory.createRetrofit(App.getAppContext().getString(R.string.BASE_URL));
        return readerRetrofit.create(AnnotationReaderService.class);
    }
}
