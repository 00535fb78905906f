/*
 * Observes a log-out request. When the request completes, it deletes the device registration and
 * clears the local session, then tells the callback that the device must register again. Errors go
 * to the callback as a message and are recorded with the crash reporter.
 */
package velvitro.reader.logIn.model.session;

import velvitro.reader.logIn.model.LoginInteractor;
import velvitro.reader.logIn.model.network.LoginNetworkProvider;
import velvitro.reader.logIn.model.network.dto.DeviceCredentials;
import velvitro.reader.logIn.model.network.dto.RegistrationRequest;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.analytics.CrashReporter;

import rx.Observer;

public class LogOutSubscriber implements Observer {
    private LoginNetworkProvider networkService;
    private final LoginInteractor.DeviceRegistrationCallback view;

    public LogOutSubscriber(LoginInteractor.DeviceRegistrationCallback view) {
        this.view = view;
        this.networkService = new LoginNetworkProvider();
    }

    @Override
    public void onCompleted() {
        // The deletion's outcome does not hold up the next two steps, and its failures are only
        // recorded.
        deleteDevice();
        clearSession();
        view.onRegistrationNeeded();
    }

    @Override
    public void onError(Throwable e) {
        view.onRegistrationError(e.getLocalizedMessage());
        CrashReporter.recordException(AppUtils.wrapThrowable(e, LogOutSubscriber.class, "LogOut", "", 0));
    }

    @Override
    public void onNext(Object response) {
        // The emitted item must be a DeviceCredentials; any other type throws ClassCastException
        // here.
        onLogOutResponse((DeviceCredentials) response);
    }

    public void onLogOutResponse(DeviceCredentials response) {
    }

    private void deleteDevice() {
        networkService.createRegistrationService()
                .deleteRegistrationDevice(new RegistrationRequest()).subscribe(new Observer() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // A failed deletion is only recorded, and the log-out flow carries on.
                CrashReporter.recordException(AppUtils.wrapThrowable(e, LogOutSubscriber.class, "deleteRegistrationDevice", "", 0));
            }

            @Override
            public void onNext(Object response) {
                handleResponse((String) response);
            }

            public void handleResponse(String response) {
            }

        });
    }

    private void clearSession() {
        // Blanks the user id, activation password and OTK token and drops the intro page setting.
        // Other preferences stay as they are.
        AppPreferences.getInstance().setUserId("");
        AppPreferences.getInstance().setActivatePassword("");
        AppPreferences.getInstance().setOtkToken("");
        AppPreferences.getInstance().setAppIntroPageConf(null);
    }
}
