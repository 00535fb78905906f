/*
 * Receives NetworkMonitor's reports: connection type 1 for Wi-Fi or 2 for mobile, or a loss.
 */
package velvitro.reader.utils.network;

public interface NetworkStateListener {
    void onConnectionTypeChanged(int connectionType);

    void onConnectionLost();
}
