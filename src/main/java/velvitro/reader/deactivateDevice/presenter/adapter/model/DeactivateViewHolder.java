/*
 * Holds the views of one device row: setters fill its title and status text, and the deactivate
 * button passes the DeviceInfo stored as the row's view tag to the shared presenter.
 */
package velvitro.reader.deactivateDevice.presenter.adapter.model;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import es.velvitro.nswales.R;

import velvitro.reader.deactivateDevice.presenter.DeactivateDevicePresenter;
import velvitro.reader.logIn.model.network.dto.DeviceInfo;

public class DeactivateViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.titleDevice)
    AppCompatTextView titleDevice;
    @BindView(R.id.labelStatus)
    AppCompatTextView labelStatus;
    public View rootView;
    private DeactivateDevicePresenter presenter;

    public DeactivateViewHolder(View view, DeactivateDevicePresenter presenter) {
        super(view);
        rootView = view;
        this.presenter = presenter;
        // Binding wires the two text fields and routes the button's click to clickDeactivate;
        // presenter is assigned first, so any click after binding can reach it.
        ButterKnife.bind(this, rootView);
    }

    @OnClick(R.id.btnDeactivate)
    public void clickDeactivate() {
        // Whoever fills the row must set a DeviceInfo tag on rootView; a row without a tag ignores
        // the click instead of casting null.
        if (rootView.getTag() != null) {
            presenter.deactivateDevice((DeviceInfo) rootView.getTag());
        }
    }

    public void setDeviceTitle(String deviceTitle) {
        titleDevice.setText(deviceTitle);
    }

    public void setStatus(String status) {
        labelStatus.setText(status);
    }
}
