/*
 * Binds Notification2 items into RecyclerView rows on top of SelectableAdapter, which holds the
 * item list and the selection machinery. Each row stores its item as the view tag, so a click can
 * open it through the presenter. In selection mode an item's deleted flag serves as its selected
 * state; outside it, binding clears the flag. Deletions chosen in the selection UI go back to the
 * presenter, and lookups by id remove or refresh rows once server actions succeed.
 */
package velvitro.reader.notification.presenter.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import es.velvitro.nswales.R;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.notification.model.database.Notification2;
import velvitro.reader.notification.presenter.NotificationContract;
import velvitro.reader.notification.presenter.NotificationPresenter;
import velvitro.reader.notification.presenter.adapter.model.NotificationRowViewHolder;
import velvitro.reader.utils.adapter.SelectableAdapter;

public class NotificationAdapter extends SelectableAdapter implements NotificationContract.View2 {

    private final NotificationPresenter presenter;
    /**
     * Set by setSelectionMode, selectAll and onSelectionModeChanged. bindRow reads it to decide
     * whether to show the deleted flag or reset it.
     */
    private boolean selectionMode;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRowViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRow((NotificationRowViewHolder) holder, position);
    }

    public NotificationAdapter(NotificationPresenter presenter) {
        this.presenter = presenter;
    }

    public NotificationRowViewHolder createRowViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notification_list_item_layout, parent, false);

        return new NotificationRowViewHolder(view, this);
    }

    public void bindRow(NotificationRowViewHolder holder, final int position) {
        // Positions where getItem returns null are not bound, so the recycled holder keeps what it
        // last showed.
        if (getItem(position) != null) {
            Notification2 item = (Notification2) getItem(position);

            holder.setSubject(item.getSubject());
            holder.setDescription(item.getContent());
            holder.setUnread(item.isUnread());
            holder.setDate(item.getDateCreated());
            // onItemOpen reads this tag to find which item a clicked row shows.
            holder.itemView.setTag(item);

            if (selectionMode) {
                holder.setSelected(item.isDeleted());
            } else {
                // Outside selection mode binding clears any leftover mark, so a row scrolled into
                // view after selection ends starts unselected.
                item.setDeleted(false);
            }
        }
    }

    public synchronized void setItems(List<Notification2> notifications) {
        // Replaces the list from index 0 through SelectableAdapter.updateItems. The method is
        // synchronized, so two setItems calls on this adapter do not interleave.
        updateItems(0, notifications);
    }

    @Override
    public void onItemOpen(View view) {
        presenter.openNotification((Notification2) view.getTag());
    }

    @Override
    protected void onItemsDeleted(List list) {
        List<Notification2> notifications = new ArrayList<>();
        // Null entries are dropped before the list reaches the presenter.
        for (Notification2 notification : (List<Notification2>) list) {
            if (notification != null) {
                notifications.add(notification);
            }
        }

        presenter.deleteNotifications(notifications);
    }

    @Override
    protected void onItemsAnnotated(List list) {

    }

    @Override
    protected void setDeleteVisibility(int visibility) {

    }

    public void removeItemById(Notification2 notification2) {
        for (int i = 0; i < getItemCount(); i++) {
            Notification2 item = (Notification2) getItem(i);

            // Ids match ignoring case, so "A1" and "a1" count as the same notification.
            if (notification2.getId().equalsIgnoreCase(item.getId())) {
                removeItem(i);
            }
        }
    }

    public void refreshItemById(Notification2 notification2) {
        for (int i = 0; i < getItemCount(); i++) {
            Notification2 item = (Notification2) getItem(i);

            if (notification2.getId().equalsIgnoreCase(item.getId())) {
                // Only notifies the matching positions. The data must already be replaced, as
                // markAsRead does with setItems just before calling this.
                notifyItemChanged(i);
            }
        }
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        // startSelection(true) runs whether the mode is being turned on or off.
        // notifyDataSetChanged then rebinds every row so that bindRow applies the new mode.
        startSelection(true);
        notifyDataSetChanged();
    }

    public void selectAll(boolean select) {
        // The flags are set first, so the rebind from setSelectionMode shows them. For example,
        // selectAll(false) clears every flag, leaves selection mode and clears the selection.
        for (Notification2 notification : (List<Notification2>) (List) getItems()) {
            notification.setDeleted(select);
        }

        setSelectionMode(select);

        if (select) {
            // Calls the SelectableAdapter overload that takes the NOTIFICATION_SELECTED plurals
            // resource.
            selectAll(R.plurals.NOTIFICATION_SELECTED);
        } else {
            clearSelection();
        }
    }

    @Override
    public void onSelectionModeChanged(boolean selectionMode) {
        this.selectionMode = selectionMode;
        // Leaving selection mode also hides the select-all bar through the presenter. Entering it
        // does nothing more here.
        if (!selectionMode) presenter.hideSelectAllBar();
    }

    @Override
    public void setAllSelected(boolean allSelected) {
        // Passed through the presenter to the view's setAllSelected.
        presenter.setAllSelected(allSelected);
    }
}
