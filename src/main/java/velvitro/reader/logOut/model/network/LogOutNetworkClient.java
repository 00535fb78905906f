/*
 * Builds the logout service from the shared RetrofitProvider, asking it for its default Retrofit
 * on each createLogOutService call and creating the service from that.
 */
package velvitro.reader.logOut.model.network;

import velvitro.reader.utils.network.RetrofitProvider;

public class LogOutNetworkClient {

    final RetrofitProvider networkClient;

    public LogOutNetworkClient() {
        this.networkClient = RetrofitProvider.getInstance();
    }

    public LogOutOtkService createLogOutService() {
        return networkClient.createDefaultRetrofit().create(LogOutOtkService.class);
    }
}
