package velvitro.reader.settings.view;

import velvitro.reader.settings.model.DownloadMode;

/**
 * Receives the download mode, the Wi-Fi-only flag and the download size limit to display.
 */
public interface SettingsView {
    void showDownloadMode(DownloadMode mode);
    void showDownloadOnlyWifi(boolean onlyWifi);
    void showDownloadLimit(int size);
}
