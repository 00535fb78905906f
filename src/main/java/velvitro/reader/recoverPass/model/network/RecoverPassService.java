/*
 * Retrofit endpoint that form-posts the identifier to the recovery path; the response body is
 * discarded.
 */
package velvitro.reader.recoverPass.model.network;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Single;

public interface RecoverPassService {

    @FormUrlEncoded
    @POST("/opac/api/v2/login/forgot")
    Single<Void> sendRecoverPass(@Field("identifier") String identifier);
}
