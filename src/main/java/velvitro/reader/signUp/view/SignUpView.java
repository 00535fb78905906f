/*
 * Callbacks the sign-up screen offers; SignUpActivity implements them, and ValidateCodeFragment
 * calls submitPromoCode through this type.
 */
package velvitro.reader.signUp.view;

public interface SignUpView {
    void setupForm();

    void showWrongCodeError();

    void hideValidateCode();

    void showValidateCode();

    void showSignUpResult(boolean result);

    void setRegisterButtonEnabled(boolean state);

    void showErrorDialog(String message);

    void submitPromoCode(String code);
}
