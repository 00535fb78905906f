package velvitro.reader.main.model.network;

import velvitro.reader.main.model.network.config.AppConfig2;

import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Single;

/**
 * The library's app parameters on the app services host (R.string.BASE_URL). The path is
 * relative, so it is appended to that base.
 */
public interface LibraryParamsNetworkService {

  @GET("params/{libraryId}")
  Single<AppConfig2> getParamsLibraries(@Path("libraryId") String libraryId);
}
