/*
 * Drives the sign-up screen: loadClientLibrary reads a ClientLibrary from the intent, builds the
 * RegisterModel and its configuration, and creates both adapters from the visible register
 * options. Picking a spinner entry filters the field rows by that option's library. submitSignUp
 * then collects the rows into RegisterField values and registers them, sending along any code that
 * validateCode accepted. loadClientLibrary must succeed first, since the model and adapters are
 * only created there.
 */
package velvitro.reader.signUp.presenter;

import android.content.Intent;

import java.util.ArrayList;

import velvitro.reader.logIn.model.models.ClientLibrary;
import velvitro.reader.main.model.network.config.AppConfig;
import velvitro.reader.signUp.model.RegisterModel;
import velvitro.reader.signUp.model.SignUpCallbacks;
import velvitro.reader.signUp.model.network.request.RegisterField;
import velvitro.reader.signUp.presenter.adapters.SignUpFieldAdapter;
import velvitro.reader.signUp.presenter.adapters.SignUpSpinnerAdapter;
import velvitro.reader.signUp.view.SignUpView;
import velvitro.reader.userData.view.field.UserFieldKey;

public class SignUpPresenter {

    private final SignUpView view;

    private byte[] fileBytes;

    private RegisterModel signUpModel;

    private ClientLibrary clientLibrary;

    private AppConfig libraryData;

    private SignUpSpinnerAdapter spinnerAdapter;

    private SignUpFieldAdapter fieldAdapter;

    /**
     * Null until validateCode succeeds; it is passed to register as-is, so a sign-up without an
     * accepted code sends null.
     */
    private String validationCode = null;
    /**
     * Reset on each submit and reported to the view only when registration succeeds.
     */
    private boolean hasNewUserValidation = false;

    public SignUpPresenter(SignUpView view) {
        this.view = view;
    }

    public void loadClientLibrary(Intent intent) {

        // With no extra, or a null one, nothing is built and the adapter getters keep returning
        // null.
        if (intent.getParcelableExtra("extra_bundle_client_library") != null) {

            this.clientLibrary = intent.getParcelableExtra("extra_bundle_client_library");

            if (clientLibrary != null) {

                signUpModel = new RegisterModel(clientLibrary);

                libraryData = signUpModel.getConfiguration();

                if (libraryData.getCustomSignUp()) {
                    view.showValidateCode();
                }

                spinnerAdapter = new SignUpSpinnerAdapter(
                        libraryData.getVisibleRegisterOptions()
                );

                fieldAdapter = new SignUpFieldAdapter(
                        libraryData.getVisibleRegisterOptions(),
                        this
                );

                view.setupForm();
            }
        }
    }

    public SignUpSpinnerAdapter getSpinnerAdapter() {
        return spinnerAdapter;
    }

    public SignUpFieldAdapter getFieldAdapter() {
        return fieldAdapter;
    }

    /**
     * The spinner items come from the same visible register options in the same order, so position
     * indexes that list; e.g. position 1 filters the rows to the second option's library.
     */
    public void selectSpinnerItem(int position) {
        fieldAdapter.filterByDomain(
                libraryData.getVisibleRegisterOptions().get(position).getLibrary()
        );
    }

    public void attachFile(String filePath, byte[] filesByteArray) {
        this.fileBytes = filesByteArray;
        fieldAdapter.attachFileToRow(filePath);
    }

    public void submitSignUp() {

        hasNewUserValidation = false;

        ArrayList<RegisterField> formValues = fieldAdapter.buildFormData();

        for (RegisterField field : formValues) {
            // Stops at the first field whose type matches the VALIDATE_NEW_USER key; one match is
            // enough to set the flag.
            if (field.getType().equals((UserFieldKey.VALIDATE_NEW_USER).toString())) {
                hasNewUserValidation = true;
                break;

            }
        }

        signUpModel.register(validationCode, formValues, new SignUpCallbacks.RegisterCallback() {
            @Override
            public void onSuccess() {
                view.showSignUpResult(hasNewUserValidation);
            }

            @Override
            public void onError(String error) {
                view.showErrorDialog(error);
            }
        });

    }

    public void validateCode(final String code) {

        signUpModel.validateCode(code, new SignUpCallbacks.ValidateCallback() {
            @Override
            public void onSuccess() {
                // Kept only on success so the next submitSignUp sends it; a rejected code clears
                // any earlier accepted one.
                validationCode = code;
                view.hideValidateCode();

            }

            @Override
            public void onError(String error) {
                validationCode = null;
                view.showWrongCodeError();
            }
        });
    }

    public void refreshSubmitState() {
        // Called when a required row loses focus; the button is enabled only when no row the field
        // adapter can find reports itself invalid.
        view.setRegisterButtonEnabled(!fieldAdapter.hasInvalidField());
    }
}
