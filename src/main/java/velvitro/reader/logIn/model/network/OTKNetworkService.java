/*
 * Retrofit API for the OTK login server, with every path under /opac/api/v2/login. Two
 * form-encoded POSTs log in with a user ID and password, one with a library field and one without.
 * The external endpoints fetch an external login URL, complete an external login with a JSON body,
 * and refresh it with either an access token or a refresh token.
 */
package velvitro.reader.logIn.model.network;

import com.google.gson.JsonObject;

import velvitro.reader.logIn.model.models.Token;
import velvitro.reader.logIn.model.network.dto.LoginResponse;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Single;

public interface OTKNetworkService {

    @FormUrlEncoded
    @POST("/opac/api/v2/login")
    Single<LoginResponse> loginOtk(@Field("userId") String userId, @Field("password") String password, @Field("library") String library);

    @FormUrlEncoded
    @POST("/opac/api/v2/login")
    Single<LoginResponse> loginOtkWithoutLibrary(@Field("userId") String userId, @Field("password") String password);

    /**
     * Returns a plain Call with the raw ResponseBody instead of an Rx Single, so the caller must
     * execute or enqueue it and read the body itself.
     */
    @GET("/opac/api/v2/login/external")
    Call<ResponseBody> getExternalLoginUrl(@Query("type") String type, @Query("client") String client, @Query("callback") String callback);

    @POST("/opac/api/v2/login/external")
    Single<LoginResponse> postExternalLogin(@Query("type") String type, @Query("client") String client, @Body JsonObject body);

    /**
     * Shares its path with refreshExternalToken. This method sends an access_token and parses the
     * reply as a LoginResponse, while the other sends a refresh_token and parses a Token.
     */
    @POST("/opac/api/v2/login/external/refresh")
    Single<LoginResponse> postExternalLoginWithToken(@Query("client") String client, @Query("access_token") String accessToken);

    @POST("/opac/api/v2/login/external/refresh")
    Single<Token> refreshExternalToken(@Query("client") String client, @Query("refresh_token") String refreshToken);

}
