/*
 * Builds an OnBoardingService from the shared RetrofitProvider's default Retrofit. Each
 * createService call asks the provider for that Retrofit and creates a new proxy.
 */
package velvitro.reader.onboarding.model.network;

import velvitro.reader.utils.network.RetrofitProvider;

public class OnBoardingServiceProvider {

    private final RetrofitProvider retrofitProvider;

    public OnBoardingServiceProvider() {
        retrofitProvider = RetrofitProvider.getInstance();
    }

    public OnBoardingService createService() {
        return retrofitProvider.createDefaultRetrofit().create(OnBoardingService.class);
    }
}
