/*
 * Callback contracts for the device-deactivation model, one pair for loading activations and one
 * pair for deactivating a device. Errors arrive as message strings.
 */
package velvitro.reader.deactivateDevice.model;

import java.util.List;

import velvitro.reader.logIn.model.network.dto.DeviceCredentials;
import velvitro.reader.logIn.model.network.dto.DeviceInfo;

public interface DeactivateDeviceCallbacks {

    interface ActivationsListener {

        void onActivationsLoaded(List<DeviceInfo> deviceList);

        void onActivationsError(String localizedMessage);
    }

    interface DeviceDeactivationListener {

        void onDeactivationError(String message);

        void onDeactivationSuccess(DeviceCredentials deviceBlocked);
    }



}
