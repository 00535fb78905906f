/*
 * Retrofit declaration of the GET logout request, whose response body is taken as Void.
 */
package velvitro.reader.logOut.model.network;

import retrofit2.http.GET;

import rx.Single;

public interface LogOutOtkService {

    @GET("/opac/api/v2/logout")
    Single<Void> logOutOtk();
}
