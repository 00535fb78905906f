/*
 * Wraps network, settings and preference calls for the main screen and reports outcomes through
 * the MainContract callbacks. loadSession waits for both the localized profile and the
 * configuration, stores the locale, then loads the search filters, and only after that calls
 * onReady on the listener. Some methods return Single values for the caller to subscribe to; the
 * rest subscribe themselves and deliver results to a callback. isLoggedIn and clearToken work on
 * values kept in AppPreferences and cookies.
 */
package velvitro.reader.main.model;

import velvitro.reader.main.model.callback.ConfigurationSubscriber;
import velvitro.reader.main.model.callback.TutorsSubscriber;
import velvitro.reader.main.model.filter.SearchFilters;
import velvitro.reader.main.model.network.LibraryNetwork;
import velvitro.reader.main.model.network.config.AppConfig;
import velvitro.reader.main.model.network.config.AppConfig2;
import velvitro.reader.picture.model.network.dto.UserProfile;
import velvitro.reader.settings.model.ReaderSettings;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.network.CookieHelper;

import rx.Observable;
import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import timber.log.Timber;

public class MainModel implements MainContract {

    private final LibraryNetwork network;
    private final ReaderSettings settings;
    private boolean loggedIn;

    public MainModel() {
        loggedIn = false;
        this.network = new LibraryNetwork();
        this.settings = new ReaderSettings();
    }

    public Single<AppConfig2> loadLibraryParams(
            String libraryId) {
        return network.getLibraryParamsFor(libraryId);
    }

    /**
     * Zip emits only once both sources have produced a value, so onSessionLoaded gets the profile
     * and configuration together. If either source fails, onErrorReturn turns the error into
     * false, so the stream ends without an error. The locale code is written to preferences on
     * both paths.
     */
    public void loadSession(
            String localeCode, MainActions listener) {
        Observable.zip(
                settings.fetchLocalizedInfo(localeCode).toObservable(),
                network.getConfigurationWithListener(localeCode, listener).toObservable(),
                (userProfile, config) -> onSessionLoaded(localeCode, listener, userProfile, config))
                .onErrorReturn(throwable -> onSessionError(localeCode, throwable))
                .subscribe();
    }

    /**
     * The profile and configuration are not read here; their arrival is only the trigger.
     * Returning true gives the zip function a value to emit.
     */
    private Boolean onSessionLoaded(
            String localeCode,
            MainActions listener,
            UserProfile userProfile,
            AppConfig config) {
        AppPreferences.getInstance().setLanguageCode(localeCode);
        loadFilters(listener);
        return true;
    }

    /**
     * The locale is stored even on failure, but loadFilters is not called, so the listener never
     * gets onReady on this path.
     */
    private static Boolean onSessionError(
            String localeCode, Throwable throwable) {
        AppPreferences.getInstance().setLanguageCode(localeCode);

        return false;
    }

    public void loadTutors(PicturesCallback listener) {
        network.getUserTutors()
                .subscribe(new TutorsSubscriber(listener));
    }

    /**
     * On success the listener's onReady fires, and notifyReady drops the loaded SearchFilters. A
     * failure is only logged, so the listener hears nothing.
     */
    public void loadFilters(MainActions listener) {
        network.getLibraryData().subscribe((searchFilters) -> notifyReady(listener, searchFilters),
                throwable -> Timber.e(throwable, "Library data request failed"));
    }

    private static void notifyReady(MainActions listener, SearchFilters searchFilters) {
        listener.onReady();
    }

    public Single<AppConfig> loadAppConfig() {
        return network.getConfiguration();
    }

    /**
     * observeOn moves the ConfigurationSubscriber's callbacks onto the Android main thread, so the
     * listener runs on the UI thread.
     */
    public void loadConfiguration(final ResultCallback listener) {
        this.network
                .getConfiguration()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConfigurationSubscriber(listener));
    }

    /**
     * Logged in means a user and password are stored in preferences; no network check is made.
     */
    public boolean isLoggedIn() {
        return AppPreferences.getInstance().hasUserAndPassword();
    }

    /**
     * Overwrites the stored service token with an empty string and clears the cookies.
     * MainPresenter calls this before a session check when SSO login is required at opening.
     */
    public void clearToken() {
        AppPreferences.getInstance().setAppServiceToken("");
        CookieHelper.clearCookies();
    }

    /**
     * Copies the intro-page part of the stored configuration response into its own preference.
     * showAppIntroIfDue calls this just before the intro is shown.
     */
    public void saveParams() {
        AppPreferences.getInstance()
                .setAppIntroPageConf(AppPreferences.getInstance().getConfigurationResponse().getAppIntroPage());
    }
}
