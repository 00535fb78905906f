/*
 * Drives the login screen. It fills three adapters (locales, client libraries and login options),
 * reacts to selections in them, and loads the chosen library's configuration. It then starts one
 * of three login paths: a custom SSO redirect, an SSO URL fetched through the interactor, or a
 * user-name-and-password login. Results come back through the interactor callbacks this class
 * implements, and those callbacks update the view and AppPreferences. A login requested before any
 * library is selected waits in connectPending and is replayed on selection. An SSO login finishes
 * when the browser returns an activation deeplink to onActivationUri.
 */
package velvitro.reader.logIn.presenter;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsCallback;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;

import es.velvitro.nswales.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import velvitro.reader.base.view.App;
import velvitro.reader.logIn.model.LoginInteractImpl;
import velvitro.reader.logIn.model.LoginInteractor;
import velvitro.reader.logIn.model.models.ClientLibrary;
import velvitro.reader.logIn.model.network.dto.DeviceInfo;
import velvitro.reader.logIn.presenter.adapters.ClientLibraryItemListAdapter;
import velvitro.reader.logIn.presenter.adapters.LibraryItemSpinnerAdapter;
import velvitro.reader.logIn.presenter.adapters.LocaleSpinnerAdapter;
import velvitro.reader.logIn.presenter.logon.LoginResultHandler;
import velvitro.reader.logIn.view.LoginView;
import velvitro.reader.main.model.network.config.AppConfig;
import velvitro.reader.main.model.network.config.AppConfig2;
import velvitro.reader.main.view.intents.WebViewerIntent;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.ImageUtils;
import velvitro.reader.utils.analytics.CrashReporter;
import velvitro.reader.utils.network.CookieHelper;
import velvitro.reader.utils.network.errors.model.ErrorPayload;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;

/**
 * Acts as one selection listener for locale, library and login-option items, which selectItem
 * tells apart by type. It also serves as the interactor's callback for library loading, SSO and
 * login results.
 */
