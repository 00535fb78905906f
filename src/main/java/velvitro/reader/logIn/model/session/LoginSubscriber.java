/*
 * Drives the client side of a login. onNext stores the server response, wipes local data when a
 * different account signs in and keeps the refresh token. onCompleted then saves the session and
 * reports success at once, or, when activation is enabled and no user is stored yet, registers the
 * device and push token and loads the user's books before reporting success. Errors become user
 * messages through ErrorMessages, and an account end-date error also logs out the OTK session and
 * registers the device again. onNext must run before onCompleted, because finishLogin reads the
 * loginResponse that onNext stores.
 */
package velvitro.reader.logIn.model.session;

import es.velvitro.nswales.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import velvitro.reader.base.view.App;
import velvitro.reader.library.model.LibraryModelImpl;
import velvitro.reader.logIn.model.LoginInteractImpl;
import velvitro.reader.logIn.model.LoginInteractor;
import velvitro.reader.logIn.model.models.ClientLibrary;
import velvitro.reader.logIn.model.network.LoginNetworkProvider;
import velvitro.reader.logIn.model.network.dto.DeviceCredentials;
import velvitro.reader.logIn.model.network.dto.DeviceInfo;
import velvitro.reader.logIn.model.network.dto.LoginResponse;
import velvitro.reader.logIn.model.network.dto.RegistrationRequest;
import velvitro.reader.logOut.model.LogOutModel;
import velvitro.reader.logOut.model.network.LogOutNetworkClient;
import velvitro.reader.main.model.network.config.AppConfig;
import velvitro.reader.main.model.network.config.AppConfig2;
import velvitro.reader.picture.model.network.dto.UserProfile;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.analytics.CrashReporter;
import velvitro.reader.utils.network.errors.ErrorMessages;
import velvitro.reader.utils.network.exceptions.ResponseException;

import retrofit2.HttpException;

import rx.Observable;
import rx.Observer;
import rx.Single;

public class LoginSubscriber implements Observer {
    private final LoginInteractor.LoginCallback view;
    private LoginResponse loginResponse;
    private Boolean hasActivation;
    private boolean accountChanged = false;
    private LoginNetworkProvider networkService;
    private LibraryModelImpl libraryModel;

    public LoginSubscriber(LoginInteractor.LoginCallback view) {
        this.view = view;
        this.networkService = new LoginNetworkProvider();
        // Read once from the hasActivationEnabled boolean resource; it picks the branch taken in
        // finishLogin.
        this.hasActivation = App.getAppContext().getResources().getBoolean(R.bool.hasActivationEnabled);
        this.libraryModel = new LibraryModelImpl();
    }

    @Override
    public void onCompleted() {
        CrashReporter.logMessage(getClass().getName(), "LoginCompleted");
        finishLogin();
    }

    @Override
    public void onError(Throwable e) {
        // parseError runs for every error, so its side effects (recording the message and starting
        // the end-date log-out) happen on the KRS branch as well.
        String error = parseError(e);

        // A message containing KRS is passed whole to onLoginUrl instead of to onSsoError.
        if (e.getMessage() != null && e.getMessage().contains("KRS")) {
            view.onLoginUrl(e.getMessage());
            CrashReporter.recordException(AppUtils.wrapThrowable(e, RefreshTokenSubscriber.class, "LoginKRS", "", 0));
        } else {
            view.onSsoError(error);
            CrashReporter.recordException(AppUtils.wrapThrowable(e, LoginSubscriber.class, "Login", error, 0));
        }
    }

    @Override
    public void onNext(Object o) {
        handleLogin((LoginResponse) o);
    }

