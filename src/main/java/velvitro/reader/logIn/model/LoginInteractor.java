/*
 * Declares the callback and view contracts that the login code reports through. They cover login
 * results, token refresh, the library and country lists, device registration, and retrieval of the
 * SSO login URL.
 */
package velvitro.reader.logIn.model;

import java.util.List;
import java.util.Locale;

import velvitro.reader.logIn.model.models.ClientLibrary;
import velvitro.reader.logIn.model.network.dto.DeviceInfo;

public interface LoginInteractor {

    /**
     * LoginInteractImpl also uses onSsoError for an invalid library and for a failed device check.
     */
    interface LoginCallback {
        void onDeviceUnlinked();

        void onLoggedIn();

        void onSsoError(String message);

        void onProfilesLoaded(List<DeviceInfo> loginParams);

        void onLoginUrl(String url);
    }

    interface LoginStepCallback {
        void onTokenRefreshed(String accessToken);

        void onTokenRefreshFailed();
    }

    /**
     * LoginInteractImpl calls showCountries before showLibraries on every load.
     */
    interface LibrariesView {
        void showError(String message);

        void showLibraries(List<ClientLibrary> loginLibraries);

        void showCountries(List<Locale> countries);
    }

    interface DeviceRegistrationCallback {
        void onRegistrationNeeded();

        void onRegistrationError(String message);
    }

    interface SsoCallback {
        void onSsoError(String error);

        void onSsoUrl(String url);
    }
}
