/*
 * Hosts the sign-up screen: a library spinner, a list of registration fields, a terms checkbox, a
 * register button and an embedded promo-code fragment. onCreate binds the views, hides the
 * promo-code fragment and hands the launching intent to a SignUpPresenter. setupForm then fills
 * the spinner and field list from the presenter's adapters. The register button is usable only
 * while the checkbox is ticked and the enabling call allows it; pressing it asks the presenter to
 * submit, and results are shown through the SignUpView methods. Files picked through a document
 * request are read in full and passed to the presenter.
 */
package velvitro.reader.signUp.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import es.velvitro.nswales.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;

import velvitro.reader.base.view.BaseActivity;
import velvitro.reader.main.view.codes.PlaybackStateCodes;
import velvitro.reader.signUp.presenter.SignUpPresenter;
import velvitro.reader.utils.adapter.CustomLinearLayoutManager;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.widgets.CheckBoxTermsAndConditions;
import velvitro.reader.utils.widgets.SpinnerWithTitle;

import org.apache.commons.io.IOUtils;

public class SignUpActivity extends BaseActivity implements SignUpView {

    /**
     * The promo-code fragment is found in the layout; its root view is switched between GONE and
     * VISIBLE rather than the fragment being added or removed.
     */
    private ValidateCodeFragment validateCodeFragment;

    @BindView(es.velvitro.nswales.R.id.register_fields_list)
    RecyclerView registerFieldsList;
    @BindView(es.velvitro.nswales.R.id.progress_circular)
    View progressCircular;
    @BindView(es.velvitro.nswales.R.id.register_library_list)
    SpinnerWithTitle registerLibraryList;
    @BindView(es.velvitro.nswales.R.id.accept_terms_and_conditions)
    CheckBoxTermsAndConditions acceptTermsAndConditions;
    @BindView(R.id.register_button)
    AppCompatButton registerButton;
    @BindView(R.id.footerLogin)
    AppCompatTextView footerLogin;

    private SignUpPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(es.velvitro.nswales.R.layout.activity_sign_up);
        // Binding must run right after setContentView and before any @BindView field is used, here
        // or in setupForm.
        ButterKnife.bind(this);

        validateCodeFragment = (ValidateCodeFragment) getSupportFragmentManager()
                .findFragmentById(R.id.container_validate_code);
        // The fragment's view must already exist here because getView is dereferenced; the code
        // entry stays hidden until showValidateCode runs.
        validateCodeFragment.getView().setVisibility(View.GONE);
        presenter = new SignUpPresenter(this);
        presenter.loadClientLibrary(getIntent());

