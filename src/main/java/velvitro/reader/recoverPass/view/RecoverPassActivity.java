/*
 * Screen where the user enters an identifier to request a password-recovery email. A send click
 * shows a loading view and hands the identifier to the presenter. The presenter's login callbacks
 * then hide the loading view. They show either a confirmation dialog, which closes the screen on
 * accept, or an error message chosen from the error text.
 */
package velvitro.reader.recoverPass.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import es.velvitro.nswales.R;

import velvitro.reader.base.view.BaseActivity;
import velvitro.reader.logIn.view.LoginResultListener;
import velvitro.reader.recoverPass.presenter.RecoverPassPresenter;

public class RecoverPassActivity extends BaseActivity implements LoginResultListener {


    @BindString(R.string.LOGIN_RECOVERPASS_TITLE)
    String titleApp;

    @BindView(R.id.editIdentifier)
    AppCompatEditText editIdentifier;
    @BindView(R.id.loading_view)
    View mLoadingView;

    private RecoverPassPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recover_pass);

        ButterKnife.bind(this);

        this.presenter = new RecoverPassPresenter(this);
        this.setToolbarState(titleApp, true);
    }

    @OnClick({R.id.btnSend})
    public void onClick(View view) {

        // Blank input is ignored: no request is made and the loading view stays hidden.
        if (editIdentifier.getText() != null && !editIdentifier.getText().toString().isEmpty()) {
            showLoading();
            presenter.recoverPassword(editIdentifier.getText().toString());
        }
    }

    private void showLoadingView() {

        mLoadingView.setVisibility(View.VISIBLE);
    }

    public void showLoading() {

        // The visibility change is posted to the view's queue, so it runs on the UI thread
        // whichever thread calls showLoading or hideLoading.
        mLoadingView.post(this::showLoadingView);
    }

    private void hideLoadingView() {

        mLoadingView.setVisibility(View.GONE);
    }

    public void hideLoading() {

        mLoadingView.post(this::hideLoadingView);
    }

    @Override
    public void onLoginSuccess() {
        hideLoading();
        postResDialog(R.string.LOGIN_RECOVERPASS_EMAIL_SENT_TITLE,R.string.LOGIN_RECOVERPASS_EMAIL_SENT, R.string.REUSABLE_KEY_ACCEPT,(dialogInterface, i) -> dismissDialog(dialogInterface, i));


    }

    private void dismissDialog(DialogInterface dialogInterface, int i) {

        dialogInterface.dismiss();
        finish();
    }

    @Override
    public void onLoginError(String error) {

        hideLoading();
        // A null error only hides the loading view and shows no message.
        if (error == null) {
            return;
        }
        // Matching is by substring in the raw error text. For example, a body containing
        // RESULT_ERROR_USUARIO_NOT_FOUND shows the user-not-found message, and a body containing
        // RESULT_ERROR_HAS_RECUERDO_RECIENTE shows the email-sent title. Any other text gets the
        // generic error.
        if (error.contains("RESULT_ERROR_HAS_RECUERDO_RECIENTE")) {
            showErrorMessage(getString(R.string.LOGIN_RECOVERPASS_EMAIL_SENT_TITLE));
        } else if (error.contains("RESULT_ERROR_USUARIO_NOT_FOUND")) {
            showErrorMessage(getString(R.string.LOGIN_RECOVERPASS_ERROR_USERNOTFOUND));
        } else {
            showErrorMessage(getString(R.string.REUSABLE_KEY_GENERIC_ERROR));
        }

    }
}
