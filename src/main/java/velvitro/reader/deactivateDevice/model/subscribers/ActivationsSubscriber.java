/*
 * Receives the activation list response and forwards it to an ActivationsListener. On success only
 * active devices are passed on; on error the throwable's localized message is passed on.
 */
package velvitro.reader.deactivateDevice.model.subscribers;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.deactivateDevice.model.DeactivateDeviceCallbacks;
import velvitro.reader.logIn.model.network.dto.DeviceInfo;

import rx.SingleSubscriber;

public class ActivationsSubscriber extends SingleSubscriber<List<DeviceInfo>> {
    private final DeactivateDeviceCallbacks.ActivationsListener listener;

    public ActivationsSubscriber(DeactivateDeviceCallbacks.ActivationsListener listener) {
        this.listener = listener;
    }


    @Override
    public void onSuccess(List<DeviceInfo> deviceList) {
        // Only active devices are passed on
        List<DeviceInfo> resultList = new ArrayList<>();
        // Response order is kept. An empty response, or one without active devices, still calls
        // back, with an empty list.
        for (DeviceInfo device :
                deviceList) {
            if (device.isActive())
                resultList.add(device);
        }
        listener.onActivationsLoaded(resultList);
    }

    @Override
    public void onError(Throwable e) {
        // The localized message can be null for an exception without one, so the listener may
        // receive null.
        listener.onActivationsError(e.getLocalizedMessage());
    }
}
