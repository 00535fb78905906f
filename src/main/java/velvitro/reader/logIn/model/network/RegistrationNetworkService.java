package velvitro.reader.logIn.model.network;

import velvitro.reader.logIn.model.network.dto.RegistrationRequest;

import retrofit2.http.Body;
import retrofit2.http.HTTP;
import retrofit2.http.POST;

import rx.j_2;

public interface RegistrationNetworkService {

    @POST("/registrations")
    j_2<String> postRegistrationDevice(@Body RegistrationRequest registrationDeviceBody);

    @HTTP(method = "DELETE", path = "/registrations", hasBody = true)
    j_2<String> deleteRegistrationDevice(@Body RegistrationRequest registrationDeviceBody);
}
