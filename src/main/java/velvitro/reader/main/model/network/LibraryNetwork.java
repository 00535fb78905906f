/*
 * Fetches library parameters, configuration, footer and a patron's tutors over Retrofit, storing
 * the params, footer and configuration results in AppPreferences. Each call creates a new service:
 * the params one against the BASE_URL string resource, the rest against the provider's default
 * Retrofit. Every fetch except getUserTutors replaces a failure with an empty object, so
 * subscribers get success with blank data instead of an error.
 */
package velvitro.reader.main.model.network;

import es.velvitro.nswales.R;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.base.view.App;
import velvitro.reader.logIn.model.network.LoginNetworkProvider;
import velvitro.reader.main.model.MainContract;
import velvitro.reader.main.model.filter.SearchFilters;
import velvitro.reader.main.model.network.config.AppConfig;
import velvitro.reader.main.model.network.config.AppConfig2;
import velvitro.reader.main.model.network.config.MenuItem2;
import velvitro.reader.picture.model.network.dto.TutorInfo;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.network.RetrofitProvider;

import retrofit2.Retrofit;

import rx.Single;

public class LibraryNetwork {

  private RetrofitProvider client;

  public LibraryNetwork() {
    client = RetrofitProvider.getInstance();
  }

  private LibraryParamsNetworkService createParamsService() {
    Retrofit retrofitParams =
        client.createRetrofit(App.getAppContext().getString(R.string.BASE_URL));
    return retrofitParams.create(LibraryParamsNetworkService.class);
  }

  private LibraryOTKNetworkService createOtkService() {
    Retrofit retrofit = client.createDefaultRetrofit();
    return retrofit.create(LibraryOTKNetworkService.class);
  }

  public Single<AppConfig2> getLibraryParams() {
    // Uses the library id saved in AppPreferences; a failed request yields an empty AppConfig2 and
    // leaves the stored params untouched.
    return createParamsService().getParamsLibraries(AppPreferences.getInstance().getLibraryId())
        .flatMap(params -> storeLibraryParams(params))
        .onErrorReturn(error -> emptyLibraryParams(error));
  }

  private static Single<AppConfig2> storeLibraryParams(AppConfig2 params) {
    AppPreferences.getInstance()
        .setParamsResponse(params);
    return Single.just(params);
  }

  private static AppConfig2 emptyLibraryParams(Throwable error) {
    return new AppConfig2();
  }

  /**
   * Works like getLibraryParams but for an explicit library id, and the result still overwrites
   * the single stored params response.
   */
  public Single<AppConfig2> getLibraryParamsFor(final String library) {
    return createParamsService().getParamsLibraries(library)
        .flatMap(params -> storeLibraryParamsFor(params))
        .onErrorResumeNext(Single.just(new AppConfig2()));
  }

  private static Single storeLibraryParamsFor(AppConfig2 params) {
    AppPreferences.getInstance().setParamsResponse(params);
    return Single.just(params);
  }

  private Single<List<MenuItem2>> getFooter() {
    return createOtkService().getFooter()
        .flatMap(footer -> saveFooterPersonalInfo(footer))
        .onErrorReturn(error -> emptyFooter(error));
  }

  private static Single<List<MenuItem2>> saveFooterPersonalInfo(List<MenuItem2> footer) {

    for (MenuItem2 item : footer) {
      // Only items whose kind is "personalInformation" are stored; when several match, the last
      // one wins.
      if (item.getKind().equals("personalInformation")) {
        AppPreferences.getInstance().setFooterResponse(item);
      }
    }
    return Single.just(footer);
  }

  private static List emptyFooter(Throwable error) {
    return new ArrayList();
  }

  public Single<List<TutorInfo>> getUserTutors() {
    return createOtkService().getUserTutors(AppPreferences.getInstance().getUserId());
  }

  public Single<AppConfig> getConfiguration() {
    return getConfigurationWithListener(AppPreferences.getInstance().getLanguageCode(), null);
  }

  public Single<AppConfig> getConfigurationWithListener(String locale, MainContract.MainActions listener) {
    // Without a stored user id, the anonymous endpoint is used and storeConfiguration caches the
    // result. With one, the session endpoint is used and notifyConfiguration caches it and calls
    // the listener.
    if (AppPreferences.getInstance().getUserId() == null || AppPreferences.getInstance().getUserId().isEmpty()) {
      return createOtkService().getConfiguration(AppPreferences.getInstance().getLanguageCode()).onErrorReturn(error -> emptyConfiguration(error))
          .doOnSuccess(config -> {
            storeConfiguration(config);
          });
    }

    return createOtkService().getConfigurationWithSession(AppPreferences.getInstance().getLanguageCode(), AppPreferences.getInstance().getUserId()).onErrorReturn(error -> fallbackConfiguration(error))
        .doOnSuccess(config -> notifyConfiguration(listener, config));
  }

  private static AppConfig emptyConfiguration(Throwable error) {
    return new AppConfig();
  }

  private static void storeConfiguration(AppConfig config) {
    // Only a config with a version is cached, so a response lacking one leaves the previously
    // stored configuration in place.
    if (config != null && config.getVersion() != null) {
      // Without a session a disabled intro page is not kept
      if (!config.getAppIntroPage().hasContent()) {
        config.setAppIntroPage(null);
      }
      AppPreferences.getInstance().setConfigurationResponse(config);
    }
  }

  private static AppConfig fallbackConfiguration(Throwable error) {
    return new AppConfig();
  }

  private static void notifyConfiguration(MainContract.MainActions listener, AppConfig config) {
    if (config != null && config.getVersion() != null) {
      AppPreferences.getInstance().setConfigurationResponse(config);
    }
    // The listener is refreshed even when nothing was stored, including after an error was
    // replaced by an empty AppConfig.
    if (listener != null) {
      listener.onRefresh();
    }
  }

  public Single<SearchFilters> getLibraryData() {
    // Single.zip subscribes to all three sources and emits once each succeeds. Each source has its
    // own error fallback, so a failure in one gives empty data instead of failing the zip.
    return Single.zip(getLibraryParams(),
        new LoginNetworkProvider().loadClientLibraries().onErrorReturn(error -> new ArrayList<>()),
        getFooter(), (params, clientLibraries, footer) -> combineLibraryData(params, clientLibraries, footer));
  }

  private static SearchFilters combineLibraryData(AppConfig2 appParamsData, List clientLibraries, List footer) {
    // The zipped values are ignored; the new SearchFilters reads the configuration already cached
    // in AppPreferences.
    return new SearchFilters();
  }


}
