/*
 * Retrofit API for the client-library directory. One GET returns every client library, and the
 * other returns only those that match an app query parameter; both reply as RxJava Singles.
 */
package velvitro.reader.logIn.model.network;

import java.util.List;

import velvitro.reader.logIn.model.models.ClientLibrary;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Single;

public interface ClientNetworkService {

    @GET("/ClientId")
    Single<List<ClientLibrary>> getClientLibraries();

    @GET("/ClientId/byApp")
    Single<List<ClientLibrary>> getClientLibrariesFilter(@Query("app") String app);
}
