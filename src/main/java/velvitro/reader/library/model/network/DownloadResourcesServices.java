/*
 * Retrofit interface that issues a GET to a caller-supplied absolute URL and emits the response
 * once.
 */
package velvitro.reader.library.model.network;

import retrofit2.http.GET;
import retrofit2.http.Url;

import rx.Single;

public interface DownloadResourcesServices {

    @GET
    Single<Object> download(@Url String fullUrl);
}
