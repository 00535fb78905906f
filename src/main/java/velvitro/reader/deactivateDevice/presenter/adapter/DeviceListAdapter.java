/*
 * Shows a fixed list of six rows on the deactivation screen. The first rows hold loaded devices
 * and the rest use an empty layout. The view type picks the layout: 0 for a device row, 1 for an
 * empty row. setItems replaces the list and redraws every row. removeDevice drops one matching
 * device and keeps the row count at six.
 */
package velvitro.reader.deactivateDevice.presenter.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import es.velvitro.nswales.R;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.deactivateDevice.presenter.DeactivateDevicePresenter;
import velvitro.reader.deactivateDevice.presenter.adapter.model.DeactivateViewHolder;
import velvitro.reader.logIn.model.network.dto.DeviceCredentials;
import velvitro.reader.logIn.model.network.dto.DeviceInfo;
import velvitro.reader.utils.AppUtils;

public class DeviceListAdapter extends RecyclerView.Adapter {

    private DeactivateDevicePresenter presenter;
    /**
     * Starts empty, so before a load all six rows are empty rows. setItems stores the caller's
     * list itself, so removeDevice changes that same list.
     */
    private List<DeviceInfo> items = new ArrayList<>();
    // Fixed number of rows; rows past the loaded devices use the empty layout
    private final int itemCount = 6;

    public DeviceListAdapter(DeactivateDevicePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getItemViewType(int position) {
        // With two devices, positions 0 and 1 are type 0 and positions 2 to 5 are type 1. With
        // more than six devices, only the first six can ever be shown.
        return position < items.size() ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDeviceViewHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindDevice((DeactivateViewHolder) holder, position);
    }

    public DeactivateViewHolder createDeviceViewHolder(ViewGroup parent, int viewType) {
        // Type 1 inflates the empty-row layout; both types share the same view holder class.
        View item = viewType == 0 ? LayoutInflater.from(parent.getContext()).inflate(R.layout.device_list_item_layout, parent, false)
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.device_list_empty_item_layout, parent, false);
        return new DeactivateViewHolder(item, presenter);
    }

    public void bindDevice(DeactivateViewHolder holder, int position) {
        // Empty rows get no data; they show only their layout.
        if (holder.getItemViewType() == 0) {
            DeviceInfo device = items.get(position);
            if (holder.rootView.getTag() != items) {
                holder.setDeviceTitle(device.getDeviceName());
                // The status line shows the device's modification date as formatted by AppUtils.
                holder.setStatus(AppUtils.formatDateTimeGmt(device.getModificationDate()));
                holder.rootView.setTag(device);
            }
        }
    }

    public void setItems(List<DeviceInfo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Returns null for the empty rows past the loaded devices.
     */
    protected Object getItem(int position) {
        if (position < items.size())
            return items.get(position);
        return null;
    }

    /**
     * The scan runs over all six rows and compares ids ignoring case. The null empty rows past the
     * loaded devices are skipped.
     */
    public void removeDevice(DeviceCredentials deviceBlocked) {
        for (int i = 0; i < getItemCount(); i++) {
            // Example: with items [A, B, C], removing B matches at i = 1. Row 1 is notified as
            // removed and row 5 as inserted, and C now sits at row 1.
            if (getItem(i) != null && ((DeviceInfo) getItem(i)).getId().equalsIgnoreCase(deviceBlocked.getId())) {
                // Removing shifts the later devices up one row, so the scan stops at the first
                // match. A new last row keeps the count at six.
                items.remove(i);
                notifyItemRemoved(i);
                notifyItemInserted(itemCount - 1);
                break;
            }
        }
    }
}
