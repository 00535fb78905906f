package velvitro.reader.settings.view;

/**
 * Receives the keep-screen-on state plus an int-coded message for display.
 */
public interface ScreenView {
    void setScreenOn(boolean on);
    void showMessage(int msg);
}
