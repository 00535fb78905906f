/*
 * Runs the sign-in work against the library service. It loads and filters the client library list
 * and its countries, builds login profiles from the app configuration, performs OTK, SSO-URL and
 * token logins, and checks the device's registration. The constructor fills the resource flags and
 * strings through the hand-written binding before anything else runs. The libraries and locales
 * lists are filled by loadLibraries and read by filterLibraries; the profiles list is rebuilt by
 * loadProfiles and read by findProfile. Persistent state lives in AppPreferences, and results
 * return through callbacks or Single values.
 */
package velvitro.reader.logIn.model;

import android.net.Uri;

import butterknife.BindBool;
import butterknife.BindString;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;

import es.velvitro.nswales.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import velvitro.reader.base.view.App;
import velvitro.reader.logIn.model.models.ClientLibrary;
import velvitro.reader.logIn.model.models.LoginFields;
import velvitro.reader.logIn.model.network.LoginNetworkProvider;
import velvitro.reader.logIn.model.network.dto.DeviceCredentials;
import velvitro.reader.logIn.model.network.dto.DeviceInfo;
import velvitro.reader.logIn.model.network.dto.LoginResponse;
import velvitro.reader.logIn.model.session.LogOutSubscriber;
import velvitro.reader.logIn.model.session.LoginSubscriber;
import velvitro.reader.logIn.model.session.RawBodyCallback;
import velvitro.reader.main.model.MainModel;
import velvitro.reader.main.model.network.config.AppConfig;
import velvitro.reader.main.model.network.config.AppConfig2;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.countries.CountryLocales;

import rx.Single;
import rx.SingleSubscriber;

public class LoginInteractImpl implements LoginInteractor {

	/**
	 * The empty default is overwritten by the binding. When the resource itself is empty,
	 * fetchSsoLoginUrl falls back to redirectUri.
	 */
	@BindString(R.string.callback)
	String callback = "";
	@BindBool(R.bool.hasUrlLogin)
	boolean hasLoginByUrl;
	@BindBool(R.bool.hasOauthLogin)
	boolean hasOAuthLogin;
	@BindBool(R.bool.hasActivationEnabled)
	boolean hasActivationEnabled;
	@BindString(R.string.urlPreviousLogin)
	String loginUrl;
	@BindString(R.string.oauth_redirect_uri)
	String redirectUri;
	@BindString(R.string.REUSABLE_KEY_GENERIC_ERROR)
	String strUnexpectedError;
	@BindBool(R.bool.hasOauthLoginWithGoogle)
	boolean hasOauthLoginWithGoogle;

	private LoginNetworkProvider loginService;
	private LibrariesView view;
	private List<ClientLibrary> libraries = new ArrayList<>();
	private List<Locale> locales = new ArrayList<>();
	private List<LoginFields> profiles = new ArrayList<>();
	private MainModel mainRepository;

	public LoginInteractImpl() {
		// Must run first so that every flag and string is set before any method reads it.
		new LoginInteractImpl_ViewBinding(this, App.getAppContext());
		this.loginService = new LoginNetworkProvider();
		this.mainRepository = new MainModel();
	}

	/**
	 * When the stored library has an sso object, the result depends only on whether its type is
	 * non-empty. Otherwise, with no library or no sso, any one of the three resource flags makes
	 * it true. For example, a library whose sso.type is "" yields false even when hasOAuthLogin is
	 * true.
	 */
	public boolean isSsoEnabled() {
		ClientLibrary library = AppPreferences.getInstance().getClientLibrary();
		boolean external = library != null &&
				library.sso != null &&
				library.sso.type != null &&
				!library.sso.type.isEmpty();
		boolean isDefaultDynamic = hasOAuthLogin || hasLoginByUrl || hasOauthLoginWithGoogle;
		return library != null && library.sso != null ? external : isDefaultDynamic;
	}

