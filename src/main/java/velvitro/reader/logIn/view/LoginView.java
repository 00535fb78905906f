package velvitro.reader.logIn.view;

import java.util.List;

import velvitro.reader.logIn.model.models.LoginFields;
import velvitro.reader.logIn.model.network.dto.DeviceInfo;
import velvitro.reader.main.model.network.config.AppConfig;

/**
 * Calls from LoginPresenter and LoginResultHandler into the login screen. LoginActivity implements
 * it.
 */
public interface LoginView {
    /**
     * Shows the loading dialog with an empty title.
     */
    void showLoadingDialog();

    /**
     * Dismisses any progress dialog.
     */
    void dismissLoadingDialog();

    void showLoginProgress();

    void hideLoginProgress();

    void showTermsNotAccepted();

    void showErrorDialog(String error);

    /**
     * Shows the message in a dialog whose button may open the configured custom logout URL.
     */
    void showMessageDialog(String message);

    void showMaxDevicesError();

    void postDeviceList(List<DeviceInfo> deviceList);

    void showForgotPasswordLink();

    void hideForgotPasswordLink();

    void openIntroduction();

    void showRegisterLink();

    void hideRegisterLink();

    void setUserName(String username);

    void setPassword(String password);

    void checkTerms();

    void hideUserCredentials();

    void hideCredentialInputs();

    void showUserCredentials();

    void onAccountActivated();

    boolean isTermsAccepted();

    boolean hasValidCredentials();

    String getUserName();

    String getPassword();

    void setupSpinners();

    void postLoginOptionsVisibility();

    void showLoginInfo(LoginFields loginFields);

    void setLibraryName(String libName);

    void setTermsVisible(boolean visible);

    void setRegisterUrl(String url);

    void openRedirectUrl(String redirectUrl);

    void showLoginOptions(boolean hasAnyCredentials, List<AppConfig.LoginOption> loginOptions);
}