public class LoginPresenter implements AdapterView.OnItemSelectedListener, LoginInteractor.LibrariesView,
        LoginInteractor.SsoCallback, LoginInteractor.LoginCallback {

    private final LibraryItemSpinnerAdapter loginOptionsAdapter;
    private final ClientLibraryItemListAdapter libraryAdapter;
    private final LoginInteractImpl interactor;
    private final LoginView view;
    private final Context context;
    private final LocaleSpinnerAdapter localeAdapter;
    /**
     * The library that logins run against. It is null until a valid library is selected and is set
     * back to null when an invalid one is chosen.
     */
    private ClientLibrary currentLibrary = null;
    /**
     * The library whose configuration was last requested, compared by reference in
     * loadLibraryConfig to skip repeated loads. It is cleared on an error or a null config so the
     * same library can be loaded again.
     */
    private ClientLibrary lastRequestedLibrary;
    /**
     * True only from onActivationUri until onLoggedIn or onSsoError; while it is set,
     * onViewResumed keeps the progress indicator showing.
     */
    private boolean loginInProgress;
    /**
     * Connection made by bindCustomTab, kept so onActivationUri can unbind it. Each new bind
     * replaces the previous reference.
     */
    private CustomTabsServiceConnection customTabConnection;
    /**
     * Set when onLoginRequested runs with no library selected. selectLibrary clears it and repeats
     * the request once a valid library is chosen.
     */
    private boolean connectPending;

    /**
     * The activity serves both as the context for browser launches and service binding and as the
     * context of all three adapters.
     */
    public LoginPresenter(AppCompatActivity activity, LoginView loginView) {
        this.view = loginView;
        this.context = activity;
        interactor = new LoginInteractImpl();
        libraryAdapter = new ClientLibraryItemListAdapter(activity);
        localeAdapter = new LocaleSpinnerAdapter(activity);
        loginOptionsAdapter = new LibraryItemSpinnerAdapter(activity);
    }

    /**
     * Checks network, library, credentials and terms in that order, and shows a dialog at the
     * first failure. When no library is selected but AppPreferences holds one with a URL, it only
     * restores that library and returns; the login then starts on the next click.
     */
    public void onLoginClicked() {

        if (!CookieHelper.isNetworkAvailable()) {
            String msgError = App.getStringResource(R.string.STRING_ERROR_MESSAGE_DIALOG_NO_INTERNET_LOGIN);
            view.showErrorDialog(msgError);
        } else {

            // A library whose url is empty counts as no library.
            if (currentLibrary == null || currentLibrary.url.isEmpty()) {

                if (AppPreferences.getInstance().getClientLibrary() != null && !AppPreferences.getInstance().getClientLibrary().url.isEmpty()) {
                    currentLibrary = AppPreferences.getInstance().getClientLibrary();
                } else
                    view.showErrorDialog(App.getStringResource(R.string.REUSABLE_KEY_GENERIC_ERROR));

            } else {

                if (!view.hasValidCredentials())
                    view.showErrorDialog(App.getStringResource(R.string.LOGIN_ERROR_WRONG_CREDENTIALS));

                else if (view.isTermsAccepted()) {
                    view.showLoginProgress();
                    startSsoOrLogin();
                } else {
                    view.showTermsNotAccepted();
                }
            }
        }
    }

    /**
     * Always asks the interactor for an SSO login URL, whatever the library type, and passes this
     * presenter to receive the answer. With no library selected, the progress stays visible and
     * the request waits in connectPending.
     */
    public void onLoginRequested() {
        view.showLoginProgress();

        if (currentLibrary != null) {
            interactor.fetchSsoLoginUrl(currentLibrary, this);
        } else {
            connectPending = true;
        }
    }

    /**
     * Hides the progress when the screen resumes, for example after returning from the browser,
     * unless an activation login is still running.
     */
    public void onViewResumed() {
        if (currentLibrary != null && !loginInProgress) {
            view.hideLoginProgress();
        }
    }

    /**
     * Requires currentLibrary to be set, which onLoginClicked checks first. A custom SSO library
     * opens its stored sso.url directly. Any other SSO library first fetches a login URL. All
     * remaining libraries log in with the typed user name and password.
     */
    private void startSsoOrLogin() {
        if (currentLibrary.isSSO()) {
            if (currentLibrary.isCustomSSO()) {
                view.openRedirectUrl(currentLibrary.sso.url);
            } else {
                interactor.fetchSsoLoginUrl(currentLibrary, this);
            }
        } else {
            interactor.loginWithOtk(currentLibrary, view.getUserName(), view.getPassword(), this);
        }
    }

    /**
     * Shows the credential fields at once unless the saved library uses SSO. It then starts
     * loading the library list with this presenter as the receiver and shows the terms control as
     * the preferences say.
     */
    public void onViewCreated() {
        ClientLibrary library = AppPreferences.getInstance().getClientLibrary();
        if (library == null || !library.isSSO()) {
            view.showUserCredentials();
        }
        interactor.loadLibraries(this);
        view.setTermsVisible(AppPreferences.getInstance().shouldShowTerms());
    }

    @Override
    public void onDeviceUnlinked() {
        view.onAccountActivated();
    }

    @Override
    public void onProfilesLoaded(List<DeviceInfo> devices) {
        view.postDeviceList(devices);
    }

    /**
     * Clears the stored user ID so a failed SSO attempt leaves none behind, then hides the
     * progress and shows the error.
     */
    @Override
    public void onSsoError(String error) {
        loginInProgress = false;
        view.dismissLoadingDialog();
        AppPreferences.getInstance().setUserId("");
        showErrorDialog(error);
    }

    /**
     * Parses data as an ErrorPayload JSON. Without a URL, it shows the message mapped from the
     * payload code, or the payload's own error text when that mapping is empty. With a URL, it
     * hides the progress and opens the URL in a browser.
     */
    @Override
    public void onLoginUrl(String data) {
        Gson gson = new Gson();
        ErrorPayload payload = gson.fromJson(data, ErrorPayload.class);

        if (payload.getUrl().isEmpty()) {
            String errorMsg = AppUtils.getLoginErrorMessage(payload.getCode());
            showMessageDialog(errorMsg.isEmpty() ? payload.getError() : errorMsg);
        } else {
            showAndOpenUrl(payload.getError(), payload.getUrl());
        }
    }

    @Override
    public void onSsoUrl(String url) {
        view.openRedirectUrl(url);
    }

    /**
     * Prefers Chrome, then Firefox, and opens the tab through a bound Custom Tabs service. If
     * neither browser is enabled, it launches the intent with no package set. If no activity can
     * handle that intent, it falls back to the in-app WebViewerIntent. FLAG_ACTIVITY_NO_HISTORY
     * keeps the tab out of the back stack once the user leaves it.
     */
    public void openBrowserUrl(String validatedUrl) {
        final CustomTabsIntent customTabsIntent = AppUtils.createCustomTabsBuilder().build();
        customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

        String chromePackage = "com.android.chrome";
        String firefoxPackage = "org.mozilla.firefox";

        if (AppUtils.isPackageEnabled(chromePackage)) {
            customTabsIntent.intent.setPackage(chromePackage);
            bindCustomTab(customTabsIntent, validatedUrl, chromePackage);

        } else if (AppUtils.isPackageEnabled(firefoxPackage)) {
            customTabsIntent.intent.setPackage(firefoxPackage);
            bindCustomTab(customTabsIntent, validatedUrl, firefoxPackage);

        } else {
            try {
                customTabsIntent.launchUrl(context, Uri.parse(validatedUrl));
            } catch (ActivityNotFoundException ex) {
                new WebViewerIntent(validatedUrl).launch();
            }
        }
    }

    /**
     * The launch waits for the service connection. The callback then warms the browser up, hints
     * the URL through a new session and opens the tab. The connection stays in customTabConnection
     * until onActivationUri unbinds it.
     */
    private void bindCustomTab(final CustomTabsIntent customTabsIntent, final String validatedUrl, String aPackage) {
        customTabConnection = new CustomTabsServiceConnection() {
            @Override
            public void onCustomTabsServiceConnected(ComponentName componentName, CustomTabsClient customTabsClient) {
                customTabsClient.warmup(0L);
                CustomTabsSession customTabsSession = customTabsClient.newSession(new CustomTabsCallback());
                // newSession can return null; in that case only the preload hint is skipped and
                // the tab still opens.
                if (customTabsSession != null) {
                    customTabsSession.mayLaunchUrl(Uri.parse(validatedUrl), null, null);
                }
                try {
                    customTabsIntent.launchUrl(context, Uri.parse(validatedUrl));
                } catch (ActivityNotFoundException ex) {
                    new WebViewerIntent(validatedUrl).launch();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Ignore
            }
        };
        CustomTabsClient.bindCustomTabsService(context, aPackage, customTabConnection);
    }

    /**
     * Unlike openBrowserUrl, this binds no service and opens at once, with a close icon and the
     * app colour on the toolbar. When neither Chrome nor Firefox is enabled, the package stays
     * unset and the system picks the handler.
     */
    public void openCustomTab(String validatedUrl) {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        Bitmap iconClose = ImageUtils.drawableResourceToBitmap(App.getAppContext(), R.drawable.ic_close_white);
        builder.setCloseButtonIcon(iconClose);
        builder.setToolbarColor(ContextCompat.getColor(context, R.color.app_color));
        final CustomTabsIntent customTabsIntent = builder.build();
        customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

        String chromePackage = "com.android.chrome";
        String firefoxPackage = "org.mozilla.firefox";

        if (AppUtils.isPackageEnabled(chromePackage)) {
            customTabsIntent.intent.setPackage(chromePackage);
        } else if (AppUtils.isPackageEnabled(firefoxPackage)) {
            customTabsIntent.intent.setPackage(firefoxPackage);
        }
        try {
            customTabsIntent.launchUrl(context, Uri.parse(validatedUrl));
        } catch (ActivityNotFoundException ex) {
            new WebViewerIntent(validatedUrl).launch();
        }
    }

    /**
     * Ends the progress state and records the activation. A typed user name is kept as the vendor
     * name and a typed password as the activation password. It then closes the loading dialog and
     * reports the activation to the view.
     */
    @Override
    public void onLoggedIn() {
        loginInProgress = false;
        CrashReporter.logMessage(this.getClass().getName(), "ActivationCompleted");
        if (!view.getUserName().isEmpty())
            AppPreferences.getInstance().setVendorName(view.getUserName());
        else
            AppPreferences.getInstance().setActivatePassword(AppPreferences.getInstance().getVendorName());

        if (!view.getPassword().isEmpty())
            AppPreferences.getInstance().setActivatePassword(view.getPassword());

        // Terms are set to show on later logins only when interactor.isLoginAvailable() is false.
        AppPreferences.getInstance().setLoginShowTerms(!interactor.isLoginAvailable());

        view.dismissLoadingDialog();
        view.onAccountActivated();
    }

    /**
     * Both dialog helpers hide the login progress before they show their dialog.
     */
    private void showMessageDialog(String msgError) {
        view.hideLoginProgress();
        view.showMessageDialog(msgError);
    }

    private void showErrorDialog(String msgError) {
        view.hideLoginProgress();
        view.showErrorDialog(msgError);
    }

    /**
     * Hides the progress, then opens url through openBrowserUrl.
     */
    private void showAndOpenUrl(String msgError, String url) {
        view.hideLoginProgress();
        openBrowserUrl(url);
    }

    /**
     * With no network, the no-internet text replaces message.
     */
    @Override
    public void showError(String message) {
        view.dismissLoadingDialog();
        if (!CookieHelper.isNetworkAvailable()) {
            view.showErrorDialog(App.getStringResource(R.string.STRING_ERROR_MESSAGE_DIALOG_NO_INTERNET_LOGIN));
        } else {
            view.showErrorDialog(message);
        }
    }

    /**
     * Rebuilds the list from the interactor's libraries by applying the first locale's filter,
     * which also selects the first library, and then closes the loading dialog.
     */
    @Override
    public void showLibraries(List<ClientLibrary> libraries) {

        if (localeAdapter.getItem(0) != null) {
            Locale item = (Locale) localeAdapter.getItem(0);
            applyLocaleFilter(item);
        }
        view.dismissLoadingDialog();
    }

    @Override
    public void showCountries(List<Locale> countries) {
        localeAdapter.setLocales(countries);
    }

    /**
     * Returns 0 when the interactor's library list is null.
     */
    public int getLibraryCount() {
        return interactor.getLibraries() != null ? interactor.getLibraries().size() : 0;
    }

    /**
     * Clears the stored user ID, then loads the library's configuration unless this same instance
     * was the last one requested. Profiles and library parameters are fetched together: zip emits
     * once both have arrived, and only the profile config is used. On the main thread, a non-null
     * config is applied. A null config or an error clears lastRequestedLibrary, so selecting the
     * library again retries. The credentials stay hidden until applyCustomSir decides what to
     * show.
     */
    private void loadLibraryConfig(ClientLibrary library) {
        AppPreferences.getInstance().setUserId("");
        if (lastRequestedLibrary != library) {
            lastRequestedLibrary = library;
            final LoginResultHandler handler = new LoginResultHandler(view);
            view.hideUserCredentials();
            final LoginPresenter presenter = this;

            // onErrorReturn turns any failure into false. Without it, the bare subscribe() would
            // make RxJava raise OnErrorNotImplementedException.
            Observable.zip(interactor.loadProfiles().toObservable(),
                    interactor.loadLibraryParams(library.clientId).toObservable(),
                    LoginPresenter::selectConfig)
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap(appConfig -> presenter.resolveAppConfig(handler, appConfig))
                    .onErrorReturn(error -> presenter.handleConfigError(handler, error))
                    .subscribe();
        }
    }

    // Both configurations are loaded together, but only the first one is used.
    private static AppConfig selectConfig(AppConfig appConfig, AppConfig2 libraryParams) {
        return appConfig;
    }

    /**
     * Wraps the outcome for flatMap. It returns true after the handler and applyAppConfig have
     * consumed a non-null config, and false after clearing lastRequestedLibrary for a null one.
     */
    private Observable<Boolean> resolveAppConfig(LoginResultHandler handler, AppConfig appConfig) {
        if (appConfig != null) {
            handler.onSuccess(appConfig);
            applyAppConfig(appConfig);
            return Observable.just(true);
        } else {
            lastRequestedLibrary = null;
            return Observable.just(false);
        }
    }

    /**
     * Used by onErrorReturn: clears lastRequestedLibrary, passes the error's localized message to
     * the handler and ends the stream with false.
     */
    private Boolean handleConfigError(LoginResultHandler handler, Throwable error) {
        lastRequestedLibrary = null;
        handler.onError(error.getLocalizedMessage());
        return false;
    }

    /**
     * Applies the loaded AppConfig. For a consortia profile with login options, the library of the
     * first option is used; otherwise the current library.
     *
     * @param appConfig The selected AppConfig
     */
    private void applyAppConfig(AppConfig appConfig) {
        // Example: a consortia config whose first login option has library L uses L. A consortia
        // config with no options, or any non-consortia config, uses currentLibrary.clientId.
        String libraryId = appConfig.getConsortia() && appConfig.getLoginOptions().size() > 0 ? appConfig.getLoginOptions().get(0).getLibrary() :
                currentLibrary.clientId;
        applyCustomSir(libraryId);
        // The options list is set for every config, consortia or not, and the view then
        // re-evaluates its visibility.
        loginOptionsAdapter.setItems(appConfig.getLoginOptions());
        view.postLoginOptionsVisibility();
    }

    /**
     * With an empty ID, or when interactor.isLoginAvailable() is true, the credentials are hidden.
     * Otherwise, if the customLoginSIR flag is on and the library's profile has an external URL,
     * the inputs are hidden and that URL becomes the library's custom SIR target. In every other
     * case, the credential fields and the profile's login info are shown.
     */
    private void applyCustomSir(String libraryId) {
        if (!libraryId.isEmpty() && !interactor.isLoginAvailable()) {
            if (App.getBooleanResource(R.bool.customLoginSIR) && !interactor.findProfile(libraryId).getExternalUrl().isEmpty()) {
                view.hideCredentialInputs();
                // The target joins the external URL, then "callback=", then the Base64 of the
                // callback string resource, with no separator added.
                currentLibrary.setCustomSIR(interactor.findProfile(libraryId).getExternalUrl() + "callback=" + AppUtils.base64Encode(App.getStringResource(R.string.callback)));
            } else {
                view.showUserCredentials();
                view.showLoginInfo(interactor.findProfile(libraryId));
            }
        } else {
            view.hideUserCredentials();
        }
    }

    public ClientLibraryItemListAdapter getAdapter() {
        return libraryAdapter;
    }

    public LibraryItemSpinnerAdapter getLoginOptionsAdapter() {
        return loginOptionsAdapter;
    }

    public LocaleSpinnerAdapter getLocaleAdapter() {
        return localeAdapter;
    }

    /**
     * With customLoginSIR on, the current library's SSO state is reset first, so a custom SIR URL
     * set for it does not carry over to the new selection. The position is resolved against the
     * adapter only when the posted task runs.
     */
    @Override
    public void onItemSelected(final AdapterView<?> parent, View view, final int position, long id) {
        if (currentLibrary != null && App.getBooleanResource(R.bool.customLoginSIR))
            currentLibrary.resetSSO();
        //Perform selection on next loop.
        parent.post(() -> selectItem(parent, position));
    }

    /**
     * Tells the three item kinds apart by type. A locale refilters the library list, and a library
     * becomes the current one. A login option stores its library as the partner library ID and
     * re-evaluates the credential fields for that library.
     */
    private void selectItem(AdapterView<?> parent, int position) {
        Object item = parent.getItemAtPosition(position);

        if (item instanceof Locale) {
            applyLocaleFilter((Locale) item);
        } else if (item instanceof ClientLibrary) {
            selectLibrary((ClientLibrary) item);
        } else if (item instanceof AppConfig.LoginOption) {
            AppConfig.LoginOption loginOption = (AppConfig.LoginOption) item;
            savePartnerLibraryId(loginOption.getLibrary());
            applyCustomSir(loginOption.getLibrary());
        }
    }

    @Override
    public void onNothingSelected(final AdapterView<?> parent) {
        //Perform selection on next loop.
        parent.post(() -> resetSelection(parent));
    }

    /**
     * Once the library adapter has a first item, this restores the first locale's filter and the
     * first position.
     */
    private void resetSelection(AdapterView<?> parent) {
        if (libraryAdapter.getItem(0) != null) {
            applyLocaleFilter((Locale) localeAdapter.getItem(0));
            parent.setSelection(0);
        }
    }

    public ClientLibrary getCurrentLibrary() {
        return currentLibrary;
    }

    /**
     * With the noFilterCountry flag, every library is listed; otherwise only those the interactor
     * matches to the locale are listed. The first listed library is then selected, so the adapter
     * must have an item at position 0.
     */
    private void applyLocaleFilter(Locale item) {
        if (App.getBooleanResource(R.bool.noFilterCountry))
            libraryAdapter.setLibraries(interactor.getLibraries());
        else
            libraryAdapter.setLibraries(interactor.filterLibraries(item));

        selectLibrary((ClientLibrary) libraryAdapter.getItem(0));
    }

    /**
     * An invalid library clears the current and last requested library, hides all credential
     * controls and empties the login options. A valid library is stored in AppPreferences and made
     * current; its config is loaded, the partner library ID is cleared and any pending login
     * request is replayed. The spinners are then refreshed. If login is not available but stored
     * credentials exist and only one library is listed, the login starts on its own.
     */
    private void selectLibrary(ClientLibrary library) {
        if (!library.isValid()) {
            currentLibrary = null;
            lastRequestedLibrary = null;
            // An empty ID makes applyCustomSir hide the user credentials.
            applyCustomSir("");
            view.hideCredentialInputs();
            view.hideUserCredentials();
            loginOptionsAdapter.setItems(new ArrayList());
            view.postLoginOptionsVisibility();
        } else {
            AppPreferences.getInstance().setClientLibrary(library);
            currentLibrary = library;
            loadLibraryConfig(currentLibrary);
            // Clears any partner library ID left from an earlier login option; choosing a login
            // option sets it again.
            savePartnerLibraryId(null);
            if (connectPending) {
                connectPending = false;
                onLoginRequested();
            }
        }

        view.setupSpinners();

        if (interactor.isLoginAvailable()) {
            view.setLibraryName("");
        } else if (interactor.hasCredentials() && libraryAdapter.getCount() == 1) {
            // Example: with one library and saved credentials, onLoginClicked runs without a
            // click.
            onLoginClicked();
        }
    }

    public boolean isSsoEnabled() {
        return interactor.isLoginAvailable();
    }

    private void savePartnerLibraryId(String partnerLibraryId) {
        AppPreferences.getInstance().setPartnerLibraryId(partnerLibraryId);
    }

    /**
     * Prefills the user name and password and ticks the terms box only when the interactor holds
     * stored credentials.
     */
    public void onLoginFormReady() {
        if (interactor.hasCredentials()) {
            view.setUserName(interactor.getUser());
            view.setPassword(interactor.getPassword());
            view.checkTerms();
        }
    }

    /**
     * Completes the login with the activation uri received as a deeplink.
     *
     * @param uri The activation uri as a deeplink
     */
    public void onActivationUri(Uri uri) {
        // Releases the connection made in bindCustomTab before logging in, once.
        if (customTabConnection != null) {
            context.unbindService(customTabConnection);
            customTabConnection = null;
        }
        // Keeps onViewResumed from hiding the progress while this login runs; onLoggedIn or
        // onSsoError clears it.
        loginInProgress = true;
        // Uses the library that selectLibrary saved in AppPreferences rather than the in-memory
        // selection.
        currentLibrary = AppPreferences.getInstance().getClientLibrary();
        interactor.loginWithSsoUrl(currentLibrary, uri.toString(), this);
    }
}