	public void loginWithOtk(ClientLibrary library, String user, String pass, final LoginCallback loginCallback) {

		// An invalid library is reported with the generic error text through onSsoError. A
		// non-empty partner library id selects the call that sends that id along.
		if (library.isValid()) {
			if (!AppPreferences.getInstance().getPartnerLibraryId().isEmpty()) {
				loginService.createOtkService(library.url).loginOtk(user, pass, AppPreferences.getInstance().getPartnerLibraryId())
						.subscribe(new LoginSubscriber(loginCallback));
			} else {
				loginService.createOtkService(library.url).loginOtkWithoutLibrary(user, pass)
						.subscribe(new LoginSubscriber(loginCallback));
			}
		} else {
			loginCallback.onSsoError(strUnexpectedError);
		}
	}

	/**
	 * Ignores its arguments and always reports the login as done.
	 */
	public void loginWithSso(String ssoParams, ClientLibrary library, LoginCallback loginCallback) {
		loginCallback.onLoggedIn();
	}

	public Single<AppConfig2> loadLibraryParams(String libraryId) {
		return mainRepository.loadLibraryParams(libraryId);
	}

	public Single<AppConfig> loadProfiles() {
		// flatMap rebuilds profiles before the subscriber receives the config.
		return mainRepository.loadAppConfig().flatMap(this::processAppConfig);
	}

	private Single<AppConfig> processAppConfig(AppConfig appConfig) {
		// A new list replaces the old one, so findProfile only sees the latest config.
		profiles = new ArrayList<>();

		if (appConfig == null || appConfig.getLoginOptions() == null || appConfig.getLoginOptions().isEmpty()) {
			// A missing or empty options list still yields exactly one profile, built from an
			// empty string.
			profiles.add(new LoginFields(""));
		} else {
			for (AppConfig.LoginOption loginOption : appConfig.getLoginOptions()) {
				// Copies each option's field list into an array for the LoginFields constructor.
				String[] fields = new String[loginOption.getFields().size()];
				for (int i = 0; i < loginOption.getFields().size(); i++) {
					fields[i] = loginOption.getFields().get(i);
				}
				profiles.add(new LoginFields(loginOption.getLibrary(), fields));
			}
		}
		return Single.just(appConfig);
	}

	public void login(LoginCallback loginCallback) {
		// With no stored library, nothing runs and the callback is never invoked. Both branches
		// start refreshLibraries without waiting for it, so the login uses the library that is
		// stored at call time.
		if (AppPreferences.getInstance().getClientLibrary() != null) {
			if (AppPreferences.getInstance().getClientLibrary().isSSO()) {
				refreshLibraries();
				loginWithSso(AppPreferences.getInstance().getProfile(), AppPreferences.getInstance().getClientLibrary(), loginCallback);
			} else {
				refreshLibraries();
				loginWithOtk(AppPreferences.getInstance().getClientLibrary(), AppPreferences.getInstance().getVendorName(), AppPreferences.getInstance().getActivatePassword(),
						loginCallback);
			}
		}

	}

	/**
	 * Sorts the shared list in place by name, then keeps the libraries whose country matches the
	 * locale's three-letter or two-letter code, ignoring case. For example, a Spain locale matches
	 * "ESP" or "es". A null locale falls back to locales.get(0), which requires buildCountries to
	 * have produced at least one locale.
	 */
	public List<ClientLibrary> filterLibraries(Locale locale) {
		if (libraries != null) {
			if (locale == null) locale = locales.get(0);
			List<ClientLibrary> items = new ArrayList<>();
			Collections.sort(libraries, new Comparator() {
				@Override
				public int compare(Object lib1, Object lib2) {
					return compareNames((ClientLibrary) lib1, (ClientLibrary) lib2);
				}

				public int compareNames(ClientLibrary lib1, ClientLibrary lib2) {
					return lib1.name.compareTo(lib2.name);
				}

			});
			for (ClientLibrary c : libraries) {
				if (c.country.equalsIgnoreCase(locale.getISO3Country())
						|| c.country.equalsIgnoreCase(locale.getCountry())) {
					items.add(c);
				}
			}
			return items;
		}
		return null;
	}

	public List<ClientLibrary> getLibraries() {
		// Returns the live internal list, which onLibrariesLoaded later clears and refills.
		return libraries;
	}

