/*
 * Creates a RegisterService from the shared RetrofitProvider, using the base URL of the client
 * given to the constructor.
 */
package velvitro.reader.signUp.model.network;

import velvitro.reader.logIn.model.models.ClientLibrary;
import velvitro.reader.utils.network.RetrofitProvider;
import retrofit2.Retrofit;

/**
 * RegisterServiceFactory: The factory is used for creation of @RegisterService
 *
 */

public class RegisterServiceFactory {

    private final ClientLibrary client;

    private RetrofitProvider retrofitClient;

    public RegisterServiceFactory(ClientLibrary client) {
        this.client = client;
        retrofitClient = RetrofitProvider.getInstance();
    }

    public RegisterService createService() {
        // Each call asks the provider for a Retrofit for client.url and creates a service proxy
        // from it.
        Retrofit retrofit = retrofitClient.createRetrofit(client.url);

        return retrofit.create(RegisterService.class);
    }
}
