/*
 * Starts a recovery request through the model and relays its success or error to a
 * LoginResultListener view, reusing that view's login callbacks for recovery results.
 */
package velvitro.reader.recoverPass.presenter;

import velvitro.reader.logIn.view.LoginResultListener;
import velvitro.reader.recoverPass.model.RecoverPassContract;
import velvitro.reader.recoverPass.model.RecoverPassModel;

public class RecoverPassPresenter implements RecoverPassContract.View2 {

    private RecoverPassModel model;
    private LoginResultListener view;

    public RecoverPassPresenter(LoginResultListener view) {

        this.model = new RecoverPassModel();
        this.view = view;
    }

    public void recoverPassword(String identifier) {

        // Passes itself as the listener, so results come back to onRecoverSuccess and
        // onRecoverError.
        model.sendRecoverPass(identifier, this);
    }

    @Override
    public void onRecoverSuccess() {

        view.onLoginSuccess();
    }

    @Override
    public void onRecoverError(String error) {

        view.onLoginError(error);
    }
}
