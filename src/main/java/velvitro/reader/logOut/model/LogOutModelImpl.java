/*
 * Logs out on the server and then registers the device again, reporting to a LogOutListener.
 * logOut calls the logout endpoint and runs logInAfterLogOut only after a successful response. A
 * request failure goes to onError with the throwable's localized message, which can be null.
 * logInAfterLogOut can also be called on its own.
 */
package velvitro.reader.logOut.model;

import velvitro.reader.logIn.model.LoginInteractImpl;
import velvitro.reader.logIn.model.LoginInteractor;
import velvitro.reader.logOut.model.network.LogOutNetworkClient;

import rx.SingleSubscriber;

public class LogOutModelImpl implements LogOutModel {

    private LoginInteractImpl loginInteractor;
    private LogOutNetworkClient logOutNetwork;

    public LogOutModelImpl() {
        this.loginInteractor = new LoginInteractImpl();
        this.logOutNetwork = new LogOutNetworkClient();
    }

    /**
     * Logs the user out on the server and then continues with {@link #logInAfterLogOut}.
     */
    public void logOut(final LogOutListener listener) {
        this.logOutNetwork.createLogOutService().logOutOtk().subscribe(new SingleSubscriber<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                logInAfterLogOut(listener);
            }

            @Override
            public void onError(Throwable e) {
                listener.onError(e.getLocalizedMessage());
            }
        });
    }

    public void logInAfterLogOut(final LogOutListener listener) {
        loginInteractor.registerDevice(new LoginInteractor.DeviceRegistrationCallback() {
            @Override
            public void onRegistrationNeeded() {
                listener.onSuccess();
            }

            @Override
            public void onRegistrationError(String error) {
                listener.onError(error);
            }
        });
    }
}