	/**
	 * Lookup order: an exact type match first, then the "P0001" profile, then the only profile if
	 * exactly one exists; otherwise null. libraryId may be null.
	 */
	public LoginFields findProfile(String libraryId) {
		for (LoginFields f : profiles) {
			if (Objects.equals(libraryId, f.type)) {
				return f;
			}
		}
		for (LoginFields f : profiles) {
			if (Objects.equals("P0001", f.type)) {
				return f;
			}
		}
		if (profiles.size() == 1) {
			return profiles.get(0);
		}
		return null;
	}

	public void loadLibraries(LibrariesView view) {
		// The view is stored for the later callbacks, and results are delivered on the main
		// thread.
		this.view = view;
		loginService.loadClientLibraries().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(this::onLibrariesLoaded, this::onLibrariesError);
	}

	private void onLibrariesLoaded(List<ClientLibrary> list) {
		// The contents are replaced in place. Countries are shown before libraries because
		// buildCountries calls showCountries first.
		libraries.clear();
		libraries.addAll(list);
		buildCountries();
		notifyLibraries();
	}

	private void onLibrariesError(Throwable error) {
		view.showError(error.getLocalizedMessage());
	}

	/**
	 * Collects each distinct country code in first-seen order and maps it to a Locale. Codes with
	 * no locale and repeated locales are skipped. The list is then sorted by display country name
	 * and pushed to the view.
	 */
	private void buildCountries() {
		locales = new ArrayList<>();
		List<String> countryCodes = new ArrayList<>();

		for (ClientLibrary lib : libraries) {
			if (!countryCodes.contains(lib.country)) {
				countryCodes.add(lib.country);
			}
		}

		for (String country : countryCodes) {
			Locale localeLang = CountryLocales.getInstance().findLocale(country);
			if (localeLang != null && !locales.contains(localeLang)) {
				locales.add(localeLang);
			}
		}

		Collections.sort(locales, (l1, l2) -> compareCountries(l1, l2));
		view.showCountries(locales);
	}

	private static int compareCountries(Locale l1, Locale l2) {
		// Display names use the default locale, and compareTo compares them case-sensitively.
		return l1.getDisplayCountry().compareTo(l2.getDisplayCountry());
	}

	/**
	 * Fetches the libraries again only to refresh the stored ClientLibrary. Both the result and
	 * any error are otherwise ignored.
	 */
	private void refreshLibraries() {
		loginService.loadClientLibraries()
				.doOnSuccess(LoginInteractImpl::setCurrentLibrary).subscribe(libs -> { }, error -> { });
	}

	private static void setCurrentLibrary(List<ClientLibrary> libs) {
		for (ClientLibrary c : libs) {
			// When several libraries share the stored id, the last one wins.
			if (c.clientId.equals(AppPreferences.getInstance().getLibraryId())) {
				AppPreferences.getInstance().setClientLibrary(c);
			}
		}
	}

	private void notifyLibraries() {
		view.showLibraries(libraries);
	}

	public void registerDevice(final DeviceRegistrationCallback callback) {
		LogOutSubscriber deactivateSubscribe = new LogOutSubscriber(callback);

		// With activation disabled, the callback completes immediately and no request is made.
		// Otherwise, the device's Android id is sent with DeviceCredentials(false), and the result
		// is delivered on the main thread.
		if (!hasActivationEnabled) {
			deactivateSubscribe.onCompleted();
		} else {
			loginService.createDeactivateService().putRegistrationDevice(AppUtils.getAndroidId(), new DeviceCredentials(false))
					.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
					.subscribe(new LogOutSubscriber(callback));
		}

	}

	public boolean hasCredentials() {
		String[] credentials = AppPreferences.getInstance().getLoginCredentials();
		// True only when both the user at index 0 and the password at index 1 are non-empty; the
		// stored array must have at least two entries.
		return !(credentials[0].isEmpty() || credentials[1].isEmpty());
	}

	public String getUser() {
		return AppPreferences.getInstance().getLoginCredentials()[0];
	}

	public String getPassword() {
		return AppPreferences.getInstance().getLoginCredentials()[1];
	}

	public boolean isLoginAvailable() {
		return isSsoEnabled();
	}

	public void clearSession() {
		// Only sets the stored logged-on-web flag to true; nothing else is changed.
		AppPreferences.getInstance().setUserLoggedOnWeb(true);
	}

