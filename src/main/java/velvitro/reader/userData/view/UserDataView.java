/*
 * Callbacks for the user data screen: save and password results, save-button state and loading.
 */
package velvitro.reader.userData.view;

/**
 * <p>
 * USER DATA VIEW INTERFACE
 */
public interface UserDataView {

    void onPasswordChanged();

    void setSaveEnabled(boolean enabled);

    void onUserDataSaved();

    void onUserDataSaveFailed();

    void onPasswordChangeFailed();

    void showLoading();

    void hideLoading();
}
