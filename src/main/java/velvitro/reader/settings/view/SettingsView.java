package velvitro.reader.settings.view;

import velvitro.reader.settings.model.DownloadMode;

/**
 * Receives the download mode, the switch state and int-coded messages to display.
 */
public interface SettingsView {
    void showSettings(DownloadMode mode);
    void showSwitchState(boolean isChecked);
    void showMessage(int msg);
}
