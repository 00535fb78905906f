/*
 * Retrofit declaration of the activation endpoints. Each method returns an rx Single that emits
 * one parsed response or an error.
 */
package velvitro.reader.deactivateDevice.model.network;

import java.util.List;

import velvitro.reader.logIn.model.network.dto.DeviceCredentials;
import velvitro.reader.logIn.model.network.dto.DeviceInfo;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Single;

public interface DeactivateService {

    /**
     * The model passes the library id as clientCode, so the list is scoped to both library and
     * user.
     */
    @GET("activations")
    Single<List<DeviceInfo>> getRegistrationDevice(@Query("clientCode") String clientCode, @Query("userId") String userId);

    @POST("activations")
    Single<DeviceInfo> postRegistrationDevice(@Body DeviceCredentials body);

    @PUT("activations/devices/{deviceId}")
    Single<DeviceCredentials> putRegistrationDevice(@Path("deviceId") String deviceId, @Body DeviceCredentials body);
}
