package velvitro.reader.logOut.view;

public interface LogOutView {

    /**
     * Show Loading LogOut
     */
    void showLogoutLoading();

    /**
     * Show Error LogOut
     */
    void showLogoutError();

    /**
     * Hide Loading LogOut
     */
    void hideLoading();

    /**
     * Show Success LogOut
     */
    void showLogoutSuccess();

    /**
     * Open Photo Chooser
     */
    void openPhotoChooser();

    /**
     * Load User Photo
     */
    void loadUserPhoto();

    /**
     * Signs the user out of Google; an implementation may do nothing when Google login isn't
     * configured.
     */
    void signOutGoogle();

}
