/*
 * Callback pair for a login attempt: plain success, or an error message.
 */
package velvitro.reader.logIn.view;

public interface LoginResultListener {
    void onLoginSuccess();
    void onLoginError(String error);
}
