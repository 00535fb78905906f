/*
 * Forwards the outcome of a deactivation PUT to a DeviceDeactivationListener. Success passes the
 * credentials returned by the server; failure passes the throwable's localized message, which may
 * be null.
 */
package velvitro.reader.deactivateDevice.model.subscribers;

import velvitro.reader.deactivateDevice.model.DeactivateDeviceCallbacks;
import velvitro.reader.logIn.model.network.dto.DeviceCredentials;

import rx.SingleSubscriber;

public class DeviceDeactivationSubscriber extends SingleSubscriber<DeviceCredentials> {
    private final DeactivateDeviceCallbacks.DeviceDeactivationListener listener;

    public DeviceDeactivationSubscriber(DeactivateDeviceCallbacks.DeviceDeactivationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(DeviceCredentials deviceBlocked) {
        // The presenter matches the object the server returned, not the one sent, against adapter
        // rows by id.
        listener.onDeactivationSuccess(deviceBlocked);
    }

    @Override
    public void onError(Throwable e) {
        listener.onDeactivationError(e.getLocalizedMessage());
    }
}
