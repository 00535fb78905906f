/*
 * Lazily created singleton that builds Retrofit instances for a base URL. Each createRetrofit call
 * builds a new OkHttpClient carrying AuthInterceptor, with timeouts read from TimeoutConfig at
 * that moment. Responses go through EmptyBodyConverterFactory and then a lenient Gson. On devices
 * below API 21, construction first installs an updated security provider through Google Play
 * services.
 */
package velvitro.reader.utils.network;

import android.os.Build;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;

import es.velvitro.nswales.R;

import java.util.concurrent.TimeUnit;

import velvitro.reader.base.view.App;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.AppPreferences;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class RetrofitProvider {


    private static RetrofitProvider instance;

    public static RetrofitProvider getInstance() {
        if (instance == null) {
            instance = new RetrofitProvider();
        }
        return instance;
    }

    private RetrofitProvider() {
        initGooglePlayServices();
        createHttpClient();
    }

    public Retrofit createRetrofit(String baseUrl) {
        final Gson serializer = new GsonBuilder()
                .setLenient()
                .setExclusionStrategies(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes f) {
                        return false;
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> clazz) {
                        // Fields of type SimpleDateFormat are left out of serialization in both
                        // directions.
                        return clazz.getSimpleName().equals("SimpleDateFormat");
                    }
                }).create();
        return new Retrofit.Builder()
                .baseUrl(!AppUtils.isWebUrl(baseUrl) ? App.getStringResource(R.string.libraryUrl) : baseUrl)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(rx.schedulers.Schedulers.trampoline()))
                .addConverterFactory(new EmptyBodyConverterFactory())
                .addConverterFactory(GsonConverterFactory.create(serializer))
                .client(createHttpClient())
                .build();
    }

    public Retrofit createDefaultRetrofit() {
        return createRetrofit(AppPreferences.getInstance().getLibraryUrl());
    }

    private OkHttpClient createHttpClient() {

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);

        return new OkHttpClient()
                .newBuilder()
                .connectTimeout(TimeoutConfig.connectTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(TimeoutConfig.writeTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(TimeoutConfig.readTimeout, TimeUnit.MILLISECONDS)
                .addInterceptor(logging)
                .addInterceptor(new AuthInterceptor())
                .retryOnConnectionFailure(true)
                .followRedirects(true)
                .build();
    }

    private void initGooglePlayServices() {
        try {
            // The provider is installed only below API 21. A repairable failure also shows the
            // platform's error notification.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                ProviderInstaller.installIfNeeded(App.getAppContext());
            }
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
            com.google.android.gms.common.GoogleApiAvailability.getInstance().showErrorNotification(App.getAppContext(), e.getConnectionStatusCode());
        }
    }
}