    public void handleLogin(LoginResponse loginResponse) {
        // A null response becomes an empty LoginResponse, so the id comparison and finishLogin
        // have an object to read.
        this.loginResponse = loginResponse == null ? new LoginResponse() : loginResponse;
        // The ids are compared ignoring case, so "ab12" and "AB12" count as the same account.
        this.accountChanged = !AppPreferences.getInstance().getLastUserId().equalsIgnoreCase(this.loginResponse.getId());

        if (accountChanged) {
            // These values are copied out before App.clearAllData and written back after it.
            // Reading them afterwards would return cleared values, so this order keeps the library
            // choice, configuration, push token, OTK state and intro page across a change of
            // account.
            String partnerLibraryId = AppPreferences.getInstance().getPartnerLibraryId();
            String firebase = AppPreferences.getInstance().getFirebaseAppToken();
            ClientLibrary library = AppPreferences.getInstance().getClientLibrary();
            AppConfig2 paramsResponse = AppPreferences.getInstance().getParamsResponse();
            AppConfig appConfigResponse = AppPreferences.getInstance().getConfigurationResponse();
            String otkToken = AppPreferences.getInstance().getOtkToken();
            long otkTokenExpiredDate = AppPreferences.getInstance().getOtkTokenExpiredDate();
            AppConfig.Banner introPage = AppPreferences.getInstance().getAppIntroPageConf();

            App.clearAllData();

            AppPreferences.getInstance().setConfigurationResponse(appConfigResponse);
            AppPreferences.getInstance().setPartnerLibraryId(partnerLibraryId);
            AppPreferences.getInstance().setClientLibrary(library);
            AppPreferences.getInstance().setParamsResponse(paramsResponse);
            AppPreferences.getInstance().setFirebaseAppToken(firebase);
            AppPreferences.getInstance().setOtkToken(otkToken);
            AppPreferences.getInstance().setOtkTokenExpiredDate(otkTokenExpiredDate);
            AppPreferences.getInstance().setAppIntroPageConf(introPage);
        }

        // The refresh token is stored only when the response yields a valid session, whether or
        // not the account changed.
        if (this.loginResponse.toAuthSession() != null && this.loginResponse.toAuthSession().isValid()) {
            AppPreferences.getInstance().setRefreshToken(this.loginResponse.toAuthSession());
        }
    }

    private void finishLogin() {
        // Without activation, the session is saved and success is reported at once. With
        // activation and a user id already stored, neither branch runs, so nothing is saved and
        // the view gets no callback.
        if (!hasActivation) {
            saveSession(loginResponse);
            view.onLoggedIn();
        } else if (AppPreferences.getInstance().getUserId().isEmpty()) {
            // Load profiles if the user doesn't exist yet
            saveSession(loginResponse);
            loadLibraries();
        }
    }

    private void saveSession(LoginResponse response) {
        AppPreferences.getInstance().setSessionId(response.session);
        AppPreferences.getInstance().setVendorName(response.externalId);
        AppPreferences.getInstance().setUserId(response.getId());
        AppPreferences.getInstance().setUserName(response.name);
        AppPreferences.getInstance().setLastLogin(response.lastLogin);

        // The language changes only when the server sends a non-empty locale that differs from the
        // stored one.
        if (response.locale != null && !response.locale.isEmpty() && !AppPreferences.getInstance().getLanguageCode().equals(response.locale)) {
            AppPreferences.getInstance().setLanguageCode(response.locale);
        }

        // The server's picture URL does not overwrite a profile picture that is still pending.
        if (!AppPreferences.getInstance().isProfileUserPending()) {
            AppPreferences.getInstance().setProfileUser(response.getProfilePictureUrl());
        }

        AppPreferences.getInstance().saveLastUserId();
        AppPreferences.getInstance().setPatronsResponse(UserProfile.parse(response));
        CrashReporter.setUserKeys();
        AppPreferences.getInstance().setUserInterestsFlag(response.isInterestsFilled());
    }

    private void loadLibraries() {
        // zip emits only after all three sources have emitted. A failed push registration is
        // replaced with "" so it cannot fail the zip, while a failed device registration or book
        // load goes to onLibrariesError, which turns it into false.
        Observable.zip(registerDevice().toObservable(),
                registerPushDevice().toObservable().onErrorResumeNext(LoginSubscriber::emptyOnError),
                libraryModel.loadBooks(AppPreferences.getInstance().getUserId()).toObservable(),
                this::combineLoginResults)
                .onErrorReturn(this::onLibrariesError).subscribe();
    }

    private static Observable<String> emptyOnError(Throwable throwable) {
        return Observable.just("");
    }

