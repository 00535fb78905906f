/*
 * Retrofit endpoints for validating a sign-up code and registering a user from typed field values.
 */
package velvitro.reader.signUp.model.network;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import velvitro.reader.signUp.model.network.request.RegisterField;
import velvitro.reader.signUp.model.network.response.RegisterResponse;
import rx.Single;

/**
 * RegisterService: Interface for calls OPAC API server
 *
 */

public interface RegisterService {

    /**
     * The leading slash resolves this path from the host root, unlike the register paths. The Void
     * result carries only success or failure.
     */
    @GET("/opac/api/v2/code/validate")
    Single<Void> getValidateCode(@Query("code") String code);

    @POST("opac/api/v2/register")
    Single<RegisterResponse> postRegister(@Query("code") String code,
            @Body List<RegisterField> body);

    @POST("opac/api/v2/register")
    Single<RegisterResponse> postRegister(@Body List<RegisterField> body);
}
