/*
 * Declares the Retrofit endpoints for configuration, footer menu items, a patron's tutors and
 * locale asset JSON, each returned as an RxJava Single. Every path begins with a slash, so
 * Retrofit resolves it against the host of the caller's base URL and drops any path that base URL
 * has.
 */
package velvitro.reader.main.model.network;

import com.google.gson.JsonObject;

import java.util.List;

import velvitro.reader.main.model.network.config.AppConfig;
import velvitro.reader.main.model.network.config.MenuItem2;
import velvitro.reader.picture.model.network.dto.TutorInfo;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Single;

public interface LibraryOTKNetworkService {

  @GET("/opac/api/v2/configuration")
  Single<AppConfig> getConfiguration(@Query("locale") String locale);

  @GET("/opac/api/v2/configuration")
  Single<AppConfig> getConfigurationWithSession(@Query("locale") String locale, @Query("patronId") String patronId);

  @GET("/opac/api/v2/footer")
  Single<List<MenuItem2>> getFooter();

  @GET("/opac/api/v2/patrons/{userId}/tutors")
  Single<List<TutorInfo>> getUserTutors(@Path("userId") String userId);


  @GET("/assets/i18n/{locale}.json")
  Single<JsonObject> getAssets(@Path("locale") String locale);
}
