/*
 * Retrofit API that registers this device and removes that registration. Both calls send a
 * RegistrationRequest body and read the reply as a String.
 */
package velvitro.reader.logIn.model.network;

import velvitro.reader.logIn.model.network.dto.RegistrationRequest;

import retrofit2.http.Body;
import retrofit2.http.HTTP;
import retrofit2.http.POST;

import rx.Single;

public interface RegistrationNetworkService {

    @POST("/registrations")
    Single<String> postRegistrationDevice(@Body RegistrationRequest registrationDeviceBody);

    @HTTP(method = "DELETE", path = "/registrations", hasBody = true)
    Single<String> deleteRegistrationDevice(@Body RegistrationRequest registrationDeviceBody);
}