	public void fetchSsoLoginUrl(ClientLibrary clientLibrary, SsoCallback callback) {

		// "OAUTH" maps to OAUTH2, and any other type maps to SAML2. The redirect is the callback
		// resource, or redirectUri when that resource is empty. enqueue runs the call
		// asynchronously, and RawBodyCallback passes on the raw body.
		String authProvider = clientLibrary.sso.type.equals("OAUTH") ? "OAUTH2" : "SAML2";

		loginService.createOtkService(clientLibrary.url).getExternalLoginUrl(authProvider, "app", this.callback.isEmpty() ? redirectUri : this.callback)
				.enqueue(new RawBodyCallback(callback));
	}

	public void loginWithSsoUrl(ClientLibrary clientLibrary, String ssoUrl, LoginCallback loginCallback) {
		String authProvider = clientLibrary.sso.type.equals("OAUTH") ? "OAUTH2" : "SAML2";
		JsonObject requestParams = new JsonObject();

		Uri uri = Uri.parse(ssoUrl);
		// Every query parameter of the returned URL becomes a JSON property. For example,
		// "?code=abc&state=x" gives {"code":"abc","state":"x"}.
		for (Map.Entry<String, String> entry : AppUtils.getQueryParams(uri).entrySet()) {
			requestParams.addProperty(entry.getKey(), entry.getValue());
		}

		loginService.createOtkService(clientLibrary.url).postExternalLogin(authProvider, "app", requestParams)
				.doOnSuccess(i -> saveSession(ssoUrl, i))
				.subscribe(new LoginSubscriber(loginCallback));

	}

	/**
	 * The response is not read; only the profile string is stored.
	 */
	private static void saveSession(String profile, LoginResponse loginResponse) {
		AppPreferences.getInstance().setProfile(profile);
	}

	public void loginWithToken(ClientLibrary clientLibrary, String profile, String token, LoginCallback callback) {
		// On success, the given profile string is stored before LoginSubscriber receives the
		// response.
		loginService.createOtkService(clientLibrary.url).postExternalLoginWithToken("app", token)
				.doOnSuccess(i -> saveProfile(profile, i))
				.subscribe(new LoginSubscriber(callback));
	}

	private static void saveProfile(String profile, LoginResponse o) {
		AppPreferences.getInstance().setProfile(profile);
	}

	public void checkDeviceRegistration(LoginCallback callback) {
		// Looks up the registrations for the stored library id and user id.
		loginService.createDeactivateService().getRegistrationDevice(AppPreferences.getInstance().getLibraryId(),
				AppPreferences.getInstance().getUserId())
				.subscribe(new SingleSubscriber<List<DeviceInfo>>() {
					@Override
					public void onSuccess(List<DeviceInfo> deviceInfos) {

						DeviceInfo deviceFound = null;
						DeviceCredentials deviceCredentials = new DeviceCredentials(true);

						// Picks the most recent device matching this device or the stored activation
						for (DeviceInfo deviceInfo : deviceInfos) {
							// The device id comes from a freshly built DeviceCredentials(true); a
							// match on the stored activation id counts too.
							if (deviceInfo.getDeviceId().equalsIgnoreCase(deviceCredentials.getDeviceId()) ||
									deviceInfo.getId().equalsIgnoreCase(AppPreferences.getInstance().getActivationId())) {

								// Only a strictly later modification date replaces the current
								// pick, so on a tie the earlier entry in the list is kept.
								if (deviceFound == null || deviceFound.getModificationDate() < deviceInfo.getModificationDate()) {
									deviceFound = deviceInfo;
								}
							}
						}

						// No match, or an inactive match, reports the device as unlinked. An active match
						// only stores its activation id and invokes no callback.
						if (deviceFound == null) {

							callback.onDeviceUnlinked();

						} else {

							if (!deviceFound.isActive()) {

								callback.onDeviceUnlinked();

							} else {

								AppPreferences.getInstance().setActivationId(deviceFound.getId());
							}

						}
					}

					@Override
					public void onError(Throwable e) {
						// Any failure is reported with the generic error text through onSsoError.
						callback.onSsoError(strUnexpectedError);
					}
				});
	}

}
