/*
 * Applies an AppConfig result to the login view, or logs the error text through Timber.
 */
package velvitro.reader.logIn.presenter.logon;

import velvitro.reader.base.view.App;
import velvitro.reader.logIn.view.LoginView;
import velvitro.reader.main.model.MainContract;
import velvitro.reader.main.model.network.config.AppConfig;

public class LoginResultHandler implements MainContract.ResultCallback {

    final private LoginView view;

    public LoginResultHandler(LoginView view) {
        this.view = view;
    }

    @Override
    public void onSuccess(AppConfig result) {

        // A null result leaves the view untouched. If the config has an intro page with content,
        // the intro is marked as shown and opened, and none of the link or login-option setup
        // runs. Otherwise the register link shows when sign-up is allowed or when no sign-up info
        // is present.
        if (result != null ) {
            if ( result.getAppIntroPage() != null && result.getAppIntroPage().hasContent() ) {
                App.setIntroShown(true);

                view.openIntroduction();
            } else {
                if (result.getShowForgotPassword()) {
                    view.showForgotPasswordLink();
                } else {
                    view.hideForgotPasswordLink();
                }
                if (result.getAllowSignUp() || result.hasNoSignUpInfo()) {
                    view.showRegisterLink();
                } else {
                    view.hideRegisterLink();
                }
                view.setRegisterUrl(result.getCustomSignUpUrl());
                view.showLoginOptions(result.getConsortia(), result.getLoginOptions());
            }
        }
    }

    @Override
    public void onError(String result) {
        timber.log.Timber.e("onError: %s", result);
    }
}
