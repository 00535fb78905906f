/*
 * Starts the two activation requests and sends their results to listeners. Each call gets a fresh
 * service from DeactivateApiClient and moves delivery onto the Android main thread. A subscriber
 * then forwards the result to the listener. The library and user ids for the list are read from
 * AppPreferences at call time, so they reflect the current session.
 */
package velvitro.reader.deactivateDevice.model;

import velvitro.reader.deactivateDevice.model.network.DeactivateApiClient;
import velvitro.reader.deactivateDevice.model.subscribers.ActivationsSubscriber;
import velvitro.reader.deactivateDevice.model.subscribers.DeviceDeactivationSubscriber;
import velvitro.reader.logIn.model.network.dto.DeviceCredentials;
import velvitro.reader.utils.AppPreferences;

import rx.android.schedulers.AndroidSchedulers;

public class DeactivateDeviceModel {

    private DeactivateApiClient apiClient;

    public DeactivateDeviceModel() {
        apiClient = new DeactivateApiClient();
    }

    public void loadActivations(final DeactivateDeviceCallbacks.ActivationsListener listener) {
        apiClient.getDeactivateService()
                .getRegistrationDevice(AppPreferences.getInstance().getLibraryId(), AppPreferences.getInstance().getUserId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ActivationsSubscriber(listener));
    }

    /**
     * The device id goes in the URL path, and the whole credentials object is sent as the PUT
     * body.
     */
    public void deactivateDevice(DeactivateDeviceCallbacks.DeviceDeactivationListener listener, DeviceCredentials deviceCredentials) {
        apiClient.getDeactivateService()
                .putRegistrationDevice(deviceCredentials.getDeviceId(), deviceCredentials)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DeviceDeactivationSubscriber(listener));
    }
}