    /**
     * Only deviceInfo is used. The push registration id and the loan list are not read here.
     */
    private Boolean combineLoginResults(DeviceInfo deviceInfo, String deviceRegistrationId, List loans) {
        // Stores the registered device's id as the activation id before reporting success.
        AppPreferences.getInstance().setActivationId(deviceInfo.getId());
        view.onLoggedIn();
        return true;
    }

    private Boolean onLibrariesError(Throwable throwable) {
        // Only a ResponseException carries a status code; any other error counts as 0 and goes to
        // onSsoError.
        int code = (throwable instanceof ResponseException) ? ((ResponseException) throwable).getStatusCode() : 0;

        if (code == 409) {
            // The list passed here is empty, so on a 409 the view receives no devices.
            showActiveDevices(new ArrayList());
        } else {
            view.onSsoError(throwable.getLocalizedMessage());
        }

        return false;
    }


    private Single<DeviceInfo> registerDevice() {
        // Posts DeviceCredentials built with true through the deactivation service. The DeviceInfo
        // it returns supplies the activation id.
        return networkService.createDeactivateService()
                .postRegistrationDevice(new DeviceCredentials(true));
    }

    private Single<String> registerPushDevice() {
        return networkService.createRegistrationService()
                .postRegistrationDevice(new RegistrationRequest());
    }

    private void logOutSession(final LogOutModel.LogOutListener listener) {
        LogOutNetworkClient networkService = new LogOutNetworkClient();
        // A successful OTK log-out registers the device again, and a failed one passes its
        // localized message to the listener.
        networkService.createLogOutService()
                .logOutOtk()
                .subscribe(params -> onLogOutSuccess(listener, params),
                        error -> notifyLogOutError(listener, error));
    }

    private static void notifyLogOutError(LogOutModel.LogOutListener listener, Throwable error) {
        listener.onError(error.getLocalizedMessage());
    }

    private void onLogOutSuccess(LogOutModel.LogOutListener listener, Void object) {
        restartLoginFlow(listener);
    }

    private void restartLoginFlow(LogOutModel.LogOutListener listener) {

        new LoginInteractImpl()
                .registerDevice(new LoginInteractor.DeviceRegistrationCallback() {
                    @Override
                    public void onRegistrationNeeded() {
                        // The listener succeeds only once registration reports that the device
                        // must register again.
                        listener.onSuccess();
                    }

                    @Override
                    public void onRegistrationError(String error) {
                        listener.onError(error);
                    }
                });
    }

    private String parseError(Throwable throwable) {
        try {
            // For an HttpException, the status code is prefixed to the error body before mapping,
            // so a 401 with body "expired" becomes "401expired".
            String errorBody = throwable instanceof HttpException
                    ? ((HttpException) throwable).response().errorBody().string()
                    : throwable.getLocalizedMessage();
            if (throwable instanceof HttpException) {
                return handleErrorMessage(((HttpException) throwable).response().code() + errorBody);
            } else {
                return handleErrorMessage(throwable.getLocalizedMessage());
            }
        } catch (IOException e) {
            timber.log.Timber.e(e);
            return e.getLocalizedMessage();
        }
    }

    private String handleErrorMessage(String errorMessage) {
        String localizedErrorMessage = ErrorMessages.toUserMessage(errorMessage);

        CrashReporter.recordLoginError(localizedErrorMessage);

        // An end-date message starts a log-out whose listener ignores the outcome; the message is
        // returned either way.
        if (localizedErrorMessage.equals(App.getStringResource(R.string.ERROR_USER_END_DATE))) {
            logOutSession(new LogOutModel.LogOutListener() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(String error) {
                }
            });
        }

        return localizedErrorMessage;
    }

    /**
     * Keeps only devices flagged active, in their original order.
     */
    private void showActiveDevices(List<DeviceInfo> devices) {
        List<DeviceInfo> activeDevices = new ArrayList<>();

        for (DeviceInfo device : devices) {
            if (device.isActive()) {
                activeDevices.add(device);
            }
        }

        view.onProfilesLoaded(activeDevices);
    }
}
