/*
 * Coordinates the deactivation screen between view, model and list adapter, acting as the listener
 * for both request types. loadDevices and deactivateDevice show loading and start a request. The
 * callbacks arrive on the main thread. On success they fill or trim the adapter and hide loading;
 * on failure they show an error dialog.
 */
package velvitro.reader.deactivateDevice.presenter;

import java.util.List;

import velvitro.reader.deactivateDevice.model.DeactivateDeviceCallbacks;
import velvitro.reader.deactivateDevice.model.DeactivateDeviceModel;
import velvitro.reader.deactivateDevice.presenter.adapter.DeviceListAdapter;
import velvitro.reader.deactivateDevice.view.DeactivateView;
import velvitro.reader.logIn.model.network.dto.DeviceCredentials;
import velvitro.reader.logIn.model.network.dto.DeviceInfo;

public class DeactivateDevicePresenter implements DeactivateDeviceCallbacks.DeviceDeactivationListener, DeactivateDeviceCallbacks.ActivationsListener {

    private DeactivateView view;
    private DeactivateDeviceModel model;
    private DeviceListAdapter adapter;

    public DeactivateDevicePresenter(DeactivateView view) {
        this.model = new DeactivateDeviceModel();
        this.view = view;
    }

    /**
     * showLoading runs before every request, both load and deactivate.
     */
    public void loadDevices() {
        view.showLoading();
        model.loadActivations(this);
    }

    public void deactivateDevice(DeviceInfo device) {
        view.showLoading();
        // The device is wrapped in credentials, whose device id the model puts in the request
        // path.
        model.deactivateDevice(this, new DeviceCredentials(device));
    }

    public DeviceListAdapter getAdapter() {
        // Created lazily so the view and the response callbacks share one adapter; the adapter
        // passes this presenter to its view holders.
        if (null == adapter) adapter = new DeviceListAdapter(this);
        return adapter;
    }

    @Override
    public void onActivationsLoaded(List<DeviceInfo> activations) {
        // The list is already filtered to active devices. After each successful load or removal,
        // hideLoading is called.
        getAdapter().setItems(activations);
        view.hideLoading();
    }

    @Override
    public void onActivationsError(String errorMessage) {
        view.showErrorDialog(errorMessage);
    }

    @Override
    public void onDeactivationSuccess(DeviceCredentials deviceBlocked) {
        // Removal matches by id; if no loaded device matches, the rows stay unchanged.
        getAdapter().removeDevice(deviceBlocked);
        view.hideLoading();
    }

    @Override
    public void onDeactivationError(String message) {
        view.showErrorDialog(message);
    }
}
