package velvitro.reader.main.model.network;

import com.google.gson.n;

import java.util.List;

import velvitro.reader.main.model.network.config.AppConfig;
import velvitro.reader.main.model.network.config.MenuItem2;
import velvitro.reader.picture.model.network.dto.TutorInfo;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.j_2;

public interface LibraryOTKNetworkService {

  @GET("/opac/api/v2/configuration")
  j_2<AppConfig> getConfiguration(@Query("locale") String locale);

  /**
   * Same endpoint as getConfiguration, with the patron id added as a query parameter.
   */
  @GET("/opac/api/v2/configuration")
  j_2<AppConfig> getConfigurationWithSession(@Query("locale") String locale, @Query("patronId") String patronId);

  @GET("/opac/api/v2/footer")
  j_2<List<MenuItem2>> getFooter();

  @GET("/opac/api/v2/patrons/{userId}/tutors")
  j_2<List<TutorInfo>> getUserTutors(@Path("userId") String userId);


  /**
   * The locale becomes the file name, so "en" requests /assets/i18n/en.json.
   */
  @GET("/assets/i18n/{locale}.json")
  j_2<n> getAssets(@Path("locale") String locale);
}
