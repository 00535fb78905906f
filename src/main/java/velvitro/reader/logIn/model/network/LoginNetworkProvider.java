/*
 * Builds the Retrofit services the login flow uses, each on its own base URL, through the shared
 * RetrofitProvider singleton. Three base URLs come from string resources, and the OTK service
 * takes its base URL from the caller. loadClientLibraries is the only method here that also makes
 * a request: it returns the filtered client-library list.
 */
package velvitro.reader.logIn.model.network;

import es.velvitro.nswales.R;

import java.util.List;

import velvitro.reader.base.view.App;
import velvitro.reader.deactivateDevice.model.network.DeactivateService;
import velvitro.reader.logIn.model.models.ClientLibrary;
import velvitro.reader.utils.network.RetrofitProvider;

import rx.Single;

public class LoginNetworkProvider {

    final RetrofitProvider retrofit = RetrofitProvider.getInstance();

    /**
     * This class keeps no service instance, so each call asks the provider again.
     */
    private ClientNetworkService createClientService() {
        return retrofit
                .createRetrofit(App.getStringResource(R.string.CLIENTS_URL))
                .create(ClientNetworkService.class);
    }

    public OTKNetworkService createOtkService(String baseUrl) {
        return retrofit
                .createRetrofit(baseUrl)
                .create(OTKNetworkService.class);
    }

    public RegistrationNetworkService createRegistrationService() {
        return retrofit
                .createRetrofit(App.getAppContext().getString(R.string.BASE_URL))
                .create(RegistrationNetworkService.class);
    }

    public DeactivateService createDeactivateService() {
        return retrofit
                .createRetrofit(App.getAppContext().getString(R.string.LIBRARY_ACTIVATION_URL))
                .create(DeactivateService.class);
    }

    /**
     * Calls the filtered endpoint with the app value NSWALES, so the list holds only libraries the
     * server matches to that value.
     */
    public Single<List<ClientLibrary>> loadClientLibraries() {
        return createClientService()
                .getClientLibrariesFilter("NSWALES");
    }
}