        setTitle(R.string.SIGNUP_SECTION);
        showBackButton();
    }

    @Override
    public void onBackPressed() {
        // Back finishes the activity directly, without calling the base class handling.
        this.finish();
    }

    @Override
    public void setupForm() {

        // The button starts disabled; setRegisterButtonEnabled also requires the terms checkbox,
        // so the button stays off until both conditions hold.
        setRegisterButtonEnabled(false);

        registerLibraryList.setAdapter(presenter.getSpinnerAdapter());

        registerLibraryList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The progress indicator is hidden once any library is selected, and setting it to
                // GONE again is skipped when it is already gone.
                presenter.selectSpinnerItem(i);
                if (progressCircular.getVisibility() != View.GONE)
                    progressCircular.setVisibility(View.GONE);
                // With a single library the spinner is hidden entirely. For example, a count of 1
                // hides it on the first selection, while a count of 3 keeps it visible.
                if(presenter.getSpinnerAdapter().getCount() == 1)
                    registerLibraryList.setVisibility(View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The spinner is interactive only when there is a choice: a count of 2 or more enables it,
        // and 1 or 0 disables it.
        registerLibraryList.setSpinnerEnabled(presenter.getSpinnerAdapter().getCount() > 1);

        registerFieldsList.setLayoutManager(new CustomLinearLayoutManager(this));
        registerFieldsList.setAdapter(presenter.getFieldAdapter());
        registerFieldsList.setItemAnimator(new DefaultItemAnimator());
        // Ticking or unticking the terms box re-evaluates the register button through
        // updateRegisterState.
        acceptTermsAndConditions.setOnCheckedChangeListener(this::onTermsCheckedChanged);


        // An empty footer text leaves the footer at its layout visibility. Otherwise it is
        // rendered as HTML with clickable links. getRegistrationMessage must not be null, because isEmpty
        // is called on it.
        if (!AppPreferences.getInstance().getConfigurationResponse().getRegistrationMessage().isEmpty()){
            footerLogin.setVisibility(View.VISIBLE);
            footerLogin.setText(Html.fromHtml(AppPreferences.getInstance().getConfigurationResponse().getRegistrationMessage()));
            footerLogin.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    private void onTermsCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        updateRegisterState(isChecked);
    }

    @Override
    public void showSignUpResult(boolean pendingValidation) {

        // The message depends on whether the new account still needs validation; either way the
        // single accept button closes both the dialog and the screen.
        postResDialog(R.string.SIGNUP_SECTION,
                pendingValidation ?
                        R.string.SIGNUP_SUCCESSFUL_CREATION_VALIDATION_NEEDED
                        : R.string.SIGNUP_SUCCESSFUL_CREATION_NO_VALIDATION,
                R.string.REUSABLE_KEY_ACCEPT,
                (dialog, which) -> dismissDialog(dialog, which));
    }

    /**
     * Dismisses the dialog before finishing the activity that owns it.
     */
    private void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.finish();
    }

    @Override
    public void showErrorDialog(String message) {
        showErrorMessage(message);
    }

    @Override
    public void submitPromoCode(String code) {
        presenter.validateCode(code);
    }

    @Override
    public void showWrongCodeError() {
        showErrorMessage(getString(R.string.SIGNUP_PROMOCODE_WRONG_CODE));
    }

    private void hideValidateCodeNow() {
        validateCodeFragment.getView().setVisibility(View.GONE);
    }

    @Override
    public void hideValidateCode() {

        // Posting to the fragment's view defers the change to the UI thread's queue, so it runs
        // after work already pending there and can be requested from other threads.
        validateCodeFragment.getView().post(this::hideValidateCodeNow);

    }

    private void showValidateCodeNow() {
        validateCodeFragment.getView().setVisibility(View.VISIBLE);
    }

    @Override
    public void showValidateCode() {

        // This uses the same deferral as hideValidateCode; when both are posted, the one posted
        // last decides the final visibility.
        validateCodeFragment.getView().post(this::showValidateCodeNow);

    }

    @Override
    public void setRegisterButtonEnabled(boolean enabled) {

        // For example, enabled true with the box unticked gives a disabled button at 0.38 alpha;
        // only enabled true with the box ticked gives an enabled button at full alpha.
        registerButton.setEnabled(acceptTermsAndConditions.isChecked() && enabled);
        registerButton.setAlpha((acceptTermsAndConditions.isChecked() && enabled) ? 1.0f : 0.38f);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reads the picked file and hands its decoded URI and contents to the presenter
        if (requestCode == PlaybackStateCodes.REQUEST_OPEN_DOCUMENT && resultCode == Activity.RESULT_OK && data.getData() != null) {
            // try-with-resources closes the stream even when reading fails, and the whole file is
            // loaded into memory as one byte array.
            try (InputStream inputStream = getContentResolver().openInputStream(data.getData())) {
                byte[] byteArray = IOUtils.toByteArray(inputStream);
                // The URI string is percent-decoded as UTF-8 before it is passed as the file path.
                String filePath = URLDecoder.decode(data.getData().toString(), "UTF-8");
                presenter.attachFile(filePath, byteArray);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void updateRegisterState(boolean isChecked) {

        // Unticking disables the button at once with 0.34 alpha, lower than the 0.38 used by
        // setRegisterButtonEnabled. Ticking leaves the decision to the presenter's
        // refreshSubmitState.
        if (!isChecked) {
            registerButton.setEnabled(false);
            registerButton.setAlpha(0.34f);
        } else {
            presenter.refreshSubmitState();
        }
    }

    @OnClick(es.velvitro.nswales.R.id.register_button)
    public void onClickRegister(View view) {
        // The checkbox is checked again here, so a click that arrives while it is unticked shows
        // the terms error instead of submitting.
        if (acceptTermsAndConditions.isChecked()) {
            presenter.submitSignUp();
        } else {
            showErrorMessage(getString(es.velvitro.nswales.R.string.terms_no_accept));
        }
    }
}
